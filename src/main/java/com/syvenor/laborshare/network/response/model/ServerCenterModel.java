/*
 * Serializable Gson model of a service center entry: name, date, open type, link, content, and a
 * pipe-separated image string that getImgList splits.
 */
package com.syvenor.laborshare.network.response.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心条目
 */
public class ServerCenterModel implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("openType")
    private String openType;    //1：网页链接；2：富文本内容
    @SerializedName("linkurl")
    private String linkurl;
    @SerializedName("content")
    private String content;
    @SerializedName("img")
    private String img;    //图片，以 | 分隔

    public String getName() {
        return name;
    }

    public String getUpdateDate() {
        return updateDate;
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

    // img 中多张图片以 '|' 分隔
    public List<String> getImgList() {
        // Always returns a new list, which is empty rather than null when img is null or empty.
        List<String> list = new ArrayList<>();
        if (img != null && !"".equals(img)) {
            // split takes a regex, so the pipe is escaped. "a.jpg||b.jpg|" yields a.jpg and b.jpg
            // once blank parts are dropped.
            for (String s : img.split("\\|")) {
                if (!"".equals(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }
}
