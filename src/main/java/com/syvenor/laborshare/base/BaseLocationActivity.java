/*
 * A base for map screens built on the Baidu map and location SDKs. A subclass first calls
 * initMapView, which binds mapView, records the initial map center, loads the marker icon and sets
 * up the GeoCoder. It then calls startLocation, which asks for a location fix and stops the client
 * when one arrives. The first fix goes to onLocationSuccess, centers the map at zoom 17, places
 * the marker and starts a reverse geocode; lifting a finger from the map does the same for the new
 * center. Error-free reverse geocode results go to the GeoCoderListener, and lifecycle callbacks
 * drive the MapView and release the client and GeoCoder.
 */
package com.syvenor.laborshare.base;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.ui.home.model.BDLocationCitySubModel;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLocationActivity extends BaseActivity {

    // 定位相关
    LocationClient mLocClient;
    /**
     * Registered with the LocationClient in startLocation.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;

    BitmapDescriptor mCurrentMarker;
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;

    /**
     * Never updated in this class, so the location data always reports direction 0.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    /**
     * Captured once in initMapView from the map's initial status. mCenterPoint is the screen point
     * of the center, and mLoactionLatLng is its coordinate, which initGeoCoder reverse-geocodes at
     * once.
     */
    private Point mCenterPoint;
    private LatLng mLoactionLatLng;
    GeoCoder mGeoCoder = null;
    private PoiInfo mCurentInfo;
    protected BitmapDescriptor bitmap;

    /**
     * Only the first fix recenters the map and places the marker; later fixes just update the
     * location layer.
     */
    boolean isFirstLoc = true;// 是否首次定位

    private MyLocationData locData;

    List<PoiInfo> poiList = new ArrayList<>();

    /**
     * Null until setGeoCoderListener is called; reverse geocode results that arrive before then
     * are dropped.
     */
    private GeoCoderListener geoCoderListener;

    protected void initMapView() {
        mMapView = findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // Must run before initGeoCoder, which reverse-geocodes mLoactionLatLng immediately.
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        mLoactionLatLng = mBaiduMap.getMapStatus().target;
        // 构造图标资源
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

        initGeoCoder();
    }

    protected void startLocation() {
        // Location also works without a map; the location layer is enabled only if initMapView ran
        // first.
        if (mBaiduMap != null) {
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
        }
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll coordinates are the Baidu map's own system, so fixes can be placed on the map
        // without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setIsNeedAltitude(true);
        option.setIsNeedLocationPoiList(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        // Runs asynchronously; fixes arrive in MyLocationListenner.onReceiveLocation.
        mLocClient.start();
    }

    //移动到指定坐标点
    protected void moveToLatLng(LatLng latLng) {
        // Needs initMapView first, since mBaiduMap and mGeoCoder must exist. It centers at zoom
        // 17, replaces the marker and reverse-geocodes the point, and the result reaches
        // geoCoderListener.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(17.0f);
        showMarka(latLng);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }

    protected abstract void onLocationSuccess(BDLocation location);

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // Stopping on the first non-null fix makes each startLocation call a one-shot request.
            mLocClient.stop();
            // Called before the map check, so subclasses without a map still receive the location.
            onLocationSuccess(location);
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            // The map update is skipped when initMapView was never called.
            if (mBaiduMap == null) {
                return;
            }
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // For example, the first fix centers the map on itself, switches the layer to COMPASS
            // mode, draws the marker and reverse-geocodes the point; the flag then stays false for
            // this activity.
            if (isFirstLoc) {

                isFirstLoc = false;
                LatLng latLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // 定位图标显示
                mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
                mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true,
                        mCurrentMarker));
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));

                //添加标记
                showMarka(latLng);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));

                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onResume() {
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onResume();
        // The MapView is resumed only when initMapView has bound it, and before the base class's
        // Umeng tracking.
        super.onResume();
    }

    @Override
    public void onPause() {
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // 关闭定位图层
        if (mBaiduMap != null)
            mBaiduMap.setMyLocationEnabled(false);

        //销毁MapView
        if (mMapView != null) {
            mMapView.onDestroy();
            // Nulled after destruction so that later null checks skip it.
            mMapView = null;
        }

        //销毁mGeoCoder
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        // super.onDestroy runs last, after the SDK objects are released, and unregisters the
        // activity from ActivityUtils.
        super.onDestroy();
    }

    //根据城市名得到相应对象
    protected BDLocationCitySubModel getBDLocationSubModel(String cityName) {
        // Cities are stored in the spCity file keyed by area name, matching saveBDLocationModel.
        // For example, saving a model whose area name is X makes getBDLocationSubModel(X) return
        // it.
        return SharedPreferenceUtils.getPreferences(this, "spCity", cityName);
    }

    //改变城市对象并保存
    protected void saveBDLocationModel(BDLocationCitySubModel model) {
        // Needs a model with non-null content, since its area name becomes the key.
        SharedPreferenceUtils.putPreferences(this, "spCity", model.getContent().getArea_name(), model);
    }

    protected BDLocationCitySubModel getCurrentBDLocationSubModel() {
        return SharedPreferenceUtils.getPreferences(this, "spCity", "spCurrentCity");
    }

    protected void saveCurrentBDLocationModel(BDLocationCitySubModel bdLocationCitySubModel) {
        // The fixed key spCurrentCity keeps the current city apart from cities keyed by name.
        SharedPreferenceUtils.putPreferences(this, "spCity", "spCurrentCity", bdLocationCitySubModel);
    }

    //显示mark
    protected void showMarka(LatLng latLng) {
        // Clearing every overlay first leaves exactly one marker on the map.
        mBaiduMap.clear();
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    public interface GeoCoderListener {
        /**
         * Receives each error-free reverse geocode result, whether it came from the first fix,
         * moveToLatLng, the initial center or a map drag.
         */
        void onGetReverserGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult);
    }

    public void setGeoCoderListener(GeoCoderListener geoCoderListener) {
        this.geoCoderListener = geoCoderListener;
    }

    //地址转换
    protected void initGeoCoder() {
        //初始化地址解析
        mGeoCoder = GeoCoder.newInstance();

        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            //正向地理编码结果
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null) {
                    if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    }
                }
            }

            //反向编码结果回调
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                // Only error-free results are logged and forwarded; null or failed results are
                // dropped without notice.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    Log.d(TAG, "**********地址 = " + reverseGeoCodeResult.getAddress());
                    Log.d(TAG, "**********地址 = " + reverseGeoCodeResult.toString());
                    Log.d(TAG, "**********地址 = " + reverseGeoCodeResult.getLocation());

                    if (geoCoderListener != null)
                        geoCoderListener.onGetReverserGeoCodeResult(reverseGeoCodeResult);
                }
            }
        };

        //设置地址解析结果监听
        mGeoCoder.setOnGetGeoCodeResultListener(listener);

        // Resolves the initial map center right away, so geoCoderListener, if it is set by the
        // time the result arrives, gets an address for the starting view.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng));

        //为地图添加手势监听
        BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                //地图移动状态监听
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Only ACTION_UP counts, so a drag triggers a single lookup when the finger
                    // lifts; the lookup is skipped if the map reported no center screen point.
                    if (mCenterPoint == null)
                        return;

                    //获取当前地图中心点的经纬度
                    final LatLng target = mBaiduMap.getMapStatus().target;

                    System.out.println("----" + mCenterPoint.x);
                    System.out.println("----" + target.latitude);
                    //手势释放，反向地理编码
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(target));
                    //显示mark
                    showMarka(target);
                }
            }
        };
        //添加手势监听
        mBaiduMap.setOnMapTouchListener(mapTouchListener);
    }
}
