/*
 * Shows a job location on a map: after the base activity creates the screen, it sets the title,
 * initialises the map and, unless either coordinate string is "0", parses both and moves the map
 * to that point; otherwise it only shows a toast.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLocationActivity2;
import com.syvenor.laborshare.common.ToolBarOptions;

import org.xutils.view.annotation.ContentView;

/**
 * 工作地点：在地图上标出 extras "lat"、"lng"（"0" 表示没有位置）
 */
@ContentView(R.layout.ac_job_address_map)
public class AcJobAddressMap extends BaseLocationActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBar(new ToolBarOptions("工作地点"));
        initMapView();
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        if ("0".equals(lat) || "0".equals(lng)) {
            Toast.makeText(this, "暂无工作地点的位置信息", Toast.LENGTH_SHORT).show();
        } else {
            moveToLatLng(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        }
    }

    /**
     * Left empty: device location results do not change this screen.
     */
    @Override
    protected void onLocationSuccess(BDLocation location) {
    }
}
