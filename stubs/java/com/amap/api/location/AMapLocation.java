// Stand-in for AMap's AMapLocation: one fix of an AMapLocationClient, or why there is none
// (error code 0 is a fix). A Location, as the map's my-location layer takes it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String address;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String address) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** From android.location.Geocoder; null when it knows none. */
    public String getAddress() {
        return address;
    }
}
