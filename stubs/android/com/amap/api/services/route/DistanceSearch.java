// Stand-in for AMap distance search: straight-line (great-circle) metres from each origin to the destination,
// time at 40 km/h, answered on the main thread with rCode 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {
    /** 40 km/h，单位 米/秒 */
    static final float SPEED = 40000f / 3600f;

    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        List<DistanceItem> items = new ArrayList<>();
        for (int i = 0; i < query.getOrigins().size(); i++) {
            float distance = Places.distance(query.getOrigins().get(i), query.getDestination());
            // Uses a fixed speed, not AMap's routed duration: 10000 m gives 10000 / 11.11 ≈ 900 s.
            items.add(new DistanceItem(i + 1, 1, distance, distance / SPEED));
        }
        final DistanceResult result = new DistanceResult(query, items);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceSearched(result, 1000);
            }
        });
    }

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int rCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins;
        private LatLonPoint destination;

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        /**
         * Ignored, unlike AMap, where the type picks straight-line or driving distance.
         */
        public void setType(int type) {
        }
    }
}
