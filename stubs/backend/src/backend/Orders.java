// Part of the stand-in for the app's server (see Backend.java).
package backend;

import static backend.Backend.*;


import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Orders and payment, service plans (visits), evaluations, the nurse's track. */
final class Orders {

    private static final long PAY_LIMIT = 30 * 60 * 1000L;
    /** A throw-away RSA key (PKCS#8, base64) the app signs its Alipay order with; the Alipay stand-in checks no signature. */
    private static final String ALIPAY_KEY = rsaKey();
    private final State st;

    Orders(State st, Map<String, Api> r) {
        this.st = st;
        r.put("myHomeService.do:savaOrderRecord", q -> save(q, null));
        r.put("myHomeService.do:modifyOrderRecord", q -> {
            Rec o = order(q.s("orderId"));
            if (!"0".equals(o.s("paymentStatus"))) throw new Fail("订单已支付或已取消，不能修改");
            return save(q, o);
        });
        r.put("myHomeService.do:findServiceList", this::serviceList);
        r.put("myHomeService.do:findServicePlanList", this::planList);
        r.put("myHomeService.do:findServicePlanDetail", this::planDetail);
        r.put("myHomeService.do:updateServiceStatus", this::confirmVisit);
        r.put("myOrder.do:findMyOrderRecordList", this::orderList);
        r.put("myOrder.do:findMyOrderRecordDetail", q -> view(order(q.s("id"))));
        r.put("myOrder.do:deleteOrder", q -> {
            Rec o = order(q.s("orderRecordId"));
            if (!Arrays.asList("3", "6", "7").contains(o.s("paymentStatus"))) throw new Fail("当前订单状态不能删除");
            st.orders.remove(o);
            st.plans.removeAll(st.plansOf(o.s("id")));
            return null;
        });
        r.put("myOrder.do:cancelOrder", q -> {
            Rec o = order(q.s("orderRecordId"));
            if (!unpaid(o)) throw new Fail("订单已支付或已取消，不能取消");
            status(o, "7", "取消订单");
            return null;
        });
        r.put("myOrder.do:refundAllMoney", this::refund);
        r.put("myOrder.do:refundApply", q -> {
            Rec o = order(q.s("orderRecordId"));
            if (!"1".equals(o.s("paymentStatus")) && !"2".equals(o.s("paymentStatus"))) throw new Fail("当前订单状态不能申请退款");
            status(o, "5", "申请退款").set("refundStatus", "0").set("refundRecordDate", now());
            return null;
        });
        r.put("myOrder.do:findOrderRecordImg", q -> {
            Rec o = order(q.s("orderRecordId"));
            List<String> pics = new ArrayList<String>();
            for (String p : o.s("illnessPicArr").split(",")) if (!p.trim().isEmpty()) pics.add(p.trim());
            return Rec.of("orderRecordPic", pics, "paymentBillNo", o.s("paymentBillNo"), "serviceName", o.s("serviceName"));
        });
        r.put("myOrder.do:findAlipayConfig", q -> {
            Rec o = payable(q.s("orderRecordId"));
            o.put("chargeType", "0");
            return Rec.of("id", "1", "appId", "", "partner", "", "partnerName", "", "privateKey", ALIPAY_KEY, "publicKey", "", "alipayPublicKey", "",
                    "appType", "0", "expressTimeout", "30m", "timeExpire", fmt(parseDate(o.s("createDate")) + PAY_LIMIT));
        });
        r.put("myOrder.do:unifiedWeixinOrder", q -> {
            Rec o = payable(q.s("orderRecordId"));
            o.set("chargeType", "1").set("prepayId", "wx" + now().replaceAll("\\D", "") + digits(12));
            return Rec.of("orderRecordId", o.s("id"), "appId", "", "partnerId", "", "prepayId", o.s("prepayId"), "appsecret", "");
        });
        r.put("myOrder.do:lockOrder", q -> {
            payable(q.s("orderRecordId"));
            return null;
        });
        r.put("myOrder.do:updateProcessStatus", this::paid);
        r.put("orderReview.do:findReviewOrderList", this::myReviews);
        r.put("orderReview.do:findServicePlanReview", this::toReview);
        r.put("orderReview.do:reviewOrder", this::review);
        r.put("doctorAmap.do:findAmapServiceInfo", q -> {
            Rec p = State.find(st.plans, "servicePlanId", q.s("servicePlanRecordId"));
            if (p == null || !"1".equals(p.s("servicePlanStatus"))) throw new Fail("护士尚未出发，暂无位置信息");
            Rec o = st.order(p.s("orderId"));
            return Rec.of("serviceId", o.s("serviceId"), "terminalId", o.s("terminalId"));
        });
        r.put("latestPoint.do:", q -> {
            if (!st.seed.s("trackServiceId").equals(q.s("sid"))) throw new Fail("暂无该终端的轨迹");
            return must(st.tracks.get(q.s("tid")), "暂无该终端的轨迹");
        });
    }

