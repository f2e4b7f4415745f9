/*
 * Combines a MsgModel from "message" with the related MsgJobDeliver from "jobDeliver", a collect
 * state, four share strings and an active flag, all read from one JSON reply. Nested objects are
 * built as their declared model types. Absent keys leave their fields null.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.MsgJobDeliver;
import com.syvenor.laborshare.network.response.model.MsgModel;

public class MessageJobDetailResposne extends BaseResponse {

    @SerializedName("jobDeliver")
    private MsgJobDeliver jobDeliver;

    @SerializedName("collectState")
    private String collectState;

    /**
     * The key is "message", unlike "info" in GetMsgDetailResponse, although both hold a MsgModel.
     */
    @SerializedName("message")
    private MsgModel message;
    @SerializedName("shareTitle")
    private String shareTitle;
    @SerializedName("shareLink")
    private String shareLink;
    @SerializedName("shareDesc")
    private String shareDesc;
    @SerializedName("shareImg")
    private String shareImg;
    /**
     * This field has a getter but no setter, and nothing here assigns it, so deserialization is
     * its only source.
     */
    @SerializedName("userActive")
    private String userActive;

    public String getUserActive() {
        return userActive;
    }

    /**
     * Returns the nested delivery object as stored, so a caller's edits to it change this reply as
     * well.
     */
    public MsgJobDeliver getJobDeliver() {
        return jobDeliver;
    }

    public void setJobDeliver(MsgJobDeliver jobDeliver) {
        this.jobDeliver = jobDeliver;
    }

    public MsgModel getMessage() {
        return message;
    }

    public void setMessage(MsgModel message) {
        this.message = message;
    }

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    /**
     * Strings are quoted, nested models print through their own toString, and null values appear
     * as null.
     */
    @Override
    public String toString() {
        return "MessageJobDetailResposne{" +
                "jobDeliver=" + jobDeliver +
                ", collectState='" + collectState + '\'' +
                ", message=" + message +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareImg='" + shareImg + '\'' +
                '}';
    }
}
