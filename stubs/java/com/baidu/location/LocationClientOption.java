// Stand-in for Baidu location SDK's LocationClientOption (com.baidu.location): request settings (recorded only).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps, needAddress, needAltitude, needPoiList;
    String coorType = "gcj02";
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean open) { openGps = open; }
    public void setCoorType(String type) { coorType = type; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public void setIsNeedAltitude(boolean need) { needAltitude = need; }
    public void setIsNeedLocationPoiList(boolean need) { needPoiList = need; }
    public void setLocationMode(LocationMode mode) { locationMode = mode; }

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }
}
