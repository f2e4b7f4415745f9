package com.syvenor.laborshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Areas;
import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.ui.common.ui.AcLocation;

import com.syvenor.laborshare.bean.ShareJob;
import com.syvenor.laborshare.ui.home.adapter.JobAdapter;

import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.network.response.BaseResponse;
import com.syvenor.laborshare.network.response.LoginResultResponse;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: app requests through NetWorkHelper, as the screens send them, against the stand-in server.
 */
public final class Api {
    /** Reply of office/publishJob. */
    public static class Saved extends BaseResponse {
        /**
         * Filled from the publishJob reply; publishJob reads jobId for the follow-up request.
         */
        public String saveState, jobId;
    }

    /** Reply with the error code in place of the data when the server refused the call. */
    public static final class Refused extends BaseResponse {
        /**
         * The error message from onApiRequestError, kept so a test can check it.
         */
        public final String code;

        Refused(String code) {
            this.code = code;
        }
    }

    /** Sends `get` to /api/share/v1/<path> with the stored token, deviceType and portType added; waits for the reply. */
    public static <T extends BaseResponse> BaseResponse call(String path, Map<String, String> params, Class<T> type) {
        Context context = RuntimeEnvironment.getApplication();
        // Copied so the caller's map is left unchanged. The three keys below overwrite same-named
        // entries in params.
        Map<String, String> map = new HashMap<>(params);
        map.put("token", SharedPreferenceUtils.getString(context, "token", ""));
        map.put("deviceType", "1");
        map.put("portType", SharedPreferenceUtils.getString(context, "port_type", ""));
        // A one-element array lets the anonymous listener store into a local.
        final BaseResponse[] reply = new BaseResponse[1];
        NetWorkHelper.getInstens().get(new NetWorkHelper.ApiRequestListener() {
            @Override
            public void onApiRequestSuccess(BaseResponse baseResponse, int requestCode) {
                reply[0] = baseResponse;
            }

            @Override
            public void onApiRequestError(String message, int requestCode) {
                reply[0] = new Refused(message);
            }
        }, NetworkConfig.NETWORK_URL + "/api/share/v1/" + path, map, 1, type);
        // Throws AssertionError after 15 s if neither callback ran.
        TestServer.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Stores the dictionary as the splash screen does (every list screen reads it). */
    public static void loadDict() {
        final String[] dict = new String[1];
        NetWorkHelper.getInstens().getJSON(new NetWorkHelper.GetJsonApiRequestListener() {
            @Override
            public void onGetJsonApiRequestSuccess(Object object, int requestCode) {
                // Stored as text because the preference holds a String.
                dict[0] = object.toString();
            }

            @Override
            public void onGetJsonApiRequestError(String message, int requestCode) {
            }
        }, NetworkConfig.NETWORK_URL + NetworkConfig.GET_DICT, map("deviceType", "1"), 1);
        TestServer.waitFor(() -> dict[0] != null);
        SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "dict", dict[0]);
    }

    /** Logs in by SMS code in the given role (port_type "1" worker, "2" enterprise) and stores token and role. */
    public static void login(String phone, String portType) {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared first so the code and login requests do not carry an earlier session's token.
        SharedPreferenceUtils.putString(context, "token", "");
        SharedPreferenceUtils.putString(context, "port_type", portType);
        // The previous code is remembered so the wait below needs a new one, not a stale one; it
        // may be null.
        String before = TestServer.get().lastCode(phone);
        call("common/code", map("phone", phone), LoginResultResponse.class);
        TestServer.waitFor(() -> TestServer.get().lastCode(phone) != null && !TestServer.get().lastCode(phone).equals(before));
        LoginResultResponse login = (LoginResultResponse) call("common/login",
                map("phone", phone, "code", TestServer.get().lastCode(phone)), LoginResultResponse.class);
        // A refused login makes the cast above throw, so no token is stored.
        SharedPreferenceUtils.putString(context, "token", login.getToken());
    }

    /** Publishes a job as the logged-in enterprise, with the keys a release form sends, and releases it once reviewed; returns the job id. */
    public static String publishJob(String name, String workType, String city, String county, String... more) {
        Map<String, String> job = map("name", name, "workType", workType, "serverProvinceName", "山东省",
                "serverCityName", city, "serverCountyName", county, "jobType", "1", "workSalary", "2", "sex", "999",
                "education", "2", "workLife", "2", "jobAmount", "5", "jobRemark", name + "，长期招聘",
                "tagList", "[{\"dict\":{\"id\":\"1\"}},{\"name\":\"节假日双倍\"}]", "state", "2");
        // Added after the defaults, so `more` overrides any of them. An odd trailing key is
        // dropped by map().
        job.putAll(map((Object[]) more));
        String jobId = ((Saved) call("office/publishJob", job, Saved.class)).jobId;
        // Needs the id from the first reply, so the two requests cannot be swapped.
        call("office/jobProcess", map("jobId", jobId, "state", "5"), BaseResponse.class);
        return jobId;
    }

