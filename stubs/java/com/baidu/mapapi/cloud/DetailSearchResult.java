// Stand-in for Baidu's DetailSearchResult (com.baidu.mapapi.cloud): result of a cloud detail search request.
package com.baidu.mapapi.cloud;

public class DetailSearchResult extends BaseSearchResult {
}
