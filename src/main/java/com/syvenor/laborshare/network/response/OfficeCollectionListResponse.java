/*
 * Wraps one page of OfficeCollectionModel entries under "page". The element type comes from the
 * field's generic declaration, and a missing key leaves page null.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.OfficeCollectionModel;
import com.syvenor.laborshare.network.response.model.Page;

public class OfficeCollectionListResponse extends BaseResponse {
    @SerializedName("page")
    private Page<OfficeCollectionModel> page;

    public Page<OfficeCollectionModel> getPage() {
        return page;
    }

    public void setPage(Page<OfficeCollectionModel> page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "OfficeCollectionListResponse{" +
                "page=" + page +
                '}';
    }
}
