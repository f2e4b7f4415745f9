/*
 * Version check reply: state code, message content and link, all Strings with getters only.
 */
package com.syvenor.laborshare.network.response;

/**
 * 版本检查：state "0" 已是最新，"1" 可选更新，其他强制更新
 */
public class AppLevelResponse extends BaseResponse {
    private String state;
    private String content;
    private String link;

    public String getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
