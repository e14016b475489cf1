// Stand-in for AMap route search: a bus route answer (never produced here).
package com.amap.api.services.route;

public class BusRouteResult {
}
