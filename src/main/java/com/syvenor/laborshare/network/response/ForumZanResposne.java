/*
 * Reply to a forum like action: a state code plus credits and credits description, all read as
 * Strings from the annotated keys.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

public class ForumZanResposne extends BaseResponse {

    @SerializedName("state")
    private String state;
    @SerializedName("credits")
    private String credits;
    @SerializedName("creditsDesc")
    private String creditsDesc;

    public String getState() {
        return state;
    }

    public String getCredits() {
        return credits;
    }

    public String getCreditsDesc() {
        return creditsDesc;
    }
}
