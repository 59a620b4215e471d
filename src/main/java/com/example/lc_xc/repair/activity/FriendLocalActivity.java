/*
 * Map page showing where friends are. The id list passed in the intent extra "list" is joined with
 * commas and sent to JsonFriendLocal. Each returned friend becomes a marker, and DownLoadImage
 * then fetches that friend's avatar. The camera starts at zoom 12 and, once data arrives, moves to
 * the average of all friend positions. Tapping a marker opens the inflated info window; tapping
 * that window, when the marker's snippet holds a telephone, asks for confirmation and then places
 * the call if CALL_PHONE is granted. The activity forwards its lifecycle callbacks to the MapView.
 */
package com.example.lc_xc.repair.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonFriendLocal;
import com.example.lc_xc.repair.conn.NetInterface;
import com.example.lc_xc.repair.entity.Friend_Local;
import com.example.lc_xc.repair.util.DownLoadImage;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.List;

/**
 * 好友位置：勾选的好友（"list" 中的 id）在地图上各显示一个标记
 */
public class FriendLocalActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener {

	@BoundView(R.id.map)
	private MapView mapView;
	@BoundView(R.id.goback_textview)
	private LinearLayout goback_textview;
	@BoundView(R.id.title_textview)
	private TextView title_textview;
	private AMap aMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_local);
		// This must come after setContentView, because mapView is only bound there; the map
		// restores its own state from the same bundle.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initData();
		initListener();
	}

	private void initData() {
		title_textview.setText("好友位置");
		aMap = mapView.getMap();
		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				// Returning the content view here makes the inflated layout the whole info window.
				return getInfoContents(marker);
			}

			@Override
			public View getInfoContents(Marker marker) {
				// A new view is inflated and scaled each time a window is shown, so markers never
				// share a view.
				View infoWindow = MyApplication.scaleScreenHelper
						.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.infowindow, null));
				render(marker, infoWindow);
				return infoWindow;
			}
		});
		aMap.setOnMarkerClickListener(this);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		// The extra must be a List<String> of friend ids; for example, ["4", "9"] is sent as
		// "4,9".
		List<String> list = (List<String>) getIntent().getSerializableExtra("list");
		new JsonFriendLocal(TextUtils.join(",", list), new AsyCallBack<JsonFriendLocal.Info>() {
			@Override
			public void onSuccess(String toast, int type, JsonFriendLocal.Info info) throws Exception {
				super.onSuccess(toast, type, info);
				// Running sums for the center point. For example, friends at (30, 120) and (32,
				// 122) give a center of (31, 121).
				double latitude = 0, longitude = 0;
				for (Friend_Local friend : info.friend_locals) {
					// weidu 为纬度，jingdu 为经度
					LatLng latLng = new LatLng(Double.parseDouble(friend.weidu), Double.parseDouble(friend.jingdu));
					latitude += latLng.latitude;
					longitude += latLng.longitude;
					// The title shows the username only when online is "1" and 离线 otherwise. The
					// snippet carries the telephone that render uses for calling.
					Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
							.title(friend.online.equals("1") ? friend.username : "离线").snippet(friend.telephone)
							.icon(BitmapDescriptorFactory.fromResource(R.mipmap.haoyouweizhi)));
					// 获取头像
					new DownLoadImage(marker, latLng, aMap, friend.username, friend.telephone, friend.id)
							.execute(NetInterface.Main_URL + friend.picurl);
				}
				// 镜头移到好友的中心
				int size = info.friend_locals.size();
				// An empty result leaves the camera where it was instead of dividing by zero.
				if (size > 0) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude / size, longitude / size), 12));
				}
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				UtilToast.show(FriendLocalActivity.this, JsonFriendLocal.TOAST);
			}
		}).execute(this);
	}

	private void initListener() {
		goback_textview.setOnClickListener(this);
	}

	/*
	 * 填充信息窗口内容，有电话时点击可拨打
	 */
	public void render(final Marker marker, View view) {
		((TextView) view.findViewById(R.id.nme)).setText(marker.getTitle());
		// With no telephone there is nothing to call, so the image is hidden and no click listener
		// is set on the window.
		if (marker.getSnippet() == null || marker.getSnippet().equals("")) {
			view.findViewById(R.id.image).setVisibility(View.GONE);
			return;
		}
		view.findViewById(R.id.infowind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the confirm layout, relabelling its two buttons as cancel and call. The
				// dialog is shown before the texts are set, and the visible views still update.
				View dialog_view = LayoutInflater.from(FriendLocalActivity.this).inflate(R.layout.dialog_remove_login, null);
				final AlertDialog dialog = new AlertDialog.Builder(FriendLocalActivity.this).create();
				dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup) dialog_view));
				dialog.show();
				Button btn_quxiao = (Button) dialog_view.findViewById(R.id.quxiao_btn);
				Button btn_delete = (Button) dialog_view.findViewById(R.id.delete_btn);
				((TextView) dialog_view.findViewById(R.id.message)).setText("确定要拨打" + marker.getSnippet());
				btn_quxiao.setText("取消");
				btn_delete.setText("拨打");
				btn_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 用intent启动拨打电话
						if (ActivityCompat.checkSelfPermission(FriendLocalActivity.this,
								Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + marker.getSnippet())));
							dialog.dismiss();
						} else {
							// When the permission is missing, it is requested with code 1 and the
							// dialog stays open. The call starts only when 拨打 is tapped again
							// after the permission is granted.
							ActivityCompat.requestPermissions(FriendLocalActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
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
	}

	@Override
	public void onResume() {
		super.onResume();
		// These forwards make the map resume, pause, save and free its resources together with the
		// activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_textview:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * marker点击时显示信息窗口
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the click as handled, so the map's default marker-click handling
		// does not run.
		marker.showInfoWindow();
		return true;
	}
}
