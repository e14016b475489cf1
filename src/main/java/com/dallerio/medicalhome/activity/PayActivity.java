/*
 * Shows a checkout page for a home medical service order and starts payment through WeChat Pay or
 * Alipay. All order data arrives as serializable Intent extras in onCreate, which locks the order
 * on the server, fills the views and wires the click listener. initData and setPayTypeData each
 * work out the same total: package price, minus any coupon, plus consumables priced as package
 * price times service count, plus the traffic fee. Both channels end in one place: a
 * WXPayCodeEvent through EventBus, or an Alipay result through payHandler. A success marks the
 * order paid on the server, and success or failure then opens the order detail page.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.MyFamilyDataBean;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.JtfDetailBean;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.SavaOrderSuccessResult;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.pay.weixin.event.WXPayCodeEvent;
import com.dallerio.util.pay.zhifubao.PayConstant;
import com.dallerio.util.pay.zhifubao.PayNewHelper;
import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;
import com.dallerio.util.pay.zhifubao.bean.PayResult;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

/**
 * 支付订单页
 *
 */
public class PayActivity extends ActivitySupport {

    /**
     * Labels for the service summary: name, package, service count, grand total and the
     * hospital/provider name passed in the "servicename" extra.
     */
    private TextView servicename_tv;
    private TextView servicetype_tv;
    private TextView cishu_txt;
    private TextView price_tv;
    private TextView service_hsp_tv;

    //结算详情
    private TextView servicezongjia_tv;
    /**
     * Settlement breakdown rows; each RelativeLayout wraps one label and is shown even when its
     * amount is zero.
     */
    private TextView huligongju_tv;
    private TextView shifukuan_tv;
    private TextView youhuiquan_tv;
    private TextView jiaotongfei_tv;
    private RelativeLayout jiaotongfei_rl;
    private RelativeLayout youhuiquan_rl;
    private RelativeLayout haocaizongjia_rl;
    private TextView haocaizongjia_tv;

    /**
     * Order number, shown in four-digit groups by subDdbh, and order creation time from the
     * saved-order result.
     */
    private TextView ddbh_tv;
    private TextView ddsj_tv;
    private TextView serviceobject_tv;
    private TextView serviceaddress_tv;
    private RelativeLayout weixin_rl;
    private RelativeLayout zfb_rl;
    private LinearLayout huligongju_ll;


    /**
     * wxisselect and zfbisselect are kept mutually exclusive by the listener; setPayTypeData
     * branches only on zfbisselect, so WeChat is used whenever Alipay is not selected.
     */
    private boolean wxisselect = true;
    private boolean zfbisselect = false;
    private TextView wx_isselecter_tv;
    private TextView zfb_isselecter_tv;
    private LinearLayout pay_ll;
    private TextView servicetime_tv;


    /**
     * Beans read from Intent extras in onCreate; most are dereferenced without null checks later,
     * so the launching screen must supply every one except consumablebean, which may be null when
     * no consumables were chosen.
     */
    private MyServiceAddressBean myServiceAddressBean;
    private MyFamilyDataBean commonPatientBean;
    private MedicalServiceBean medicalServiceBean;
    private SavaOrderSuccessResult savaOrderSuccessResult;
    private ServicePackageBean servicePackageBean;
    private FindServiceDetailBean findServiceDetailBean;
    private SelectConsumablespackageListDataBean consumablebean;
    private JtfDetailBean jtfbean;

    /**
     * Channel code passed to PayNewHelper.initAlipayConfig; it starts as PayConstant.weixin and
     * follows the selection rows.
     */
    private int chargeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: extras must be read before lockOrder and initData use them, and
        // initView must bind views before initData writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);
        // Registration is what lets onEventMainThread receive WeChat payment results; it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        findServiceDetailBean = (FindServiceDetailBean) getIntent().getSerializableExtra("finddetailbean");
        savaOrderSuccessResult = (SavaOrderSuccessResult) getIntent().getSerializableExtra("savaorderresult");
        servicePackageBean = (ServicePackageBean) getIntent().getSerializableExtra("servicepackage");
        myServiceAddressBean = (MyServiceAddressBean) getIntent()
                .getSerializableExtra("serviceaddress");
        commonPatientBean = (MyFamilyDataBean) getIntent().getSerializableExtra("commonpatient");
        medicalServiceBean = (MedicalServiceBean) getIntent().getSerializableExtra("medicalservicebean");
        consumablebean = (SelectConsumablespackageListDataBean) getIntent().getSerializableExtra("consumablebean");
        //结算

