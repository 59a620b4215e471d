// Stand-in for AMap's LocationSource: what gives the map's my-location layer its positions. The map
// activates it while the layer is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
