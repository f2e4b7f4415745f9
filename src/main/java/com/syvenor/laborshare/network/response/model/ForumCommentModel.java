/*
 * Read-only Gson model of a forum comment: the commenter's name and photo, the comment text and
 * its update date, all kept as the Strings the server sent.
 */
package com.syvenor.laborshare.network.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子评论
 */
public class ForumCommentModel {

    @SerializedName("userName")
    private String userName;
    @SerializedName("userPhoto")
    private String userPhoto;
    @SerializedName("content")
    private String content;
    @SerializedName("updateDate")
    private String updateDate;

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
