package com.dallerio.medicalhome.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_SurePublic;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

/**
 * This screen receives AMap route and distance callbacks. Only the distance result is used, and it
 * sets the mileage, traffic fee and payable amounts.
 */
public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback, RouteSearch.OnRouteSearchListener,
        DistanceSearch.OnDistanceSearchListener {
    private TextView price_txt;
    private double wftacjttotaomoney;
    private double julimoney;
    private TextView jiaotongfeimoney_tv;
    private double tcdcjtzed;
    private TextView couponyiyiouhui_txt;
    private TextView couponprice_txt;
    private double dctotalmoney;
    private String zonglicheng;
    private RelativeLayout jtfzlc_rl;
    private TextView zonglicheng_tv;
    private ServicePackageBean servicePackageBean;
    private String paicheflag = "";
    private double jfjtjl;
    private SelectConsumablespackageListDataBean consumablebean;
    private FindServiceDetailBean findServiceDetailBean;
    private boolean jtfdetailcanshow;
    private boolean iscanshowdialogjuli;
    private TextView shifukuan_tv;

    /**
     * 返回路径规划结果，返回结果为Bus。
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * 返回距离测量的结果。
     */
    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int rCode) {
        Log.e("TAG", "搜索方法onDistanceSearched");

        // The progress dialog is closed before the result code is checked, so it also closes when
        // the search fails. For any code other than 1000, nothing else changes.
        stopProgressDialog();
        if (rCode == 1000) { // success
            // DecimalFormat uses HALF_EVEN rounding by default, so 0.125 formats as "0.12" and
            // 0.135 as "0.14". Every amount below passes through it.
            DecimalFormat df = new DecimalFormat("0.00");
            try {
                Log.i("amap", "onDistanceSearched " + distanceResult);
                List<DistanceItem> distanceItems = distanceResult.getDistanceResults();
                DistanceSearch.DistanceQuery query = distanceResult.getDistanceQuery();
                // Origin ids in the result are 1-based, so getOriginId() - 1 indexes this list.
                List<LatLonPoint> points = query.getOrigins();
                LatLonPoint point = query.getDestination();
                // A successful result with no items leaves every view and fee field unchanged.
                if (distanceItems == null) {
                    return;
                }
                int index = 1;
                Iterator<DistanceItem> it = distanceItems.iterator();
                while (it.hasNext()) {
                    DistanceItem item = it.next();
                    StringBuffer sb = new StringBuffer();
                    sb.append("\n\torid: ").append(item.getOriginId())
                            .append(" ").append(points.get(item.getOriginId() - 1))
                            .append("\n");
                    sb.append("\tdeid: ").append(item.getDestId())
                            .append(" ").append(point).append("\n");
                    sb.append("\tdis: ").append(item.getDistance())
                            .append(" , ");
                    sb.append("\tdur: ").append(item.getDuration());
                    if (item.getErrorInfo() != null) {
                        sb.append(" , ");
                        sb.append("err: ").append(item.getErrorCode())
                                .append(" ").append(item.getErrorInfo());
                    }

                    Log.i("amap", "onDistanceSearched " + index + " : " + sb.append("\n").toString());

                    float distance = item.getDistance();
                    // The variable named meters holds kilometres from here on. AMap reports the
                    // distance in metres, so 12345 becomes 12.345.
                    double meters = (double) distance / 1000;

                    Log.e("TAG", "小数点下标==" + (meters + "").indexOf("."));
                    Log.e("TAG", "公里数==" + meters);
                    Log.e("TAG", "小数点后面位数==" + (meters + "").substring((meters + "").indexOf(".") + 1, (meters + "").length()));

                    // round up to two decimal places when more digits follow
                    if ((meters + "").contains(".")) {
                        String str = (meters + "").substring((meters + "").indexOf(".") + 1, (meters + "").length());
                        if (str.length() > 2) {
                            // Only the last fraction digit is tested, but Double.toString never
                            // ends a fraction with a trailing zero, so any value with more than
                            // two fraction digits ends in a nonzero digit and is always rounded up
                            // here.
                            int gewei = Integer.parseInt(str.substring(str.length() - 1, str.length()));
                            if (gewei > 0) {
                                // This truncates to two fraction digits and then adds 0.01, a
                                // ceiling to the hundredth: 12345 m gives 12.345 km, then "12.34",
                                // then 12.35; 7001 m gives 7.001, then 7.01. Values with two or
                                // fewer digits, such as 12.34 or 12.3, are left as they are.
                                String shengming = (meters + "").substring(0,
                                        (meters + "").indexOf(".") + 3);
                                meters = (new BigDecimal(shengming).add(new BigDecimal("0.01"))).doubleValue();
                            }
                        }
                    }

                    Log.e("TAG", "处理后公里数==" + meters);

                    // The rounded kilometre string is stored before the paicheflag check, so it is
                    // kept even when fees are not recomputed.
                    zonglicheng = meters + "";

                    zonglicheng_tv.setText(meters + "km");

                    // When paicheflag is "true", only the mileage is updated. The fee fields and
                    // price views keep their earlier values, and the return also ends the loop, so
                    // later distance items are skipped.
                    if (paicheflag.equals("true")) {
                        return;
                    }

                    // The tiers are split so that a distance equal to minDistance is free and one
                    // equal to maxDistance still falls in the middle tier without the dialog.
                    // minDistance and maxDistance must parse as numbers. A parse failure, or a
                    // null findServiceDetailBean, throws, and the catch below leaves the views
                    // partly updated.
                    if (meters <= Double.parseDouble(findServiceDetailBean.minDistance)) {//基础交通费
                        zonglicheng = meters + "";
                        jfjtjl = 0.00;//计费交通距离
                        julimoney = 0.00;//距离费
                        dctotalmoney = 0.00;//单次交通费
                        tcdcjtzed = 0.00;//套次单次交通总额
                        // In the free tier, all five fee fields are reset to zero, so values from
                        // an earlier, longer result do not carry over.
                        wftacjttotaomoney = 0.00;//未扣费金额，套次单次交通总额双倍

                        jtfzlc_rl.setVisibility(View.VISIBLE);
                        jtfdetailcanshow = true;
                        jiaotongfeimoney_tv.setText("¥ 0.00");
                        if (findServiceDetailBean != null
                                && findServiceDetailBean.couponPrice != null
                                && !"".equals(findServiceDetailBean.couponPrice)
                                && !"0".equals(findServiceDetailBean.couponPrice)) {//显示优惠价格
                            // Only the exact strings "" and "0" count as no coupon, so a value
                            // such as "0.00" takes this branch. The subtraction is done in float
                            // and then rounded to two places by df.
                            String mm = df.format(
                                    Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                            // wftacjttotaomoney is zero in this tier, so the total equals the
                            // package price, less any coupon, plus consumables.
                            BigDecimal bigDecimal2 = new BigDecimal(wftacjttotaomoney + "");
                            BigDecimal bigDecimal3 = new BigDecimal(mm);
                            double totalmoney = bigDecimal2.add(bigDecimal3).doubleValue();//套餐费用
                            String totalmoneyyouhui = df.format(totalmoney);
                            if (consumablebean != null && (
                                    "1".equals(findServiceDetailBean.consumableSource)
                                            || "2".equals(findServiceDetailBean.consumableSource)
                            )) {
                                // Consumables are charged only when a consumable bean was selected
                                // and consumableSource is "1" or "2". The charge is the material
                                // package price times packageDetail, added after the traffic and
                                // package amounts.
                                double money = (new BigDecimal(consumablebean.getMaterialPackagePrice()))
                                        .multiply(new BigDecimal(servicePackageBean.packageDetail))
                                        .doubleValue();
                                // Building the BigDecimal from the double's string keeps its short
                                // decimal form, such as 12.35, instead of the full binary
                                // expansion.
                                BigDecimal bigDecimal1 = new BigDecimal(money + "");
                                BigDecimal bigDecimal = new BigDecimal(totalmoneyyouhui);
                                double cc = bigDecimal1.add(bigDecimal).doubleValue();
                                totalmoneyyouhui = df.format(cc);
                            }
                            couponprice_txt.setText("¥  " + totalmoneyyouhui);
                            couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                            shifukuan_tv.setText("¥  " + totalmoneyyouhui);
                        } else {
                            String mm = df.format(
                                    Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                            BigDecimal bigDecimal2 = new BigDecimal(wftacjttotaomoney + "");
                            BigDecimal bigDecimal3 = new BigDecimal(mm);
                            double totalmoney = bigDecimal2.add(bigDecimal3).doubleValue();//套餐费用
                            String totalmoneyyouhui = df.format(totalmoney);
                            if (consumablebean != null && (
                                    "1".equals(findServiceDetailBean.consumableSource)
                                            || "2".equals(findServiceDetailBean.consumableSource))
                            ) {
                                double money = (new BigDecimal(consumablebean.getMaterialPackagePrice()))
                                        .multiply(new BigDecimal(servicePackageBean.packageDetail))
                                        .doubleValue();
                                BigDecimal bigDecimal1 = new BigDecimal(money + "");
                                BigDecimal bigDecimal = new BigDecimal(totalmoneyyouhui);
                                double cc = bigDecimal1.add(bigDecimal).doubleValue();
                                totalmoneyyouhui = df.format(cc);
                            }
                            // Without a coupon, the total goes to price_txt. The coupon branch
                            // writes couponprice_txt and the discount line instead. shifukuan_tv
                            // is written in both cases.
                            price_txt.setText(Utils.isBlankString("¥  " + totalmoneyyouhui));
                            shifukuan_tv.setText("¥  " + totalmoneyyouhui);
                        }

                    } else if (meters > Double.parseDouble(findServiceDetailBean.minDistance)
                            && meters <= Double.parseDouble(findServiceDetailBean.maxDistance)) {//显示交通费里程布局
                        jtfzlc_rl.setVisibility(View.VISIBLE);
                        jtfdetailcanshow = true;

                        // Each stage is rounded to two places before it feeds the next. With
                        // minDistance 3, meters 5.5, trafficStandardFee 2, basicTrafficFee 10 and
                        // packageDetail 4, the chain is 2.50 km, then 5.00, then 15.00, then
                        // 60.00, and the displayed traffic fee is 120.00.
                        BigDecimal bigDecimal1 = new BigDecimal(meters + "");
                        BigDecimal bigDecimal2 = new BigDecimal(findServiceDetailBean.minDistance);
                        jfjtjl = bigDecimal1.subtract(bigDecimal2).doubleValue();
                        jfjtjl = Double.parseDouble(df.format(jfjtjl));
                        BigDecimal bigDecimal3 = new BigDecimal(jfjtjl + "");
                        BigDecimal bigDecimal4 = new BigDecimal(findServiceDetailBean.trafficStandardFee);
                        julimoney = bigDecimal3.multiply(bigDecimal4).doubleValue();
                        julimoney = Double.parseDouble(df.format(julimoney));
                        BigDecimal bigDecimal11 = new BigDecimal(findServiceDetailBean.basicTrafficFee);
                        BigDecimal bigDecimal22 = new BigDecimal(julimoney + "");
                        dctotalmoney = bigDecimal11.add(bigDecimal22).doubleValue();
                        dctotalmoney = Double.parseDouble(df.format(dctotalmoney));

                        BigDecimal bigDecima1 = new BigDecimal(dctotalmoney + "");
                        BigDecimal bigDecimal5 = new BigDecimal(servicePackageBean.packageDetail);
                        tcdcjtzed = bigDecima1.multiply(bigDecimal5).doubleValue();
                        tcdcjtzed = Double.parseDouble(df.format(tcdcjtzed));
                        BigDecimal bigDecimal6 = new BigDecimal(tcdcjtzed + "");
                        BigDecimal bigDecimal7 = new BigDecimal("2");
                        // The per-package traffic total is doubled before it is shown and added to
                        // the payable amount.
                        wftacjttotaomoney = bigDecimal6.multiply(bigDecimal7).doubleValue();
                        wftacjttotaomoney = Double.parseDouble(df.format(wftacjttotaomoney));
                        //未扣费金额
                        jiaotongfeimoney_tv.setText("¥ " + wftacjttotaomoney);
                        if (findServiceDetailBean != null
                                && findServiceDetailBean.couponPrice != null
                                && !"".equals(findServiceDetailBean.couponPrice)
                                && !"0".equals(findServiceDetailBean.couponPrice)) {//显示优惠价格
                            String mm = df.format(
                                    Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                            BigDecimal trafficDecimal = new BigDecimal(wftacjttotaomoney + "");
                            BigDecimal packageDecimal = new BigDecimal(mm);
                            double totalmoney = trafficDecimal.add(packageDecimal).doubleValue();//套餐费用
                            String totalmoneyyouhui = df.format(totalmoney);
                            if (consumablebean != null && (
                                    "1".equals(findServiceDetailBean.consumableSource)
                                            || "2".equals(findServiceDetailBean.consumableSource))
                            ) {
                                double money = (new BigDecimal(consumablebean.getMaterialPackagePrice()))
                                        .multiply(new BigDecimal(servicePackageBean.packageDetail))
                                        .doubleValue();
                                BigDecimal consumableDecimal = new BigDecimal(money + "");
                                BigDecimal bigDecimal = new BigDecimal(totalmoneyyouhui);
                                double cc = consumableDecimal.add(bigDecimal).doubleValue();
                                totalmoneyyouhui = df.format(cc);
                            }
                            couponprice_txt.setText("¥  " + totalmoneyyouhui);
                            couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                            shifukuan_tv.setText("¥  " + totalmoneyyouhui);
                        } else {
                            String mm = df.format(
                                    Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                            BigDecimal trafficDecimal = new BigDecimal(wftacjttotaomoney + "");
                            BigDecimal packageDecimal = new BigDecimal(mm);
                            double totalmoney = trafficDecimal.add(packageDecimal).doubleValue();//套餐费用
                            String totalmoneyyouhui = df.format(totalmoney);
                            if (consumablebean != null && (
                                    "1".equals(findServiceDetailBean.consumableSource)
                                            || "2".equals(findServiceDetailBean.consumableSource))
                            ) {
                                double money = (new BigDecimal(consumablebean.getMaterialPackagePrice()))
                                        .multiply(new BigDecimal(servicePackageBean.packageDetail))
                                        .doubleValue();
                                BigDecimal consumableDecimal = new BigDecimal(money + "");
                                BigDecimal bigDecimal = new BigDecimal(totalmoneyyouhui);
                                double cc = consumableDecimal.add(bigDecimal).doubleValue();
                                totalmoneyyouhui = df.format(cc);
                            }
                            price_txt.setText(Utils.isBlankString("¥  " + totalmoneyyouhui));
                            shifukuan_tv.setText("¥  " + totalmoneyyouhui);
                        }

                    } else if (meters > Double.parseDouble(findServiceDetailBean.maxDistance)) {//显示交通费里程布局 且显示弹窗
                        jtfzlc_rl.setVisibility(View.VISIBLE);
                        jtfdetailcanshow = true;

                        // This is the same fee chain as the middle tier, with minDistance still as
                        // the free allowance. Only the warning dialog below is added.
                        BigDecimal bigDecimal1 = new BigDecimal(meters + "");
                        BigDecimal bigDecimal2 = new BigDecimal(findServiceDetailBean.minDistance);
                        jfjtjl = bigDecimal1.subtract(bigDecimal2).doubleValue();
                        jfjtjl = Double.parseDouble(df.format(jfjtjl));
                        BigDecimal bigDecimal3 = new BigDecimal(jfjtjl + "");
                        BigDecimal bigDecimal4 = new BigDecimal(findServiceDetailBean.trafficStandardFee);
                        julimoney = bigDecimal3.multiply(bigDecimal4).doubleValue();
                        julimoney = Double.parseDouble(df.format(julimoney));
                        BigDecimal bigDecimal11 = new BigDecimal(findServiceDetailBean.basicTrafficFee);
                        BigDecimal bigDecimal22 = new BigDecimal(julimoney + "");
                        dctotalmoney = bigDecimal11.add(bigDecimal22).doubleValue();
                        dctotalmoney = Double.parseDouble(df.format(dctotalmoney));

                        BigDecimal bigDecima1 = new BigDecimal(dctotalmoney + "");
                        BigDecimal bigDecimal5 = new BigDecimal(servicePackageBean.packageDetail);
                        tcdcjtzed = bigDecima1.multiply(bigDecimal5).doubleValue();
                        tcdcjtzed = Double.parseDouble(df.format(tcdcjtzed));
                        BigDecimal bigDecimal6 = new BigDecimal(tcdcjtzed + "");
                        BigDecimal bigDecimal7 = new BigDecimal("2");
                        wftacjttotaomoney = bigDecimal6.multiply(bigDecimal7).doubleValue();
                        wftacjttotaomoney = Double.parseDouble(df.format(wftacjttotaomoney));

                        // The amount is appended as a raw double here, so 120.00 shows as "120.0".
                        // The free tier writes "0.00" literally.
                        jiaotongfeimoney_tv.setText("¥ " + wftacjttotaomoney);
                        if (findServiceDetailBean != null
                                && findServiceDetailBean.couponPrice != null
                                && !"".equals(findServiceDetailBean.couponPrice)
                                && !"0".equals(findServiceDetailBean.couponPrice)) {//显示优惠价格
                            String mm = df.format(
                                    Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                            BigDecimal trafficDecimal = new BigDecimal(wftacjttotaomoney + "");
                            BigDecimal packageDecimal = new BigDecimal(mm);
                            double totalmoney = trafficDecimal.add(packageDecimal).doubleValue();//套餐费用
                            String totalmoneyyouhui = df.format(totalmoney);
                            if (consumablebean != null && (
                                    "1".equals(findServiceDetailBean.consumableSource)
                                            || "2".equals(findServiceDetailBean.consumableSource))
                            ) {
                                double money = (new BigDecimal(consumablebean.getMaterialPackagePrice()))
                                        .multiply(new BigDecimal(servicePackageBean.packageDetail))
                                        .doubleValue();
                                BigDecimal consumableDecimal = new BigDecimal(money + "");
                                BigDecimal bigDecimal = new BigDecimal(totalmoneyyouhui);
                                double cc = consumableDecimal.add(bigDecimal).doubleValue();
                                totalmoneyyouhui = df.format(cc);
                            }
                            couponprice_txt.setText("¥  " + totalmoneyyouhui);
                            couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                            shifukuan_tv.setText("¥  " + totalmoneyyouhui);
                        } else {
                            String mm = df.format(
                                    Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                            BigDecimal trafficDecimal = new BigDecimal(wftacjttotaomoney + "");
                            BigDecimal packageDecimal = new BigDecimal(mm);
                            double totalmoney = trafficDecimal.add(packageDecimal).doubleValue();//套餐费用
                            String totalmoneyyouhui = df.format(totalmoney);
                            if (consumablebean != null && (
                                    "1".equals(findServiceDetailBean.consumableSource)
                                            || "2".equals(findServiceDetailBean.consumableSource))
                            ) {
                                double money = (new BigDecimal(consumablebean.getMaterialPackagePrice()))
                                        .multiply(new BigDecimal(servicePackageBean.packageDetail))
                                        .doubleValue();
                                BigDecimal consumableDecimal = new BigDecimal(money + "");
                                BigDecimal bigDecimal = new BigDecimal(totalmoneyyouhui);
                                double cc = consumableDecimal.add(bigDecimal).doubleValue();
                                totalmoneyyouhui = df.format(cc);
                            }
                            price_txt.setText(Utils.isBlankString("¥  " + totalmoneyyouhui));
                            shifukuan_tv.setText("¥  " + totalmoneyyouhui);
                        }
                        // A new dialog is shown on every far result while iscanshowdialogjuli is
                        // true.
                        if (iscanshowdialogjuli) {
                            new Common_Dialog_SurePublic(SubmitOrderActivity.this, "因距离太远，需护士评估后确认是否可以上门，请保持电话畅通", new BaseDialogClickListener() {
                                @Override
                                public void onDialogItemClick(View v, Object object) {
                                    switch (v.getId()) {

                                    }
                                }
                            }).show();
                        }
                    }

                    // index only numbers the log lines.
                    index++;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
