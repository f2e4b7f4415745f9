package com.syvenor.laborshare.network.response.model;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.BaseResponse;

public class BrowseListResponse extends BaseResponse {
    @SerializedName("page")
    private Page<WorkerRecordModel> page;

    public Page<WorkerRecordModel> getPage() {
        return page;
    }

    public void setPage(Page<WorkerRecordModel> page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "BrowseListResponse{" +
                "page=" + page +
                '}';
    }
}
