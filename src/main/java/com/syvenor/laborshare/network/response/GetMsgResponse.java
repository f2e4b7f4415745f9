/*
 * Wraps one page of MsgModel entries under "page". Gson takes the element type from the field's
 * generic type, so each entry is built as a MsgModel.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.MsgModel;
import com.syvenor.laborshare.network.response.model.Page;

public class GetMsgResponse extends BaseResponse {
    @SerializedName("page")
    private Page<MsgModel> page;

    public Page<MsgModel> getPage() {
        return page;
    }

    public void setPage(Page<MsgModel> page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "GetMsgResponse{" +
                "page=" + page +
                '}';
    }
}
