// Stand-in for AMap's GeocodeAddress: a point found for an address. The app asks for no such
// search, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeAddress {
}
