/*
 * Context helpers: the installed app's version name, or an empty string when the package manager
 * cannot find this package, and whether the user allows this app's notifications.
 */
package com.syvenor.laborshare.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;

public class Tools {
    /**
     * 当前应用的版本名
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
