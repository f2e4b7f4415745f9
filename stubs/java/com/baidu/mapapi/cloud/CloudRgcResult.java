// Stand-in for Baidu's CloudRgcResult (com.baidu.mapapi.cloud): result of a cloud reverse geocoding request.
package com.baidu.mapapi.cloud;

public class CloudRgcResult extends BaseSearchResult {
}
