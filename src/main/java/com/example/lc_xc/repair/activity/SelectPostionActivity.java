/*
 * Picks the user's current position for the registration form. An AMap location client starts in
 * high-accuracy mode when the screen opens, and each successful fix stores latitude, longitude and
 * address and shows the address. Confirming returns them to the caller with result code 6 under
 * the keys jingdu, weidu and weizhi, but only once a fix has arrived. The client is stopped and
 * destroyed when the activity ends.
 */
package com.example.lc_xc.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.lc_xc.repair.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

public class SelectPostionActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {


    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;


    @BoundView(R.id.sure_textview)
    private TextView sure_textview;

    //当前位置
    @BoundView(R.id.address_textview)
    private TextView address_textview;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Held as strings built from the doubles, e.g. 30.5 gives "30.5", because the caller reads
     * them with getStringExtra.
     */
    private String Longitude, Latitude, address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_postion);

        initListener();
        initData();
    }

    public void initData(){
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        mlocationClient.setLocationOption(mLocationOption);
        // The client keeps delivering fixes to onLocationChanged until onDestroy stops it, so the
        // stored values follow the latest one.
        mlocationClient.startLocation();
    }


    public void initListener(){
        goback_textview.setOnClickListener(this);
        sure_textview.setOnClickListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 counts as a fix; failed updates keep the previous values.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            Latitude = aMapLocation.getLatitude() + "";
            Longitude = aMapLocation.getLongitude() + "";
            address = aMapLocation.getAddress();
            address_textview.setText(address);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.goback_textview:
                finish();
                break;
            case R.id.sure_textview:
                // A null Latitude means no fix yet, so confirming is refused with a waiting
                // message.
                if (Latitude == null) {
                    UtilToast.show(this, "正在定位，请稍候");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("jingdu", Longitude);
                    intent.putExtra("weidu", Latitude);
                    intent.putExtra("weizhi", address);
                    // Result code 6 is the value RegisterActivity.onActivityResult checks before
                    // reading these three extras.
                    setResult(6, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and then destroying the client ends the updates that were started in initData.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
    }
}
