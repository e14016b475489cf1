// Stand-in for AMap: a rectangle of coordinates for a camera move (there is no map here to fit it to).
package com.amap.api.maps.model;

public final class LatLngBounds {
    public LatLngBounds(LatLng southwest, LatLng northeast) {
    }

    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(null, null);
        }
    }
}
