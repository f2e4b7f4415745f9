/*
 * Callback for one request: fixes its search type when created, maps failures to error codes (-3
 * network, 1 otherwise) and delivers the body on the main thread.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a a;
    // 本次请求的检索类型
    final int b;

    b(a requester) {
        this.a = requester;
        this.b = requester.b;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
            a.a(-3, b);
        } else {
            a.a(1, b);
        }
    }

    @Override
    public void onSuccess(String ret) {
        a.h = ret;

        if (a.a()) {
            a.f(ret, b);
        } else {
            a.g.post(new c(this, ret));
        }
    }
}
