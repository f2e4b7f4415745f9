/*
 * Holds one WorkerRecordModel under "info", together with the collect state, an active flag and
 * four share strings from the same JSON reply. Gson maps fields by annotation key, not by
 * declaration order, so declaring info last changes nothing in parsing.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.WorkerRecordModel;

/*
*   工厂投递记录
* */
public class OfficeDeliveRdetailResponse extends BaseResponse{

    @SerializedName("collectState")
    private String collectState;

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


    /**
     * A missing or null "info" leaves this field null, so callers must check getInfo before
     * reading fields of the record.
     */
    @SerializedName("info")
    private WorkerRecordModel info;

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public WorkerRecordModel getInfo() {
        return info;
    }

    public void setInfo(WorkerRecordModel info) {
        this.info = info;
    }

    /**
     * Unlike the same field in JobWorkDetailsResponse and MessageJobDetailResposne, userActive has
     * a setter here, so code that builds a reply by hand can fill it.
     */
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

    /**
     * Prints the six strings quoted in declaration order, then info through WorkerRecordModel's
     * own toString.
     */
    @Override
    public String toString() {
        return "OfficeDeliveRdetailResponse{" +
                "collectState='" + collectState + '\'' +
                ", userActive='" + userActive + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", info=" + info +
                '}';
    }
}