    private static String rsaKey() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Rec order(String id) throws Fail {
        return expire(must(st.order(id), "订单不存在"));
    }

    /** Cancels the order when it was left unpaid too long. */
    private static Rec expire(Rec o) {
        if (unpaid(o) && System.currentTimeMillis() - parseDate(o.s("createDate")) > PAY_LIMIT) status(o, "7", "超时未支付，订单自动取消");
        return o;
    }

    private static boolean unpaid(Rec o) {
        return "0".equals(o.s("paymentStatus")) || "8".equals(o.s("paymentStatus"));
    }

    private Rec payable(String id) throws Fail {
        Rec o = order(id);
        if (!unpaid(o)) throw new Fail("订单状态已变更，请刷新后重试");
        return o;
    }

    private static Rec status(Rec o, String status, String event) {
        o.put("paymentStatus", status);
        o.list("traceList").add(Rec.of("eventTime", now(), "eventName", event));
        return o;
    }

    // ---------------------------------------------------------------- save, list, detail

    private Object save(Req q, Rec old) throws Fail {
        Rec u = must(st.user(old == null ? q.s("securityUserBaseinfoId") : old.s("userId")), "请先登录");
        String code = old == null ? q.s("serviceDictId") : old.s("serviceCode");
        Rec s = must(st.find("services", "serviceCode", code), "服务不存在或已下架");
        Rec pkg = State.find(State.recs(s, "packages"), "packageCode", old == null ? q.s("packageId") : old.s("packageId"));
        must(pkg, "服务套餐不存在");
        Rec h = st.find("hospitals", "hspCode", q.s("hspConfigId"));
        if (h == null) h = st.find("hospitals", "hspCode", old == null ? s.s("hspCode") : old.s("hspId"));
        if (q.s("servicePersonName").isEmpty() || q.s("servicePersonAddress").trim().isEmpty()) throw new Fail("请选择服务对象和服务地址");
        Rec o = old != null ? old : Rec.of("id", st.next(), "paymentBillNo", now().replaceAll("\\D", "") + digits(4), "createDate", now(),
                "paymentStatus", "0", "userId", u.s("userId"), "serviceCode", code, "packageId", pkg.s("packageCode"),
                "paymentDate", "", "paymentTransNo", "", "chargeType", "", "refundStatus", "", "refundMoney", "", "refundRecordDate", "",
                "refundDate", "", "insuranceFlag", "0", "insuranceAmount", "0", "insuranceSingleAmount", "0", "traceList", new ArrayList<Object>());
        for (Map.Entry<String, String> e : q.p.entrySet()) {
            if (!Arrays.asList("verbId", "deviceType", "orderId", "paymentBillNo", "id").contains(e.getKey())) o.put(e.getKey(), e.getValue());
        }
        Rec d = st.find("depts", "itemCode", s.s("deptCode"));
        o.set("serviceName", s.s("serviceName")).set("hspId", h.s("hspCode")).set("hspName", h.s("hspName"))
                .set("packageName", pkg.s("packageName")).set("deptCode", s.s("deptCode")).set("deptName", d == null ? "" : d.s("itemName"))
                .set("packageDetail", o.s("orderPackageDetail").isEmpty() ? pkg.s("packageDetail") : o.s("orderPackageDetail"))
                .set("servicePic", st.backend.base + "/img/" + code + ".png").set("counseTel", h.s("tel")).set("companyCounseTel", h.s("tel"));
        String price = q.s("paymentAmount").isEmpty() ? money(dbl(pkg.s("price"))) : q.s("paymentAmount");
        double materials = "0".equals(o.s("paymentMethod")) ? dbl(o.s("materialPackageTotalPrice")) : 0;
        o.set("servicePrice", price).set("paymentAmount", money(dbl(price) + dbl(o.s("trafficTotalAmount")) + materials));
        o.put("materialDetailList", o.s("materialDetailStr").isEmpty() ? new ArrayList<Object>()
                : GSON.fromJson(o.s("materialDetailStr"), List.class));
        double[] at = position(u, o.s("servicePersonAddress"), h);
        o.set("latitude", String.valueOf(at[0])).set("longitude", String.valueOf(at[1]));
        if (old == null) {
            st.orders.add(o);
            status(o, "0", "提交订单");
        } else {
            o.list("traceList").add(Rec.of("eventTime", now(), "eventName", "修改订单"));
        }
        return Rec.of("orderRecordId", o.s("id"), "createDate", o.s("createDate"), "paymentBillNo", o.s("paymentBillNo"));
    }

