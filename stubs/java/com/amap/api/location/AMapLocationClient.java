// Stand-in for AMap's AMapLocationClient: hands on to Android's LocationManager (GPS) and reports
// each fix, with its address from android.location.Geocoder, to its AMapLocationListener on the
// main thread; without the location permission or a GPS provider it reports a failure.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;

public class AMapLocationClient {

    /** Error code: the app may not locate. */
    private static final int ERROR_PERMISSION = 12;
    /** Error code: the device cannot locate. */
    private static final int ERROR_LOCATE = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener gps = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Asks for a fix every interval; the last known one, if any, is reported at once. */
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(ERROR_PERMISSION, "缺少定位权限", 0, 0, null));
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gps, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                report(last);
            }
        } catch (RuntimeException e) {
            deliver(new AMapLocation(ERROR_LOCATE, "定位失败: " + e.getMessage(), 0, 0, null));
        }
    }

    public void stopLocation() {
        if (started) {
            started = false;
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gps);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Looks the address up off the main thread, then delivers the fix. */
    private void report(final Location location) {
        new Thread(() -> {
            String address = null;
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // the fix goes out without its address
            }
            deliver(new AMapLocation(0, "success", location.getLatitude(), location.getLongitude(), address));
        }).start();
    }

    /** Posted, so a listener never hears of a fix inside startLocation(), nor after stopLocation(). */
    private void deliver(final AMapLocation location) {
        handler.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
