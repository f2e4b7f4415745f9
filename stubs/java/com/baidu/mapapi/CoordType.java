// Stand-in for Baidu map SDK's CoordType (com.baidu.mapapi): coordinate system choices.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