    /** Where the visit is: the user's address the order names, else the default one, else near the hospital. */
    private double[] position(Rec u, String text, Rec h) {
        Rec best = null;
        for (Rec a : st.addresses) {
            if (!a.s("securityId").equals(u.s("userId")) || a.s("latitude").isEmpty()) continue;
            String full = a.s("provinceName") + " " + a.s("cityName") + " " + a.s("areaName") + " " + a.s("address") + " " + a.s("houseNumber");
            if (full.trim().equals(text.trim())) return new double[]{dbl(a.s("latitude")), dbl(a.s("longitude"))};
            if (best == null || "1".equals(a.s("defaultFlag"))) best = a;
        }
        if (best != null) return new double[]{dbl(best.s("latitude")), dbl(best.s("longitude"))};
        return new double[]{dbl(h.s("lat")) + 0.02, dbl(h.s("lng")) + 0.02};
    }

    /** Plans done and not yet rated. */
    private int toRate(Rec o) {
        int n = 0;
        for (Rec p : st.plansOf(o.s("id"))) if ("3".equals(p.s("servicePlanStatus")) && !"1".equals(p.s("reviewed"))) n++;
        return n;
    }

    /** The order as MyOrderBean / MyOrderRecordDetailBean read it. */
    private Rec view(Rec o) {
        int rate = toRate(o);
        boolean started = false;
        List<Rec> plans = new ArrayList<Rec>();
        for (Rec p : st.plansOf(o.s("id"))) {
            started |= !"0".equals(p.s("servicePlanStatus"));
            plans.add(Rec.of("servicePlanId", p.s("servicePlanId"), "serviceDate", p.s("servicePlanBeginDate"), "serviceTimes", p.s("serviceTimes"),
                    "planStatus", p.s("servicePlanStatus"), "serviceStatus", p.s("servicePlanStatus"), "insuranceFlag", "0",
                    "serviceMoney", money(dbl(o.s("servicePrice")) / Math.max(1, num(o.s("packageDetail"), 1)))));
        }
        long left = parseDate(o.s("createDate")) + PAY_LIMIT - System.currentTimeMillis();
        Rec n = st.find("nurses", "doctorId", o.s("nurseId"));
        return new Rec(o).set("reviewFlag", rate > 0 ? "1" : "0").set("reviewNum", String.valueOf(rate))
                .set("servicePersonPhohe", o.s("servicePersonPhone")).set("orderAmount", o.s("paymentAmount"))
                .set("appointDate", o.s("appointmentDate")).set("remainTime", unpaid(o) ? String.valueOf(Math.max(0, left / 1000)) : "0")
                .set("isRefundAllFlag", started ? "1" : "0").set("paymentMethod", o.s("paymentMethod"))
                .set("trafficAmount", o.s("trafficTotalAmount")).set("materialId", o.s("materialPackageId"))
                .set("materialAmount", o.s("materialPackageTotalPrice")).set("securityUserBaseinfoId", o.s("userId"))
                .set("servicePlanList", plans).set("doctorDetail", n == null ? null : nurse(n));
    }

