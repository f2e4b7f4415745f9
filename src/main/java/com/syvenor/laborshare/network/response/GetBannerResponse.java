/*
 * Carries banner entries plus a credits value and its description text, each mapped by its JSON
 * key. A missing key leaves the field null.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.network.response.model.BannerModel;

import java.util.List;

public class GetBannerResponse extends BaseResponse {

    /**
     * Kept as a String, so a numeric credits value such as 30 reads back as "30" and must be
     * parsed by the caller.
     */
    @SerializedName("credits")
    private String credits;
    @SerializedName("creditsDesc")
    private String creditsDesc;
    @SerializedName("list")
    private List<BannerModel> list;

    public List<BannerModel> getList() {
        return list;
    }

    public void setList(List<BannerModel> list) {
        this.list = list;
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


    /**
     * Prints credits, then creditsDesc, then the list, whatever order the getters are in.
     */
    @Override
    public String toString() {
        return "GetBannerResponse{" +
                "credits='" + credits + '\'' +
                ", creditsDesc='" + creditsDesc + '\'' +
                ", list=" + list +
                '}';
    }
}
