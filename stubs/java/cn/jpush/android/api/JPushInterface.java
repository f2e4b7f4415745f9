// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service; calls only log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushStandIn";

    public static void setDebugMode(boolean debug) { Log.d(TAG, "setDebugMode " + debug); }

    public static void init(Context context) { Log.d(TAG, "init (stand-in, no push service)"); }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.d(TAG, "setTags seq=" + sequence + " tags=" + tags);
    }
}
