// Stand-in for the AMap track SDK: the answers of the track client (only the latest point is ever asked).
package com.amap.api.track.query.model;

public interface OnTrackListener {
    void onLatestPointCallback(LatestPointResponse response);

    void onAddTrackCallback(AddTrackResponse response);

    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onQueryTrackCallback(QueryTrackResponse response);

    void onCreateTerminalCallback(AddTerminalResponse response);

    void onHistoryTrackCallback(HistoryTrackResponse response);

    void onDistanceCallback(DistanceResponse response);

    void onParamErrorCallback(ParamErrorResponse response);
}
