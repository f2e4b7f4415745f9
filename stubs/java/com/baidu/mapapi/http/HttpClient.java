// Stand-in for Baidu map SDK's HttpClient (com.baidu.mapapi.http): no auth service, so no auth token is ever issued.
package com.baidu.mapapi.http;

public class HttpClient {

    /** Always null: the stand-in has no key/auth service, so authorised requests stay refused. */
    public static String getAuthToken() { return null; }

    /** Device-info query suffix appended to request URLs. */
    public static String getPhoneInfo() { return "&os=android&sv=stand-in"; }

    public enum HttpStateError { NO_ERROR, NETWORK_ERROR, INNER_ERROR, REQUEST_ERROR, SERVER_ERROR }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }
}
