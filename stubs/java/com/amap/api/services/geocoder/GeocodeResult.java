// Stand-in for AMap's GeocodeResult: the answer to an address search, which the app never asks for.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> geocodeAddressList = new ArrayList<>();

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
