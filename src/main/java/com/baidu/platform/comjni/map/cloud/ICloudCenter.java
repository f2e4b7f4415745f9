package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * 云检索请求：a(ak) 本地检索、b(ak) 详情检索、c(location) 逆地理编码，结果交给 a(listener) 设置的监听
 */
public interface ICloudCenter {
    /**
     * Overloads a(String) by parameter type: this one sets the listener and starts no request.
     */
    boolean a(String ak);

    boolean b(String ak);

    boolean c(String location);

    void a(CloudListener listener);
}
