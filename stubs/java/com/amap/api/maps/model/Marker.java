// Stand-in for AMap's Marker: a point on an AMap with a title, a snippet and an icon; its info
// window is built by the map's InfoWindowAdapter.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

    private final AMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Shows this marker's info window on its map, in place of any other. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
