// Stand-in for AMap's AMapLocationClientOption: how an AMapLocationClient locates.
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Hight_Accuracy: the device's GPS, the one mode here. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    /** ms between fixes. */
    long interval = 2000;

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
