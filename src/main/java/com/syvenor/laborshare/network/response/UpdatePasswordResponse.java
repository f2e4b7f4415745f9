package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a password change, exposing only the result string from key result.
 */
public class UpdatePasswordResponse extends BaseResponse {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