    private Rec nurse(Rec n) {
        Rec h = st.find("hospitals", "hspCode", n.s("hspCode"));
        Rec dept = State.find(State.recs(h, "depts"), "homeDeptCode", n.s("homeDeptCode"));
        int all = 0, good = 0, orders = 0;
        for (Rec r : st.reviews) {
            if (!r.s("doctorId").equals(n.s("doctorId"))) continue;
            all++;
            if (num(r.s("score"), 5) >= 4) good++;
        }
        for (Rec o : st.orders) if (o.s("nurseId").equals(n.s("doctorId"))) orders++;
        List<Rec> beGood = new ArrayList<Rec>();
        for (Object c : n.list("beGood")) {
            Rec s = st.find("services", "serviceCode", (String) c);
            beGood.add(Rec.of("serviceId", s.s("serviceCode"), "serviceName", s.s("serviceName"), "serviceIntroduce", s.s("serviceIntroduce")));
        }
        return n.pick("doctorId", "name", "idNo", "telephone", "jobTitle", "doctorPhotoUrl", "experiences", "status", "licenseFirstDate")
                .set("hspConfigName", h.s("hspName")).set("homeDeptBaseinfoName", dept == null ? "" : dept.s("homeDeptName"))
                .set("goodRate", all == 0 ? "100%" : Math.round(good * 100.0 / all) + "%").set("orderQuantity", String.valueOf(orders))
                .set("licenseEffectiveDate", "").set("beGoodList", beGood);
    }

    private Object orderList(Req q) {
        List<Rec> mine = new ArrayList<Rec>();
        for (Rec o : st.orders) if (o.s("userId").equals(q.s("securityId"))) mine.add(0, view(expire(o)));
        List<Rec> l = new ArrayList<Rec>();
        for (Rec v : mine) if (matches(v, q.s("status"))) l.add(v);
        if (!"1".equals(q.s("type"))) return page(l, q);
        List<Rec> totals = new ArrayList<Rec>();
        for (String code : new String[]{"0", "1", "2", "4"}) {
            int n = 0;
            for (Rec v : mine) if (matches(v, code)) n++;
            totals.add(Rec.of("paymentStatus", code, "totalCount", String.valueOf(n)));
        }
        return Rec.of("orderList", page(l, q), "totalList", totals);
    }

    /** Status filter: "" all, "4" = to rate, else one code or a comma list. */
    private static boolean matches(Rec v, String status) {
        if (status.isEmpty()) return true;
        if ("4".equals(status)) return "1".equals(v.s("reviewFlag"));
        return Arrays.asList(status.split(",")).contains(v.s("paymentStatus"));
    }

    // ---------------------------------------------------------------- payment and refund

