package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.ShareJob;

import java.util.List;

public class OfficeJobListResponse extends BaseResponse {

    @SerializedName("list")
    private List<ShareJob> list;

    public List<ShareJob> getList() {
        return list;
    }

    public void setList(List<ShareJob> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "OfficeJobListResponse{" +
                "list=" + list +
                '}';
    }
}
