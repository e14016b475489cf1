/*
 * Takes the user through paying for a home medical service package, in one of two modes chosen by
 * the boolean "TAG_BOOLEAN" extra. In new-order mode it loads the service detail from the server.
 * The user then picks a service person and an address from dialogs filled by further requests. The
 * first payment tap saves an order record, and only then are the payment parameters handed to
 * PayNewHelper. In pay-existing-order mode it shows a saved order read-only and goes straight to
 * PayNewHelper. Results on the zhifubao path come back through payHandler, where a "9000" status
 * triggers the order status update, which then finishes the screen or opens the order details.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.AddEditMyServiceAddressActivity;
import com.dallerio.basic.bean.FindServiceAddressListResult;
import com.dallerio.basic.bean.MyFamilyBean;
import com.dallerio.basic.bean.MyFamilyDataBean;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.common.Constant;
import com.dallerio.commonpatient.activity.CommonPatientAddActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.FindServiceDetailResult;
import com.dallerio.medicalhome.bean.HspListBean;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.bean.SavaOrderSuccessResult;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.medicalhome.event.PaySuccessEvent;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.pay.zhifubao.PayConstant;
import com.dallerio.util.pay.zhifubao.PayNewHelper;
import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;
import com.dallerio.util.pay.zhifubao.bean.PayResult;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public01;
import com.dallerio.view.dialog.Common_Dialog_ServiceAddress;
import com.dallerio.view.dialog.Common_Dialog_ServiceHsp;
import com.dallerio.view.dialog.Common_Dialog_ServiceObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describtion 支付
 */

public class PayServiceAvtivity extends ActivitySupport {
    /**
     * The text of service_object_tv, service_address_tv and service_hsp_tv is what judgeSummitData
     * checks, so their displayed labels, not the selected beans, decide whether payment may start.
     */
    private TextView package_name_tv, package_type_tv, service_object_tv, service_address_tv, text_number_tv, weixin_tv, zhifubao_tv, price_tv,service_hsp_tv;
    private EditText describe_et;
    /**
     * The three dialogs are kept in fields so that their item-click callbacks can dismiss or
     * reshow the same instance; each is rebuilt whenever its list is fetched again.
     */
    private Common_Dialog_ServiceObject common_Dialog_ServiceObject;
    private Common_Dialog_ServiceAddress common_Dialog_ServiceAddress;
    private Common_Dialog_ServiceHsp common_dialog_serviceHsp;

    /**
     * Only set in new-order mode, from the "TAG_CLASS" extra; loadData takes the serviceCode and
     * hsp code for the detail request from it.
     */
    private MedicalServiceBean medicalServiceBean;
    /**
     * Null until loadData gets a successful response; doHttpSavaOrderRecord and setPayTypeData
     * read it directly, so new-order payment depends on that response having arrived.
     */
    private FindServiceDetailBean findServiceDetailBean;
    /**
     * Supplies the package name, price, detail and unit for both the order record and the payment
     * amount in new-order mode.
     */
    private ServicePackageBean servicePackageBean;
    /**
     * The chosen service address, or null before any pick; setAddressData uses its id to preselect
     * the dialog row.
     */
    private MyServiceAddressBean myServiceAddressBean;
    /**
     * The chosen service person, or null before any pick; the person dialog then preselects the
     * logged-in user's ID number instead.
     */
    private MyFamilyDataBean commonPatientBean;
    /**
     * Cleared and refilled on every person fetch, so the dialog always shows the latest server
     * list.
     */
    private List<MyFamilyDataBean> mDataList = new ArrayList<>();

    /**
     * Cleared and refilled on every address fetch.
     */
    private List<MyServiceAddressBean> maddressDataList = new ArrayList<>();
    /**
     * Filled from the detail response's hspList in loadData.
     */
    private List<HspListBean> hspList = new ArrayList<>();

    /**
     * Set by the tapped payment button just before any payment call, and read by setPayParameter,
     * setPayTypeData and the savaOrderRecord request.
     */
    private int chargeType;

