// Stand-in for Baidu map SDK's SDKInitializer (com.baidu.mapapi): records initialisation; no native engine or key check.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        initialized = true;
        Log.d("BaiduMapStandIn", "SDKInitializer.initialize (stand-in)");
    }

    public static void setCoordType(CoordType type) { coordType = type; }

    public static CoordType getCoordType() { return coordType; }

    public static boolean isInitialized() { return initialized; }
}
