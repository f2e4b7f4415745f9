// Stand-in for Baidu search SDK's SuggestionSearch (com.baidu.mapapi.search.sug): no search service; a keyword
// gets three suggestions in the option's city (the keyword with a place word), near the location stand-in's fix,
// answered on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearch {
    private static final String[] PLACES = {"大厦", "小区", "工业园"};
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() { }

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) { this.listener = listener; }

    /** Returns false (no callback) without a keyword. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.isEmpty()) return false;
        final SuggestionResult result = new SuggestionResult();
        for (int i = 0; i < PLACES.length; i++) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.keyword + PLACES[i];
            info.city = option.city;
            info.district = "";
            info.pt = new LatLng(36.6512 + 0.003 * (i + 1), 117.1201 - 0.002 * (i + 1));
            result.getAllSuggestions().add(info);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
