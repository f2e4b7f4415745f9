package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.ShareJob;

public class OfficeJobDetails extends BaseResponse{

    @SerializedName("baomingAmount")
    private String baomingAmount;
    @SerializedName("collectAmount")
    private String collectAmount;
    @SerializedName("browseAmount")
    private String browseAmount;
    @SerializedName("info")
    private ShareJob info;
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

    public String getBaomingAmount() {
        return baomingAmount;
    }

    public void setBaomingAmount(String baomingAmount) {
        this.baomingAmount = baomingAmount;
    }

    public String getCollectAmount() {
        return collectAmount;
    }

    public void setCollectAmount(String collectAmount) {
        this.collectAmount = collectAmount;
    }

    public String getBrowseAmount() {
        return browseAmount;
    }

    public void setBrowseAmount(String browseAmount) {
        this.browseAmount = browseAmount;
    }

    public ShareJob getInfo() {
        return info;
    }

    public void setInfo(ShareJob info) {
        this.info = info;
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
        return "OfficeJobDetails{" +
                "baomingAmount='" + baomingAmount + '\'' +
                ", collectAmount='" + collectAmount + '\'' +
                ", browseAmount='" + browseAmount + '\'' +
                ", userActive='" + userActive + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", info=" + info +
                '}';
    }
}
