// Stand-in for AMap's RegeocodeQuery: the point to find the address of. Android's Geocoder takes
// no radius and one coordinate system, so those two are not kept.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
