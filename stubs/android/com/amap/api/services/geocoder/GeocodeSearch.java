// Stand-in for the AMap geocoder: answers on the main thread from the stand-in place list (rCode 1000).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Gives the nearest listed place however far it is; AMap instead searches only within the
        // query's radius.
        PoiItem p = Places.nearest(query.point);
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(
                p.getProvinceName() + p.getCityName() + p.getAdName() + p.getSnippet(), p));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> list = new ArrayList<>();
        // The query's city never narrows the match, unlike AMap, which searches within that city.
        for (PoiItem p : Places.geocode(query.locationName)) {
            list.add(new GeocodeAddress(p.getLatLonPoint(), p.getAdCode(), p.getCityName()));
        }
        final GeocodeResult result = new GeocodeResult(list);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
