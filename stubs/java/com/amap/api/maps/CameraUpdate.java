// Stand-in for AMap's CameraUpdate: a new camera target and/or zoom (made by CameraUpdateFactory).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    /** null: the target stays. */
    final LatLng target;
    /** NaN: the zoom stays. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
