/*
 * Generic Gson page wrapper: page number, total count and page size as Strings, plus this page's
 * items of type T.
 */
package com.syvenor.laborshare.network.response.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 分页数据
 */
public class Page<T> {

    @SerializedName("pageNo")
    private String pageNo;    //当前页
    @SerializedName("count")
    private String count;    //总条数
    @SerializedName("maxResults")
    private String maxResults;    //每页条数
    /**
     * Gson needs the full generic type, such as a TypeToken for Page<MsgModel>, to build T items
     * instead of maps.
     */
    @SerializedName("list")
    private List<T> list;

    public String getPageNo() {
        return pageNo;
    }

    public String getCount() {
        return count;
    }

    public String getMaxResults() {
        return maxResults;
    }

    public List<T> getList() {
        return list;
    }
}
