/*
 * Shows an AMap map that locates the device once, lets the user pick a point by tapping,
 * reverse-geocodes that point and, on confirm, asks the server for nearby entries and drops a
 * marker for each. onCreate runs init, then setUpMap, which registers this activity as location
 * source and tap listener, and geoMarker, which creates the single azure marker and the
 * GeocodeSearch. clicklatlng is the shared selection: the first good location fix or a map tap
 * sets it, and the geocode callback, the bounce animation and the confirm button read it. Every
 * aMap.clear() is followed by geoMarker so that regeoMarker again refers to a marker on the map.
 */
package com.example.lc_xc.repair.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonNearbyFriend;
import com.example.lc_xc.repair.conn.NetInterface;
import com.example.lc_xc.repair.entity.NaerbyFriend;
import com.example.lc_xc.repair.util.DownLoadImage;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaplocationPosition extends BaseActivity implements LocationSource,
		AMapLocationListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, AMap.OnMarkerClickListener {

	@BoundView(R.id.map)
	private MapView mapView;
	@BoundView(R.id.btn_near_message)
	private Button btn_near_message;
	// 搜索title
	@BoundView(R.id.main_title)
	private RelativeLayout main_title;
	@BoundView(R.id.main_activity_edittext_serch_text)
	private EditText main_activity_edittext_serch_text;
	@BoundView(R.id.goback_textview)
	private LinearLayout goback_textview;
	// 位置title
	@BoundView(R.id.title)
	private RelativeLayout position_title;
	@BoundView(R.id.position_right_textview)
	private TextView position_right_textview;
	@BoundView(R.id.position_goback)
	private LinearLayout position_goback;
	@BoundView(R.id.title_textview)
	private TextView title_textview;
	@BoundView(R.id.right_textview)
	private TextView right_textview;
	private AMap aMap;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private LocationSource.OnLocationChangedListener mListener;

	private Marker marker;
	private LatLng latLng;

	/**
	 * Selected point. It stays null until the first fix or tap, and the confirm button refuses to
	 * query while it is null.
	 */
	private LatLng clicklatlng;
	private String addressname;
	/**
	 * Recreated by geoMarker after each clear. onLocationChanged and onRegeocodeSearched move and
	 * retitle it.
	 */
	private Marker regeoMarker;
	private MarkerOptions regeotMarkerOptions;
	// 反编码
	private GeocodeSearch geocoderSearch;

	// 定位后的地址
	private String myAddress;
	/**
	 * typeid comes from the "id" extra and uid from the "uid" extra; both are sent with the nearby
	 * query.
	 */
	private String uid, typeid;
	private String state_title;
	private ProgressDialog progDialog;

	/**
	 * Ids of the entries from the last confirm, in server order. They are cleared before each
	 * query and handed to ListIntrodutionActivity.
	 */
	List<String> list = new ArrayList<>();

	/**
	 * 附近商家
	 *
	 */
	public static class Info {
		public List<NaerbyFriend> naerbyFriends = new ArrayList<NaerbyFriend>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		initListener();
	}

	private void init() {
		btn_near_message.setVisibility(View.GONE);
		position_title.setVisibility(View.VISIBLE);
		main_title.setVisibility(View.GONE);
		position_right_textview.setText("确定");
		title_textview.setText("地图");
		right_textview.setText("点选位置");
		// The launching intent must carry extras; a null bundle would throw on the next line.
		Bundle bundle = getIntent().getExtras();
		typeid = bundle.getString("id");
		uid = bundle.getString("uid");
		// The guard makes the map listeners and the first marker get set up only once per activity
		// instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.clear();
		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(final Marker marker) {
				View infoWindow = getLayoutInflater().inflate(
						R.layout.infowindow, null);
				// Both adapter methods inflate the same layout and fill it through render, so the
				// window looks the same whichever one the map uses.
				render(marker,
						MyApplication.scaleScreenHelper
								.loadView((ViewGroup) infoWindow));
				return MyApplication.scaleScreenHelper
						.loadView((ViewGroup) infoWindow);
			}

			@Override
			public View getInfoContents(Marker marker) {
				View infoContent = getLayoutInflater().inflate(
						R.layout.infowindow, null);
				render(marker,
						MyApplication.scaleScreenHelper
								.loadView((ViewGroup) infoContent));
				return MyApplication.scaleScreenHelper
						.loadView((ViewGroup) infoContent);
			}
		});
		// 设置定位监听
		aMap.setLocationSource(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
		// 设置默认定位按钮是否显示
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置缩放级别
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		// Must run before any location fix arrives, because onLocationChanged uses regeoMarker
		// without a null check.
		geoMarker();
	}

	private void initListener() {
		btn_near_message.setOnClickListener(this);
		right_textview.setOnClickListener(this);
		position_right_textview.setOnClickListener(this);
		position_goback.setOnClickListener(this);
		goback_textview.setOnClickListener(this);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// A client is built only when none exists. deactivate nulls it, so a later activate starts
		// a fresh one-shot locate.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 高德Apilocation监听
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes arriving after deactivate are ignored because mListener is null then.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				myAddress = amapLocation.getAddress();
				amapLocation.getLocationDetail();
				latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				// Seeding the selection with the fix lets the user confirm without tapping the
				// map.
				clicklatlng = latLng;
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
				regeoMarker.setTitle(myAddress);
				regeoMarker.setPosition(latLng);
				regeoMarker.showInfoWindow();
				main_activity_edittext_serch_text.setText(myAddress);
				clicklatlng = latLng;
				// Locating stops after the first good fix, so later fixes cannot pull the marker
				// away from a point the user tapped.
				deactivate();
			} else {
				// Failed fixes are only logged; the marker and the selection keep their previous
				// values.
				String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	/*
	 * 填充信息窗口内容，有电话时点击可拨打
	 */
	public void render(Marker marker, View view) {
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.nme));
		ImageView imageView = ((ImageView) view.findViewById(R.id.image));
		LinearLayout infowind = ((LinearLayout) view.findViewById(R.id.infowind));
		titleUi.setText(title);
		// Only the nearby markers added in onClick carry a telephone snippet. The location marker
		// has none, so its image is hidden and no call dialog is attached.
		if (marker.getSnippet() != null
				&& !marker.getSnippet().equals("")) {
			infowind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View dialog_view = LayoutInflater.from(MaplocationPosition.this)
							.inflate(R.layout.dialog_remove_login, null);
					final AlertDialog dialog = new AlertDialog.Builder(
							MaplocationPosition.this).create();
					dialog.setView(MyApplication.scaleScreenHelper
							.loadView((ViewGroup) dialog_view));
					dialog.show();
					TextView message = (TextView) dialog_view
							.findViewById(R.id.message);
					Button btn_quxiao = (Button) dialog_view
							.findViewById(R.id.quxiao_btn);
					Button btn_delete = (Button) dialog_view
							.findViewById(R.id.delete_btn);
					message.setText("确定要拨打" + marker.getSnippet());
					btn_quxiao.setText("取消");
					btn_delete.setText("拨打");

					btn_delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 用intent启动拨打电话
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + marker.getSnippet()));
							// Without the CALL_PHONE permission the call button asks for it and the
							// dialog stays open, so the next tap calls.
							if (ActivityCompat.checkSelfPermission(MaplocationPosition.this,
									Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(intent);
								dialog.dismiss();
							} else {
								ActivityCompat.requestPermissions(MaplocationPosition.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
							}
						}
					});
					btn_quxiao.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops positioning while paused by tearing down the client.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Usually already null here, since deactivate runs on the first fix and in onPause.
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// The clear removes the nearby markers as well as regeoMarker.
		aMap.clear();
		clicklatlng = latLng;
		// The query runs on the current GeocodeSearch before geoMarker replaces it. Both report to
		// this activity, so the result still reaches onRegeocodeSearched, which then moves the new
		// marker.
		getAddress(convertToLatLonPoint(clicklatlng));
		geoMarker();
	}

	private LatLonPoint convertToLatLonPoint(LatLng latlon) {
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	public void getAddress(final LatLonPoint latLonPoint) {
		// Searches within a 200 m radius of the point, with the point given in AMap coordinates.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
		// Only code 1000 takes the success path; any other code shows the network error toast.
		if (i == 1000) {
			if (regeocodeResult != null
					&& regeocodeResult.getRegeocodeAddress() != null
					&& regeocodeResult.getRegeocodeAddress()
					.getFormatAddress() != null) {
				// The formatted address gets the suffix "附近" before it is shown on the marker and
				// in the search field.
				addressname = regeocodeResult.getRegeocodeAddress()
						.getFormatAddress() + "附近";
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(clicklatlng, 12));
				regeoMarker.setTitle(addressname);
				regeoMarker.setPosition(clicklatlng);
				regeoMarker.showInfoWindow();
				jumpPoint(regeoMarker);
				main_activity_edittext_serch_text.setText(addressname);
				btn_near_message.setVisibility(View.GONE);
			} else {
				Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Drops the marker from 100 screen pixels above clicklatlng down onto it over 1500 ms,
	 * re-posting every 16 ms while the bounced fraction t is below 1. Example: at 300 ms the input
	 * is 0.2, which scales to 0.2245. That is under 0.3535, so t = 8 × 0.2245² ≈ 0.403 and the
	 * marker sits about 40% of the way from the start point to the target.
	 */
	public void jumpPoint(final Marker marker) {
		final Handler handler = new Handler();

		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		// The start point is computed with the projection at call time, so the drop height is 100
		// px at the current zoom.
		Point startPoint = proj.toScreenLocation(clicklatlng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				// Linear blend between the start point (t = 0) and the target (t = 1). The bounce
				// makes t fall back below 1 before it settles.
				double lng = t * clicklatlng.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * clicklatlng.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	private void geoMarker() {
		// The anchor 0.5, 0.5 centres the icon on the point. The marker has no title until a fix
		// or a geocode result sets one.
		regeotMarkerOptions = new MarkerOptions();
		regeotMarkerOptions
				.anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
		regeoMarker = aMap.addMarker(regeotMarkerOptions);
		// A new GeocodeSearch is built on every call, so the object used by getAddress changes
		// after each tap or clear.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
		if (i == 1000) {
			if (geocodeResult != null
					&& geocodeResult.getGeocodeAddressList() != null
					&& geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = geocodeResult.getGeocodeAddressList()
						.get(0);
			}
		} else {
			// A non-1000 code is shown to the user as the raw numeric code.
			UtilToast.show(this, i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.position_goback:
			finish();
			break;
		case R.id.position_right_textview:
			if (clicklatlng == null) {
				UtilToast.show(this, "请选择位置");
			} else {
				// 点击确定附近的商家显示
				list.clear();
				// Longitude is passed before latitude, both converted to strings by concatenation.
				new JsonNearbyFriend(typeid, clicklatlng.longitude + "", clicklatlng.latitude + "", uid, new AsyCallBack<JsonNearbyFriend.Info>() {
					@Override
					public void onSuccess(String toast, int type, JsonNearbyFriend.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						// The list button is shown on any success, even when no entries come back.
						btn_near_message.setVisibility(View.VISIBLE);
						for (int i = 0; i < info.naerbyFriends.size(); i++) {
							list.add(info.naerbyFriends.get(i).id);
							// The first LatLng argument is latitude, so weidu fills the latitude
							// and jingdu the longitude.
							LatLng latLng = new LatLng(Double.parseDouble(info.naerbyFriends.get(i).weidu), Double.parseDouble(info.naerbyFriends.get(i).jingdu));
							// Online entries are titled with their username and others with "离线".
							// The telephone goes into the snippet so that render offers the call
							// dialog.
							if (info.naerbyFriends.get(i).online.equals("1")) {
								state_title = info.naerbyFriends.get(i).username;
							} else {
								state_title = "离线";
							}
							// The marker field only keeps the last entry's marker. Markers from
							// earlier confirms stay on the map until a tap or right_textview
							// clears it.
							marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).title(state_title).snippet(info.naerbyFriends.get(i).telephone).icon(BitmapDescriptorFactory.fromResource(R.mipmap.haoyouweizhi)));
							// 获取头像
							new DownLoadImage(marker, latLng, aMap, info.naerbyFriends.get(i).username,
									info.naerbyFriends.get(i).telephone, info.naerbyFriends.get(i).telephone)
									.execute(NetInterface.Main_URL + info.naerbyFriends.get(i).picurl);
							// 在添加点时调这个就好了 即刷新
							marker.showInfoWindow();
						}
					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						UtilToast.show(MaplocationPosition.this, "附近暂无商家");
					}
				}).execute(this);
			}
			break;
		case R.id.btn_near_message:
			Intent intent = new Intent(this, ListIntrodutionActivity.class);
			Bundle bundle = new Bundle();
			// The cast holds because list is an ArrayList.
			bundle.putSerializable("list", (Serializable) list);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.right_textview:
			// Switches to the position title bar and resets the map to a single fresh marker, with
			// the tap listener registered again.
			position_title.setVisibility(View.VISIBLE);
			main_title.setVisibility(View.GONE);
			aMap.clear();
			aMap.setOnMapClickListener(this);
			geoMarker();
			break;
		case R.id.goback_textview:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * marker点击时显示信息窗口
	 *
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		marker.showInfoWindow();
		// Returning true consumes the click, so the map's default marker-click handling does not
		// run.
		return true;
	}
}
