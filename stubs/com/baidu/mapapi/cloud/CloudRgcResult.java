// Stand-in for the Baidu map SDK (com.baidu.mapapi.cloud.CloudRgcResult): a cloud reverse-geocoding result.
package com.baidu.mapapi.cloud;

public class CloudRgcResult extends BaseSearchResult {
}
