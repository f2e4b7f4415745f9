/*
 * Gson model of a message with id, title, content, update date and readId. readId is the only
 * field with a setter, so a message can be marked read locally.
 */
package com.syvenor.laborshare.network.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * 消息
 */
public class MsgModel {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("readId")
    private String readId;    //为空表示未读

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getReadId() {
        return readId;
    }

    /**
     * Changes only this object; nothing is sent to the server here.
     */
    public void setReadId(String readId) {
        this.readId = readId;
    }
}
