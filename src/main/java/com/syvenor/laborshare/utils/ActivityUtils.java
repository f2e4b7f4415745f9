/*
 * Keeps a static list of activities that callers register and unregister, can finish all of them
 * at once, and sends the user to the login screen, optionally after blanking the stored token and
 * port type.
 */
package com.syvenor.laborshare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvenor.laborshare.ui.login.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理及跳转登录
 */
public class ActivityUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void removeAllActivity() {
        // Loops over a copy so removeActivity calls made while finishing cannot alter the list
        // being iterated; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 登录失效：清除token和身份，回到登录页
     */
    public static void startLogin(Context context) {
        SharedPreferenceUtils.putString(context, "token", "");
        SharedPreferenceUtils.putString(context, "port_type", "");
        startLoginActivity(context);
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK drops the existing
        // task so back does not return to old screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
