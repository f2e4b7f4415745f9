/*
 * Lets the user pick a place on a map and returns it to the calling screen as result extras.
 * Reverse geocode results from BaseLocationActivity's GeoCoderListener fill the nearby-place list
 * and replace the stored province, city and district. Typing asks Baidu SuggestionSearch for
 * matches within that stored city. Tapping a suggestion hides the list and moves the map. Tapping
 * a nearby place returns the stored region plus that place's address and coordinates with
 * RESULT_OK and finishes the screen.
 */
package com.syvenor.laborshare.ui.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseLocationActivity;
import com.syvenor.laborshare.common.ToolBarOptions;
import com.syvenor.laborshare.ui.common.adapter.PoiInfoAdapter;
import com.syvenor.laborshare.ui.common.adapter.SuggestionAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地图选址：定位后在地图上拖动或搜索关键字，选中附近地点后返回
 * serverProvinceName、serverCityName、serverCountyName、serverAddress、longitude、latitude
 */
@ContentView(R.layout.ac_location)
public class AcLocation extends BaseLocationActivity {

    @ViewInject(R.id.etSearch)
    EditText etSearch;
    @ViewInject(R.id.rlPoi)
    RecyclerView rlPoi;
    @ViewInject(R.id.rlSuggestion)
    RecyclerView rlSuggestion;

    /**
     * Both adapters start empty, and setNewData replaces their contents when results arrive.
     */
    private PoiInfoAdapter poiInfoAdapter = new PoiInfoAdapter(new ArrayList<PoiInfo>());
    private SuggestionAdapter suggestionAdapter = new SuggestionAdapter(new ArrayList<SuggestionResult.SuggestionInfo>());
    /**
     * Created with the activity and released in onDestroy.
     */
    private SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
    // 最近一次反向地理编码的省市区
    private ReverseGeoCodeResult.AddressComponent addressDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolBarOptions options = new ToolBarOptions();
        options.titleString = "选择地址";
        setToolBar(options);

        rlPoi.setLayoutManager(new LinearLayoutManager(this));
        rlPoi.setAdapter(poiInfoAdapter);
        rlSuggestion.setLayoutManager(new LinearLayoutManager(this));
        rlSuggestion.setAdapter(suggestionAdapter);

        // The map and geocode listener are set up before startLocation is called.
        initMapView();
        setGeoCoderListener(new GeoCoderListener() {
            @Override
            public void onGetReverserGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Overwritten by every geocode result, so both the suggestion city and the
                // returned region always come from the latest result.
                addressDetail = reverseGeoCodeResult.getAddressDetail();
                poiInfoAdapter.setNewData(reverseGeoCodeResult.getPoiList());
            }
        });
        startLocation();

        // 选中地点：返回省市区、地址和坐标
        poiInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which the latest geocode result
                // replaced.
                PoiInfo poiInfo = poiInfoAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("serverProvinceName", addressDetail.province);
                intent.putExtra("serverCityName", addressDetail.city);
                intent.putExtra("serverCountyName", addressDetail.district);
                // Address and name are joined with no separator, e.g. "12 Main St" + "City Hall"
                // gives "12 Main StCity Hall".
                intent.putExtra("serverAddress", poiInfo.address + poiInfo.name);
                // Coordinates go back as strings, so callers must read them with getStringExtra,
                // not as doubles.
                intent.putExtra("longitude", String.valueOf(poiInfo.location.longitude));
                intent.putExtra("latitude", String.valueOf(poiInfo.location.latitude));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 关键字搜索：选中建议后移到该处并列出附近地点
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                // Each response replaces the whole list and makes it visible again.
                suggestionAdapter.setNewData(result.getAllSuggestions());
                rlSuggestion.setVisibility(View.VISIBLE);
            }
        });
        suggestionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list is hidden first so the map shows once it moves.
                rlSuggestion.setVisibility(View.GONE);
                moveToLatLng(suggestionAdapter.getData().get(position).pt);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text only hides the list and sends no request. Until the first
                // geocode result arrives, addressDetail is null and typing sends nothing, because
                // the search needs its city.
                if (s.length() == 0) {
                    rlSuggestion.setVisibility(View.GONE);
                } else if (addressDetail != null) {
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(addressDetail.city).keyword(s.toString()));
                }
            }
        });
    }

    /**
     * The raw location is not used here; the place list is filled only from reverse geocode
     * results.
     */
    @Override
    protected void onLocationSuccess(BDLocation location) {
    }

    @Override
    protected void onDestroy() {
        // The suggestion search is released before the activity tears down.
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
}
