/*
 * Company detail reply: the nested ShareOffice profile plus title, description, image and link
 * strings for sharing.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;
import com.syvenor.laborshare.bean.ShareOffice;

public class CompanyInfoResponse extends BaseResponse {

    /**
     * Null when the reply has no info object, so check it before reading profile fields.
     */
    @SerializedName("info")
    private ShareOffice info;
    @SerializedName("shareTitle")
    private String shareTitle;
    @SerializedName("shareDesc")
    private String shareDesc;
    @SerializedName("shareImg")
    private String shareImg;
    @SerializedName("shareLink")
    private String shareLink;

    public ShareOffice getInfo() {
        return info;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareLink() {
        return shareLink;
    }
}
