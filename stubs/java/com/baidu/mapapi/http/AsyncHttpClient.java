// Stand-in for Baidu map SDK's AsyncHttpClient (com.baidu.mapapi.http): no network; every request fails with
// NETWORK_ERROR, reported synchronously to the callback.
package com.baidu.mapapi.http;

public class AsyncHttpClient {

    public void get(String url, HttpClient.ProtoResultCallback callback) {
        if (callback != null) callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
    }
}
