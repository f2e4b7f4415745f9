/*
 * Signs request parameters with an MD5 digest. sign sorts the parameters by key, joins them as
 * key=value with &, skips any existing sign key and returns the lowercase hex digest.
 * buildUrlWithSign4Map returns a sorted copy with a fresh sign added. buildUrlWithSign appends
 * that map, URL-encoded, as a query string; only this method uses the url argument.
 */
package com.syvenor.laborshare.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：sign = MD5(按键名排序的 key=value 用 & 连接)，小写十六进制；sign 覆盖所有发送的键。
 */
public class ClientCreditTool {

    public static final String SIGN = "sign";

    public Map<String, String> buildUrlWithSign4Map(String url, Map<String, String> map) {
        TreeMap<String, String> signed = new TreeMap<>(map);
        // Drops any sign the caller supplied, so the result never keeps a stale one.
        signed.remove(SIGN);
        signed.put(SIGN, sign(signed));
        return signed;
    }

    public String buildUrlWithSign(String url, Map<String, String> map) {
        StringBuilder builder = new StringBuilder(url);
        // Continues an existing query with & when the url already contains ?.
        String separator = url.contains("?") ? "&" : "?";
        try {
            for (Map.Entry<String, String> entry : buildUrlWithSign4Map(url, map).entrySet()) {
                // Only the sent query is encoded; the digest covers the raw values. A value "a b"
                // is signed as a b but sent as a+b.
                builder.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    public static String sign(Map<String, String> map) {
        StringBuilder text = new StringBuilder();
        // Copying into a TreeMap sorts keys in natural String order, so {b=2, a=1} is signed as
        // the text a=1&b=2.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (SIGN.equals(entry.getKey())) continue;
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // %02x pads each byte to two hex digits, so the 16-byte digest gives 32 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
