// Stand-in for AMap route search: a ride route answer (never produced here).
package com.amap.api.services.route;

public class RideRouteResult {
}
