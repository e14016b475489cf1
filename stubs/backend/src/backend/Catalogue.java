// Part of the stand-in for the app's server (see Backend.java).
package backend;

import static backend.Backend.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Catalogue (from the seed): cities, tenants, hospitals, departments, services, packages, nurses, adverts, news, version; favourites; web pages. */
final class Catalogue {

    private static final String[][] TITLES = {{"agreement", "用户服务协议"}, {"privacy", "隐私政策"}, {"residentProtocal", "居民服务协议"},
            {"informedConsent", "知情同意书"}, {"insuranceContract", "保险条款"}};
    private static final String[] GRADES = {"全部", "恶劣", "差评", "一般", "满意", "非常满意"};
    private final State st;

    Catalogue(State st, Map<String, Api> r) {
        this.st = st;
        r.put("myHomeService.do:getLocateCity", q -> pickAll(st.cat("cities"), "itemCode", "itemName"));
        r.put("myHomeService.do:getTenantIdByCityName", q -> {
            Rec c = must(city(q.s("cityCode")), "该城市代码暂未开通服务");
            return Rec.of("id", c.s("tenantId"), "tenantName", c.s("tenantName"));
        });
        r.put("myHomeService.do:findHspConfigList", this::hospitals);
        r.put("myHomeService.do:findRecommendServiceList", q -> {
            List<Rec> l = services(firstCity(q.s("cityCode"), q.s("areaCode")), "", "");
            Collections.sort(l, (a, b) -> num(b.s("buyCount"), 0) - num(a.s("buyCount"), 0));
            return page(l, q);
        });
        r.put("myHomeService.do:findServiceListByHspCode", q -> page(services(null, "", q.s("hspCode")), q));
        r.put("myHomeService.do:findDeptList", q -> page(pickAll(st.cat("depts"), "itemCode", "itemName"), q));
        r.put("myHomeService.do:findServiceListByDeptCode", q -> page(services(firstCity(q.s("cityCode"), q.s("cityName")), q.s("deptCode"), ""), q));
        r.put("myHomeService.do:findServiceDetail", this::serviceDetail);
        r.put("myHomeService.do:findMaterialList", q -> {
            List<Rec> l = new ArrayList<Rec>();
            for (Rec m : st.cat("materials")) {
                if (m.s("packageCode").equals(q.s("packageId"))) {
                    l.add(m.pick("materialPackageId", "materialPackageName", "materialPackagePrice", "materialDetailList"));
                }
            }
            return l;
        });
        r.put("myHomeService.do:findDeptListByHspId", q -> Rec.of("dataList", must(st.find("hospitals", "hspCode", q.s("hspId")), "服务机构不存在").list("depts")));
        r.put("myHomeService.do:findDeptAndDoctor", this::deptsAndNurses);
        r.put("news.do:findAdvertingList", q -> {
            List<Rec> l = new ArrayList<Rec>();
            for (Rec a : ofTenant(st.cat("adverts"), q.s("tenantId"))) {
                String url = st.backend.base + "/advert/advert.html?id=" + a.s("id");
                l.add(a.pick("id", "title", "picUrl", "content").set("contentUrl", url).set("innerContentUrl", url));
            }
            return Rec.of("advertisingList", l, "informationTypeList", new ArrayList<Object>());
        });
        r.put("news.do:findNewsList", this::news);
        r.put("news.do:updateNewsReadNum", q -> {
            Rec n = must(st.find("news", "id", q.s("id")), "资讯不存在");
            n.put("readNum", String.valueOf(num(n.s("readNum"), 0) + 1));
            return n.s("readNum");
        });
        r.put("collection.do:colleteService", this::collect);
        r.put("collection.do:cancalCollectService", q -> {
            st.collects.remove(must(State.find(st.collects, "collectId", q.s("collectId")), "收藏不存在"));
            return null;
        });
        r.put("collection.do:findCollectList", this::collectList);
        r.put("orderReview.do:findDoctorReviewListById", this::nurseReviews);
        r.put("baseFunctionAction.do:getAppUpdateInfo", q -> {
            String url = st.backend.base + "/files/app-update.apk";
            return st.version().pick("version", "updateFlag", "updateInfo").set("appUpdateUrl", url).set("downloadUrl", url);
        });
    }