    private Object paid(Req q) throws Fail {
        Rec o = order(q.s("orderRecordId"));
        if ("7".equals(o.s("paymentStatus"))) throw new Fail("订单已取消");
        if (!unpaid(o)) return null;
        if (o.s("chargeType").isEmpty()) o.put("chargeType", "0");
        status(o, "1", "支付成功").set("paymentDate", now()).set("paymentTransNo", ("1".equals(o.s("chargeType")) ? "4200" : "2088") + digits(24));
        Rec n = null;
        int best = -1;
        for (Rec x : st.cat("nurses")) {
            int fit = x.s("doctorId").equals(o.s("expectServiceNurseId")) ? 2 : x.s("homeDeptCode").equals(o.s("expectServiceDeptCode")) ? 1 : 0;
            if (x.s("hspCode").equals(o.s("hspId")) && fit > best) {
                n = x;
                best = fit;
            }
        }
        if (n != null) o.set("nurseId", n.s("doctorId")).set("serviceId", st.seed.s("trackServiceId")).set("terminalId", n.s("doctorId"));
        long appt = parseDate(o.s("appointmentDate"));
        for (int k = 1; k <= Math.max(1, num(o.s("packageDetail"), 1)); k++) {
            long t = appt + (k - 1) * 24 * 3600 * 1000L;
            st.plans.add(Rec.of("servicePlanId", st.next(), "orderId", o.s("id"), "serviceTimes", String.valueOf(k), "servicePlanName", "第" + k + "次服务",
                    "servicePlanStatus", "0", "servicePlanBeginDate", fmt(t), "servicePlanEndDate", fmt(t + 3600 * 1000L),
                    "executionBeginDate", "", "executionEndDate", "", "outOfDate", "", "reviewed", "0", "images", new ArrayList<Object>(),
                    "createDate", now()));
        }
        Rec s = st.find("services", "serviceCode", o.s("serviceCode"));
        s.put("buyCount", String.valueOf(num(s.s("buyCount"), 0) + 1));
        Misc.message(st, o.s("userId"), Rec.of("taskType", "TYPE_MEDICAL_HOME", "taskName", "订单消息", "msgTypeId", "A3",
                "messageTitle", "订单支付成功", "messageSubTitle", o.s("serviceName"), "messageContent", "A3;" + o.s("serviceName") + ";" + o.s("appointmentDate")));
        return null;
    }

    private Object refund(Req q) throws Fail {
        Rec o = order(q.s("orderRecordId"));
        if (!"1".equals(o.s("paymentStatus"))) throw new Fail("当前订单状态不能退款");
        for (Rec p : st.plansOf(o.s("id"))) if (!"0".equals(p.s("servicePlanStatus"))) throw new Fail("服务已开始，请提交退款申请");
        st.plans.removeAll(st.plansOf(o.s("id")));
        status(o, "6", "退款成功").set("refundStatus", "1").set("refundMoney", o.s("paymentAmount")).set("refundRecordDate", now()).set("refundDate", now());
        Misc.message(st, o.s("userId"), Rec.of("taskType", "TYPE_MEDICAL_HOME", "taskName", "订单消息", "msgTypeId", "A3",
                "messageTitle", "退款成功", "messageSubTitle", o.s("serviceName"), "messageContent", "A3;" + o.s("serviceName") + ";" + now()));
        return null;
    }

    // ---------------------------------------------------------------- service plans (visits)

    /** The nurse's side (tests): 0 -> 1 sets off (its time is the visit's outOfDate, latest point on the way), 1 -> 2 visit done (latest point at the address). */
    static Rec advance(State st, String orderId) {
        Rec o = st.order(orderId), plan = null;
        for (Rec p : st.plansOf(orderId)) {
            if (plan == null && ("0".equals(p.s("servicePlanStatus")) || "1".equals(p.s("servicePlanStatus")))) plan = p;
        }
        if (plan == null) return null;
        Rec h = st.find("hospitals", "hspCode", o.s("hspId"));
        double hLat = dbl(h.s("lat")), hLng = dbl(h.s("lng")), aLat = dbl(o.s("latitude")), aLng = dbl(o.s("longitude"));
        if ("0".equals(plan.s("servicePlanStatus"))) {
            String setOff = now();
            plan.set("servicePlanStatus", "1").set("executionBeginDate", setOff).set("outOfDate", setOff);
            if ("1".equals(o.s("paymentStatus"))) status(o, "2", "护士已出发");
            st.tracks.put(o.s("terminalId"), point(hLat + (aLat - hLat) * 0.6, hLng + (aLng - hLng) * 0.6));
        } else {
            plan.set("servicePlanStatus", "2").set("executionEndDate", now());
            plan.list("images").add("/img/plan" + plan.s("servicePlanId") + ".png");
            st.tracks.put(o.s("terminalId"), point(aLat, aLng));
            o.list("traceList").add(Rec.of("eventTime", now(), "eventName", plan.s("servicePlanName") + "已完成，待确认"));
        }
        return plan;
    }

    private static Rec point(double lat, double lng) {
        return Rec.of("lat", String.format("%.6f", lat), "lng", String.format("%.6f", lng), "time", String.valueOf(System.currentTimeMillis()),
                "accuracy", "10");
    }

