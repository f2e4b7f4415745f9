// Stand-in for Baidu search SDK's PoiInfo (com.baidu.mapapi.search.core): a named point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;

    @Override
    public String toString() { return "PoiInfo{" + name + ", " + address + "}"; }
}
