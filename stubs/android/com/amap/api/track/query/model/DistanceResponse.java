// Stand-in for the AMap track SDK: an answer type this app never receives.
package com.amap.api.track.query.model;

public class DistanceResponse {
}
