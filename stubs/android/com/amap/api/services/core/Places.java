// Stand-in for the AMap search servers: the small place list that POI search and geocoding answer from,
// and great-circle distances.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {
    private static final String HN = "河南省", HN_CODE = "410000";
    private static final List<PoiItem> ALL = Arrays.asList(
            jz("焦作火车站", "站前路1号", 35.2155, 113.2378, "解放区", "410802"),
            jz("人民公园", "解放中路1000号", 35.2400, 113.2330, "解放区", "410802"),
            jz("解放区人民政府", "焦东北路88号", 35.2440, 113.2460, "解放区", "410802"),
            jz("龙源湖公园", "人民路与迎宾路交叉口", 35.2100, 113.2580, "山阳区", "410811"),
            jz("山阳区人民政府", "山阳路1号", 35.2210, 113.2650, "山阳区", "410811"),
            jz("焦作大学", "人民路3066号", 35.2050, 113.2700, "山阳区", "410811"),
            jz("中站区人民政府", "冯封路1号", 35.2360, 113.1830, "中站区", "410803"),
            jz("中站区社区卫生服务中心", "太行西路200号", 35.2390, 113.1760, "中站区", "410803"),
            zz("郑州火车站", "二马路82号", 34.7460, 113.6580, "二七区", "410103"),
            zz("紫荆山公园", "金水路1号", 34.7640, 113.6830, "金水区", "410105"),
            zz("金水区人民政府", "经三路15号", 34.7800, 113.6680, "金水区", "410105"));

    private static PoiItem jz(String name, String address, double lat, double lng, String ad, String adCode) {
        return new PoiItem(name, address, lat, lng, HN, HN_CODE, "焦作市", "0391", ad, adCode);
    }

    private static PoiItem zz(String name, String address, double lat, double lng, String ad, String adCode) {
        return new PoiItem(name, address, lat, lng, HN, HN_CODE, "郑州市", "0371", ad, adCode);
    }

    /** 关键字是名称、地址、城市或区县的子串；city 非空时只留该城市（名称或 cityCode） */
    public static ArrayList<PoiItem> search(String keyword, String city) {
        ArrayList<PoiItem> result = new ArrayList<>();
        for (PoiItem p : ALL) {
            boolean inCity = city == null || city.isEmpty() || p.getCityName().contains(city)
                    || city.contains(p.getCityName()) || city.equals(p.getCityCode());
            if (inCity && (p.getTitle().contains(keyword) || p.getSnippet().contains(keyword)
                    || p.getCityName().contains(keyword) || p.getAdName().contains(keyword))) {
                result.add(p);
            }
        }
        return result;
    }

    /** 地理编码：先取字段含查询串的地点；否则取查询串（完整地址）里出现的名称/地址、区县、城市，越具体越优先 */
    public static List<PoiItem> geocode(String query) {
        // Only the listed places can come back, unlike the AMap geocoder. For example,
        // 焦作市山阳区人民路3066号 matches 焦作大学's address at score 3, over the other 山阳区 places at score 2,
        // and an empty query scores 4 for all eleven.
        List<PoiItem> result = new ArrayList<>();
        int best = 0;
        for (PoiItem p : ALL) {
            int score;
            if (p.getTitle().contains(query) || p.getSnippet().contains(query) || p.getCityName().contains(query)
                    || p.getAdName().contains(query)) {
                score = 4;
            } else if (query.contains(p.getTitle()) || query.contains(p.getSnippet())) {
                score = 3;
            } else if (query.contains(p.getAdName())) {
                score = 2;
            } else if (query.contains(p.getCityName().replace("市", ""))) {
                score = 1;
            } else {
                score = 0;
            }
            if (score > best) {
                best = score;
                result.clear();
            }
            if (score == best && score > 0) {
                result.add(p);
            }
        }
        return result;
    }

    public static PoiItem nearest(LatLonPoint point) {
        // Always one of the listed places, even for a far point, unlike AMap, which describes the
        // point itself. A tie keeps the earlier place.
        PoiItem nearest = ALL.get(0);
        for (PoiItem p : ALL) {
            if (distance(point, p.getLatLonPoint()) < distance(point, nearest.getLatLonPoint())) {
                nearest = p;
            }
        }
        return nearest;
    }

    /** 两点间大圆距离（米） */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
