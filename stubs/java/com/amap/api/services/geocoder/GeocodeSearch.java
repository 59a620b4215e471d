// Stand-in for AMap's GeocodeSearch: finds the address of a point through android.location.Geocoder
// off the main thread and answers its listener on the main thread with code 1000, or another code
// when the lookup fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {

    /** AMap's own coordinate system. */
    public static final String AMAP = "autonavi";

    private static final int SUCCESS = 1000;
    /** The Geocoder failed (no service, no network). */
    private static final int FAILURE = 1800;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            RegeocodeResult result = null;
            int code = SUCCESS;
            try {
                List<Address> found = new Geocoder(context).getFromLocation(
                        query.point.getLatitude(), query.point.getLongitude(), 1);
                result = new RegeocodeResult(new RegeocodeAddress(
                        found == null || found.isEmpty() ? null : found.get(0).getAddressLine(0)));
            } catch (Exception e) {
                code = FAILURE;
            }
            final RegeocodeResult answer = result;
            final int rCode = code;
            handler.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, rCode);
                }
            });
        }).start();
    }
}
