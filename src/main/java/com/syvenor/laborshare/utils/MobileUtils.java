/*
 * Checks whether a string is a mainland mobile number: eleven digits, starting with 1, second
 * digit 3 to 9.
 */
package com.syvenor.laborshare.utils;

import android.text.TextUtils;

public class MobileUtils {
    /**
     * 大陆手机号：1开头的11位数字，第二位3-9
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }
}
