// Stand-in for AMap's UiSettings. The stand-in map draws no controls, so there is nothing to set.
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
