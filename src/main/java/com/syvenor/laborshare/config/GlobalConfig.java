/*
 * Holds shared String code constants, grouped by name prefix, with no methods or state. Most
 * groups reuse the same small values such as "1" and "2", so a raw value only has meaning together
 * with the group it is compared against. Every constant is a String, so comparisons must use
 * equals against text; an int 1 never matches "1".
 */
package com.syvenor.laborshare.config;

public class GlobalConfig {
    /**
     * The ZANTYPE and ZANFLAG groups share "1" with each other and with most groups below, so a
     * stored "1" cannot by itself be traced back to its group.
     */
    public static final String ZANTYPE_1 = "1";
    public static final String ZANTYPE_2 = "2";

    public static final String ZANFLAG_0 = "0";
    public static final String ZANFLAG_1 = "1";

    public static final String COLLECTFLAG_0 = "0";
    public static final String COLLECTFLAG_1 = "1";

    public static final String DELIVERLIST_1 = "1";
    public static final String DELIVERLIST_2 = "2";

    public static final String BAOMING_STATE_0 = "0";
    public static final String BAOMING_STATE_1 = "1";

    public static final String OFFICE_TYPE_1 = "1";
    public static final String OFFICE_TYPE_2 = "2";

    public static final String COLLECTTYPE_1 = "1";
    public static final String COLLECTTYPE_2 = "2";
    public static final String COLLECTTYPE_3 = "3";


    public static final String JOB_STATE_1 = "1";
    public static final String JOB_STATE_2 = "2";

    public static final String JOB_STATE_MSG_1 = "1";
    public static final String JOB_STATE_MSG_3 = "3";
    /**
     * The message codes are not consecutive: "0", "1", "3", "5", "20", "25", "30" and "-1".
     * Comparing them as strings orders "20" before "3", so numeric ranges need parsing first.
     */
    public static final String JOB_STATE_MSG_UNBAOMIN = "0";
    public static final String JOB_STATE_MSG_5 = "5";
    public static final String JOB_STATE_MSG_NOWORKTYPE = "-1";
    public static final String JOB_STATE_MSG_20 = "20";
    public static final String JOB_STATE_MSG_25 = "25";
    public static final String JOB_STATE_MSG_30 = "30";

    /**
     * These state codes run without gaps from "1" to "7".
     */
    public static final String SHARE_JOB_STATE_SAVE = "1";
    public static final String SHARE_JOB_STATE_SUBMIT = "2";
    public static final String SHARE_JOB_STATE_AUDITED = "3";
    public static final String SHARE_JOB_STATE_UNAUDIT = "4";
    public static final String SHARE_JOB_STATE_PUBLISH = "5";
    public static final String SHARE_JOB_STATE_LEAVE = "6";//离职
    public static final String SHARE_JOB_STATE_CLOSE = "7";


    public static final String SIGNUP_ERROR = "0";
    public static final String SIGNUP_SUCCESS = "1";
    public static final String SIGNUP_ALREADY = "2";

    public static final String WORKER_TYPE = "1";
    public static final String ENTERPRISE_TYPE = "2";

    public static final String COMMENTTYPE_1 = "1";
    public static final String COMMENTTYPE_2 = "2";

    public static final String DEVICE_TYPE = "1";

    //0:未登录，1：未填写资料，2：未审核。3：已审核
    public static final String AUDITSTATE_UNLOGIN = "0";
    public static final String AUDITSTATE_UNINFO = "1";
    public static final String AUDITSTATE_UNSHENHE = "2";
    public static final String AUDITSTATE_YES = "3";


    public static final String COLLECTSTATE_0 = "0";
    public static final String COLLECTSTATE_1 = "1";
    public static final String COLLECTSTATE_2 = "2";
    /**
     * This is a file name, not a code.
     */
    public static final String PHOTO_HEAD_NAME = "head.png";

    public static final String MSG_TYPE_SYSTEM = "1";//系统通知
    public static final String MSG_TYPE_CUSTOM = "2";//客户信息
    public static final String MSG_TYPE_JOB = "3";//职位通知

    /**
     * "999" lies outside every other value in this class, whose highest is "30".
     */
    public static final String ALL_CODE = "999";

    public static final String OPEN_TYPE_HTML = "1";
    public static final String OPEN_TYPE_TEXT = "2";

    public static final String CHANNELTYPE_WECHAT = "1";
    public static final String CHANNELTYPE_WECHATMOMENTS = "2";
    public static final String CHANNELTYPE_QQ = "3";
    public static final String CHANNELTYPE_QQMOMENTS = "4";
    public static final String SHARE_TYPE_CARD = "1";
    public static final String SHARE_TYPE_JOB = "2";
    public static final String SHARE_TYPE_APP = "3";
    public static final String SHARE_TYPE_CIRCLE = "4";

    public static final String DROWERTYPE_WORKER = "1";
    public static final String DROWERTYPE_OFFICE = "2";

    /**
     * KEY_TITLE and SERVICE_TYPE are key names, not values; the SERVICE_ constants below are the
     * values stored under SERVICE_TYPE.
     */
    public static final String KEY_TITLE = "title";

    public static final String SERVICE_TYPE = "serverType";//1，法务服务，2，劳动者之家，4：人力输出，5：保险服务

    public static final String SERVICE_LEGAL = "1";
    public static final String SERVICE_WORKER_HOME = "2";
    public static final String SERVICE_INSURANCE = "5";
    /**
     * This constant is declared after SERVICE_INSURANCE but holds "4", the lower value; no service
     * constant uses "3".
     */
    public static final String SERVICE_HUMAN_OUTPUT = "4";

    /**
     * These two are key names; the stored city text lives under them.
     */
    public static final String SP_CITY_NAME = "spCity";
    public static final String SP_CURRENT_CITY_NAME = "spCurrentCity";

}
