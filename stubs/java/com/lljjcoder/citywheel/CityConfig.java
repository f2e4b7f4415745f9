// Stand-in for CityPicker (com.lljjcoder): display options and default selection of CityPickerView.
package com.lljjcoder.citywheel;

public class CityConfig {
    private String title = "选择城市";
    private String cancelTextColorStr = "#585858";
    private String confirmTextColorStr = "#0000FF";
    private String defaultProvinceName = "";
    private String defaultCityName = "";
    private String defaultDistrict = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCancelTextColorStr() { return cancelTextColorStr; }
    public void setCancelTextColorStr(String color) { cancelTextColorStr = color; }
    public String getConfirmTextColorStr() { return confirmTextColorStr; }
    public void setConfirmTextColorStr(String color) { confirmTextColorStr = color; }
    public String getDefaultProvinceName() { return defaultProvinceName; }
    public void setDefaultProvinceName(String name) { defaultProvinceName = name; }
    public String getDefaultCityName() { return defaultCityName; }
    public void setDefaultCityName(String name) { defaultCityName = name; }
    public String getDefaultDistrict() { return defaultDistrict; }
    public void setDefaultDistrict(String name) { defaultDistrict = name; }

    public static class Builder {
        public CityConfig build() { return new CityConfig(); }
    }
}
