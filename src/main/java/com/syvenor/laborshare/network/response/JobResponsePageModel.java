/*
 * Wraps one page of ShareJob entries under "page", matching BaomingWorkList field for field. Gson
 * sets the field directly and leaves it null when the key is absent.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.network.response.model.Page;

public class JobResponsePageModel extends BaseResponse{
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
        return "JobResponsePageModel{" +
                "page=" + page +
                '}';
    }
}
