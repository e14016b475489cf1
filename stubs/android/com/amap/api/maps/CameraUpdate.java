// Stand-in for AMap: a camera move (there is no map here to move).
package com.amap.api.maps;

public final class CameraUpdate {
}
