package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.Page;
import com.syvenor.laborshare.network.response.model.ServerCenterModel;

public class ServerCenterListResponse extends BaseResponse {
    @SerializedName("page")
    private Page<ServerCenterModel> page;

    public Page<ServerCenterModel> getPage() {
        return page;
    }

    public void setPage(Page<ServerCenterModel> page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "ServerCenterListResponse{" +
                "page=" + page +
                '}';
    }
}
