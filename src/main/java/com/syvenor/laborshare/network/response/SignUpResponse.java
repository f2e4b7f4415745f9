package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

public class SignUpResponse extends BaseResponse {

    @SerializedName("credits")
    private String credits;
    @SerializedName("creditsDesc")
    private String creditsDesc;
    @SerializedName("signUpState")
    private String signUpState;

    public String getSignUpState() {
        return signUpState;
    }

    public void setSignUpState(String signUpState) {
        this.signUpState = signUpState;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getCreditsDesc() {
        return creditsDesc;
    }

    public void setCreditsDesc(String creditsDesc) {
        this.creditsDesc = creditsDesc;
    }

    @Override
    public String toString() {
        return "SignUpResponse{" +
                "credits='" + credits + '\'' +
                ", creditsDesc='" + creditsDesc + '\'' +
                ", signUpState='" + signUpState + '\'' +
                '}';
    }
}
