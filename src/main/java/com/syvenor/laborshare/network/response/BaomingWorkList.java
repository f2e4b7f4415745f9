/*
 * Carries one paged list of ShareJob entries from a JSON reply under the key "page", with the same
 * shape as JobResponsePageModel.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.network.response.model.Page;

public class BaomingWorkList extends BaseResponse {
    @SerializedName("page")
    private Page<ShareJob> page;

    public Page<ShareJob> getPage() {
        return page;
    }

    public void setPage(Page<ShareJob> page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "BaomingWorkList{" +
                "page=" + page +
                '}';
    }
}
