// Stand-in for AMap: how the map is turned.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final float bearing;

    public CameraPosition(float bearing) {
        this.bearing = bearing;
    }
}
