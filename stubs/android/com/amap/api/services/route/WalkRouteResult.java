// Stand-in for AMap route search: a walk route answer (never produced here).
package com.amap.api.services.route;

public class WalkRouteResult {
}
