// Stand-in for the Baidu map SDK (com.baidu.mapapi.cloud.DetailSearchResult): a cloud detail search result.
package com.baidu.mapapi.cloud;

public class DetailSearchResult extends BaseSearchResult {
}
