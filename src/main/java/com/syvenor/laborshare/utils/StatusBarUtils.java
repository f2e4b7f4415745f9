/*
 * Switches status bar icons between dark and light through the decor view's LIGHT_STATUS_BAR flag,
 * which only Android M and later apply. StatusBarLightMode returns 3 after setting the flag, and
 * StatusBarDarkMode clears the flag only when given that 3.
 */
package com.syvenor.laborshare.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏字体颜色：StatusBarLightMode 设为深色字体并返回所用方式，StatusBarDarkMode 按该方式恢复浅色字体
 */
public class StatusBarUtils {
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 3;
        }
        // Below M no flag is changed, so the returned 0 tells StatusBarDarkMode to leave the flags
        // alone.
        return 0;
    }

    public static void StatusBarDarkMode(Activity activity, int type) {
        if (type == 3) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
