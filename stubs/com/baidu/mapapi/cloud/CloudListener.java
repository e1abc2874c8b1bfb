// Stand-in for the Baidu map SDK (com.baidu.mapapi.cloud.CloudListener): receives cloud search results.
package com.baidu.mapapi.cloud;

public interface CloudListener {
    void onGetSearchResult(CloudSearchResult result, int status);

    void onGetDetailSearchResult(DetailSearchResult result, int status);

    void onGetCloudRgcResult(CloudRgcResult result, int status);
}
