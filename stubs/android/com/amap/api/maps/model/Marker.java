// Stand-in for AMap: a marker (nothing is drawn here).
package com.amap.api.maps.model;

public final class Marker {
    public void remove() {
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void showInfoWindow() {
    }
}