    private Object confirmVisit(Req q) throws Fail {
        Rec p = must(State.find(st.plans, "servicePlanId", q.s("id")), "服务计划不存在");
        if (!"3".equals(q.s("status")) || !"2".equals(p.s("servicePlanStatus"))) throw new Fail("当前服务状态不能确认");
        p.set("servicePlanStatus", "3").set("completeDate", now());
        Rec o = st.order(p.s("orderId"));
        boolean all = true;
        for (Rec x : st.plansOf(o.s("id"))) all &= "3".equals(x.s("servicePlanStatus"));
        if (all) status(o, "3", "服务完成");
        return null;
    }

    private Object serviceList(Req q) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec o : st.orders) {
            int i = Arrays.asList("1", "2", "3").indexOf(o.s("paymentStatus"));
            if (!o.s("userId").equals(q.s("securityId")) || i < 0) continue;
            l.add(0, o.pick("id", "serviceName", "servicePersonName", "servicePersonAddress", "servicePersonIdNo", "servicePersonPhone", "hspName", "createDate")
                    .set("planDate", o.s("appointmentDate")).set("serviceStatus", String.valueOf(i)).set("serviceTimePeroid", o.s("packageDetail") + "次"));
        }
        return page(l, q);
    }

    private Object planList(Req q) throws Fail {
        Rec o = order(q.s("id"));
        Rec n = st.find("nurses", "doctorId", o.s("nurseId"));
        List<Rec> l = new ArrayList<Rec>();
        for (Rec p : st.plansOf(o.s("id"))) {
            Rec v = p.pick("servicePlanId", "servicePlanName", "servicePlanStatus", "servicePlanBeginDate", "servicePlanEndDate",
                    "executionBeginDate", "executionEndDate", "outOfDate");
            if (n != null) {
                v.set("doctorId", n.s("doctorId")).set("doctorName", n.s("name")).set("jobTitle", n.s("jobTitle"))
                        .set("doctorPhotoUrl", st.backend.base + n.s("doctorPhotoUrl")).set("commConfigSexName", Accounts.sexName(n.s("idNo")))
                        .set("doctorAge", Accounts.age(n.s("idNo"))).set("doctorIdNo", n.s("idNo")).set("doctorTelephone", n.s("telephone"))
                        .set("doctorHspName", o.s("hspName"));
            }
            l.add(v);
        }
        return o.pick("id", "hspName", "servicePersonName", "servicePersonAddress", "servicePersonPhone").set("servicePlanList", page(l, q));
    }

    private Object planDetail(Req q) throws Fail {
        Rec p = must(State.find(st.plans, "servicePlanId", q.s("id")), "服务计划不存在");
        Rec o = st.order(p.s("orderId")), n = st.find("nurses", "doctorId", o.s("nurseId"));
        Rec s = st.find("services", "serviceCode", o.s("serviceCode"));
        List<Rec> imgs = new ArrayList<Rec>();
        for (Object i : p.list("images")) imgs.add(Rec.of("servicePlanImg", i));
        return p.pick("servicePlanName", "servicePlanStatus", "serviceTimes", "createDate", "executionBeginDate", "executionEndDate",
                "servicePlanBeginDate", "servicePlanEndDate", "outOfDate").set("id", p.s("servicePlanId")).set("serviceRecordId", o.s("id"))
                .set("serviceDetail", s.s("serviceContent")).set("hspConfigBaseinfoId", o.s("hspId")).set("hspConfigBaseinfoName", o.s("hspName"))
                .set("jobTitle", n == null ? "" : n.s("jobTitle")).set("servicePlanImgList", imgs);
    }

    // ---------------------------------------------------------------- evaluations

    private Object myReviews(Req q) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec o : st.orders) {
            int rate = toRate(o);
            if (!o.s("userId").equals(q.s("userId")) || rate == 0) continue;
            l.add(0, Rec.of("type", "0", "noReviewBean", Rec.of("reviewNum", String.valueOf(rate), "createDate", o.s("createDate"),
                    "hspConfigName", o.s("hspName"), "paymentBillNo", o.s("paymentBillNo"), "serviceName", o.s("serviceName"),
                    "servicePicUrl", "/img/" + o.s("serviceCode") + ".png", "totalMoney", money(dbl(o.s("paymentAmount"))))));
        }
        List<Rec> done = new ArrayList<Rec>();
        for (Rec r : st.reviews) {
            if (!r.s("userId").equals(q.s("userId")) || q.s("userId").isEmpty()) continue;
            Rec n = st.find("nurses", "doctorId", r.s("doctorId")), h = st.find("hospitals", "hspCode", r.s("hspCode"));
            done.add(0, Rec.of("type", "1", "haveReviewBean", Rec.of("doctorUrl", n.s("doctorPhotoUrl"), "doctorId", n.s("doctorId"),
                    "doctorName", n.s("name"), "doctroTitle", n.s("jobTitle"), "createDate", r.s("createTime"), "score", r.s("score"),
                    "content", r.s("content"), "hspConfigId", h.s("hspCode"), "hspConfigName", h.s("hspName"),
                    "commConfigUnitTypeName", h.s("commConfigUnittypeName"), "commConfigUnitGradeName", h.s("commConfigUnitgradteName"),
                    "address", h.s("address"), "hspConfigUrl", h.s("hspPhotoUrl"))));
        }
        l.addAll(done);
        return page(l, q);
    }

    private Object toReview(Req q) throws Fail {
        Rec o = must(State.find(st.orders, "paymentBillNo", q.s("paymentBillNo")), "订单不存在");
        Rec n = st.find("nurses", "doctorId", o.s("nurseId")), h = st.find("hospitals", "hspCode", o.s("hspId"));
        List<Rec> l = new ArrayList<Rec>();
        for (Rec p : st.plansOf(o.s("id"))) {
            if (!"3".equals(p.s("servicePlanStatus")) || "1".equals(p.s("reviewed"))) continue;
            l.add(Rec.of("servicePlanRecordId", p.s("servicePlanId"), "serviceRecordId", o.s("id"), "serviceName", o.s("serviceName"),
                    "packageName", o.s("packageName"), "serviceTimes", p.s("serviceTimes"), "servicePlanCompleteDate", p.s("completeDate"),
                    "doctorId", n == null ? "" : n.s("doctorId"), "doctorName", n == null ? "" : n.s("name"),
                    "doctorPhotoUrl", n == null ? "" : n.s("doctorPhotoUrl"), "jobTitle", n == null ? "" : n.s("jobTitle"),
                    "hspConfigId", h.s("hspCode"), "hspConfigName", h.s("hspName"), "hspConfigPhotoUrl", st.backend.base + h.s("hspPhotoUrl"),
                    "commConfigUnitGradeName", h.s("commConfigUnitgradteName"), "commConfigUnitTypeName", h.s("commConfigUnittypeName"),
                    "address", h.s("address")));
        }
        return l;
    }

    private Object review(Req q) throws Fail {
        Rec p = must(State.find(st.plans, "servicePlanId", q.s("servicePlanRecordId")), "服务记录不存在");
        Rec u = must(st.user(q.s("userId")), "请先登录");
        if (!"3".equals(p.s("servicePlanStatus"))) throw new Fail("服务尚未完成，暂不能评价");
        if ("1".equals(p.s("reviewed"))) throw new Fail("该服务已评价");
        int score = num(q.s("score"), 0);
        if (score < 1 || score > 5) throw new Fail("请选择评分");
        Rec o = st.order(p.s("orderId"));
        String nurse = o.s("nurseId").isEmpty() ? q.s("doctorCareBaseinfoId") : o.s("nurseId");
        st.reviews.add(Rec.of("doctorId", nurse, "userId", u.s("userId"), "mobileTel", u.s("mobileTel"), "score", String.valueOf(score),
                "content", q.s("content"), "serviceName", o.s("serviceName"), "createTime", now(), "type", "0".equals(q.s("type")) ? "0" : "1",
                "hspCode", o.s("hspId"), "servicePlanId", p.s("servicePlanId"), "orderId", o.s("id")));
        p.put("reviewed", "1");
        return null;
    }
}
