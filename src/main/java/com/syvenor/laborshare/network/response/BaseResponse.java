package com.syvenor.laborshare.network.response;

/**
 * 所有的Bean需继承该基类
 */
public abstract class BaseResponse {
}
