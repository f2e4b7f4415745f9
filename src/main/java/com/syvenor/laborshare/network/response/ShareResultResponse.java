package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

public class ShareResultResponse extends BaseResponse {
    @SerializedName("credits")
    private String credits;
    @SerializedName("state")
    private String state;
    @SerializedName("creditsDesc")
    private String creditsDesc;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreditsDesc() {
        return creditsDesc;
    }

    public void setCreditsDesc(String creditsDesc) {
        this.creditsDesc = creditsDesc;
    }
}
