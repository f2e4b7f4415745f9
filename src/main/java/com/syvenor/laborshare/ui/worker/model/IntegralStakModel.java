/*
 * Gson target for one points task; each field is bound to its JSON key through @SerializedName and
 * exposed only through getters. Every value is a String, so the points, daily cap, completion flag
 * and task type must be compared or parsed as text by callers.
 */
package com.syvenor.laborshare.ui.worker.model;

import com.google.gson.annotations.SerializedName;

/**
 * 积分任务
 */
public class IntegralStakModel {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;    //积分
    @SerializedName("maxValue")
    private String maxValue;    //每日上限
    @SerializedName("remarks")
    private String remarks;    //0：未完成；1：已完成
    @SerializedName("type")
    private String type;    //1：新手任务；2：日常任务

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getType() {
        return type;
    }
}
