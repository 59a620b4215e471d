// Stand-in for AMap's Projection: turns points of the map into screen points of its view and back
// (Web Mercator, 256 pixels a tile, the camera target at the view's centre).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {

    private final double world;
    private final double left;
    private final double top;

    Projection(LatLng target, float zoom, int width, int height) {
        world = 256 * Math.pow(2, zoom);
        left = x(target.longitude) - width / 2.0;
        top = y(target.latitude) - height / 2.0;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) - left), (int) Math.round(y(latLng.latitude) - top));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x + left;
        double y = point.y + top;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), x / world * 360 - 180);
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * world;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
