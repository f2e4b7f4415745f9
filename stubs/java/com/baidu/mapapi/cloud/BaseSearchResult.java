// Stand-in for the base of Baidu cloud search results (com.baidu.mapapi.cloud): status and message from the JSON reply.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSearchResult {
    public int status;
    public String message;

    /** Reads "status" (required) and "message"; throws JSONException when "status" is missing. */
    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        message = json.optString("message", null);
    }
}
