/*
 * Wraps one page of IntegralDetailModel entries under "page". Gson reads the element type from the
 * field's generic declaration, and a missing key leaves page null.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.Page;
import com.syvenor.laborshare.ui.worker.model.IntegralDetailModel;

public class IntegralDetailListResponse extends BaseResponse {
    @SerializedName("page")
    private Page<IntegralDetailModel> page;

    public Page<IntegralDetailModel> getPage() {
        return page;
    }

    public void setPage(Page<IntegralDetailModel> page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "IntegralDetailListResponse{" +
                "page=" + page +
                '}';
    }
}
