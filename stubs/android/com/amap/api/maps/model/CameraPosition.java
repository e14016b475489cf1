// Stand-in for AMap: where the camera looks and how the map is turned.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float bearing;

    public CameraPosition(LatLng target, float bearing) {
        this.target = target;
        this.bearing = bearing;
    }
}
