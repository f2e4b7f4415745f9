/*
 * Bundles a forum topic, its comments and four share strings from one JSON reply, together with a
 * login state kept as text. Gson fills each field by its SerializedName key. Keys absent from the
 * reply leave their fields null, so the topic, the comment list and each share string need a null
 * check before use.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.ForumCommentModel;
import com.syvenor.laborshare.network.response.model.ForumListModel;

import java.util.List;

public class ForumDetailResponse extends BaseResponse {

    @SerializedName("loginState")
    private String loginState;
    @SerializedName("topic")
    private ForumListModel topic;
    /**
     * An empty JSON array under "comment" gives an empty list, while a missing key gives null.
     */
    @SerializedName("comment")
    private List<ForumCommentModel> comment;
    /**
     * The same four share keys appear in the other detail replies. Changing one annotation string
     * here breaks only this reply's mapping.
     */
    @SerializedName("shareTitle")
    private String shareTitle;
    @SerializedName("shareLink")
    private String shareLink;
    @SerializedName("shareDesc")
    private String shareDesc;
    @SerializedName("shareImg")
    private String shareImg;

    public String getLoginState() {
        return loginState;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public ForumListModel getTopic() {
        return topic;
    }

    public void setTopic(ForumListModel topic) {
        this.topic = topic;
    }

    public List<ForumCommentModel> getComment() {
        return comment;
    }

    public void setComment(List<ForumCommentModel> comment) {
        this.comment = comment;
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
     * String fields are quoted in the output, while topic and comment print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "ForumDetailResponse{" +
                "loginState='" + loginState + '\'' +
                ", topic=" + topic +
                ", comment=" + comment +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareImg='" + shareImg + '\'' +
                '}';
    }
}
