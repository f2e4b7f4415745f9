/*
 * Reply to an office invite, carrying only the sign-up state string from key signUpState.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

public class OfficeInviteResposne extends BaseResponse {

    @SerializedName("signUpState")
    private String signUpState;

    public String getSignUpState() {
        return signUpState;
    }
}
