// Stand-in for the AMap search SDK: one place (point of interest) with its administrative names and codes.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, provinceName, provinceCode, cityName, cityCode, adName, adCode;
    private final LatLonPoint latLonPoint;

    /**
     * Package-private and built from raw coordinates, unlike AMap's public PoiItem(id, point,
     * title, snippet) constructor.
     */
    PoiItem(String title, String snippet, double lat, double lng, String provinceName, String provinceCode,
            String cityName, String cityCode, String adName, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = new LatLonPoint(lat, lng);
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }
}
