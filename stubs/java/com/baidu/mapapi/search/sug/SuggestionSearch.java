// Stand-in for Baidu search SDK's SuggestionSearch (com.baidu.mapapi.search.sug): no search service; a keyword
// gets three suggestions (the keyword with a place word) in the districts of the option's city (Areas), none for a
// city it does not know, answered on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Areas;

import java.util.List;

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
        List<Areas.Place> districts = Areas.in(option.city);
        for (int i = 0; i < PLACES.length && !districts.isEmpty(); i++) {
            Areas.Place place = districts.get(i % districts.size());
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.keyword + PLACES[i];
            info.city = place.city;
            info.district = place.district;
            info.pt = new LatLng(place.pt.latitude + 0.002 * i, place.pt.longitude);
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
