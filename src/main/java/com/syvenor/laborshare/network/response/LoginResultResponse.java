/*
 * Login reply with a result code, session token, and person and company ids, all plain Strings
 * exposed through getters only.
 */
package com.syvenor.laborshare.network.response;

/**
 * 登录结果：result "0" 成功
 */
public class LoginResultResponse extends BaseResponse {
    private String result;
    private String token;
    private String personId;
    private String companyId;

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getPersonId() {
        return personId;
    }

    public String getCompanyId() {
        return companyId;
    }
}
