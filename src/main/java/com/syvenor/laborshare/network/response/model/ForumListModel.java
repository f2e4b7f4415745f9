package com.syvenor.laborshare.network.response.model;

import android.util.Log;

import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ForumListModel {

    @SerializedName("id")
    private String id;
    @SerializedName("isNewRecord")
    private String isNewRecord;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("content")
    private String content;
    @SerializedName("comment")
    private String comment;
    @SerializedName("img")
    private String img;
    @SerializedName("selfFlag")
    private String selfFlag;
    @SerializedName("publishFlag")
    private String publishFlag;
    @SerializedName("auditFlag")
    private String auditFlag;
    @SerializedName("recommendFlag")
    private String recommendFlag;
    @SerializedName("topFlag")
    private String topFlag;
    @SerializedName("userId")
    private String userId;
    @SerializedName("sourceType")
    private String sourceType;
    @SerializedName("zanFlag")
    private String zanFlag;
    @SerializedName("commentAmount")
    private String commentAmount;
    @SerializedName("zanAmount")
    private String zanAmount;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("portType")
    private String portType;
    @SerializedName("userPhoto")
    private String userPhoto;
    @SerializedName("userName")
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(String isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    // img holds several image paths separated by '|'
    public List<String> getImgList() {

        List<String> list = new ArrayList<>();

        if (img != null && !"".equals(img)) {
            Log.d(SimpleClickListener.TAG, "********imgs = " + img);
            String[] ss = img.split("\\|");
            Log.d(SimpleClickListener.TAG, "********arr = " + ss.toString());
            for (String s : ss) {
                if (s != null && !"".equals(s))
                    list.add(s);
            }
        }

        return list;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(String selfFlag) {
        this.selfFlag = selfFlag;
    }

    public String getPublishFlag() {
        return publishFlag;
    }

    public void setPublishFlag(String publishFlag) {
        this.publishFlag = publishFlag;
    }

    public String getAuditFlag() {
        return auditFlag;
    }

    public void setAuditFlag(String auditFlag) {
        this.auditFlag = auditFlag;
    }

    public String getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(String recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getZanFlag() {
        return zanFlag;
    }

    public void setZanFlag(String zanFlag) {
        this.zanFlag = zanFlag;
    }

    public String getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        this.commentAmount = commentAmount;
    }

    public String getZanAmount() {
        return zanAmount;
    }

    public void setZanAmount(String zanAmount) {
        this.zanAmount = zanAmount;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "ForumListModel{" +
                "id='" + id + '\'' +
                ", isNewRecord='" + isNewRecord + '\'' +
                ", remarks='" + remarks + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", content='" + content + '\'' +
                ", img='" + img + '\'' +
                ", selfFlag='" + selfFlag + '\'' +
                ", publishFlag='" + publishFlag + '\'' +
                ", auditFlag='" + auditFlag + '\'' +
                ", recommendFlag='" + recommendFlag + '\'' +
                ", topFlag='" + topFlag + '\'' +
                ", userId='" + userId + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", zanFlag='" + zanFlag + '\'' +
                ", commentAmount='" + commentAmount + '\'' +
                ", zanAmount='" + zanAmount + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", portType='" + portType + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

}
