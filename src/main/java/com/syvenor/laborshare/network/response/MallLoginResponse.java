/*
 * Holds a login state and a URL from one JSON reply, both as strings. Each is left null when its
 * key is absent.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

public class MallLoginResponse extends BaseResponse {
    @SerializedName("loginState")
    private String loginState;
    @SerializedName("url")
    private String url;

    public String getLoginState() {
        return loginState;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints both values quoted, and a null value appears as null.
     */
    @Override
    public String toString() {
        return "MallLoginResponse{" +
                "loginState='" + loginState + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
