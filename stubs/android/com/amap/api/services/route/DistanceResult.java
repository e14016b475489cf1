// Stand-in for AMap distance search: the question and its answers.
package com.amap.api.services.route;

import java.util.List;

public class DistanceResult {
    private final DistanceSearch.DistanceQuery query;
    private final List<DistanceItem> items;

    /**
     * Package-private; AMap's result also has public setters.
     */
    DistanceResult(DistanceSearch.DistanceQuery query, List<DistanceItem> items) {
        this.query = query;
        this.items = items;
    }

    public List<DistanceItem> getDistanceResults() {
        return items;
    }

    public DistanceSearch.DistanceQuery getDistanceQuery() {
        return query;
    }
}
