/*
 * Gson target for one points-history record; each field is bound to its JSON key through
 * @SerializedName and exposed only through getters, and every value, including the amount and type
 * code, is kept as a String.
 */
package com.syvenor.laborshare.ui.worker.model;

import com.google.gson.annotations.SerializedName;

/**
 * 积分明细
 */
public class IntegralDetailModel {

    @SerializedName("txResult")
    private String txResult;    //说明
    @SerializedName("txType")
    private String txType;    //1：增加；2：减少
    @SerializedName("txValue")
    private String txValue;    //积分
    @SerializedName("createDate")
    private String createDate;

    public String getTxResult() {
        return txResult;
    }

    public String getTxType() {
        return txType;
    }

    public String getTxValue() {
        return txValue;
    }

    public String getCreateDate() {
        return createDate;
    }
}
