/*
 * Describes one worker as a SharePerson under "info", together with the caller's relation to that
 * worker: collect, sign-up and audit states, several record ids, office fields and four share
 * strings. Every value besides info is a String, so states and ids are compared as text, and
 * absent keys arrive as null. Gson sets each field by its key rather than through these setters,
 * so the setters matter only to code that builds or edits a reply by hand.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.SharePerson;

/**
 *
 * 工人详情
 */
public class GetPersonDetailResponse extends BaseResponse {

    /**
     * The three office keys, for photo, state and type, sit outside the worker object, so a reply
     * can carry them even when info is null.
     */
    @SerializedName("officePhoto")
    private String officePhoto;
    @SerializedName("officeState")
    private String officeState;
    @SerializedName("officeType")
    private String officeType;
    @SerializedName("collectState")
    private String collectState;
    /**
     * deliverId, jobId and workId are ids kept as text. A numeric id such as 1024 in the JSON
     * reads back as "1024", so comparisons with other ids must use equals rather than ==.
     */
    @SerializedName("deliverId")
    private String deliverId;
    @SerializedName("info")
    private SharePerson info;
    /**
     * Sign-up and audit states come under separate keys. Reading one does not give the other, and
     * either is null when its key is absent.
     */
    @SerializedName("baomingState")
    private String baomingState;
    @SerializedName("auditState")
    private String auditState;
    @SerializedName("jobId")
    private String jobId;
    @SerializedName("userActive")
    private String userActive;
    @SerializedName("workId")
    private String workId;
    /**
     * The four share keys match those in JobWorkDetailsResponse and ForumDetailResponse. Changing
     * one annotation string here breaks only this reply's mapping.
     */
    @SerializedName("shareTitle")
    private String shareTitle;
    @SerializedName("shareLink")
    private String shareLink;
    @SerializedName("shareDesc")
    private String shareDesc;
    @SerializedName("shareImg")
    private String shareImg;


    /**
     * The getter and setter pairs follow no fixed field order. Each pair reads or writes exactly
     * the field of the same name, with no defaulting of null.
     */
    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getUserActive() {
        return userActive;
    }

    public void setUserActive(String userActive) {
        this.userActive = userActive;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getBaomingState() {
        return baomingState;
    }

    public void setBaomingState(String baomingState) {
        this.baomingState = baomingState;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public SharePerson getInfo() {
        return info;
    }

    public void setInfo(SharePerson info) {
        this.info = info;
    }

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public String getOfficeState() {
        return officeState;
    }

    public void setOfficeState(String officeState) {
        this.officeState = officeState;
    }

    public String getOfficePhoto() {
        return officePhoto;
    }

    public void setOfficePhoto(String officePhoto) {
        this.officePhoto = officePhoto;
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

    public String getOfficeType() {
        return officeType;
    }

    public void setOfficeType(String officeType) {
        this.officeType = officeType;
    }

    /**
     * Prints all fifteen fields in declaration order. Strings are quoted, and info prints through
     * SharePerson's own toString.
     */
    @Override
    public String toString() {
        return "GetPersonDetailResponse{" +
                "officePhoto='" + officePhoto + '\'' +
                ", officeState='" + officeState + '\'' +
                ", officeType='" + officeType + '\'' +
                ", collectState='" + collectState + '\'' +
                ", deliverId='" + deliverId + '\'' +
                ", info=" + info +
                ", baomingState='" + baomingState + '\'' +
                ", auditState='" + auditState + '\'' +
                ", jobId='" + jobId + '\'' +
                ", userActive='" + userActive + '\'' +
                ", workId='" + workId + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareImg='" + shareImg + '\'' +
                '}';
    }
}