    static List<Rec> pickAll(List<Rec> l, String... keys) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec r : l) out.add(r.pick(keys));
        return out;
    }

    /** The city whose name, citycode, adcode or tenant is v, or that has a district named/coded v; null if none. */
    Rec city(String v) {
        if (v.trim().isEmpty()) return null;
        for (Rec c : st.cat("cities")) {
            if (v.equals(c.s("itemName")) || v.equals(c.s("itemCode")) || v.equals(c.s("adcode")) || v.equals(c.s("tenantId"))) return c;
        }
        for (Rec c : st.cat("cities")) {
            for (Object a : c.list("areas")) if (v.equals(((Rec) a).s("itemName")) || v.equals(((Rec) a).s("itemCode"))) return c;
        }
        return null;
    }

    /** The first of the values naming a city; an empty Rec (matching nothing) when values were given but none is known; null = no filter. */
    private Rec firstCity(String... values) {
        boolean given = false;
        for (String v : values) {
            given |= !v.trim().isEmpty();
            Rec c = city(v);
            if (c != null) return c;
        }
        return given ? new Rec() : null;
    }

    private List<Rec> ofTenant(List<Rec> items, String tenantId) {
        if (tenantId.isEmpty()) return items;
        Rec c = city(tenantId);
        List<Rec> l = new ArrayList<Rec>();
        for (Rec i : items) if (i.s("tenantId").isEmpty() || c != null && i.s("tenantId").equals(c.s("tenantId"))) l.add(i);
        return l;
    }

    private Object hospitals(Req q) {
        Rec c = firstCity(q.s("cityCode"), q.s("cityName"), q.s("areaCode"), q.s("areaName"));
        List<Rec> l = new ArrayList<Rec>();
        for (Rec h : st.cat("hospitals")) {
            if (c == null || h.s("cityCode").equals(c.s("itemCode"))) {
                l.add(h.pick("hspCode", "hspName", "address", "hspPhotoUrl", "commConfigUnitgradteName", "commConfigUnittypeName")
                        .set("couponFlag", Boolean.valueOf(h.s("couponFlag"))));
            }
        }
        boolean known = c != null && !c.isEmpty();
        return Rec.of("hspList", l, "cityCode", known ? c.s("itemCode") : q.s("cityCode"), "cityName", known ? c.s("itemName") : q.s("cityName"));
    }

    /** Services in the city (null = any), of the department ("" = any), of the hospital ("" = any). */
    private List<Rec> services(Rec city, String dept, String hsp) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec s : st.cat("services")) {
            Rec h = st.find("hospitals", "hspCode", s.s("hspCode"));
            if ((city == null || h.s("cityCode").equals(city.s("itemCode"))) && (dept.isEmpty() || dept.equals(s.s("deptCode")))
                    && (hsp.isEmpty() || hsp.equals(s.s("hspCode")))) {
                l.add(serviceRow(s));
            }
        }
        return l;
    }

    Rec serviceRow(Rec s) {
        Rec h = st.find("hospitals", "hspCode", s.s("hspCode")), d = st.find("depts", "itemCode", s.s("deptCode"));
        double min = Double.MAX_VALUE;
        for (Object p : s.list("packages")) min = Math.min(min, dbl(((Rec) p).s("price")));
        return s.pick("serviceCode", "serviceName", "serviceIntroduce", "buyCount", "individualPrice", "couponPrice", "originalPrice")
                .set("servicePictureUrl", "/img/" + s.s("serviceCode") + ".png").set("hspConfigBaseinfoCode", h.s("hspCode"))
                .set("hspConfigBaseinfoName", h.s("hspName")).set("deptName", d == null ? "" : d.s("itemName")).set("unit", "次")
                .set("minimumPrice", money(min == Double.MAX_VALUE ? dbl(s.s("individualPrice")) : min));
    }

    private Object serviceDetail(Req q) throws Fail {
        Rec s = must(st.find("services", "serviceCode", q.s("serviceCode")), "服务不存在或已下架");
        Rec h = st.find("hospitals", "hspCode", s.s("hspCode")), c = st.find("cities", "itemCode", h.s("cityCode"));
        Rec fav = null;
        for (Rec f : st.collects) if (f.s("userId").equals(q.s("securityId")) && f.s("serviceCode").equals(s.s("serviceCode"))) fav = f;
        String web = st.backend.base;
        Rec d = serviceRow(s);
        d.putAll((Rec) st.seed.get("serviceDefaults"));
        d.putAll(s.pick("serviceContent", "serviceTips", "consumableSource", "isNeedCareKit", "deptCode"));
        return d.set("serviceDetail", "<p>" + s.s("serviceIntroduce") + "</p><p>服务内容：" + s.s("serviceContent") + "</p><p>温馨提示：" + s.s("serviceTips") + "</p>")
                .set("serviceDetailUrl", web + "/service/serviceDetail.html?code=" + s.s("serviceCode"))
                .set("counseTel", h.s("tel")).set("telePhone", h.s("tel")).set("hspConfigBaseinfoId", h.s("hspCode"))
                .set("collectId", fav == null ? "" : fav.s("collectId"))
                .set("locationCityCode", c.s("itemCode")).set("locationCityName", c.s("itemName")).set("locationCityId", c.s("adcode"))
                .set("residentProtocalLink", web + "/agreement/residentProtocal.html")
                .set("informationContentUrl", web + "/agreement/informedConsent.html")
                .set("insuranceContractUrl", web + "/agreement/insuranceContract.html")
                .set("hspLatitude", h.s("lat")).set("hspLongitude", h.s("lng"))
                .set("packageList", s.list("packages")).set("hspList", new ArrayList<Object>());
    }

    private Object deptsAndNurses(Req q) throws Fail {
        Rec h = must(st.find("hospitals", "hspCode", q.s("hspId")), "服务机构不存在");
        List<Rec> l = new ArrayList<Rec>();
        for (Object o : h.list("depts")) {
            Rec d = (Rec) o;
            List<Rec> nurses = new ArrayList<Rec>();
            for (Rec n : st.cat("nurses")) {
                if (n.s("hspCode").equals(h.s("hspCode")) && n.s("homeDeptCode").equals(d.s("homeDeptCode"))) {
                    nurses.add(Rec.of("nuserId", n.s("doctorId"), "nuserName", n.s("name"), "nursePositionName", n.s("jobTitle")));
                }
            }
            l.add(new Rec(d).set("doctorList", nurses));
        }
        return Rec.of("dataList", l);
    }

    private Object news(Req q) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec n : ofTenant(st.cat("news"), q.s("tenantId"))) {
            String url = st.backend.base + "/healthInformation/xinWen/xinWenMingXi.html?data=" + n.s("id") + "&deviceType=android";
            l.add(n.pick("id", "title", "subTitle", "picUrl").set("contentUrl", url).set("innerContentUrl", url));
        }
        List<Rec> head = l.isEmpty() ? l : l.subList(0, 1);
        return Rec.of("healthHeadList", new ArrayList<Rec>(head), "informationTypeList", new ArrayList<Object>(), "newsList", page(l, q));
    }

    private Object collect(Req q) throws Fail {
        must(st.user(q.s("userId")), "请先登录");
        must(st.find("services", "serviceCode", q.s("serviceCode")), "服务不存在或已下架");
        for (Rec f : st.collects) if (f.s("userId").equals(q.s("userId")) && f.s("serviceCode").equals(q.s("serviceCode"))) return f.s("collectId");
        Rec f = Rec.of("collectId", st.next(), "userId", q.s("userId"), "serviceCode", q.s("serviceCode"), "createDate", now());
        st.collects.add(f);
        return f.s("collectId");
    }

    private Object collectList(Req q) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec f : st.collects) {
            Rec s = st.find("services", "serviceCode", f.s("serviceCode"));
            if (f.s("userId").equals(q.s("securityId")) && s != null) l.add(0, serviceRow(s).set("collectId", f.s("collectId")));
        }
        return page(l, q);
    }

    private Object nurseReviews(Req q) throws Fail {
        must(st.find("nurses", "doctorId", q.s("doctorId")), "护士不存在");
        int[] count = new int[6];
        List<Rec> l = new ArrayList<Rec>();
        for (Rec r : st.reviews) {
            if (!r.s("doctorId").equals(q.s("doctorId"))) continue;
            int score = num(r.s("score"), 5);
            count[0]++;
            count[score]++;
            if (q.s("gradeType").isEmpty() || q.s("gradeType").equals(r.s("score"))) {
                l.add(0, r.pick("type", "mobileTel", "createTime", "content", "serviceName", "score"));
            }
        }
        Collections.sort(l, (a, b) -> b.s("createTime").compareTo(a.s("createTime")));
        List<Rec> grades = new ArrayList<Rec>();
        for (int g : new int[]{0, 5, 4, 3, 2, 1}) grades.add(Rec.of("reviewGrade", GRADES[g], "sumNum", String.valueOf(count[g])));
        return Rec.of("totalNum", String.valueOf(count[0]), "gradeList", grades, "reviewList", page(l, q));
    }

    /** A small page for any GET of *.html: news/advert/service by id, else a titled page. */
    static Raw webPage(State st, Req q) {
        String id = q.s("id").isEmpty() ? q.s("data") : q.s("id");
        for (String list : new String[]{"news", "adverts"}) {
            Rec n = st.find(list, "id", id);
            if (n != null) return html(n.s("title"), "<p>" + n.s("subTitle") + "</p><p>" + n.s("content") + "</p>");
        }
        Rec s = st.find("services", "serviceCode", q.s("code"));
        if (s != null) return html(s.s("serviceName"), "<p>" + s.s("serviceIntroduce") + "</p><p>" + s.s("serviceContent") + "</p>");
        String title = q.path.substring(q.path.lastIndexOf('/') + 1).replace(".html", "");
        for (String[] t : TITLES) if (t[0].equals(title)) title = t[1];
        return html(title, "<p>" + title + "</p><p>本服务由医护到家平台提供，使用前请仔细阅读。</p>");
    }
}
