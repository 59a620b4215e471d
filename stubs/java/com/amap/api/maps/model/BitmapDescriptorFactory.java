// Stand-in for AMap's BitmapDescriptorFactory: makes marker icons.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Keeps the argument; AMap's factory makes a bitmap.
 */
public class BitmapDescriptorFactory {

    public static final float HUE_AZURE = 210.0f;

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId, 0);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, 0, hue);
    }
}
