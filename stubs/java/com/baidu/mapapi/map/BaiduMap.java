// Stand-in for Baidu map SDK's BaiduMap (com.baidu.mapapi.map): camera, marker overlays and "my location" state
// of a stand-in MapView (no map tiles, no renderer).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    private final MapView view;
    private int mapType = MAP_TYPE_NORMAL;
    LatLng target = new LatLng(36.6512, 117.1201); // initial camera: 济南市
    float zoom = 12f;
    final List<MarkerOptions> markers = new ArrayList<>();
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view) { this.view = view; }

    /**
     * The type is only stored, and MapView draws the same grid for every type, unlike the SDK,
     * which shows satellite or blank maps.
     */
    public void setMapType(int type) { mapType = type; view.invalidate(); }

    public int getMapType() { return mapType; }

    /** Current camera; targetScreen is the centre of the map view. */
    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    /** Applies the change at once (no animation). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) return;
        if (update.status.target != null) target = update.status.target;
        if (!Float.isNaN(update.status.zoom)) zoom = update.status.zoom;
        view.invalidate();
    }

    public void addOverlay(MarkerOptions options) {
        if (options != null && options.position != null) markers.add(options);
        view.invalidate();
    }

    public void clear() { markers.clear(); view.invalidate(); }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; view.invalidate(); }

    public void setMyLocationData(MyLocationData data) { myLocationData = data; view.invalidate(); }

    /**
     * Kept but never read, so it has no effect on the drawn location dot.
     */
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }

    public void setOnMapTouchListener(OnMapTouchListener listener) { touchListener = listener; }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
