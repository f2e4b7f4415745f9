/*
 * Reply to posting a forum comment, holding only the save state string from key saveState.
 */
package com.syvenor.laborshare.network.response;

import com.google.gson.annotations.SerializedName;

public class ForumPublishCommentResponse extends BaseResponse {

    @SerializedName("saveState")
    private String saveState;

    public String getSaveState() {
        return saveState;
    }
}
