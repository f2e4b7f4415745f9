/*
 * Holds a points summary and its list of IntegralStakModel entries, both read from one JSON reply.
 * Every scalar is kept as a String, counts included, so callers must parse numbers themselves. Any
 * key absent from the reply leaves its field null.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.ui.worker.model.IntegralStakModel;

import java.util.List;

/**
 *  共享积分列表，(我的共享积分)
 */
public class DeansTypeResponse extends BaseResponse{

    @SerializedName("userAudit")
    private String userAudit;
    @SerializedName("userRegister")
    private String userRegister;
    /**
     * A JSON number such as 12 under "countBeans" or "dayBeans" is read by Gson's string adapter
     * as the text "12"; a missing key leaves null.
     */
    @SerializedName("countBeans")
    private String countBeans;
    @SerializedName("dayBeans")
    private String dayBeans;
    @SerializedName("userComplete")
    private String userComplete;
    @SerializedName("remarks")
    private String remarks;
    /**
     * Gson takes the element type from this field's generic declaration, so each entry is built as
     * an IntegralStakModel rather than a map.
     */
    @SerializedName("list")
    private List<IntegralStakModel> list;

    public String getUserAudit() {
        return userAudit;
    }

    public void setUserAudit(String userAudit) {
        this.userAudit = userAudit;
    }

    public String getUserRegister() {
        return userRegister;
    }

    public void setUserRegister(String userRegister) {
        this.userRegister = userRegister;
    }

    public String getCountBeans() {
        return countBeans;
    }

    public void setCountBeans(String countBeans) {
        this.countBeans = countBeans;
    }

    public String getDayBeans() {
        return dayBeans;
    }

    public void setDayBeans(String dayBeans) {
        this.dayBeans = dayBeans;
    }

    public String getUserComplete() {
        return userComplete;
    }

    public void setUserComplete(String userComplete) {
        this.userComplete = userComplete;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show through this object.
     */
    public List<IntegralStakModel> getList() {
        return list;
    }

    public void setList(List<IntegralStakModel> list) {
        this.list = list;
    }

    /**
     * Null fields print as the word null, and the list prints through its own toString, one entry
     * per element.
     */
    @Override
    public String toString() {
        return "DeansTypeResponse{" +
                "userAudit='" + userAudit + '\'' +
                ", userRegister='" + userRegister + '\'' +
                ", countBeans='" + countBeans + '\'' +
                ", dayBeans='" + dayBeans + '\'' +
                ", userComplete='" + userComplete + '\'' +
                ", remarks='" + remarks + '\'' +
                ", list=" + list +
                '}';
    }
}
