/*
 * Gson model of a city and the districts under it, read through getContent().getSub(). Both nested
 * types are Serializable, so the result can be placed in an Intent or Bundle.
 */
package com.syvenor.laborshare.ui.home.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 百度地图城市区县查询结果 {"content":{"area_name":…,"sub":[{"area_name":…}]}}
 */
public class BDLocationCitySubModel implements Serializable {

    @SerializedName("content")
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * Gson leaves sub null when the JSON has no sub field.
     */
    public static class Content implements Serializable {

        @SerializedName("area_name")
        private String area_name;    //城市名
        @SerializedName("sub")
        private List<SubCity> sub;    //下辖区县

        public String getArea_name() {
            return area_name;
        }

        public List<SubCity> getSub() {
            return sub;
        }
    }

    public static class SubCity implements Serializable {

        @SerializedName("area_name")
        private String area_name;    //区县名

        /**
         * Builds a district entry by hand, outside Gson parsing.
         */
        public SubCity(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
