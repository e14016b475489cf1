// Stand-in for AMap distance search: the distance (m) and time (s) from one origin.
package com.amap.api.services.route;

public class DistanceItem {
    private final int originId;
    private final int destId;
    private final float distance;
    private final float duration;

    /**
     * Package-private and unchangeable, unlike AMap's item, which has public setters.
     */
    DistanceItem(int originId, int destId, float distance, float duration) {
        this.originId = originId;
        this.destId = destId;
        this.distance = distance;
        this.duration = duration;
    }

    public int getOriginId() {
        return originId;
    }

    public int getDestId() {
        return destId;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public String getErrorInfo() {
        return null;
    }

    public int getErrorCode() {
        return 0;
    }
}
