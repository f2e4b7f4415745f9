/*
 * Stores key name strings for saved preference entries. Changing any value means entries saved
 * earlier under the old key are no longer found.
 */
package com.syvenor.laborshare.config;

/**
 * sharedpreference的key值
 */

public class SharedPreferenceConfig {

    public static final String TOKEN = "token";
    public static final String PHONENUM = "phoneNum";
    public static final String PORT_TYPE = "port_type";
    public static final String CITYNAME = "city_name";

    public static final String DICT = "dict";
    public static final String SEARCH_HISTORY = "search_history";
}
