// Stand-in for AMap's BitmapDescriptor: what a marker's icon is made from (a picture, an image
// resource or a colour hue). Nothing draws it: the stand-in map has no renderer.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
