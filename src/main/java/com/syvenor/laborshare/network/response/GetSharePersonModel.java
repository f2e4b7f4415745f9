/*
 * Wraps one page of SharePerson entries under "page". This is the same SharePerson type that
 * GetPersonDetailResponse holds singly, and a missing key leaves page null.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.SharePerson;
import com.syvenor.laborshare.network.response.model.Page;

public class GetSharePersonModel extends BaseResponse {

    @SerializedName("page")
    private Page<SharePerson> page;

    public Page<SharePerson> getPage() {
        return page;
    }

    public void setPage(Page<SharePerson> page) {
        this.page = page;
    }


    @Override
    public String toString() {
        return "GetSharePersonModel{" +
                "page=" + page +
                '}';
    }
}