    /**
     * Null until the first successful save. Once set, later payment taps skip savaOrderRecord and
     * reuse its orderRecordId and paymentBillNo, so a retry does not send a second save.
     */
    private SavaOrderSuccessResult savaOrderSuccessResult;

    private PayServiceAvtivity mActivity;
    private String hspCode;
    /**
     * Set in loadData to the hspList entry whose name equals the "hspName" extra. Because the loop
     * does not break, the last matching entry wins.
     */
    private HspListBean hspListBean;
    /**
     * Only set in pay-existing-order mode; every amount, id and bill number on that path comes
     * from it.
     */
    private MyOrderRecordDetailBean myOrderRecordDetailBean;
    private boolean isGotoPay;
    /**
     * True when the detail response has an empty hspList, in which case the save request sends the
     * detail's own hspConfigBaseinfoId.
     */
    private boolean isHaveHsp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener, because both use the view fields
        // that initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_service_avtivity_lay);
        mActivity = this;
        isGotoPay = getIntent().getBooleanExtra("TAG_BOOLEAN", false);
        initView();
        initData();
        initListener();
        if (isGotoPay) { //前往支付
            // The same "TAG_CLASS" key carries a MyOrderRecordDetailBean in this mode and a
            // MedicalServiceBean in the other, so the caller must match the boolean to the object
            // it puts there.
            myOrderRecordDetailBean = (MyOrderRecordDetailBean) getIntent().getSerializableExtra("TAG_CLASS");
            setGotoPayData();
        } else { //支付
            medicalServiceBean = (MedicalServiceBean) getIntent().getSerializableExtra("TAG_CLASS");
            servicePackageBean = (ServicePackageBean) getIntent().getSerializableExtra("TAG_CLASS_ONE");
            hspCode = getIntent().getStringExtra("tag_text");
            // Filling the hsp label from the intent bean lets the hsp check in judgeSummitData
            // pass even when loadData finds no hsp list.
            service_hsp_tv.setText(medicalServiceBean.hspConfigBaseinfoName);
            // Asynchronous, so the package labels and findServiceDetailBean only appear after the
            // response.
            loadData(); //获取数据
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        package_name_tv = (TextView) findViewById(R.id.package_name_tv);
        package_type_tv = (TextView) findViewById(R.id.package_type_tv);
        service_object_tv = (TextView) findViewById(R.id.service_object_tv);
        service_address_tv = (TextView) findViewById(R.id.service_address_tv);
        describe_et = (EditText) findViewById(R.id.describe_et);
        text_number_tv = (TextView) findViewById(R.id.text_number_tv);
        weixin_tv = (TextView) findViewById(R.id.weixin_tv);
        zhifubao_tv = (TextView) findViewById(R.id.zhifubao_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        service_hsp_tv = (TextView) findViewById(R.id.service_hsp_tv);
    }

    private void initData() {
        title.setText("支付");
    }

    private void initListener() {
        backImg.setOnClickListener(myOnClickListener);
        service_hsp_tv.setOnClickListener(myOnClickListener);
        service_object_tv.setOnClickListener(myOnClickListener);
        service_address_tv.setOnClickListener(myOnClickListener);
        weixin_tv.setOnClickListener(myOnClickListener);
        zhifubao_tv.setOnClickListener(myOnClickListener);
        describe_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length followed by a slash; for example, typing 12
                // characters shows "12/".
                if (s.length() == 0) {
                    text_number_tv.setText("0" + "/");
                } else {
                    text_number_tv.setText(s.length() + "/");
                }
            }
        });
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceCode", medicalServiceBean.serviceCode);
        params.put("hspCode", medicalServiceBean.hspConfigBaseinfoCode);
        params.put("verbId", "findServiceDetail");
        params.put("deviceType", "android");

        String interfaceName = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
        new HttpsGetDataTask(interfaceName, params, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String responseValue) {
                Log.e("TAG", "获取信息==" + responseValue);
                stopProgressDialog();
                // An empty response returns quietly and leaves findServiceDetailBean null, with
                // only the progress dialog closed.
                if (StringUtil.isEmpty(responseValue)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseValue);
                    // A "flag" of "1" marks a server error; here it returns without a message.
                    if ("1".equals(obj.getString("flag"))) {//返回错误码
                        return;
                    }
                    FindServiceDetailResult findOrderRecordResult = JsonUtils.fromJson(responseValue, FindServiceDetailResult.class);
                    findServiceDetailBean = findOrderRecordResult.data;
                    package_name_tv.setText(Utils.isBlankString(findServiceDetailBean.serviceName));
                    package_type_tv.setText(Utils.isBlankString(servicePackageBean.packageName));
                    // The label shows the package price after a currency sign; with a price of 80
                    // it reads "¥  80".
                    price_tv.setText(Utils.isBlankString("¥  " + servicePackageBean.price));
                    hspList.clear();
                    if (!ListUtils.isEmpty(findServiceDetailBean.hspList)) {
                        // Looks up the hsp entry named by the "hspName" extra, so the save request
                        // can use that entry's id.
                        if (getIntent().getStringExtra("hspName") != null && !"".equals(getIntent().getStringExtra("hspName"))) {
                            for (int h = 0; h < findServiceDetailBean.hspList.size(); h++) {
                                if (getIntent().getStringExtra("hspName").equals(findServiceDetailBean.hspList.get(h).hspConfigBaseinfoName)) {
                                    hspListBean = findServiceDetailBean.hspList.get(h);
                                }
                            }
                        }
                        hspList.addAll(findServiceDetailBean.hspList);
                        // The hsp label is replaced only when the extra is non-empty; otherwise it
                        // keeps the name set in onCreate.
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("hspName"))) {
                            service_hsp_tv.setText(getIntent().getStringExtra("hspName"));
                        }
                        // A non-empty list clears the flag, so hspConfigId comes from hspListBean
                        // when one matched.
                        isHaveHsp = false;
                    } else {
                        isHaveHsp = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // doHttpSavaOrderRecord disables both payment buttons, and they are enabled again here.
        // Coming back after leaving the payment flow lets the user retry with the cached
        // savaOrderSuccessResult.
        weixin_tv.setEnabled(true);
        zhifubao_tv.setEnabled(true);
        // The network banner is looked up on the decor view and only checked on resume. When
        // offline it is shown and opens the system settings screen when tapped.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        if (!NetworkUtils.isConnected(PayServiceAvtivity.this)) {
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转手机内部设置页面
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.service_hsp_tv: //服务机构
                    break;
                case R.id.service_object_tv: //服务对象
                    // Fetches the person list first; the selection dialog opens only after the
                    // response.
                    doHttpGetCommonPatientList();
                    break;
                case R.id.service_address_tv: //地址
                    // Fetches the saved address list, then setAddressData opens the picker.
                    doHttpGetServiceHspList();
                    break;
                case R.id.weixin_tv: //微信支付
                    // Both payment buttons share this flow: validate, set chargeType, then pick a
                    // path. In new-order mode the first tap saves the order, and its success
                    // handler calls setPayTypeData. Later taps go straight to setPayTypeData.
                    if (judgeSummitData()) {
                        chargeType = PayConstant.weixin;
                        if (isGotoPay) { //前往支付
                            setPayParameter();
                        } else { //支付
                            if (savaOrderSuccessResult == null) {
                                doHttpSavaOrderRecord();
                            } else {
                                setPayTypeData();
                            }
                        }
                    }
                    break;
                case R.id.zhifubao_tv: //支付宝支付
                    // Same flow as the weixin button, differing only in chargeType.
                    if (judgeSummitData()) {
                        chargeType = PayConstant.zhifubao;
                        if (isGotoPay) { //前往支付
                            setPayParameter();
                        } else { //支付
                            if (savaOrderSuccessResult == null) {
                                doHttpSavaOrderRecord();
                            } else {
                                setPayTypeData();
                            }
                        }
                    }
                    break;
                default:
            }
        }
    };

    /*
     * 设置数据-
     * */
    private void setGotoPayData() {
        // In pay-existing-order mode the order is fixed, so every input except the two payment
        // buttons is disabled.
        service_object_tv.setEnabled(false);
        service_address_tv.setEnabled(false);
        describe_et.setEnabled(false);
        weixin_tv.setEnabled(true);
        zhifubao_tv.setEnabled(true);
        service_hsp_tv.setEnabled(false);
        package_name_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.serviceName));
        package_type_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.packageName));
        // The amount shown is the stored paymentAmount, not a package price.
        price_tv.setText(Utils.isBlankString("¥  " + myOrderRecordDetailBean.paymentAmount));
        service_object_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.servicePersonName));
        service_address_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.servicePersonAddress));
        service_hsp_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.hspName));
        describe_et.setText(Utils.isBlankString(myOrderRecordDetailBean.illness));
    }

    private void setPayParameter() {
        // The weixin branch only passes the activity, so payHandler is not given to this path.
        if (chargeType == PayConstant.weixin) { // 微信支付
            PayNewHelper.getInstance().init(mActivity);
            PayNewHelper.getInstance().initAlipayConfig(chargeType, myOrderRecordDetailBean.id, Utils.doubleToString(myOrderRecordDetailBean.paymentAmount));
        } else if (chargeType == PayConstant.zhifubao) { //支付宝支付
            // The zhifubao branch uses "serviceName packageName" as both body and subject, and the
            // order's existing paymentBillNo as the trade number; payHandler receives the result.
            PayParameterBean payParameterBean = new PayParameterBean();
            payParameterBean.setBody(Utils.isBlankString(myOrderRecordDetailBean.serviceName) + " " + Utils.isBlankString(myOrderRecordDetailBean.packageName));
            payParameterBean.setSubject(Utils.isBlankString(myOrderRecordDetailBean.serviceName) + " " + Utils.isBlankString(myOrderRecordDetailBean.packageName));
            payParameterBean.setOut_trade_no(myOrderRecordDetailBean.paymentBillNo);
            payParameterBean.setTotal_amount(Utils.doubleToString(myOrderRecordDetailBean.paymentAmount));
            payParameterBean.setProduct_code(PayConstant.QUICK_MSECURITY_PAY);
            PayNewHelper.getInstance().init(PayServiceAvtivity.this, payHandler, payParameterBean);
            // Both branches also pass chargeType, the order id and the amount as a string to
            // initAlipayConfig.
            PayNewHelper.getInstance().initAlipayConfig(chargeType, myOrderRecordDetailBean.id, Utils.doubleToString(myOrderRecordDetailBean.paymentAmount));
        }
    }
    /*
     * 联网保存订单
     * */
    private void doHttpSavaOrderRecord() {
        // Only reached after judgeSummitData passes. In new-order mode the person and address
        // labels are filled only by the pick callbacks, which also set commonPatientBean and
        // myServiceAddressBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("securityUserBaseinfoId", getUserInfo().getUserId());
        params.put("serviceDictId", findServiceDetailBean.serviceCode);
        params.put("packageId", servicePackageBean.packageCode);
        params.put("servicePersonName", commonPatientBean.getName());
        params.put("servicePersonPhone", commonPatientBean.getMobelPhone());
        // Same format as the address label: city, area, town and street joined by single spaces.
        params.put("servicePersonAddress", myServiceAddressBean.getCityName() + " " + myServiceAddressBean.getAreaName() + " " + myServiceAddressBean.getTownName() + " " + myServiceAddressBean.getAddress());
        // If the detail had no hsp list, or no entry matched the "hspName" extra, the detail's own
        // hsp id is sent; otherwise the matched entry's id.
        params.put("hspConfigId", (isHaveHsp || hspListBean == null) ? findServiceDetailBean.hspConfigBaseinfoId : hspListBean.hspConfigBaseinfoId);//机构 ID
        params.put("deptCode", findServiceDetailBean.deptCode);
        params.put("paymentAmount", servicePackageBean.price);//套餐价格
        // Sent empty; the server returns the bill number in
        // savaOrderSuccessResult.data.paymentBillNo, which becomes the trade number on the
        // zhifubao path.
        params.put("paymentBillNo", "");//支付订单号
        params.put("illness", describe_et.getText().toString());//疾病描述或者身体状况
        params.put("chargeType", chargeType + "");
        params.put("servicePersonIdNo", commonPatientBean.getIdNo()); //服务对象身份证号码
        params.put("phonePersonName", this.getUserInfo().getName());
        params.put("phonePersonPhone", this.getUserInfo().getMobileTel());
        params.put("serviceCategory", findServiceDetailBean.serviceCategory);
        params.put("serviceName", findServiceDetailBean.serviceName);
        params.put("hspConfigName", findServiceDetailBean.hspConfigBaseinfoName); //机构名称
        params.put("forPeople", findServiceDetailBean.forPeople);//服务对象
        params.put("serviceContent", findServiceDetailBean.serviceContent);
        params.put("serviceTips", findServiceDetailBean.serviceTips);
        params.put("precautions", findServiceDetailBean.precautions);
        params.put("comments", findServiceDetailBean.comments);
        params.put("individualPrice", findServiceDetailBean.individualPrice);
        params.put("orderPackageName", servicePackageBean.packageName);
        params.put("orderPackageDetail", servicePackageBean.packageDetail);
        params.put("orderPackagePrice", servicePackageBean.price);
        params.put("orderPackagePriceUnit", servicePackageBean.priceUnit);
        params.put("verbId", "savaOrderRecord");
        params.put("deviceType", "android");

        String interfaceName = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
        new HttpsGetDataTask(interfaceName, params, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String responseValue) {
                stopProgressDialog();
                if (StringUtil.isEmpty(responseValue)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseValue);
                    if ("1".equals(obj.getString("flag"))) {//返回错误码
                        return;
                    }

                    // Caching the result here is what makes later payment taps skip the save.
                    savaOrderSuccessResult = JsonUtils.fromJson(responseValue, SavaOrderSuccessResult.class);
                    // Inputs are locked so the displayed choices keep matching the saved order.
                    // The payment buttons stay disabled until the next onResume.
                    service_object_tv.setEnabled(false);
                    service_address_tv.setEnabled(false);
                    describe_et.setEnabled(false);
                    service_hsp_tv.setEnabled(false);
                    weixin_tv.setEnabled(false);
                    zhifubao_tv.setEnabled(false);
                    setPayTypeData();

                } catch (Exception e) {
                    // Any parse or field error ends here with a toast, leaving
                    // savaOrderSuccessResult as it was before the failure.
                    e.printStackTrace();
                    ToastUtil.makeShortToast(mActivity, "订单提交失败，请稍后重试");
                }
            }
        }.execute();
    }

    private void setPayTypeData() {
        // Mirrors setPayParameter for new-order mode, taking the amount from the package price and
        // the ids from the saved order.
        if (chargeType == PayConstant.zhifubao) { // 支付宝支付
            PayParameterBean payParameterBean = new PayParameterBean();
            payParameterBean.setBody(Utils.isBlankString(findServiceDetailBean.serviceName) + " " + Utils.isBlankString(servicePackageBean.packageName));
            payParameterBean.setSubject(Utils.isBlankString(findServiceDetailBean.serviceName) + " " + Utils.isBlankString(servicePackageBean.packageName));
            // The bill number comes from the save response; the order is saved before this method
            // runs on either path.
            payParameterBean.setOut_trade_no(savaOrderSuccessResult.data.paymentBillNo);
            payParameterBean.setTotal_amount(Utils.doubleToString(servicePackageBean.price));
            payParameterBean.setProduct_code(PayConstant.QUICK_MSECURITY_PAY);
            PayNewHelper.getInstance().init(PayServiceAvtivity.this, payHandler, payParameterBean);
            PayNewHelper.getInstance().initAlipayConfig(chargeType, savaOrderSuccessResult.data.orderRecordId, Utils.doubleToString(servicePackageBean.price));
        } else if (chargeType == PayConstant.weixin) { // 微信支付
            PayNewHelper.getInstance().init(mActivity);
            // The order id sent here is the saved orderRecordId, not a bill number.
            PayNewHelper.getInstance().initAlipayConfig(chargeType, savaOrderSuccessResult.data.orderRecordId, Utils.doubleToString(servicePackageBean.price));
        }
    }
    /*
     * 更新流程状态
     * */
    private void doHttpUpdateProcessStatus() {
        // Only called from payHandler on a "9000" status, so the success toast comes before the
        // server update is confirmed.
        ToastUtil.makeShortToast(mActivity, "支付成功");
        // Dropping the handler and tearing down the helper stops further payment results from
        // reaching this screen.
        payHandler = null;
        PayNewHelper.getInstance().ondestory();
        HashMap<String, String> params = new HashMap<>();
        // The order id comes from the opened order in pay-existing-order mode, and from the save
        // response otherwise.
        if (isGotoPay) { //前往支付
            params.put("orderRecordId", myOrderRecordDetailBean.id);
        } else { //支付
            params.put("orderRecordId", savaOrderSuccessResult.data.orderRecordId);
        }
        params.put("verbId", "updateProcessStatus");
        params.put("deviceType", "android");

        String interfaceName = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        new HttpsGetDataTask(interfaceName, params, this) {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String responseValue) {
                if (StringUtil.isEmpty(responseValue)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseValue);
                    if ("1".equals(obj.getString("flag"))) {//返回错误码
                        // A server error shows its "err" text and stays on this screen.
                        ToastUtil.makeShortToast(mActivity, obj.getString("err"));
                        return;
                    }
                    // In pay-existing-order mode the success event is posted for other screens and
                    // this one closes; in new-order mode the order details screen opens.
                    if (isGotoPay) { //前往支付
                        EventBus.getDefault().post(new PaySuccessEvent());
                        finish();
                    } else { //支付
                        payDoResult();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed parse leaves the payment done but the status unconfirmed, so the
                    // toast points the user to the order list.
                    ToastUtil.makeShortToast(mActivity, "订单状态更新失败，请去我的订单查看");
                }
            }
        }.execute();
    }

    /**
     * Checks the four inputs in display order and stops at the first empty one. For example, with
     * a person picked but no address, it shows "服务地址不能为空" and returns false.
     */
    private boolean judgeSummitData() {
        String service_object_str = service_object_tv.getText().toString();
        String service_address_str = service_address_tv.getText().toString();
        String service_hsp_str = service_hsp_tv.getText().toString();
        String describe_str = describe_et.getText().toString();
        if (TextUtils.isEmpty(service_object_str)) {
            ToastUtil.makeShortToast(mActivity, "服务对象不能为空");
            return false;
        } else if (TextUtils.isEmpty(service_address_str)) {
            ToastUtil.makeShortToast(mActivity, "服务地址不能为空");
            return false;
        } else if (TextUtils.isEmpty(service_hsp_str)) {
            ToastUtil.makeShortToast(mActivity, "服务机构不能为空");
            return false;
        } else if (TextUtils.isEmpty(describe_str)) {
            ToastUtil.makeShortToast(mActivity, "疾病描述或身体状况不能为空");
            return false;
        } else {
            return true;
        }
    }
    /*
    * 获取服务地址列表
    * */
    private void doHttpGetServiceHspList() {
        // Requests the user's saved service addresses, with empty paging values, and opens the
        // address picker with the result.
        HashMap<String, String> params = new HashMap<>();
        params.put("securityId", getUserInfo().getUserId());
        params.put("pageSize", "");
        params.put("pageNo", "");
        params.put("verbId", "findServiceAddressList");
        params.put("deviceType", "android");

        String interfaceName = Constant.AREA_API_INTERFACE_ADDRESS + "/serviceAddress.do";
        new HttpsGetDataTask(interfaceName, params, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String responseValue) {
                stopProgressDialog();
                if (StringUtil.isEmpty(responseValue)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseValue);
                    if ("1".equals(obj.getString("flag"))) {//返回错误码
                        return;
                    }
                    // Cleared before parsing so entries from an earlier fetch do not remain. An
                    // empty result still reaches setAddressData and opens the picker with no rows.
                    maddressDataList.clear();
                    FindServiceAddressListResult findServiceAddressListResult = JsonUtils.fromJson(responseValue, FindServiceAddressListResult.class);
                    if (!ListUtils.isEmpty(findServiceAddressListResult.getData())) {
                        maddressDataList.addAll(findServiceAddressListResult.getData());
                    }
                    setAddressData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    private void setAddressData() {
        // An empty id means no row is preselected.
        String selectId = myServiceAddressBean == null ? "" : myServiceAddressBean.getId();
        common_Dialog_ServiceAddress = new Common_Dialog_ServiceAddress(mActivity, selectId, maddressDataList, new BaseDialogClickListener() {
            @Override
            public void onDialogItemClick(View view, Object obj) {
                switch (view.getId()) {
                    case R.id.add_address_bt:
                        // Opens the address editor in add mode. A new address shows up the next
                        // time the address field is tapped, since that fetches the list again.
                        Intent intent = new Intent(mActivity, AddEditMyServiceAddressActivity.class);
                        intent.putExtra("tag_text", "ADD");
                        startActivity(intent);
                        break;
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The pick is stored in the field before the label is updated, so a later save and
                // the next dialog both use it.
                MyServiceAddressBean myServiceAddressBean = (MyServiceAddressBean) adapter.getItem(position);
                PayServiceAvtivity.this.myServiceAddressBean = myServiceAddressBean;
                judgeServiceAddress(myServiceAddressBean);
            }
        });
        common_Dialog_ServiceAddress.show();
    }

    private void judgeServiceAddress(final MyServiceAddressBean myServiceAddressBean) {
        // The picker is closed before the label changes.
        common_Dialog_ServiceAddress.dismiss();
        String addressId = "";
        if (TextUtils.isEmpty(addressId)) {
            // Label format: parts "A", "B", "C" and "D" give "A B C D".
            service_address_tv.setText(myServiceAddressBean.getCityName() + " " + myServiceAddressBean.getAreaName() + " " + myServiceAddressBean.getTownName() + " " + myServiceAddressBean.getAddress());
        } else {
            if (myServiceAddressBean.getAreaId().equals("")) {
                service_address_tv.setText(myServiceAddressBean.getCityName() + " " + myServiceAddressBean.getAreaName() + " " + myServiceAddressBean.getTownName() + " " + myServiceAddressBean.getAddress());
            } else {
                new Common_Dialog_Public01(mActivity, "提示", "您选择的地址与服务机构不在一个区（县），您确定要选择这个地址吗？", "重新设置", "确认", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View view, Object obj) {
                        if (view.getId() == R.id.summit_tv) { //保存
                            service_address_tv.setText(myServiceAddressBean.getCityName() + " " + myServiceAddressBean.getAreaName() + " " + myServiceAddressBean.getTownName() + " " + myServiceAddressBean.getAddress());
                            common_Dialog_ServiceAddress.dismiss();
                        }
                        if (view.getId() == R.id.reset_tv) { //重新设置
                            common_Dialog_ServiceAddress.show();
                        }
                    }
                }).show();
            }
        }
    }

    private void setSelectHsp() {
        String selectId = hspListBean == null ? "" : hspListBean.hspConfigBaseinfoId;
        common_dialog_serviceHsp = new Common_Dialog_ServiceHsp(mActivity, selectId, hspList, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                hspListBean = (HspListBean) adapter.getItem(position);
                judgeServiceHsp();
            }
        });
        common_dialog_serviceHsp.show();
    }

    private void judgeServiceHsp() {
        common_dialog_serviceHsp.dismiss();
        if (myServiceAddressBean == null) {
            service_hsp_tv.setText(hspListBean.hspConfigBaseinfoName);
        } else {
            if (myServiceAddressBean.getAreaId().equals(hspListBean.commConfigLocationId3)) {
                service_hsp_tv.setText(hspListBean.hspConfigBaseinfoName);
            } else {
                new Common_Dialog_Public01(mActivity, "提示", "您选择的地址与服务机构不在一个区（县），您确定要选择这个地址吗？", "重新设置", "确认", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View view, Object obj) {
                        if (view.getId() == R.id.summit_tv) { //保存
                            service_hsp_tv.setText(hspListBean.hspConfigBaseinfoName);
                            common_dialog_serviceHsp.dismiss();
                        }
                        if (view.getId() == R.id.reset_tv) { //重新设置
                            common_dialog_serviceHsp.show();
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * Requests the user's common patients with "self" set to "1", then builds the person picker
     * from the response.
     */
    private void doHttpGetCommonPatientList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("verbId", "getCommonPatient");
        params.put("phoneUserId", getUserInfo().getUserId());
        params.put("self", "1");
        params.put("deviceType", "android");

        String interfaceName = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
        new HttpsGetDataTask(interfaceName, params, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String responseValue) {
                stopProgressDialog();
                if (StringUtil.isEmpty(responseValue)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseValue);
                    if ("1".equals(obj.getString("flag"))) {
                        // Unlike the other requests, a server error here shows the server's "err"
                        // text.
                        ToastUtil.makeShortToast(mActivity, obj.getString("err"));
                        return;
                    }
                    // With no person picked yet, the logged-in user's ID number is preselected;
                    // otherwise the current pick is.
                    String selectId = commonPatientBean == null ? getUserInfo().getIdNo() : commonPatientBean.getIdNo();
                    mDataList.clear();
                    MyFamilyBean myFamilyBean = JsonUtils.fromJson(responseValue, MyFamilyBean.class);
                    if (!ListUtils.isEmpty(myFamilyBean.getData())) {
                        mDataList.addAll(myFamilyBean.getData());
                    }
                    common_Dialog_ServiceObject = new Common_Dialog_ServiceObject(mActivity, selectId, mDataList, new BaseDialogClickListener() {
                        @Override
                        public void onDialogItemClick(View view, Object obj) {
                            // Opens the screen for adding a patient. The new entry appears after
                            // the person field is tapped again, since that fetches the list again.
                            if (view.getId() == R.id.add_bt) {
                                Intent intent = new Intent(mActivity, CommonPatientAddActivity.class);
                                startActivity(intent);
                            }
                        }
                    }, new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The pick sets both the bean used by the save request and the label
                            // checked by judgeSummitData.
                            MyFamilyDataBean myFamilyDataBean = (MyFamilyDataBean) adapter.getItem(position);
                            commonPatientBean = myFamilyDataBean;
                            service_object_tv.setText(commonPatientBean.getName());
                            common_Dialog_ServiceObject.dismiss();
                        }
                    });
                    common_Dialog_ServiceObject.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the handler and tears down the payment helper, as doHttpUpdateProcessStatus does
        // after a success.
        payHandler = null;
        PayNewHelper.getInstance().ondestory();
    }

    /*
     * 处理支付结果
     * */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PayConstant.SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (isGotoPay) { //前往支付
                        // In pay-existing-order mode a failure closes the screen after the toast,
                        // since the order already exists in the order list.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            doHttpUpdateProcessStatus();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            ToastUtil.makeShortToast(mActivity, "支付失败，请去我的订单进行支付");
                            finish();
                        }
                    } else { //支付
                        // In new-order mode a failure still goes to payDoResult, which opens the
                        // details of the order saved before payment.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            doHttpUpdateProcessStatus();
                        } else {
                            ToastUtil.makeShortToast(mActivity, "支付失败，请去我的订单进行支付");
                            payDoResult();
                        }
                    }
                }
                // The break sits after the braced case block and still ends the SDK_PAY_FLAG case.
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads savaOrderSuccessResult, so it must only run in new-order mode; both callers sit in
     * branches where isGotoPay is false. It returns to the main screen, then opens the order
     * details with "TAG_BOOLEAN" set to true and the saved order id.
     */
    private void payDoResult() {
        systemApplcation.backToMain();
        Intent intent = new Intent(mActivity, MyOrderDetailsActivity.class);
        intent.putExtra("TAG_BOOLEAN", true);
        intent.putExtra("tag_text", savaOrderSuccessResult.data.orderRecordId);
        startActivity(intent);
    }
}
