// Stand-in for Baidu search SDK's GeoCodeResult (com.baidu.mapapi.search.geocode): forward geocoding result
// (never produced by the stand-in GeoCoder, which only reverse-geocodes).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
