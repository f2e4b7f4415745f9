// Stand-in for Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): a marker icon given by a drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) { this.resId = resId; }
}
