// Stand-in for the AMap geocoder: the address found for a point (that of the nearest stand-in place).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

public class RegeocodeAddress {
    private final String formatAddress;
    private final PoiItem place;

    RegeocodeAddress(String formatAddress, PoiItem place) {
        this.formatAddress = formatAddress;
        this.place = place;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return place.getCityName();
    }

    public String getDistrict() {
        return place.getAdName();
    }

    public String getCityCode() {
        return place.getCityCode();
    }

    public String getAdCode() {
        return place.getAdCode();
    }
}
