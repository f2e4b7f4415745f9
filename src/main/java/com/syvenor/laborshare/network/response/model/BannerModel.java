/*
 * Gson model of a banner item: id, title, image path, open type, link URL and rich-text content.
 * openType chooses whether linkurl or content applies.
 */
package com.syvenor.laborshare.network.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播图
 */
public class BannerModel {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("img")
    private String img;    //图片（相对 imgUrl）
    @SerializedName("openType")
    private String openType;    //1：网页链接；2：富文本内容
    /**
     * The JSON key is all lowercase, and the annotation, not the field name, must match it.
     */
    @SerializedName("linkurl")
    private String linkurl;
    @SerializedName("content")
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getOpenType() {
        return openType;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getContent() {
        return content;
    }
}
