/*
 * Holds the ShareWorkType entries sent under the JSON key "list". An empty array yields an empty
 * list, and an absent key yields null.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.ShareWorkType;

import java.util.List;

public class GetHotWorkTypeResponse extends BaseResponse {

    @SerializedName("list")
    private List<ShareWorkType> list;

    public List<ShareWorkType> getList() {
        return list;
    }

    public void setList(List<ShareWorkType> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "GetHotWorkTypeResponse{" +
                "list=" + list +
                '}';
    }
}