        jtfbean = (JtfDetailBean) getIntent().getSerializableExtra("jtfbean");
        chargeType = PayConstant.weixin;
        initView();
        //锁订单
        lockOrder(savaOrderSuccessResult.data.orderRecordId);
        initData();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so the offline banner hides again after the user comes back
        // from system settings with a working connection.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        if (!NetworkUtils.isConnected(PayActivity.this)) {
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the general system settings screen so the user can turn on a network
                    // connection.
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }

    }

    /**
     * 锁定订单
     *
     * @param orderRecordId
     */
    private void lockOrder(String orderRecordId) {
        // Server errors are routed through HttpResultFunc and delivered on the schedulers from
        // defaultSchedulers, while ProgressSubscriber shows a progress indicator during the
        // request.
        RetrofitManager.createService(UserApiService.class)
                .lockOrder("lockOrder", orderRecordId)
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {

                    @Override
                    public void onNext(PublicBean publicBean) {
                        // Flag "1" means the server refused the lock, and its error text is shown;
                        // the page stays open and payment can still be attempted.
                        if ("1".equals(publicBean.getFlag())) {
                            Utils.show(PayActivity.this, publicBean.getErr());
                        }
                        if ("0".equals(publicBean.getFlag())) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure only a toast is shown; the lock is not retried.
                        Utils.show(PayActivity.this, "网络不给力");
                    }

                }, PayActivity.this, ""));
    }

    private void initView() {
        // title and backImg are fields inherited from ActivitySupport.
        title = (TextView) findViewById(R.id.title);
        title.setText("支付订单");
        backImg = (ImageButton) findViewById(R.id.backImg);
        weixin_rl = (RelativeLayout) findViewById(R.id.weixin_rl);
        zfb_rl = (RelativeLayout) findViewById(R.id.zfb_rl);
        wx_isselecter_tv = (TextView) findViewById(R.id.wx_isselecter_tv);
        zfb_isselecter_tv = (TextView) findViewById(R.id.zfb_isselecter_tv);
        serviceobject_tv = (TextView) findViewById(R.id.serviceobject_tv);
        serviceaddress_tv = (TextView) findViewById(R.id.serviceaddress_tv);

        servicename_tv = (TextView) findViewById(R.id.servicename_tv);
        servicetype_tv = (TextView) findViewById(R.id.servicetype_tv);
        cishu_txt = (TextView) findViewById(R.id.cishu_txt);
        price_tv = (TextView) findViewById(R.id.price_tv);
        service_hsp_tv = (TextView) findViewById(R.id.service_hsp_tv);
        ddbh_tv = (TextView) findViewById(R.id.ddbh_tv);
        ddsj_tv = (TextView) findViewById(R.id.ddsj_tv);
        pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
        servicetime_tv = (TextView) findViewById(R.id.servicetime_tv);

        servicetime_tv.setText(getIntent().getStringExtra("servicetime"));
        // WeChat is the default channel; the flags and both indicator views are set together so
        // the UI matches what setPayTypeData will use.
        chargeType = PayConstant.weixin;
        wxisselect = true;
        zfbisselect = false;
        wx_isselecter_tv.setSelected(wxisselect);
        zfb_isselecter_tv.setSelected(zfbisselect);

        //结算详情初始化

        huligongju_ll = (LinearLayout) findViewById(R.id.huligongju_ll);
        huligongju_tv = (TextView) findViewById(R.id.huligongju_tv);
        shifukuan_tv = (TextView) findViewById(R.id.shifukuan_tv);
        youhuiquan_tv = (TextView) findViewById(R.id.youhuiquan_tv);
        jiaotongfei_tv = (TextView) findViewById(R.id.jiaotongfei_tv);
        servicezongjia_tv = (TextView) findViewById(R.id.servicezongjia_tv);
        jiaotongfei_rl = (RelativeLayout) findViewById(R.id.jiaotongfei_rl);
        youhuiquan_rl = (RelativeLayout) findViewById(R.id.youhuiquan_rl);
        haocaizongjia_tv = (TextView) findViewById(R.id.haocaizongjia_tv);
        haocaizongjia_rl = (RelativeLayout) findViewById(R.id.haocaizongjia_rl);

    }

    private void initListener() {
        // Every clickable view shares one listener that dispatches on view id.
        backImg.setOnClickListener(listener);
        weixin_rl.setOnClickListener(listener);
        zfb_rl.setOnClickListener(listener);
        pay_ll.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.backImg:
                    PayActivity.this.finish();
                    break;
                case R.id.pay_ll:
                    // The pay button recomputes the amount from the beans each time instead of
                    // reading the displayed text.
                    setPayTypeData();
                    break;
                case R.id.weixin_rl:
                    // Selecting a channel updates chargeType, both flags and both indicators in
                    // one step, so only one option ever appears selected.
                    chargeType = PayConstant.weixin;
                    wxisselect = true;
                    zfbisselect = false;
                    wx_isselecter_tv.setSelected(wxisselect);
                    zfb_isselecter_tv.setSelected(zfbisselect);
                    break;
                case R.id.zfb_rl:
                    chargeType = PayConstant.zhifubao;
                    wxisselect = false;
                    zfbisselect = true;
                    wx_isselecter_tv.setSelected(wxisselect);
                    zfb_isselecter_tv.setSelected(zfbisselect);
                    break;
            }
        }
    };

    /**
     * 设置支付订单判断
     */
    private void setPayTypeData() {
        // The Alipay branch builds a PayParameterBean and gets its result back through payHandler;
        // the WeChat branch passes the amount as a string and reports back through WXPayCodeEvent.
        // This amount logic is repeated in initData, so any pricing change must be made in all
        // three copies to keep the charged total equal to the displayed one.
        if (zfbisselect) {
            //支付宝支付
            PayParameterBean parameterBean = new PayParameterBean();
            // Body and subject both read "service name + space + package name"; blank values come
            // from Utils.isBlankString.
            parameterBean.setBody(Utils.isBlankString(findServiceDetailBean.serviceName) + " " + Utils.isBlankString(servicePackageBean.packageName));
            parameterBean.setSubject(Utils.isBlankString(findServiceDetailBean.serviceName) + " " + Utils.isBlankString(servicePackageBean.packageName));
            // The payment bill number, not orderRecordId, is the merchant trade number sent to
            // Alipay.
            parameterBean.setOut_trade_no(savaOrderSuccessResult.data.paymentBillNo);
            // Locale.US keeps the decimal separator a dot, so BigDecimal can parse the formatted
            // string again on any device locale.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数点
            // A coupon counts only when couponPrice is non-null, non-empty and not exactly "0"; a
            // value such as "0.00" still takes the coupon path and subtracts zero.
            if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null
                    && !"".equals(findServiceDetailBean.couponPrice)
                    && !"0".equals(findServiceDetailBean.couponPrice)) {
                //有优惠券

                String jjfyprice = null;
                if (consumablebean == null) {
                    // With no consumables the coupon is subtracted in float and rounded to two
                    // places, e.g. price "100" and coupon "20" give "80.00".
                    jjfyprice = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));// 返回的是String类型
                } else {
                    // consumableSource "0" means the consumables cost is not charged here, so only
                    // the discounted package price is used.
                    if ("0".equals(findServiceDetailBean.consumableSource)) {
                        jjfyprice = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));// 返回的是String类型
                    } else {
                        // Consumables cost is unit price times package count, e.g.
                        // materialPackagePrice "15" and packageDetail "2" give 30; with price
                        // "100" and coupon "20" the sum becomes "110.00".
                        BigDecimal mulDecimal = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail));// 购买规格*购买数量
                        float addValue = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                        BigDecimal decimal = (new BigDecimal(addValue).add(new BigDecimal(mulDecimal.doubleValue())));// 相加
                        jjfyprice = df.format(decimal.doubleValue());// 返回的是String类型
                    }
                }
                // The traffic fee is turned into a string before BigDecimal parses it; with a 5.0
                // fee and the example above the Alipay total is "115.00".
                BigDecimal trafficFee = new BigDecimal("" + jtfbean.getWftacjttotaomoney());//交通费
                BigDecimal serviceFee = new BigDecimal(jjfyprice);//服务费用
                double sumValue = trafficFee.add(serviceFee).doubleValue();//相加

                parameterBean.setTotal_amount(df.format(sumValue));//支付宝支付金额
            } else {
                //无优惠券
                String jjfyprice = null;
                if (consumablebean == null) {
                    // Without coupon or consumables the raw price string is used unformatted;
                    // BigDecimal still parses it, and df.format rounds the final sum.
                    jjfyprice = servicePackageBean.price;
                } else {
                    if ("0".equals(findServiceDetailBean.consumableSource)) {
                        jjfyprice = df.format(Float.parseFloat(servicePackageBean.price));
                    } else {
                        BigDecimal mulDecimal = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail));// 购买规格*购买数量
                        BigDecimal decimal = (new BigDecimal(servicePackageBean.price).add(new BigDecimal(mulDecimal.doubleValue())));// 相加
                        jjfyprice = df.format(decimal.doubleValue());// 返回的是String类型
                    }
                }
                BigDecimal trafficFee = new BigDecimal("" + jtfbean.getWftacjttotaomoney());//交通费

                BigDecimal serviceFee = new BigDecimal(jjfyprice);//服务费用
                double sumValue = trafficFee.add(serviceFee).doubleValue();//相加
                // Unlike the coupon branch, this total is also passed through Utils.doubleToString
                // before it is set.
                parameterBean.setTotal_amount(Utils.doubleToString(df.format(sumValue)));//支付宝支付金额

            }

            // PayNewHelper receives payHandler here, so the Alipay SDK result comes back as a
            // SDK_PAY_FLAG message.
            parameterBean.setProduct_code(PayConstant.QUICK_MSECURITY_PAY);
            PayNewHelper.getInstance().init(PayActivity.this, payHandler, parameterBean);
            // The amount argument is empty for Alipay because the total already travels in
            // parameterBean.
            PayNewHelper.getInstance().initAlipayConfig(chargeType, savaOrderSuccessResult.data.orderRecordId, "");
        } else {
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数点
            String jjfyprice = "";
            if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null
                    && !"".equals(findServiceDetailBean.couponPrice)
                    && !"0".equals(findServiceDetailBean.couponPrice)) {
                //有优惠券

                if (consumablebean == null) {
                    // Same price rules as the Alipay branch: coupon subtracted in float, and
                    // consumables added only when consumableSource is not "0".
                    jjfyprice = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));// 返回的是String类型
                } else {
                    if ("0".equals(findServiceDetailBean.consumableSource)) {
                        jjfyprice = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));// 返回的是String类型
                    } else {
                        BigDecimal mulDecimal = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail));// 购买规格*购买数量
                        float addValue = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                        BigDecimal decimal = (new BigDecimal(addValue).add(new BigDecimal(mulDecimal.doubleValue())));// 相加
                        jjfyprice = df.format(decimal.doubleValue());// 返回的是String类型
                    }
                }
            } else {
                //无优惠券
                if (consumablebean == null) {
                    jjfyprice = servicePackageBean.price;
                } else {
                    if ("0".equals(findServiceDetailBean.consumableSource)) {
                        jjfyprice = df.format(Float.parseFloat(servicePackageBean.price));
                    } else {
                        BigDecimal mulDecimal = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail));// 购买规格*购买数量
                        BigDecimal decimal = (new BigDecimal(servicePackageBean.price).add(new BigDecimal(mulDecimal.doubleValue())));// 相加
                        jjfyprice = df.format(decimal.doubleValue());// 返回的是String类型
                    }
                }

            }
            // Traffic fee plus service fee gives the WeChat total, e.g. 5.0 + "80.00" = 85.0, sent
            // as "85.00".
            BigDecimal trafficFee = new BigDecimal("" + jtfbean.getWftacjttotaomoney());//交通费
            BigDecimal serviceFee = new BigDecimal(jjfyprice);//服务费用
            double sumValue = trafficFee.add(serviceFee).doubleValue();//相加

            // No handler is passed for WeChat; its result arrives later as a WXPayCodeEvent on
            // EventBus.
            PayNewHelper.getInstance().init(PayActivity.this);
            //微信端支付金额
            PayNewHelper.getInstance().initAlipayConfig(chargeType, savaOrderSuccessResult.data.orderRecordId, df.format(sumValue));
        }
    }


    private void initData() {
        // findServiceDetailBean and servicePackageBean are dereferenced here before any null
        // check, so both extras are required.
        servicename_tv.setText(Utils.isBlankString(findServiceDetailBean.serviceName));
        servicetype_tv.setText(Utils.isBlankString(servicePackageBean.packageName));
        cishu_txt.setText(Utils.isBlankString(servicePackageBean.packageDetail) + "次");
        // Same Locale.US format as setPayTypeData, so the shown total uses the same rounding as
        // the charged one.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String jjfyprice = "";
        if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null
                && !"".equals(findServiceDetailBean.couponPrice)
                && !"0".equals(findServiceDetailBean.couponPrice)) {
            //有优惠券
            if (consumablebean == null) {
                // Computes the discounted service fee the same way as the payment code, then adds
                // the traffic fee and shows one grand total in both the price line and the
                // amount-due line.
                jjfyprice = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));// 返回的是String类型
            } else {
                if ("0".equals(findServiceDetailBean.consumableSource)) {
                    jjfyprice = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));// 返回的是String类型
                } else {
                    BigDecimal mulDecimal = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail));// 购买规格*购买数量
                    float addValue = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                    BigDecimal decimal = (new BigDecimal(addValue).add(new BigDecimal(mulDecimal.doubleValue())));// 相加
                    jjfyprice = df.format(decimal.doubleValue());// 返回的是String类型
                }
            }
            BigDecimal trafficFee = new BigDecimal("" + jtfbean.getWftacjttotaomoney());//交通费
            BigDecimal serviceFee = new BigDecimal(jjfyprice);//服务费用
            double sumValue = trafficFee.add(serviceFee).doubleValue();//相加
            // The service fee is replaced by the grand total, so price_tv shows the traffic fee
            // included rather than the bare package price.
            jjfyprice = df.format(sumValue);// 返回的是String类型
            price_tv.setText(Utils.isBlankString("¥  " + jjfyprice));
            shifukuan_tv.setText(Utils.isBlankString("¥  " + jjfyprice));
        } else {
            //无优惠券
            if (consumablebean == null) {
                // Without coupon or consumables the package price string is used as is;
                // df.format(sumValue) below still gives it two decimals.
                jjfyprice = servicePackageBean.price;
            } else {
                if ("0".equals(findServiceDetailBean.consumableSource)) {
                    jjfyprice = df.format(Float.parseFloat(servicePackageBean.price));
                } else {
                    BigDecimal mulDecimal = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail));// 购买规格*购买数量
                    BigDecimal decimal = (new BigDecimal(servicePackageBean.price).add(new BigDecimal(mulDecimal.doubleValue())));// 相加
                    jjfyprice = df.format(decimal.doubleValue());// 返回的是String类型
                }
            }
            BigDecimal trafficFee = new BigDecimal("" + jtfbean.getWftacjttotaomoney());//交通费
            BigDecimal serviceFee = new BigDecimal(jjfyprice);//服务费用
            double sumValue = trafficFee.add(serviceFee).doubleValue();//相加
            jjfyprice = df.format(sumValue);// 返回的是String类型

            price_tv.setText(Utils.isBlankString("¥  " + jjfyprice));
            shifukuan_tv.setText(Utils.isBlankString("¥  " + jjfyprice));
        }
        // Patient name followed by the phone number as returned by Utils.getStarChar.
        serviceobject_tv
                .setText(Utils.isBlankString(commonPatientBean.getName()) + "   "
                        + Utils.getStarChar(Utils.isBlankString(commonPatientBean.getMobelPhone())));
        // Address parts are joined with no separators, in order province, city, district, street
        // address, house number.
        serviceaddress_tv.setText(Utils.isBlankString(myServiceAddressBean.getProvinceName())
                + Utils.isBlankString(myServiceAddressBean.getCityName())
                + Utils.isBlankString(myServiceAddressBean.getAreaName())
                + Utils.isBlankString(myServiceAddressBean.getAddress())
                + Utils.isBlankString(myServiceAddressBean.getHouseNumber()));
        service_hsp_tv.setText(getIntent().getStringExtra("servicename"));
        // Order number shown in four-digit groups; creation date shown as the server sent it.
        ddbh_tv.setText(subDdbh(savaOrderSuccessResult.data.paymentBillNo));
        ddsj_tv.setText(savaOrderSuccessResult.data.createDate);

        // The care-kit row appears only when isNeedCareKit is "1"; the "toolFlag" extra equal to
        // "1" selects the "self-provided tools" wording, and any other value, including none,
        // selects "no tools".
        if (findServiceDetailBean.isNeedCareKit != null && "1".equals(findServiceDetailBean.isNeedCareKit)) {
            huligongju_ll.setVisibility(View.VISIBLE);
            if (getIntent().getStringExtra("toolFlag") != null && "1".equals(getIntent().getStringExtra("toolFlag"))) {
                huligongju_tv.setText("自备" + findServiceDetailBean.serviceName + "工具");
            } else {
                huligongju_tv.setText("无" + findServiceDetailBean.serviceName + "工具");
            }

        } else {
            huligongju_ll.setVisibility(View.GONE);
        }
        // This formatter uses the device's default locale symbols, unlike the Locale.US instances
        // used for amounts that get parsed again.
        df = new DecimalFormat("0.00");
        // Services total is the bare package price with no coupon, consumables or traffic fee; a
        // blank price goes through Utils.isBlankString before Float.parseFloat.
        String servicezongjia = df.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));// 返回的是String类
        servicezongjia_tv.setText(Utils.isBlankString("¥  " + servicezongjia));
        if (consumablebean != null) {
            haocaizongjia_rl.setVisibility(View.VISIBLE);
            // Consumables subtotal is unit price times package count; with "15" and "2" the row
            // shows "¥  30.00".
            BigDecimal mulDecimal = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail));// 购买规格*购买数量
            String priceadjz = new BigDecimal("" + mulDecimal.doubleValue()).toPlainString();// 返回的是String类型
            priceadjz = df.format(Double.parseDouble(priceadjz));

            // The computed subtotal is shown only for sources "1" and "2"; source "0" shows zero,
            // and any other value leaves the layout's default text.
            if ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource)) {
                haocaizongjia_tv.setText("¥  " + priceadjz);
            } else if ("0".equals(findServiceDetailBean.consumableSource)) {
                haocaizongjia_tv.setText("¥  0.00");
            }

        } else {
            // Without a consumables bean the row is still shown, with a zero amount.
            haocaizongjia_rl.setVisibility(View.VISIBLE);

            haocaizongjia_tv.setText("¥  0.00");

        }

        // A positive traffic fee is shown as the raw number, without two-decimal formatting; zero
        // or negative shows "0.00". The row is visible either way.
        if (jtfbean.getWftacjttotaomoney() > 0) {
            jiaotongfei_rl.setVisibility(View.VISIBLE);
            jiaotongfei_tv.setText("¥  " + jtfbean.getWftacjttotaomoney());
        } else {
            jiaotongfei_rl.setVisibility(View.VISIBLE);
            jiaotongfei_tv.setText("¥  0.00");
        }

        // Uses the same coupon test as the price calculation; the row shows the coupon value after
        // a minus sign, or "- 0.00".
        if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null
                && !"".equals(findServiceDetailBean.couponPrice)
                && !"0".equals(findServiceDetailBean.couponPrice)) {
            youhuiquan_rl.setVisibility(View.VISIBLE);
            youhuiquan_tv.setText("¥  - " + findServiceDetailBean.couponPrice);
        } else {
            youhuiquan_rl.setVisibility(View.VISIBLE);
            youhuiquan_tv.setText("¥  - 0.00");
        }

    }


    /* 把订单编号截取  显示空格*/
    private String subDdbh(String ddbh) {
        // Keeps only ASCII digits ('0' to '9', codes 48 to 57) and drops every other character, so
        // "AB12" becomes "12"; null gives an empty string.
        String formatted = "";
        if (ddbh == null)
            return formatted;
        for (int i = 0; i < ddbh.length(); i++) {
            char digit = ddbh.substring(i, i + 1).charAt(0);

            if (digit >= 48 && digit <= 57) {
                // A space follows the digit appended when the output is 3, 8 or 13 characters
                // long, giving four-digit groups: "1234567890123456" becomes "1234 5678 9012
                // 3456". Digits after the sixteenth get no further spaces.
                if (formatted.length() == 3 || formatted.length() == 8 || formatted.length() == 13) {
                    formatted += digit + " ";
                } else {
                    formatted += digit;
                }
            }
        }
        return formatted;
    }

    /**
     * Receives the Alipay SDK result posted by PayNewHelper; only SDK_PAY_FLAG messages are
     * handled.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PayConstant.SDK_PAY_FLAG:
                    // msg.obj is cast without a check to the map PayResult expects.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success and moves on to updating the order on
                    // the server; every other status, including cancellation, shows the failure
                    // toast and jumps straight to the order detail page, where payment can be
                    // retried.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        updateProcessStatus(savaOrderSuccessResult.data.orderRecordId);
                    } else {
                        ToastUtil.makeShortToast(PayActivity.this, "支付失败，请去我的订单进行支付");
                        payDoResult();
                    }
                    break;
            }
        }
    };

    /**
     * Called by EventBus on the main thread because onCreate registered this activity; errCode 0
     * is success, and -1 and -2 are failures.
     */
    public void onEventMainThread(WXPayCodeEvent event) {
        if (event.errCode == 0) {//支付成功
            updateProcessStatus(savaOrderSuccessResult.data.orderRecordId);
        } else if (event.errCode == -1) {
            ToastUtil.makeShortToast(PayActivity.this, "支付失败，请去我的订单进行支付");
            payDoResult();
        } else if (event.errCode == -2) {
            ToastUtil.makeShortToast(PayActivity.this, "支付失败，请去我的订单进行支付");
            payDoResult();
        }
    }

    /**
     * 支付成功，修改支付状态，进入订单详情
     */
    private void updateProcessStatus(String orderRecordId) {
        // Marks the order as paid on the server; the detail page opens only after the server
        // confirms with flag "0".
        RetrofitManager.createService(UserApiService.class)
                .updateProcessStatus("updateProcessStatus", orderRecordId)
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {

                    @Override
                    public void onNext(PublicBean publicBean) {
                        if ("1".equals(publicBean.getFlag())) {
                            // Flag "1" shows the server's error and keeps the user on this page,
                            // so the paid order is not confirmed here.
                            Utils.show(PayActivity.this, publicBean.getErr());
                        }
                        if ("0".equals(publicBean.getFlag())) {
                            payDoResult();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure only a toast is shown, and the page stays open with
                        // no retry.
                        Utils.show(PayActivity.this, "网络不给力");
                    }

                }, PayActivity.this, ""));
    }

    /**
     * 支付成功界面操作
     */
    private void payDoResult() {
        // Passes the order id and service picture to the detail page; medicalServiceBean must be
        // non-null here, or this throws.
        Intent intent = new Intent(PayActivity.this, OrderDeatilsActivity.class);
        intent.putExtra("tag_text", savaOrderSuccessResult.data.orderRecordId);
        intent.putExtra("servicepic", medicalServiceBean.servicePictureUrl);
        startActivity(intent);
        // Finishing removes the pay page from the back stack, so Back from the order detail does
        // not return to a page for an already handled payment.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering WXPayCodeEvent to this destroyed activity.
        EventBus.getDefault().unregister(this);
        // The handler field is cleared and PayNewHelper's teardown is called, so the helper no
        // longer keeps a handler tied to this activity.
        payHandler = null;
        PayNewHelper.getInstance().ondestory();
    }
}
