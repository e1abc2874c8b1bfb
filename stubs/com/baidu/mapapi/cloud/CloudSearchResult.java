// Stand-in for the Baidu map SDK (com.baidu.mapapi.cloud.CloudSearchResult): a cloud search (list) result.
package com.baidu.mapapi.cloud;

public class CloudSearchResult extends BaseSearchResult {
}
