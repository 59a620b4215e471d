/*
 * Hosts three bottom tabs, index, friend and user center, switching their fragments inside one
 * frame layout, and for a logged-in user reports the device position to the server on each
 * location fix. onCreate takes a partial wake lock, starts location updates only when a uid is
 * stored, then selects the index tab by calling onClick directly. The back key opens an exit
 * dialog, and onDestroy releases the wake lock and stops the location client. Touches outside a
 * focused EditText hide the keyboard, and every key event is handed to registered MyTouchListener
 * objects before normal dispatch.
 */
package com.example.lc_xc.repair.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonPosition;
import com.example.lc_xc.repair.fragment.FriendFragment;
import com.example.lc_xc.repair.fragment.IndexFragment;
import com.example.lc_xc.repair.fragment.UsercenterFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    @BoundView(value = R.id.navigation_index)
    private ViewGroup index;
    @BoundView(value = R.id.navigation_friend)
    private ViewGroup friend;
    @BoundView(value = R.id.navigation_user_center)
    private ViewGroup user_center;
    private FragmentManager fragmentManager;
    private IndexFragment indexFragment;
    private FriendFragment friendFragment;
    private UsercenterFragment usercenterFragment;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Text forms of the last successful fix, sent with each position report.
     */
    private String Latitude, Longitude;
    private ScaleAnimation animation2;
    /**
     * Held from onCreate until onDestroy; null whenever no lock is held.
     */
    private PowerManager.WakeLock wakeLock = null; //唤醒锁

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        acquireWakeLock();
        // Location runs only when a uid is stored; otherwise mlocationClient stays null, which
        // onDestroy checks before stopping it.
        if (!MyApplication.myShareprefare.getUid().equals("")) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
            // 60000 ms gives one fix per minute, and each successful fix sends one JsonPosition
            // request.
            mLocationOption.setInterval(60000);//设置定位间隔
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
        fragmentManager = getFragmentManager();
        initListener();
        // Calling onClick with the index tab selects it and creates its fragment at startup.
        onClick(index);
    }

    public void initListener() {
        index.setOnClickListener(this);
        friend.setOnClickListener(this);
        user_center.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every tab is first reset to its unselected icon and colors and every created fragment
        // hidden; the matching case then restyles the chosen tab and adds or shows its fragment.
        setTab(index, R.mipmap.index_ico,"#ffffff","#427fe7");
        setTab(friend, R.mipmap.friend_ico,"#ffffff","#427fe7");
        setTab(user_center, R.mipmap.user_ico,"#ffffff","#427fe7");
        Log.e("chushihua","dasdasdasssssss");
        // Each hide is committed in its own transaction; hideFragment skips fragments not created
        // yet.
        hideFragment(fragmentManager.beginTransaction(), indexFragment);
        hideFragment(fragmentManager.beginTransaction(), friendFragment);
        hideFragment(fragmentManager.beginTransaction(), usercenterFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.navigation_index:
                setTab(index, R.mipmap.navigation_index,"#427fe7","#ffffff");
                // Fragments are created on first selection and kept, so later selections only show
                // them again.
                if (indexFragment == null) {
                    transaction.add(R.id.navigation_frame_layout, indexFragment = new IndexFragment());
                } else {
                    transaction.show(indexFragment);
                }
                break;
            case R.id.navigation_friend:
                setTab(friend, R.mipmap.navigation_friend,"#427fe7","#ffffff");
                // The friend and user center tabs need a stored uid; without one the login
                // activity starts, this activity finishes and the transaction below commits with
                // nothing in it.
                if (MyApplication.myShareprefare.getUid() == null || MyApplication.myShareprefare.getUid().equals("")) {
                    final Intent intentt = new Intent(this, LoginActivity.class);
                    startActivity(intentt);
                    finish();
                } else {
                    if (friendFragment == null) {
                        transaction.add(R.id.navigation_frame_layout, friendFragment = new FriendFragment());
                    } else {
                        transaction.show(friendFragment);
                    }
                }
                break;
            case R.id.navigation_user_center:
                setTab(user_center, R.mipmap.navigation_user_center,"#427fe7","#ffffff");
                if (MyApplication.myShareprefare.getUid() == null || MyApplication.myShareprefare.getUid().equals("")) {
                    final Intent intentt = new Intent(this, LoginActivity.class);
                    startActivity(intentt);
                    finish();
                } else {
                    if (usercenterFragment == null) {
                        transaction.add(R.id.navigation_frame_layout, usercenterFragment = new UsercenterFragment());
                    } else {
                        transaction.show(usercenterFragment);
                    }
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even if it runs after state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null)
            transaction.hide(fragment).commitAllowingStateLoss();
    }

    /**
     * Expects the tab group's first child to be an ImageView and its second a TextView; the casts
     * throw ClassCastException otherwise.
     */
    private void setTab(ViewGroup viewGroup, int resid, String textcolorString, String groupcolorString) {
        ((ImageView) viewGroup.getChildAt(0)).setImageResource(resid);
        ((TextView) viewGroup.getChildAt(1)).setTextColor(Color.parseColor(textcolorString));
        viewGroup.setBackgroundColor(Color.parseColor(groupcolorString));
    }

    /**
     * Nothing is written to outState and super is not called, so the framework saves no state for
     * this activity's views or fragments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * On ACTION_DOWN the keyboard may be hidden before normal dispatch; other actions go to the
     * window first and fall back to onTouchEvent, the same path the default Activity dispatch
     * takes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                handled = true;
            } else {
                handled = onTouchEvent(ev);
            }
        }
        return handled;
    }

    /**
     * True only when the focused view is an EditText and the touch is on or outside its window
     * bounds; an EditText at left 100, top 200, size 300x80 has right 400 and bottom 280, so a
     * touch at (250, 240) keeps the keyboard and one at (250, 300) or exactly at x 100 hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean shouldHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = new int[]{0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = v.getHeight() + top;
            int right = left + v.getWidth();
            if (event.getX() <= left) {
                shouldHide = true;
            }
            if (event.getX() >= right) {
                shouldHide = true;
            }
            if (event.getY() <= top) {
                shouldHide = true;
            }
            if (event.getY() >= bottom) {
                shouldHide = true;
            }
        }
        return shouldHide;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 marks a successful fix; any other code is logged with its info and
            // shown as a network toast.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                Latitude = aMapLocation.getLatitude() + "";
                Longitude = aMapLocation.getLongitude() + "";
                // Each fix sends the stored uid, then longitude before latitude; only a failure is
                // reported to the user.
                new JsonPosition(MyApplication.myShareprefare.getUid(), Longitude, Latitude, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        UtilToast.show(MainActivity.this, "连接异常，请检查网络");
                    }
                }).execute(this, false);
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                UtilToast.show(this, "连接异常，请检查网络");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // For back, super is not called, so the default back handling does not finish the activity
        // and the dialog decides instead; each press builds a new dialog.
        if (keyCode == event.KEYCODE_BACK) {
            View dialog_view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_exit, null);
            final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
            dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup) dialog_view));
            dialog.show(); //显示对话框
            Button button_quxiao = (Button) dialog_view.findViewById(R.id.quxiao);
            Button button = (Button) dialog_view.findViewById(R.id.quedingtuichu);
            Button button_houtai = (Button) dialog_view.findViewById(R.id.houtai);
            button_houtai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launching the home screen sends the app to the background without finishing
                    // this activity.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                    dialog.dismiss();
                }
            });
            button_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(); //隐藏对话框
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming dismisses the dialog and finishes the activity, which leads to
                    // onDestroy releasing the wake lock and location client.
                    dialog.dismiss();
                    finish();
                }
            });

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        // Null when no uid was stored at creation, since location was never started then.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    /**
     * Despite the name, these listeners receive key events through dispatchKeyEvent, not touch
     * events.
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    public interface MyTouchListener {
        public void onTouchEvent(KeyEvent event);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every registered listener sees each key event, and normal dispatch always follows
        // whatever the listeners do.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    private void acquireWakeLock() {
        // The lock is created only once; later calls while one exists do nothing.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off; the lock is
            // tagged with this class's canonical name.
            wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, this
                            .getClass().getCanonicalName());
            if (null != wakeLock) {
                Log.i("tag", "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        // Releases only a lock that is actually held, then clears the field so acquireWakeLock
        // could create a new one.
        if (null != wakeLock && wakeLock.isHeld()) {
            Log.i("tag", "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }
}
