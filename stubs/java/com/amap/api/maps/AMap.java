// Stand-in for AMap's AMap, the map of a MapView: keeps its markers, camera, listeners and
// InfoWindowAdapter. Nothing is drawn but the open info window, which is added to the MapView
// at its marker's screen point.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    /** How near (px) to a marker a tap counts as a tap on it. */
    private static final int TOUCH_SLOP = 30;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    /** The my-location layer: each position from the LocationSource centres the camera. */
    private final LocationSource.OnLocationChangedListener myLocation = location ->
            target = new LatLng(location.getLatitude(), location.getLongitude());

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker and the open info window. */
    public void clear() {
        markers.clear();
        closeInfoWindow();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    /** Without a renderer there is nothing to animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, mapView.getWidth(), mapView.getHeight());
    }

    /** The source is activated whenever it is set while the my-location layer is enabled. */
    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
        if (myLocationEnabled && locationSource != null) {
            locationSource.activate(myLocation);
        }
    }

    /** Enabling the my-location layer activates the LocationSource, disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocation);
            } else {
                locationSource.deactivate();
            }
        }
    }

    /** LOCATION_TYPE_LOCATE, the one type: the layer centres the camera on each position. */
    public void setMyLocationType(int type) {
    }

    /** Called by Marker.showInfoWindow: builds the marker's window through the InfoWindowAdapter. */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker) || infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        closeInfoWindow();
        if (window == null) {
            return;
        }
        infoWindow = window;
        mapView.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (marker.getPosition() != null) {
            // the window's bottom centre sits on the marker
            Point point = getProjection().toScreenLocation(marker.getPosition());
            window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            window.setX(point.x - window.getMeasuredWidth() / 2f);
            window.setY(point.y - window.getMeasuredHeight());
        }
    }

    /** A tap on the MapView: a click on the nearest marker within reach, else on the map. */
    void tap(Point point) {
        Projection projection = getProjection();
        Marker nearest = null;
        double best = TOUCH_SLOP;
        for (Marker marker : markers) {
            if (marker.getPosition() != null) {
                Point p = projection.toScreenLocation(marker.getPosition());
                double distance = Math.hypot(p.x - point.x, p.y - point.y);
                if (distance <= best) {
                    best = distance;
                    nearest = marker;
                }
            }
        }
        if (nearest != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(nearest)) {
                nearest.showInfoWindow();
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    private void closeInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }
}
