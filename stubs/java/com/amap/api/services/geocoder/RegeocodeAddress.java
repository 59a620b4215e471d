// Stand-in for AMap's RegeocodeAddress: the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /** null when the Geocoder knows no address there. */
    public String getFormatAddress() {
        return formatAddress;
    }
}
