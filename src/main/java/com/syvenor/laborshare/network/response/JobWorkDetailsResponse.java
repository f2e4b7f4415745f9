/*
 * Describes one job as a ShareJob, read from the JSON key "info", along with the viewer's states
 * toward it, a recruitment-scope flag with its photo, four share strings and an active flag. All
 * values except the job are strings. Any key absent from the reply leaves its field null.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.ShareJob;

public class JobWorkDetailsResponse extends BaseResponse {

    /**
     * The Java name differs from the JSON key. Gson uses only the annotation, so renaming this
     * field is harmless, but changing "info" breaks the mapping.
     */
    @SerializedName("info")
    private ShareJob shareJob;   //工作信息
    @SerializedName("collectState")
    private String collectState; //关注状态
    @SerializedName("baomingState")
    private String baomingState; //报名状态
    @SerializedName("deliverId")
    private String deliverId;   //记录ID，报名状态
    @SerializedName("auditState")
    private String auditState;  //审核状态
    @SerializedName("personState")
    private String personState; //招聘范围，是否约束
    @SerializedName("personPhoto")
    private String personPhoto; //约束照片
    @SerializedName("shareTitle")
    private String shareTitle;
    @SerializedName("shareLink")
    private String shareLink;
    @SerializedName("shareDesc")
    private String shareDesc;
    @SerializedName("shareImg")
    private String shareImg;
    /**
     * This field has no setter, and nothing in the class assigns it, so its value comes only from
     * deserialization. It stays null if the key is missing.
     */
    @SerializedName("userActive")
    private String userActive;

    public String getUserActive() {
        return userActive;
    }

    /**
     * The getters follow a different order from the fields. Each one returns its field unchanged,
     * with no defaulting of null.
     */
    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public String getBaomingState() {
        return baomingState;
    }

    public void setBaomingState(String baomingState) {
        this.baomingState = baomingState;
    }

    public ShareJob getShareJob() {
        return shareJob;
    }

    public void setShareJob(ShareJob shareJob) {
        this.shareJob = shareJob;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public String getPersonState() {
        return personState;
    }

    public void setPersonState(String personState) {
        this.personState = personState;
    }

    public String getPersonPhoto() {
        return personPhoto;
    }

    public void setPersonPhoto(String personPhoto) {
        this.personPhoto = personPhoto;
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
     * collectState, baomingState and deliverId print before shareJob, so the printed order differs
     * from the field order. All twelve fields appear.
     */
    @Override
    public String toString() {
        return "JobWorkDetailsResponse{" +
                "collectState='" + collectState + '\'' +
                ", baomingState='" + baomingState + '\'' +
                ", deliverId='" + deliverId + '\'' +
                ", shareJob=" + shareJob +
                ", auditState='" + auditState + '\'' +
                ", personState='" + personState + '\'' +
                ", personPhoto='" + personPhoto + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", userActive='" + userActive + '\'' +
                '}';
    }
}
