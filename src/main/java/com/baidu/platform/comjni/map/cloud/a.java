/*
 * Builds signed GET requests for three cloud search kinds (10001 search, 10002 detail, 10003
 * reverse geocoding) and routes each reply or error code to the matching method of one listener. A
 * public entry method records the type in b and the token choice in d. e() then finishes the URL,
 * and d() sends it with a b callback that captures the type. Replies return through f() and errors
 * through a(int,int). Both call the listener while holding lock a.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter {
	/**
	 * Guards listener c. Every listener call and the setter take it, and because it is reentrant,
	 * a listener that re-registers from its own callback does not block itself.
	 */
	protected final Lock a = new ReentrantLock();
    private CloudListener c;
    // 当前检索类型
    int b;
    // 是否附加 token
    private boolean d = true;
    // 是否附加签名
    private boolean e = true;
    private AsyncHttpClient f = new AsyncHttpClient();
    // 最近一次的响应内容
    String h;
    /**
     * Bound to the main looper so b.onSuccess can move response handling onto the main thread.
     */
    Handler g = new Handler(Looper.getMainLooper());


	/** 函数封装一下 notify 错误码
	 * @param err_type
	 */
	void a(int err_type, int type) {
		// The error goes to the callback matching the type of the request it answers; any other
		// value drops the error silently.
		switch (type) {
		case 10001:
		{
			// An empty result is sent in each case, so the listener gets only the error code.
			CloudSearchResult result = new CloudSearchResult();
			a.lock();
			try {
				c.onGetSearchResult(result, err_type);
			} finally {
				a.unlock();
			}
			break;
		}
		case 10002:
		{
			DetailSearchResult detailResult = new DetailSearchResult();
			a.lock();
			try {
				c.onGetDetailSearchResult(detailResult, err_type);
			} finally {
				a.unlock();
			}
			break;
		}
		case 10003:
		{
			CloudRgcResult cloudRgcResult = new CloudRgcResult();
			a.lock();
			try {
				c.onGetCloudRgcResult(cloudRgcResult, err_type);
			} finally {
				a.unlock();
			}
			break;
		}
		default:
			break;
		}
	}
	
	
	// 是否在主线程
	final boolean a() {
		// Threads without a looper get null here and so count as not main.
		return (Looper.myLooper() == Looper.getMainLooper());
	}

	// 发起异步 GET 请求
	private boolean d(String url) {
		// Null means e() rejected the request, so nothing is sent and the caller gets false.
		if (url == null) {
			return false;
		}
		// The callback is built now so it captures the current b before a later request overwrites
		// it.
		f.get(url, new b(this));
		return true;
	}

	// 拼接 token、手机信息和签名
	private String e(String ak) {
		// Null or empty input returns null without notifying the listener, unlike the
		// missing-token case.
		if (ak == null) {
			return null;
		}
		if (ak.equals("")) {
			return null;
		}
		String token = HttpClient.getAuthToken();
		// The listener gets -4 right away on the caller's thread, and no request is sent.
		if (token == null) {
			// we need auth
			a(-4, b);
			return null;
		}

		if (d) {
			ak += ("&token=" + AppMD5.encodeUrlParamsValue(token));
		}
		
		ak += HttpClient.getPhoneInfo();

		if (e) {
			// The signature covers the whole encoded query after '?', including the token and
			// phone info just added, so it must be appended last.
			Uri uri = Uri.parse(ak).buildUpon().build();
			String query = uri.getEncodedQuery();
			query = AppMD5.getSignMD5String(query);

			ak = ak + "&sign=" + query;
		}

		return ak;
	}
	
	/**
	 * 云检索
	 */
	@Override
	public boolean a(String ak) {
		b = 10001;
		// Search and detail search leave the token off; reverse geocoding turns it on.
		d = false;
		String url = e(ak);
		return d(url);
	}

	/**
	 * 详情检索
	 */
	@Override
	public boolean b(String ak) {
		b = 10002;
		d = false;
		String url = e(ak);
		return d(url);
	}

	/**
	 * 云反地理编码检索
	 */
	@Override
	public boolean c(String location) {
		b = 10003;
		d = true;
		String url = e(location);
		return d(url);
	}
	
	
	@Override
	public void a(CloudListener listener) {
		// Replacing the listener waits until any callback in progress has finished.
		a.lock();
		this.c = listener;
		a.unlock();
	}
	
	// 解析响应并回调监听器
	final void f(String responseText, int type) {
		JSONObject json = null;
		
		// On invalid JSON the trace is printed and the listener is never called for this request.
		try {
			json  = new JSONObject(responseText);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		switch (type) {
		case 10001:
		{
			CloudSearchResult result = new CloudSearchResult();
			try {
				// A partial parse still reaches the listener, with whatever status was set before
				// parsing stopped.
				result.parseFromJSON(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetSearchResult(result, result.status);
			} finally {
				a.unlock();
			}
			break;
		}
		case 10002:
		{
			DetailSearchResult detailResult = new DetailSearchResult();
			try {
				detailResult.parseFromJSON(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetDetailSearchResult(detailResult, detailResult.status);
			} finally {
				a.unlock();
			}
			break;
		}
		case 10003:
		{
			CloudRgcResult cloudRgcResult = new CloudRgcResult();
			try {
				cloudRgcResult.parseFromJSON(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetCloudRgcResult(cloudRgcResult, cloudRgcResult.status);
			} finally {
				a.unlock();
			}
			break;
		}
		default:
			break;
		}

	}
}