    /** Saves resume fields as a worker, with the request the resume editors send (person/saveInfo, POST); waits for the reply. */
    public static void saveResume(String... keysAndValues) {
        Map<String, String> params = map("token", SharedPreferenceUtils.getString(RuntimeEnvironment.getApplication(), "token", ""),
                "deviceType", "1", "portType", "1");
        // keysAndValues may override token, deviceType or portType.
        params.putAll(map((Object[]) keysAndValues));
        final Object[] saved = new Object[1];
        NetWorkHelper.getInstens().post(new NetWorkHelper.GetJsonApiRequestListener() {
            @Override
            public void onGetJsonApiRequestSuccess(Object object, int requestCode) {
                saved[0] = object;
            }

            @Override
            public void onGetJsonApiRequestError(String message, int requestCode) {
            }
        }, NetworkConfig.NETWORK_URL + NetworkConfig.WORKER_SAVE_INFO, params, new HashMap<String, String>(), 1);
        TestServer.waitFor(() -> saved[0] != null);
    }

    /** The text of the prompt the screen shows (PromptDialogFragment), once it is there; the prompt is then closed. */
    public static String prompt(FragmentActivity screen) {
        // The fragment can be found by tag before its view exists, and getView() is null until
        // then, so both are awaited.
        TestServer.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment") != null
                && screen.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment").getView() != null);
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PromptDialogFragment");
        String text = ((TextView) prompt.getView().findViewById(R.id.tvTitle)).getText().toString();
        // Allowing state loss avoids IllegalStateException if the activity has already saved its
        // state.
        prompt.dismissAllowingStateLoss();
        // Runs the dismissal now, so a later prompt() does not find this dialog again.
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    /** Installs a gallery that answers the app's image pick (ACTION_GET_CONTENT image/*), as on a phone. */
    public static void installGallery() {
        // Without a resolve entry for exactly this action, type and category, the package manager
        // finds nothing for the app's pick intent.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), gallery);
    }

    /** Clicks a view bound with xUtils @Event, which ignores a click within 300 ms (wall clock) of the last one. */
    public static void tap(android.view.View view) {
        try {
            // The 300 ms window is wall clock, so idling the looper does not pass it; a real sleep
            // of 320 ms leaves a 20 ms margin.
            Thread.sleep(320);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    /** The jobs a list screen shows (its R.id.rlData with a JobAdapter). */
    public static List<ShareJob> jobs(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rlData);
        // An empty list, never null, while the adapter is not set yet.
        return list.getAdapter() == null ? new ArrayList<ShareJob>() : ((JobAdapter) list.getAdapter()).getData();
    }

    /**
     * Picks a place in the AcLocation screen that `from` started for a result, as a user does: drags the map from the
     * device's fix to the city, types the keyword, taps the first suggestion and the first place near it.
     */
    public static void pickPlace(Activity from, String city, String keyword) {
        // Takes the intent off the queue, so a second call sees the next started activity.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        AcLocation location = Robolectric.buildActivity(AcLocation.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapStatus now = ((MapView) location.findViewById(R.id.mapView)).getMap().getMapStatus();
        LatLng to = Areas.in(city).get(0).pt;
        // Example: zoom 10 gives 256 × 1024 / 360 ≈ 728.2 px per degree, so 0.1° is about 72.8 px.
        double scale = 256 * Math.pow(2, now.zoom) / 360; // the map stand-in's pixels per degree
        // Dragging moves the map opposite to the finger. A target further east gives a negative
        // dx; a target further north gives a positive dy, because screen y grows downward.
        float dx = (float) ((now.target.longitude - to.longitude) * scale), dy = (float) ((to.latitude - now.target.latitude) * scale);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at (0,0); MOVE and UP both at (dx,dy).
            location.findViewById(R.id.mapView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    action == MotionEvent.ACTION_DOWN ? 0 : dx, action == MotionEvent.ACTION_DOWN ? 0 : dy, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) location.findViewById(R.id.etSearch)).setText(keyword);
        RecyclerView suggestions = location.findViewById(R.id.rlSuggestion), places = location.findViewById(R.id.rlPoi);
        // Suggestions arrive asynchronously, so the row is awaited before clicking.
        TestServer.waitFor(() -> suggestions.findViewHolderForAdapterPosition(0) != null);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.waitFor(() -> places.findViewHolderForAdapterPosition(0) != null);
        places.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Hands AcLocation's result to `from`, as onActivityResult would receive it.
        shadowOf(from).receiveResult(request, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
    }

    public static Map<String, String> map(Object... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // An odd trailing key is ignored and later duplicates overwrite earlier ones. A non-String
        // value throws ClassCastException.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (String) keysAndValues[i + 1]);
        }
        return map;
    }
}
