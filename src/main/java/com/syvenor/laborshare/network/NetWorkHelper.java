/*
 * Sends HTTP requests through xUtils to the server at NetworkConfig.NETWORK_URL and reports each
 * outcome to a listener callback. Most public methods rewrite the given URL onto that server, drop
 * null or empty entries from the caller's parameter map, pass the rest through ClientCreditTool,
 * and attach the returned entries to the request as body, query or URL parameters. The JSON
 * reply's "code" field then picks the path: "0" forwards the "data" value, while "100", "200" and
 * "300" go to the error callback. One shared instance from getInstens holds a Gson with a boolean
 * adapter, which get uses to turn "data" into a BaseResponse subclass.
 */
package com.syvenor.laborshare.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.response.BaseResponse;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class NetWorkHelper {


    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the Gson built in the constructor is shared by all callers.
     */
    public static NetWorkHelper getInstens() {
        if (instens == null)
            instens = new NetWorkHelper();
        return instens;
    }

    private static NetWorkHelper instens;
    private static final String TAG = "NetWorkHelper";
    /**
     * Built once in the constructor; only get uses it, to parse the "data" field into the caller's
     * response class.
     */
    private Gson gson;

    private NetWorkHelper() {
        GsonBuilder builder = new GsonBuilder();
        // Register an adapter to manage the boolean type
        builder.registerTypeAdapter(
                boolean.class,
                new BooleanTypeAdapter()
        );
        gson = builder.create();
    }


    /**
     * Returns the string ClientCreditTool builds from url and map; uplodeMoreImg uses it as the
     * whole request URL, so its parameters travel in that string rather than in the body.
     */
    private String getUrl(String url, Map map) {
        ClientCreditTool creditTool = new ClientCreditTool();
        return creditTool.buildUrlWithSign(url, map);
    }

    /**
     * Takes the same inputs as getUrl but returns a map, whose entries the request methods attach
     * one by one; a new ClientCreditTool is made on each call.
     */
    private Map<String, String> getUrl4Map(String url, Map map) {
        ClientCreditTool creditTool = new ClientCreditTool();
        return creditTool.buildUrlWithSign4Map(url, map);
    }

    /**
     * Every request goes to NetworkConfig.NETWORK_URL with the path and query of the URL given.
     */
    private String toServer(String url) {
        URI uri = URI.create(url);
        return NetworkConfig.NETWORK_URL + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }


    /**
     * post请求
     *
     * @param apiRequestListener
     * @param url
     * @param map
     * @param extraMap
     * @param requestCode
     */
    public void post(final GetJsonApiRequestListener apiRequestListener, String url, final Map<String, String> map, final Map<String, String> extraMap, final int requestCode) {
        url = toServer(url);
        // map must be non-null, since toString here throws otherwise.
        Log.d(TAG, "请求参数 = " + map.toString());
        RequestParams params = new RequestParams(url);
        // Copies extraMap into the caller's map, so the caller's map is changed, and a key in both
        // maps takes extraMap's value. A null extraMap throws here.
        map.putAll(extraMap);
        // Keeps only entries with a non-null, non-empty value, e.g. {page:"1", kw:""} becomes
        // {page:"1"}, so blank fields are never sent.
        Map<String, String> newmap = new HashMap<>();
        for (String key : map.keySet()) {
            if (map.get(key) != null && !"".equals(map.get(key))) {
                newmap.put(key, map.get(key));
            }
        }

        Map<String, String> data = getUrl4Map(url, newmap);
        // Each returned entry becomes a form body parameter of the POST.
        for (String key : data.keySet())
            params.addBodyParameter(key, data.get(key));
        Log.d(TAG, "params:" + params.toString());

        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d(TAG, "数据获取成功：" + jsonObject);
                try {


                    // code is compared through toString, so a JSON number 0 and a string "0" both
                    // match. A code outside the four cases ends with no listener call, and a
                    // missing "code" or "data" key throws JSONException, which is only printed, so
                    // the listener is never told.
                    switch (jsonObject.get("code").toString()) {
                        case "0":
                            // Hands over the raw value JSONObject.get returns, which may be an
                            // object, array, string or number; the listener has to cast it.
                            apiRequestListener.onGetJsonApiRequestSuccess(jsonObject.get("data"), requestCode);
                            break;
                        case "100":
                            Log.d(TAG, "系统错误：" + jsonObject.get("code").toString());
                            apiRequestListener.onGetJsonApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;
                        case "200":
                            Log.d(TAG, "Token过期：" + jsonObject.get("code").toString());
                            apiRequestListener.onGetJsonApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;
                        case "300":
                            Log.d(TAG, "参数错误：" + jsonObject.get("code").toString());
                            apiRequestListener.onGetJsonApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.d(TAG, "网络请求出错：" + throwable.getMessage());
                // The error text is the throwable's message, which may be null.
                apiRequestListener.onGetJsonApiRequestError(throwable.getMessage(), requestCode);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * ajax获取json数据的方法
     *
     * @param apiRequestListener
     * @param url
     * @param requestCode
     */
    public void getJSON(final GetJsonApiRequestListener apiRequestListener, String url, final Map<String, String> map, final int requestCode) {
        url = toServer(url);
        Log.d(TAG, "请求参数 = " + map.toString());
        RequestParams params = new RequestParams(url);
        // Same filtering as post, but the caller's map is left unchanged because nothing is merged
        // into it.
        Map<String, String> newmap = new HashMap<>();
        for (String key : map.keySet()) {
            if (map.get(key) != null && !"".equals(map.get(key))) {
                newmap.put(key, map.get(key));
            }
        }
        Map<String, String> paramMap = getUrl4Map(url, newmap);
        for (String key : paramMap.keySet()) {
            // Entries go in with addParameter rather than post's addBodyParameter.
            params.addParameter(key, paramMap.get(key));
        }
        Log.d(TAG, "[NetWorkHelper][getJSON] - params:" + params.toString());
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d(TAG, "数据获取成功：" + jsonObject);
                try {


                    // The cast requires "code" to be a JSON string; a numeric code raises
                    // ClassCastException, which the JSONException catch does not handle.
                    switch ((String) jsonObject.get("code")) {
                        case "0":
                            Object object = jsonObject.get("data");
                            apiRequestListener.onGetJsonApiRequestSuccess(object, requestCode);
                            break;
                        case "100":
                            Log.d(TAG, "系统错误：" + jsonObject.get("code").toString());
                            apiRequestListener.onGetJsonApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;
                        case "200":
                            Log.d(TAG, "Token过期：" + jsonObject.get("code").toString());
                            apiRequestListener.onGetJsonApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;
                        case "300":
                            Log.d(TAG, "参数错误：" + jsonObject.get("code").toString());
                            apiRequestListener.onGetJsonApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.d(TAG, "网络请求错误：" + throwable.getMessage());
                // Every transport failure is reported as "404", whatever the actual cause; the
                // throwable's message only reaches the log.
                apiRequestListener.onGetJsonApiRequestError("404", requestCode);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * ajax获取json数据的方法  不带code 的
     *
     * @param apiRequestListener
     * @param url
     * @param requestCode
     */
    public void getSimpleJSON(final GetJsonApiRequestListener apiRequestListener, String url, final Map<String, String> map, final int requestCode) {
        url = toServer(url);
        Log.d(TAG, "请求参数 = " + map.toString());
        RequestParams params = new RequestParams(url);

        Log.d(TAG, "[NetWorkHelper][getJSON] - params:" + params.toString());
        // No parameters are added to params and no code check follows: the whole response object
        // goes to onGetJsonApiRequestSuccess.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d(TAG, "数据获取成功：" + jsonObject);
                try {
                    apiRequestListener.onGetJsonApiRequestSuccess(jsonObject, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.d(TAG, "网络请求错误：" + throwable.getMessage());
                apiRequestListener.onGetJsonApiRequestError("404", requestCode);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * post请求
     *
     * @param apiRequestListener
     * @param url
     * @param requestCode
     * @param responseObjectClazz
     */
    public void get(final ApiRequestListener apiRequestListener, String url, final Map<String, String> map, final int requestCode, final Class<?> responseObjectClazz) {
        url = toServer(url);
        Log.d(TAG, "请求参数 = " + map.toString());
        RequestParams params = new RequestParams(url);
        Map<String, String> newmap = new HashMap<>();
        for (String key : map.keySet()) {
            if (map.get(key) != null && !"".equals(map.get(key))) {
                newmap.put(key, map.get(key));
            }
        }
        // Entries returned by ClientCreditTool are added with addParameter, as in getJSON.
        Map<String, String> paramMap = getUrl4Map(url, newmap);
        for (String key : paramMap.keySet()) {
            params.addParameter(key, paramMap.get(key));
        }
        Log.d(TAG, "params:" + params.toString());

        // The request is sent as a POST.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d(TAG, "数据获取成功：" + jsonObject);
                try {


                    // As in getJSON, the cast requires "code" to be a JSON string.
                    switch ((String) jsonObject.get("code")) {
                        case "0":
                            // With code "0", the listener hears nothing when "data" is absent or
                            // the listener is null.
                            if (jsonObject.has("data")) {
                                Object object = jsonObject.get("data");
                                if (apiRequestListener != null) {
                                    // Parses the text of "data" into responseObjectClazz with the
                                    // shared gson, so its boolean adapter applies; the class must
                                    // extend BaseResponse, otherwise the error callback gets a
                                    // fixed parsing message instead.
                                    Object responseObj = gson.fromJson(object.toString(), responseObjectClazz);
                                    Log.d(TAG, "responseObj:" + responseObj.toString());
                                    if (responseObj instanceof BaseResponse) {
                                        BaseResponse baseResponse = (BaseResponse) responseObj;
                                        Log.d(TAG, "[NetWorkHelper][" + responseObjectClazz.getSimpleName() + "] - baseResponse:" + baseResponse.toString());
                                        apiRequestListener.onApiRequestSuccess(baseResponse, requestCode);
                                    } else {
                                        apiRequestListener.onApiRequestError("error parsing response to GeneralResponse", requestCode);
                                    }
                                }
                            }
                            break;
                        case "100":
                            Log.d(TAG, "系统错误：" + jsonObject.get("code").toString());
                            // The error branches pass the server code itself as the message, e.g.
                            // "200" for the case logged as an expired token.
                            apiRequestListener.onApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;
                        case "200":
                            Log.d(TAG, "Token过期：" + jsonObject.get("code").toString());
                            apiRequestListener.onApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;
                        case "300":
                            Log.d(TAG, "参数错误：" + jsonObject.get("code").toString());
                            apiRequestListener.onApiRequestError(jsonObject.get("code").toString(), requestCode);
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.d(TAG, "网络请求错误：" + throwable.getMessage());
                // Transport failures report "404", as in getJSON.
                apiRequestListener.onApiRequestError("404", requestCode);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void uplode(final GetJsonApiRequestListener apiRequestListener, String url, List<KeyValue> values, final Map<String, String> map, final int requestCode) {
        url = toServer(url);
        Log.d(TAG, "请求参数 = " + map.toString());
        RequestParams params = new RequestParams(url);
        Map<String, String> newmap = new HashMap<>();
        for (String key : map.keySet()) {
            if (map.get(key) != null && !"".equals(map.get(key))) {
                newmap.put(key, map.get(key));
            }
        }
        // 每个键值对为一份RequestParam
        Map<String, String> paramMap = getUrl4Map(url, newmap);
        // 要上传多个文件就用这个
        MultipartBody body = new MultipartBody(values, "UTF-8");
        // The multipart body holds the values list; the parameter entries are then added as body
        // parameters on the same params.
        params.setRequestBody(body);
        for (String key : paramMap.keySet()) {
            params.addBodyParameter(key, paramMap.get(key));
        }
        Log.d(TAG, "params:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d(TAG, "上传成功-result:" + jsonObject);
                try {
                    // equals against a string literal matches only when "code" is a JSON string,
                    // so a numeric code, or any value other than the four listed, reaches no
                    // callback.
                    if ("0".equals(jsonObject.get("code"))) {
                        apiRequestListener.onGetJsonApiRequestSuccess(jsonObject.get("data"), requestCode);
                    } else if ("100".equals(jsonObject.get("code"))) {
                        apiRequestListener.onGetJsonApiRequestError("100", requestCode);
                    } else if ("200".equals(jsonObject.get("code"))) {
                        apiRequestListener.onGetJsonApiRequestError("200", requestCode);
                    } else if ("300".equals(jsonObject.get("code"))) {
                        apiRequestListener.onGetJsonApiRequestError("300", requestCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.d(TAG, "上传失败-error:" + throwable.toString());
                // Unlike getJSON, the listener receives the throwable's message, which may be
                // null.
                apiRequestListener.onGetJsonApiRequestError(throwable.getMessage(), requestCode);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    public void uplodeMoreImg(final GetJsonApiRequestListener apiRequestListener, String url, List<KeyValue> values, final Map<String, String> map, final int requestCode) {
        url = toServer(url);
        Log.d(TAG, "请求参数 = " + map.toString());
        Map<String, String> newmap = new HashMap<>();
        for (String key : map.keySet()) {
            if (map.get(key) != null && !"".equals(map.get(key))) {
                newmap.put(key, map.get(key));
            }
        }
        // Unlike uplode, the filtered parameters go into the URL through getUrl, leaving the
        // multipart body to the entries in values.
        RequestParams params = new RequestParams(getUrl(url, newmap));
        // Marks the request as multipart before the body is set, so the values list is sent as a
        // multipart body.
        params.setMultipart(true);
        // 要上传多个文件就用这个
        MultipartBody body = new MultipartBody(values, "UTF-8");
        params.setRequestBody(body);
        Log.d(TAG, "params:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.d(TAG, "上传成功-result:" + result);
                try {
                    // Same code handling as uplode: only string codes "0", "100", "200" and "300"
                    // reach a callback, the error ones passing the code as the message.
                    if ("0".equals(result.get("code"))) {
                        apiRequestListener.onGetJsonApiRequestSuccess(result.get("data"), requestCode);
                    } else if ("100".equals(result.get("code"))) {
                        apiRequestListener.onGetJsonApiRequestError("100", requestCode);
                    } else if ("200".equals(result.get("code"))) {
                        apiRequestListener.onGetJsonApiRequestError("200", requestCode);
                    } else if ("300".equals(result.get("code"))) {
                        apiRequestListener.onGetJsonApiRequestError("300", requestCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "上传失败-error:" + ex.toString());
                // Passes the exception's message, which may be null, as the error text.
                apiRequestListener.onGetJsonApiRequestError(ex.getMessage(), requestCode);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Receives responses from get already parsed into a BaseResponse; onApiRequestSuccess may
     * throw JSONException, which the helper catches and only prints.
     */
    public interface ApiRequestListener {
        void onApiRequestSuccess(BaseResponse baseResponse, int requestCode) throws JSONException;

        void onApiRequestError(String message, int requestCode);
    }

    /**
     * Receives unparsed values: the "data" field from post, getJSON, uplode and uplodeMoreImg, or
     * the whole response from getSimpleJSON. Error messages are a server code, "404", or a
     * throwable message, depending on the method.
     */
    public interface GetJsonApiRequestListener {
        void onGetJsonApiRequestSuccess(Object object, int requestCode) throws JSONException;

        void onGetJsonApiRequestError(String message, int requestCode);
    }

}
