/*
 * Wraps one page of ForumListModel entries under the JSON key "page". The element type comes from
 * the field's generic declaration, so declaring a different model there changes what Gson builds.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.ForumListModel;
import com.syvenor.laborshare.network.response.model.Page;

public class ForumListResponse extends BaseResponse {
    @SerializedName("page")
    private Page<ForumListModel> page;

    public Page<ForumListModel> getPage() {
        return page;
    }

    public void setPage(Page<ForumListModel> page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "ForumListResponse{" +
                "page=" + page +
                '}';
    }
}
