// Stand-in for Baidu map SDK's AppMD5 (com.baidu.mapsdkplatform.comjni.util): URL-encoding and an MD5 request signature.
package com.baidu.mapsdkplatform.comjni.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppMD5 {

    /** UTF-8 URL encoding of a query parameter value; null becomes "". */
    public static String encodeUrlParamsValue(String value) {
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of the text (no secret key in the stand-in); null becomes "". */
    public static String getSignMD5String(String text) {
        if (text == null) text = "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
