// Stand-in for the AMap geocoder: one place found for a name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint latLonPoint;
    private final String adcode;
    private final String city;

    /**
     * Keeps only the point, adcode and city; AMap's class also gives the formatted address and
     * district.
     */
    GeocodeAddress(LatLonPoint latLonPoint, String adcode, String city) {
        this.latLonPoint = latLonPoint;
        this.adcode = adcode;
        this.city = city;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getCity() {
        return city;
    }
}
