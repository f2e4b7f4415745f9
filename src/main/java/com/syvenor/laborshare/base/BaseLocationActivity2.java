/*
 * Gives subclass activities a Baidu map that shows the device location from one position fix.
 * initMapView binds the map view, pin icon and geocoder, and startLocation then configures and
 * starts a LocationClient that reports to MyLocationListenner. On a non-null fix the listener
 * stops the client, passes the BDLocation to the subclass through onLocationSuccess, and updates
 * the my-location layer. On the first fix only, it also centres the map at zoom 17, drops the pin
 * with showMarka and starts a reverse geocode. moveToLatLng lets subclasses re-centre and re-pin
 * later, and the lifecycle overrides forward pause and resume to the MapView and release the
 * client, map and geocoder on destroy.
 */
package com.syvenor.laborshare.base;

import android.graphics.Point;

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
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.syvenor.laborshare.R;

/**
 * Subclasses must call initMapView after setting a layout that holds R.id.mapView and before
 * startLocation. Otherwise mBaiduMap stays null, and a fix only reaches onLocationSuccess without
 * touching the map.
 */
public abstract class BaseLocationActivity2 extends BaseActivity {
	// 底图
	protected MapView mMapView;
	protected BaiduMap mBaiduMap;
	private Point mCenterPoint;// 中心点
	// 定位相关
	LocationClient mLocClient;
	private PoiInfo mCurentInfo;// 当前地点详细信息
	public MyLocationListenner myListener = new MyLocationListenner();
	// UI相关
	private MyLocationConfiguration.LocationMode mCurrentMode;// 地图定位模式
	BitmapDescriptor mCurrentMarker;

	private MyLocationData locData;
	private float mCurrentAccracy;
	private int mCurrentDirection = 0;
	private double mCurrentLat = 0.0;
	private double mCurrentLon = 0.0;
	private LatLng mLoactionLatLng;//当前的经纬度数据
	GeoCoder mGeoCoder = null;//地址编码和坐标反编码
	/**
	 * Cleared on the first fix and never set back here, so later fixes only refresh the location
	 * dot without re-centring, re-pinning or geocoding again.
	 */
	boolean isFirstLoc = true;
	protected BitmapDescriptor bitmap;// 图钉

	protected void initMapView() {
		mMapView = this.findViewById(R.id.mapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 设置为普通地图
		mCenterPoint = mBaiduMap.getMapStatus().targetScreen;// 初始化中心点
		mLoactionLatLng = mBaiduMap.getMapStatus().target;// 初始化中心点经纬度
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		mGeoCoder = GeoCoder.newInstance();

		
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 没有位置时不处理
			if (location == null) {
				return;
			}
			// Stopping the client here makes each startLocation call a one-time request; a new
			// position needs another startLocation call.
			mLocClient.stop();// 停止定位
            // Runs before the map and the mCurrentLat/mCurrentLon fields are updated, so the
            // subclass sees the fix before anything is drawn.
            onLocationSuccess(location);
			
			mCurrentLat = location.getLatitude();
			mCurrentLon = location.getLongitude();
			mCurrentAccracy = location.getRadius();
			// This guard also covers mGeoCoder below, because initMapView creates it together with
			// mBaiduMap.
			if (mBaiduMap != null) {
				locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(mCurrentDirection)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// 定位成功后定位
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
					mBaiduMap
							.setMyLocationConfiguration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					//把地图居中到定位的点上
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(ll).zoom(17.0f);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
					// 打个箭头
					showMarka(ll);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
					//获取当前地址信息
					mGeoCoder
							.reverseGeoCode(new ReverseGeoCodeOption()
									.location(ll));
					
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	protected abstract void onLocationSuccess(BDLocation location);
	 /**
     * 开启定位
     */
	protected void startLocation() {
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(true);
			
		}
		// A new client is built on each call, and the listener is registered on it before start so
		// that it receives the result.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll asks for coordinates in the system the Baidu map draws in, so the fix is placed
		// on the map without conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setIsNeedAltitude(true);//开启海拔高度定位模式
		option.setIsNeedLocationPoiList(true);//开启能获取当前地址周边poi信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		
	}
	/**
	 * 将地图移动到指定的经纬度
	 */
	protected void moveToLatLng(LatLng targetPoint) {
	    MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(targetPoint).zoom(17.0f);
        // The pin is drawn before the animation starts; this needs initMapView to have set
        // mBaiduMap and bitmap.
        showMarka(targetPoint);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }

    @Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		if (mBaiduMap != null)
			mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
			// Set to null so the onPause/onResume guards skip a destroyed view.
			mMapView = null;
		}
		if (mGeoCoder != null)
			mGeoCoder.destroy();
		super.onDestroy();
	}
	/**
	 * 添加定位图标精度标记 
	 */
	protected void showMarka(LatLng point) {
		// Removes every overlay, so the map ends up with only this one pin, and any overlays a
		// subclass added are lost.
		mBaiduMap.clear();
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

	}
	
	
	
}
