package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.MsgJobDeliver;

public class WorkerDeliverdetailResponse extends BaseResponse {
    @SerializedName("collectState")
    private String collectState;
    @SerializedName("info")
    private MsgJobDeliver info;
    @SerializedName("userActive")
    private String userActive;
    @SerializedName("shareTitle")
    private String shareTitle;
    @SerializedName("shareLink")
    private String shareLink;
    @SerializedName("shareDesc")
    private String shareDesc;
    @SerializedName("shareImg")
    private String shareImg;

    public MsgJobDeliver getInfo() {
        return info;
    }

    public void setInfo(MsgJobDeliver info) {
        this.info = info;
    }

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public String getUserActive() {
        return userActive;
    }

    public void setUserActive(String userActive) {
        this.userActive = userActive;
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

    @Override
    public String toString() {
        return "WorkerDeliverdetailResponse{" +
                "info=" + info +
                ", collectState='" + collectState + '\'' +
                ", userActive='" + userActive + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareImg='" + shareImg + '\'' +
                '}';
    }
}
