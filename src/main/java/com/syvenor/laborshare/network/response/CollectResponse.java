/*
 * Reply to a collect action, carrying only the state code string from key state.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

public class CollectResponse extends BaseResponse {

    @SerializedName("state")
    private String state;    //0：失败；1：成功；2：已操作

    public String getState() {
        return state;
    }
}
