package com.dallerio.medicalhome.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.gaodepoisearch.util.AMapUtil;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_SurePublic;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Order submission screen. Handles time selection messages and the route search
 * callback that computes the distance and traffic fees for the order.
 */
public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback,RouteSearch.OnRouteSearchListener,DistanceSearch.OnDistanceSearchListener {
    private ServicePackageBean servicePackageBean;
    private TextView price_txt;
    /**
     * These are the traffic fee steps, filled by the route callback and all reset to 0 inside
     * minDistance: chargeable km, fee for that distance, single-trip fee, fee times packageDetail,
     * and that doubled.
     */
    private double jfjtjl;
    private double julimoney;
    private double dctotalmoney;
    private double tcdcjtzed;
    private double wftacjttotaomoney;
    private TextView jiaotongfeimoney_tv;
    private TextView zonglicheng_tv;
    private RelativeLayout jtfzlc_rl;
    private String zonglicheng;
    private TextView ruyuan_time_tv;
    private TextView chuyuan_time_tv;
    private FindServiceDetailBean findServiceDetailBean;
    private TextView couponprice_txt;
    private TextView couponyiyiouhui_txt;
    private TextView shifukuan_tv;
    private boolean iscanshowdialogjuli;
    private boolean jtfdetailcanshow;
    private DriveRouteResult mDriveRouteResult;
    private SelectConsumablespackageListDataBean consumablebean;


    @Override
    public boolean handleMessage(Message msg) {
        // what 0 fills ruyuan_time_tv and what 1 fills chuyuan_time_tv; any other value is
        // ignored.
        switch (msg.what){
            case 0:
                ruyuan_time_tv.setText((String) msg.obj);
                break;
            case 1:
                chuyuan_time_tv.setText((String) msg.obj);
                break;

        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        Log.e("TAG", "搜索方法onDriveRouteSearched");
        // The progress dialog is closed before any check, so it is dismissed on every outcome,
        // including the early return for a null path.
        stopProgressDialog();

        // Only code 1000 counts as a successful search; any other code is shown to the user as a
        // bare number.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DecimalFormat format = new DecimalFormat("0.00");
                    // The whole result is kept in mDriveRouteResult as soon as it has at least one
                    // path, even if that first path later turns out to be null.
                    mDriveRouteResult = result;
                    // Only the first returned path is used for distance and fees.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }
                    double juli = drivePath.getDistance();
                    Log.e("TAG",AMapUtil.getFriendlyTime((int) drivePath.getDuration()) + "(" + AMapUtil.getFriendlyLength(juli) + ")");
                    String s = AMapUtil.getFriendlyLength(juli);
                    // This drops the last two characters of the length text and parses the rest,
                    // so that text must be a plain number followed by a two-character suffix, or
                    // parseDouble throws.
                    String s1 = s.substring(0, s.length() - 2);
                    double v = Double.parseDouble(s1);
                    // The distance is rounded to two decimals here, and every comparison and fee
                    // below uses this rounded value rather than the raw path distance.
                    s1 = format.format(v);
                    s = s1 + "公里";
                    if (s.contains("公里")) {
                        zonglicheng = "" + s.substring(0, s.length() - 2);
                        // There are three distance bands. Up to minDistance has no traffic fee.
                        // Above minDistance up to maxDistance is charged. Above maxDistance is
                        // charged the same way and may also show a warning dialog.
                        if (Double.parseDouble(s.substring(0, s.length() - 2)) <= Double.parseDouble(findServiceDetailBean.minDistance)) {
                            zonglicheng_tv.setText(s.substring(0, s.length() - 2) + "km");
                            zonglicheng = s.substring(0, s.length() - 2);
                            jfjtjl=0;
                            julimoney=0;
                            dctotalmoney=0;
                            tcdcjtzed=0;
                            wftacjttotaomoney=0;
                            jtfzlc_rl.setVisibility(View.VISIBLE);
                            // Every band sets jtfdetailcanshow and shows the traffic fee detail
                            // row, even when the fee is zero.
                            jtfdetailcanshow=true;
                            jiaotongfeimoney_tv.setText("¥ 0.00");
                            // The coupon path runs only when couponPrice is non-null, non-empty
                            // and not the exact text "0". It writes the coupon views, while the
                            // other path writes price_txt; shifukuan_tv is set in both.
                            if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                                // The coupon is subtracted in float arithmetic and then formatted
                                // to two decimals before it joins the BigDecimal sums.
                                float v1 = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                                String s2 = format.format(v1);
                                // wftacjttotaomoney was just set to 0, so this total is only the
                                // package price less the coupon.
                                String total = format.format(new BigDecimal(""+wftacjttotaomoney).add(new BigDecimal(s2)).doubleValue());
                                // The consumables cost is added only when a consumable bean exists
                                // and consumableSource is "1" or "2". It is the material package
                                // price times packageDetail, e.g. 20 × 3 = 60 added to the total.
                                if(consumablebean!=null&&("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource))){
                                    double v2 = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                                    total=format.format(new BigDecimal("" + v2).add(new BigDecimal(total)).doubleValue());
                                }
                                couponprice_txt.setText("¥  " + total);
                                couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                                shifukuan_tv.setText("¥  " + total);
                            } else {
                                float v1 = Float.parseFloat(Utils.isBlankString(servicePackageBean.price));
                                String s2 = format.format(v1);
                                String total = format.format(new BigDecimal(""+wftacjttotaomoney).add(new BigDecimal(s2)).doubleValue());
                                if(consumablebean!=null&&("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource))){
                                    double v2 = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                                    total=format.format(new BigDecimal("" + v2).add(new BigDecimal(total)).doubleValue());
                                }
                                price_txt.setText(Utils.isBlankString("¥  " + total));
                                shifukuan_tv.setText("¥  " + total);
                            }
                        } else if (Double.parseDouble(s.substring(0, s.length() - 2)) > Double.parseDouble(findServiceDetailBean.minDistance) && Double.parseDouble(s.substring(0, s.length() - 2)) <= Double.parseDouble(findServiceDetailBean.maxDistance)) {
                            jtfzlc_rl.setVisibility(View.VISIBLE);
                            jtfdetailcanshow=true;
                            zonglicheng_tv.setText(s.substring(0, s.length() - 2) + "km");
                            // Worked example: 12.50 km, minDistance 5, trafficStandardFee 2,
                            // basicTrafficFee 10, packageDetail 3. That gives 7.50 km, 15.00,
                            // 25.00, 75.00, and 150.00 after doubling.
                            jfjtjl = new BigDecimal(s.substring(0, s.length() - 2)).subtract(new BigDecimal(findServiceDetailBean.minDistance)).doubleValue();
                            // Each step is re-rounded through the "0.00" format, which uses
                            // DecimalFormat's default half-even rounding, so later steps build on
                            // rounded amounts.
                            jfjtjl = Double.parseDouble(format.format(jfjtjl));
                            julimoney = new BigDecimal("" + jfjtjl).multiply(new BigDecimal(findServiceDetailBean.trafficStandardFee)).doubleValue();
                            julimoney = Double.parseDouble(format.format(julimoney));
                            dctotalmoney = new BigDecimal(findServiceDetailBean.basicTrafficFee).add(new BigDecimal("" + julimoney)).doubleValue();
                            dctotalmoney = Double.parseDouble(format.format(dctotalmoney));
                            tcdcjtzed = new BigDecimal("" + dctotalmoney).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                            tcdcjtzed = Double.parseDouble(format.format(tcdcjtzed));
                            // The total traffic fee is always twice the per-package amount.
                            wftacjttotaomoney = new BigDecimal("" + tcdcjtzed).multiply(new BigDecimal("2")).doubleValue();
                            wftacjttotaomoney = Double.parseDouble(format.format(wftacjttotaomoney));
                            jiaotongfeimoney_tv.setText("¥ " + wftacjttotaomoney);
                            if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                                float v1 = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);;
                                String s2 = format.format(v1);
                                // Example total: price 200, coupon 30, traffic 150.00, consumables
                                // 60 gives 170.00 + 150.00 + 60 = 380.00.
                                String total = format.format(new BigDecimal(""+wftacjttotaomoney).add(new BigDecimal(s2)).doubleValue());
                                if(consumablebean!=null&&("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource))){
                                    double v2 = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                                    total=format.format(new BigDecimal("" + v2).add(new BigDecimal(total)).doubleValue());
                                }
                                couponprice_txt.setText("¥  " + total);
                                couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                                shifukuan_tv.setText("¥  " + total);
                            } else {
                                float v1 = Float.parseFloat(Utils.isBlankString(servicePackageBean.price));
                                String s2 = format.format(v1);
                                String total = format.format(new BigDecimal(""+wftacjttotaomoney).add(new BigDecimal(s2)).doubleValue());
                                if(consumablebean!=null&&("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource))){
                                    double v2 = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                                    total=format.format(new BigDecimal("" + v2).add(new BigDecimal(total)).doubleValue());
                                }
                                price_txt.setText(Utils.isBlankString("¥  " + total));
                                shifukuan_tv.setText("¥  " + total);
                            }
                        } else if (Double.parseDouble(s.substring(0, s.length() - 2)) > Double.parseDouble(findServiceDetailBean.maxDistance)) {
                            jtfzlc_rl.setVisibility(View.VISIBLE);
                            jtfdetailcanshow=true;
                            zonglicheng_tv.setText(s.substring(0, s.length() - 2) + "km");
                            // This uses the same formula as the middle band; being beyond
                            // maxDistance adds no extra charge here, only the optional dialog.
                            jfjtjl = new BigDecimal(s.substring(0, s.length() - 2)).subtract(new BigDecimal(findServiceDetailBean.minDistance)).doubleValue();
                            jfjtjl = Double.parseDouble(format.format(jfjtjl));
                            julimoney = new BigDecimal("" + jfjtjl).multiply(new BigDecimal(findServiceDetailBean.trafficStandardFee)).doubleValue();
                            julimoney = Double.parseDouble(format.format(julimoney));
                            dctotalmoney = new BigDecimal(findServiceDetailBean.basicTrafficFee).add(new BigDecimal("" + julimoney)).doubleValue();
                            dctotalmoney = Double.parseDouble(format.format(dctotalmoney));
                            tcdcjtzed = new BigDecimal("" + dctotalmoney).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                            tcdcjtzed = Double.parseDouble(format.format(tcdcjtzed));
                            wftacjttotaomoney = new BigDecimal("" + tcdcjtzed).multiply(new BigDecimal("2")).doubleValue();
                            wftacjttotaomoney = Double.parseDouble(format.format(wftacjttotaomoney));
                            jiaotongfeimoney_tv.setText("¥ " + wftacjttotaomoney);
                            if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                                float v1 = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                                String s2 = format.format(v1);
                                String total = format.format(new BigDecimal(""+wftacjttotaomoney).add(new BigDecimal(s2)).doubleValue());
                                if(consumablebean!=null&&("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource))){
                                    double v2 = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                                    total=format.format(new BigDecimal("" + v2).add(new BigDecimal(total)).doubleValue());
                                }
                                couponprice_txt.setText("¥  " + total);
                                couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                                shifukuan_tv.setText("¥  " + total);
                            } else {
                                float v1 = Float.parseFloat(Utils.isBlankString(servicePackageBean.price));
                                String s2 = format.format(v1);
                                String total = format.format(new BigDecimal(""+wftacjttotaomoney).add(new BigDecimal(s2)).doubleValue());
                                if(consumablebean!=null&&("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource))){
                                    double v2 = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                                    total=format.format(new BigDecimal("" + v2).add(new BigDecimal(total)).doubleValue());
                                }
                                price_txt.setText(Utils.isBlankString("¥  " + total));
                                shifukuan_tv.setText("¥  " + total);
                            }
                            // The warning dialog needs both a distance beyond maxDistance and
                            // iscanshowdialogjuli being set. Its click listener takes no action of
                            // its own.
                            if (iscanshowdialogjuli) {
                                new Common_Dialog_SurePublic(this, "因距离太远，需护士评估后确认是否可以上门，请保持电话畅通", new BaseDialogClickListener() {
                                    @Override
                                    public void onDialogItemClick(View v, Object obj) {
                                        switch (v.getId()) {
                                            default:
                                                break;
                                        }

                                    }
                                }).show();
                            }
                        }
                    }

                } else if (result != null && result.getPaths() == null) {
                    Utils.show(this, "对不起，没有搜索到相关数据！");
                }

            } else {
                // This message appears when the result is null or has a null path list.
                Utils.show(this, "对不起，没有搜索到相关数据！");
            }
        } else {
            Utils.show(getApplicationContext(),""+errorCode);
        }
    }
}
