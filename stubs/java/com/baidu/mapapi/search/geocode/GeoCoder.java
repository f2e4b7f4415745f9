// Stand-in for Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode): no geocoding service; reverse
// geocoding answers on the main thread with the province, city and district where the point lies (Areas), and a
// street, number and three nearby points derived from the coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Areas;
import com.baidu.mapapi.search.core.PoiInfo;

public class GeoCoder {
    private static final String[] STREETS = {"人民路", "建设路", "解放路", "文化路", "中山路", "和平路"};
    private static final String[] PLACES = {"商务大厦", "社区服务中心", "公交站"};
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() { }

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    /** Returns false (no callback) when there is no location. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        // Every point gets a result with error NO_ERROR, while the Baidu service can answer
        // RESULT_NOT_FOUND or NETWORK_ERROR.
        final ReverseGeoCodeResult result = lookUp(option.location);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() { listener = null; }

    private static ReverseGeoCodeResult lookUp(LatLng p) {
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        ReverseGeoCodeResult.AddressComponent a = new ReverseGeoCodeResult.AddressComponent();
        long key = Math.abs(Math.round(p.latitude * 1000) * 31 + Math.round(p.longitude * 1000));
        Areas.Place place = Areas.at(p);
        a.province = place.province;
        a.city = place.city;
        a.district = place.district;
        a.street = STREETS[(int) (key % STREETS.length)];
        a.streetNumber = (Math.abs(Math.round(p.longitude * 100000)) % 200 + 1) + "号";
        r.location = p;
        r.addressDetail = a;
        r.address = a.province + a.city + a.district + a.street + a.streetNumber;
        for (int i = 0; i < PLACES.length; i++) {
            PoiInfo poi = new PoiInfo();
            poi.name = a.street + PLACES[i];
            poi.city = a.city;
            poi.address = a.district + a.street;
            poi.location = new LatLng(p.latitude + 0.0005 * (i - 1), p.longitude + 0.0005 * (1 - i));
            r.poiList.add(poi);
        }
        return r;
    }
}
