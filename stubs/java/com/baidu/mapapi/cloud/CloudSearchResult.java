// Stand-in for Baidu's CloudSearchResult (com.baidu.mapapi.cloud): result of a cloud (local/nearby/bound) search request.
package com.baidu.mapapi.cloud;

public class CloudSearchResult extends BaseSearchResult {
}
