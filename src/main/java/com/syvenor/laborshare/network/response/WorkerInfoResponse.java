package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.SharePerson;

import java.io.Serializable;

public class WorkerInfoResponse extends BaseResponse  implements Serializable{

    @SerializedName("yingpinAmount")
    private String yingpinAmount;
    @SerializedName("yaoqingAmount")
    private String yaoqingAmount;
    @SerializedName("browseAmount")
    private String browseAmount;

    @SerializedName("info")
    private SharePerson info;

    @SerializedName("shareLink")
    private String shareLink;
    @SerializedName("shareTitle")
    private String shareTitle;
    @SerializedName("shareDesc")
    private String shareDesc;
    @SerializedName("cardLink")
    private String cardLink;
    @SerializedName("shareImg")
    private String shareImg;
    @SerializedName("userActive")
    private String userActive;

    public String getYingpinAmount() {
        return yingpinAmount;
    }

    public void setYingpinAmount(String yingpinAmount) {
        this.yingpinAmount = yingpinAmount;
    }

    public String getYaoqingAmount() {
        return yaoqingAmount;
    }

    public void setYaoqingAmount(String yaoqingAmount) {
        this.yaoqingAmount = yaoqingAmount;
    }

    public String getBrowseAmount() {
        return browseAmount;
    }

    public void setBrowseAmount(String browseAmount) {
        this.browseAmount = browseAmount;
    }

    public SharePerson getInfo() {
        return info;
    }

    public void setInfo(SharePerson info) {
        this.info = info;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getCardLink() {
        return cardLink;
    }

    public void setCardLink(String cardLink) {
        this.cardLink = cardLink;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getUserActive() {
        return userActive;
    }

    public void setUserActive(String userActive) {
        this.userActive = userActive;
    }

    @Override
    public String toString() {
        return "WorkerInfoResponse{" +
                "yingpinAmount='" + yingpinAmount + '\'' +
                ", yaoqingAmount='" + yaoqingAmount + '\'' +
                ", browseAmount='" + browseAmount + '\'' +
                ", info=" + info +
                '}';
    }


}
