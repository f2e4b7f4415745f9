// Stand-in for Meiqia's MQConfig (com.meiqia.meiqiasdk.util): there is no Meiqia service, so init always fails.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {
    public static final int ERROR_CODE_NO_SERVICE = -1;

    /** Reports onFailure(-1, "stand-in, no Meiqia service") on the calling thread. */
    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) callback.onFailure(ERROR_CODE_NO_SERVICE, "stand-in, no Meiqia service");
    }
}
