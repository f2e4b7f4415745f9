package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply about a worker's job, carrying only the sign-up state string from key signUpState.
 */
public class WorkerJobStateResponse extends BaseResponse {

    @SerializedName("signUpState")
    private String signUpState;

    public String getSignUpState() {
        return signUpState;
    }
}
