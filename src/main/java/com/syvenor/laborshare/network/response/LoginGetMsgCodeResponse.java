package com.syvenor.laborshare.network.response;

/**
 * 获取短信验证码，返回的data为空对象
 */
public class LoginGetMsgCodeResponse extends BaseResponse {
}
