package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.RouteSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.AddEditMyServiceAddressActivity;
import com.dallerio.basic.activity.AddFamilyActivity;
import com.dallerio.basic.bean.FindServiceAddressListResult;
import com.dallerio.basic.bean.MyFamilyBean;
import com.dallerio.basic.bean.MyFamilyDataBean;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ServicePackageAdapter;
import com.dallerio.medicalhome.bean.DefaultObjectServiceBean;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_ServiceAddress;
import com.dallerio.view.dialog.Common_Dialog_ServiceObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Submit-order screen. It shows the chosen service package, patient and address. It recomputes the
 * payable total from the package price, coupon, consumables and travel subsidy. It also receives
 * route and distance search callbacks.
 */
public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback, RouteSearch.OnRouteSearchListener
        , DistanceSearch.OnDistanceSearchListener {
    private TextView service_object_tv, service_address_tv, zonglicheng_tv, jiaotongfeimoney_tv;
    private SubmitOrderActivity mActivity;
    private FindServiceDetailBean findServiceDetailBean;
    private RelativeLayout haocai_rl, gongju_rl, youhuiquan_rl, jtfzlc_rl;
    private TextView haocaizongjiatwo_tv, youhuiquanmoney_tv;
    private View haocailineup_view, haocailinedown_view;
    private Common_Dialog_ServiceObject common_Dialog_ServiceObject;
    private ImageView arrow_down_iv;
    private MyFamilyDataBean commonPatientBean;
    private List<MyFamilyDataBean> mDataList = new ArrayList<>();
    private List<MyServiceAddressBean> maddressDataList = new ArrayList<>();
    private MyServiceAddressBean myServiceAddressBean;
    private Common_Dialog_ServiceAddress common_Dialog_ServiceAddress;
    private List<ServicePackageBean> serviceDataList = new ArrayList<>();
    private ServicePackageAdapter mAdapter;
    private List<ServicePackageBean> mShortDataList = new ArrayList<>();
    private ServicePackageBean servicePackageBean;
    private TextView servicezongjia_tv;
    private LinearLayout submitbuttom_ll, haocai_ll;
    private LinearLayout coupon_ll, couponsubmitbuttom_ll;
    private TextView couponmoney_tv, couponprice_txt, couponyiyiouhui_txt;
    private TextView servicefubiaoti_tv, shifukuan_tv;
    private TextView price_txt;
    private double jfjtjl;//计费交通距离
    private double tcdcjtzed;//特惠定餐交通津贴总额
    private String zonglicheng;
    private LatLonPoint mEndPoint = new LatLonPoint(39.995576, 116.481288);//结束位置坐标点
    private double julimoney;//距离钱
    private SelectConsumablespackageListDataBean consumablebean;//耗材包数据
    private double wftacjttotaomoney;//无服务地补贴交通津贴
    private double dctotalmoney;//补贴交通津贴总钱
    private boolean iscanshowdialogjuli;
    private boolean jtfdetailcanshow;

    /**
     * Fills the package list, the care-kit row and the price and coupon rows from the service
     * detail. mAdapter and all views must already exist.
     */
    private void setData(FindServiceDetailBean data) {
        serviceDataList.clear();
        if (!ListUtils.isEmpty(data.packageList)) {
            serviceDataList.addAll(data.packageList);
        }
        // When there are more than three packages, only the first three go to the adapter and the
        // arrow shows that more exist.
        if (serviceDataList.size() > 3) {
            //大于3个时，只显示前3个并显示下拉按钮
            mShortDataList.clear();
            for (int i = 0; i < 3; i++) {
                mShortDataList.add(serviceDataList.get(i));
            }
            mAdapter.setListDatas(mShortDataList);
            arrow_down_iv.setVisibility(View.VISIBLE);
        } else {
            //小于等于3个时，不显示下拉按钮
            arrow_down_iv.setVisibility(View.GONE);

        }
        servicefubiaoti_tv.setText(data.serviceIntroduce);

        mAdapter.setFlag(0);
        mAdapter.notifyDataSetChanged();
        if (serviceDataList.size() != 0) {
            // The first package is the default selection and drives the care-kit row and all
            // prices below.
            servicePackageBean = serviceDataList.get(0);
            DecimalFormat df = new DecimalFormat("0.00");
            //判断服务包是否需要护理工具
            if (servicePackageBean.isNeedCareKit != null && "1".equals(servicePackageBean.isNeedCareKit)) {
                gongju_rl.setVisibility(View.VISIBLE);
                setDefaulthaocai();
            } else {

                gongju_rl.setVisibility(View.GONE);
            }
            haocai_ll.setVisibility(View.GONE);
            haocai_rl.setVisibility(View.VISIBLE);
            // Consumables restart at zero on each load of the service detail, and their rows are
            // hidden.
            haocaizongjiatwo_tv.setText("¥ 0.00");
            haocailinedown_view.setVisibility(View.GONE);
            haocailineup_view.setVisibility(View.GONE);
            String price = df.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
            servicezongjia_tv.setText(Utils.isBlankString("¥  " + price));
            // Only null, empty and exactly "0" count as no coupon. Any other text is parsed as a
            // number and subtracted from the package price.
            if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                String jg = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                // The total is the travel subsidy plus the discounted price. The double goes
                // through its string form, so BigDecimal gets the short decimal text rather than
                // the full binary expansion. Example: price "100", coupon "20", subsidy 0.0 gives
                // jg "80.00"; then "0.0" + "80.00" = 80.00, shown as "80.00".
                String zongjia = df.format(new BigDecimal(wftacjttotaomoney + "").add(new BigDecimal(jg)).doubleValue());
                couponprice_txt.setText("¥  " + zongjia);
                couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                shifukuan_tv.setText("¥  " + zongjia);//实付款
            } else {
                String jg = df.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                String zongjia = df.format(new BigDecimal(wftacjttotaomoney + "").add(new BigDecimal(jg)).doubleValue());
                price_txt.setText(Utils.isBlankString("¥  " + zongjia));
                shifukuan_tv.setText(Utils.isBlankString("¥  " + zongjia));//实付款
            }
        }
        if (data != null && data.couponPrice != null && !"".equals(data.couponPrice) && !"0".equals(data.couponPrice)) {
            coupon_ll.setVisibility(View.VISIBLE);
            youhuiquan_rl.setVisibility(View.VISIBLE);
            couponmoney_tv.setText("立减  ¥ " + data.couponPrice);
            youhuiquanmoney_tv.setText("- ¥ " + data.couponPrice);
            // The coupon and non-coupon bottom bars are mutually exclusive; exactly one is visible
            // after either branch.
            submitbuttom_ll.setVisibility(View.GONE);
            couponsubmitbuttom_ll.setVisibility(View.VISIBLE);

        } else {
            coupon_ll.setVisibility(View.GONE);
            // The discount row stays visible without a coupon and shows a zero deduction.
            youhuiquan_rl.setVisibility(View.VISIBLE);
            youhuiquanmoney_tv.setText("- ¥ " + "0.00");
            submitbuttom_ll.setVisibility(View.VISIBLE);
            couponsubmitbuttom_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the user's default patient and service address. When the address has a location, it
     * starts a distance search to it.
     */
    public void getDefaultobjectandaddress() {
        RetrofitManager.createService(UserApiService.class)
                .getDefaultServiceInfo("getDefaultServiceInfo", getUserInfo().getUserId())
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<DefaultObjectServiceBean>() {
                    @Override
                    public void onNext(DefaultObjectServiceBean data) {
                        if (data == null) {
                            return;
                        }
                        // Flag "1" is an error response. Its message is shown and nothing else
                        // changes.
                        if ("1".equals(data.getFlag())) {
                            Utils.show(SubmitOrderActivity.this, data.getErr());
                            return;
                        }
                        if (data.getData().getRelationBean() != null) {
                            if (StringUtil.isBlank(data.getData().getRelationBean().getName()) || StringUtil.isBlank(data.getData().getRelationBean().getMobilePhone())) {
                                // This return leaves onNext entirely, so a default patient without
                                // a name or phone also skips the default address below.
                                return;
                            }
                            MyFamilyDataBean bean = new MyFamilyDataBean();
                            bean.setIdNo(data.getData().getRelationBean().getIdNo());
                            bean.setMobelPhone(data.getData().getRelationBean().getMobilePhone());
                            bean.setName(data.getData().getRelationBean().getName());
                            commonPatientBean = bean;
                            service_object_tv.setText(commonPatientBean.getName());
                            service_object_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
                        }
                        if (data.getData().getAddress() != null) {
                            // newFlag "0" marks an address with no location. The travel values are
                            // zeroed, and the return comes before the address label,
                            // myServiceAddressBean and mEndPoint are set, so no distance search
                            // runs.
                            if ("0".equals(data.getData().getAddress().getNewFlag())) {
                                //服务地址无位置信息，交通费相关数据归0
                                zonglicheng = "";
                                jfjtjl = 0.00;//计费交通距离归0
                                julimoney = 0.00;//距离钱归0
                                dctotalmoney = 0.00;//特惠定餐交通津贴归0
                                tcdcjtzed = 0.00;//特惠定餐交通津贴归0
                                wftacjttotaomoney = 0.00;//无服务地补贴交通津贴归0
                                return;
                            }
                            MyServiceAddressBean addressDataList = new MyServiceAddressBean();
                            addressDataList.setProvinceName(data.getData().getAddress().getProvinceName());
                            addressDataList.setCityName(data.getData().getAddress().getCityName());
                            addressDataList.setAreaName(data.getData().getAddress().getAreaName());
                            addressDataList.setAddress(data.getData().getAddress().getAddress());
                            addressDataList.setCityId(data.getData().getAddress().getCityId());
                            addressDataList.setAreaId(data.getData().getAddress().getAreaId());
                            addressDataList.setHouseNumber(data.getData().getAddress().getHouseNumber());
                            myServiceAddressBean = addressDataList;
                            service_address_tv.setText(addressDataList.getProvinceName() + addressDataList.getCityName() + addressDataList.getAreaName() + addressDataList.getAddress() + addressDataList.getHouseNumber());
                            service_address_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
                            // LatLonPoint takes latitude first and longitude second. Both arrive
                            // as strings, and Double.parseDouble throws on null or non-numeric
                            // text. An address that passed the newFlag check must therefore carry
                            // both coordinates.
                            mEndPoint = new LatLonPoint(Double.parseDouble(data.getData().getAddress().getLatitude()), Double.parseDouble(data.getData().getAddress().getLongitude()));
                            // Set before searchDistanceResult starts, so the flag already holds
                            // for that search. It is false for this automatic default load and
                            // true when the user picks from the address dialog.
                            iscanshowdialogjuli = false;
                            searchDistanceResult(1);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(SubmitOrderActivity.this, "网络不给力，请重新加载！");
                    }
                }, getActivitycontext(), ""));


    }


    /**
     * Fetches the user's patients and opens a picker dialog. Choosing a patient with a name sets
     * the label and closes the dialog.
     */
    public void doHttpGetCommonPatientList() {
        RetrofitManager.createService(UserApiService.class)
                .getCommonPatient("getCommonPatient", getUserInfo().getUserId(), "android", "1")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<MyFamilyBean>() {
                    @Override
                    public void onNext(MyFamilyBean bean) {
                        if (bean == null) {
                            return;
                        }
                        if ("1".equals(bean.getFlag())) {
                            Utils.show(SubmitOrderActivity.this, bean.getErr());
                            return;
                        }
                        // The dialog gets the id number of the currently chosen patient, or of the
                        // logged-in user when none has been chosen yet.
                        String patientidcard = "";
                        if (commonPatientBean == null) {
                            patientidcard = getUserInfo().getIdNo();
                        } else {
                            patientidcard = commonPatientBean.getIdNo();
                        }
                        mDataList.clear();
                        if (!ListUtils.isEmpty(bean.getData())) {
                            mDataList.addAll(bean.getData());
                        }

                        // The dialog is rebuilt on every fetch, so it always holds the freshly
                        // loaded list.
                        common_Dialog_ServiceObject = new Common_Dialog_ServiceObject(mActivity, patientidcard, mDataList,
                                new BaseDialogClickListener() {
                                    @Override
                                    public void onDialogItemClick(View view, Object obj) {
                                        if (view.getId() == R.id.add_bt) {
                                            Intent intent = new Intent(mActivity, AddFamilyActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }, new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                MyFamilyDataBean dataBean = (MyFamilyDataBean) adapter.getItem(position);
                                // The pick is stored before the name check. A nameless entry still
                                // becomes commonPatientBean, while the dialog stays open and the
                                // label keeps its old text.
                                commonPatientBean = dataBean;
                                if (commonPatientBean.getName() != null && !"".equals(commonPatientBean.getName())) {
                                    service_object_tv.setText(commonPatientBean.getName());
                                    service_object_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
                                    common_Dialog_ServiceObject.dismiss();
                                } else {
                                    Utils.show(SubmitOrderActivity.this, "请完善个人信息");
                                }

                            }
                        });
                        common_Dialog_ServiceObject.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(SubmitOrderActivity.this, "网络不给力，请重新加载！");
                    }
                }, getActivitycontext(), ""));


    }

    /**
     * Fetches the user's service addresses, then opens the address picker.
     */
    public void doHttpGetServiceHspList() {
        RetrofitManager.createService(UserApiService.class)
                .findServiceAddressList("findServiceAddressList", getUserInfo().getUserId(), "", "", "android")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<FindServiceAddressListResult>() {
                    @Override
                    public void onNext(FindServiceAddressListResult data) {
                        if (data == null) {
                            return;
                        }
                        if ("1".equals(data.getFlag())) {
                            Utils.show(SubmitOrderActivity.this, data.getErr());
                            return;
                        }
                        // Cleared before refilling. A null or empty list from the server leaves
                        // the dialog with no entries.
                        maddressDataList.clear();
                        if (!ListUtils.isEmpty(data.getData())) {
                            maddressDataList.addAll(data.getData());
                        }
                        setAddressData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(SubmitOrderActivity.this, "网络不给力，请重新加载！");
                    }
                }, getActivitycontext(), ""));
    }

    /**
     * Builds and shows the address picker with the current address text. Picking an address that
     * has a location resets the travel charges, refreshes the total and starts a new distance
     * search.
     */
    private void setAddressData() {
        String servicehospitalid = "";
        //服务地址
        if (myServiceAddressBean != null) {
            servicehospitalid = myServiceAddressBean.getId();
        }
        String address = "";

        //当前选中的地址
        if (myServiceAddressBean == null) {

            if (!"".equals(service_address_tv.getText().toString())) {
                address = service_address_tv.getText().toString();
            }
        } else {
            address = myServiceAddressBean.getProvinceName() + " " + myServiceAddressBean.getCityName() +
                    " " + myServiceAddressBean.getAreaName() + " " + myServiceAddressBean.getAddress();
        }


        common_Dialog_ServiceAddress = new Common_Dialog_ServiceAddress(mActivity, address, maddressDataList, new BaseDialogClickListener() {
            @Override
            public void onDialogItemClick(View view, Object obj) {
                if (view.getId() == R.id.add_address_bt) {
                    Intent intent = new Intent(mActivity, AddEditMyServiceAddressActivity.class);
                    intent.putExtra("tag_text", "ADD");
                    startActivity(intent);
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyServiceAddressBean itemdata = (MyServiceAddressBean) adapter.getItem(position);
                //地址无位置信息时，让用户重新添加地址
                if ("0".equals(itemdata.getNewFlag())) {
                    Utils.show(SubmitOrderActivity.this, "无法获取您当前选择地址的位置信息，请重新添加服务地址");
                    return;
                } else {
                    // Travel values from the previous address are cleared, so the total below
                    // carries no travel charge until the new distance is known.
                    zonglicheng = "";
                    jfjtjl = 0.00;//计费交通距离归0
                    julimoney = 0.00;//距离钱归0
                    dctotalmoney = 0.00;//特惠定餐交通津贴归0
                    tcdcjtzed = 0.00;//特惠定餐交通津贴归0
                    wftacjttotaomoney = 0.00;//无服务地补贴交通津贴归0
                    jtfzlc_rl.setVisibility(View.VISIBLE);//总里程显示
                    jtfdetailcanshow = true;//展开收起交通费详情的可点击
                    jiaotongfeimoney_tv.setText("¥ " + "0.00");
                    zonglicheng_tv.setText("");
                    //刷新总价
                    DecimalFormat df = new DecimalFormat("0.00");
                    //判断是否有优惠券
                    if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                        String jg = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                        String zongjia = df.format(new BigDecimal(wftacjttotaomoney + "").add(new BigDecimal(jg)).doubleValue());
                        if (consumablebean != null && ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource))) {
                            //加上耗材包费用
                            double jhxhcpmoney = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                            zongjia = df.format(new BigDecimal(jhxhcpmoney + "").add(new BigDecimal(zongjia)).doubleValue());
                        }
                        couponprice_txt.setText("¥  " + zongjia);
                        couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                        shifukuan_tv.setText("¥  " + zongjia);//实付款
                    } else {
                        String jg = df.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                        String zongjia = df.format(new BigDecimal(wftacjttotaomoney + "").add(new BigDecimal(jg)).doubleValue());
                        if (consumablebean != null && ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource))) {
                            //加上耗材包费用
                            double jhxhcpmoney = new BigDecimal(consumablebean.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                            zongjia = df.format(new BigDecimal(jhxhcpmoney + "").add(new BigDecimal(zongjia)).doubleValue());
                        }
                        price_txt.setText(Utils.isBlankString("¥  " + zongjia));
                        shifukuan_tv.setText("¥  " + zongjia);//实付款
                    }
                    Log.e("TAG", "患者经度==" + Double.parseDouble(itemdata.getLongitude()) + "患者纬度==" + Double.parseDouble(itemdata.getLatitude()));
                    // Same latitude-then-longitude order as the default-address path. The travel
                    // fields were zeroed above, so until the distance result comes back the shown
                    // total carries no travel charge.
                    mEndPoint = new LatLonPoint(Double.parseDouble(itemdata.getLatitude()), Double.parseDouble(itemdata.getLongitude()));
                    iscanshowdialogjuli = true;
                    searchDistanceResult(1);
                }

                // Reached only for addresses that have a location, after the distance search has
                // been started.
                myServiceAddressBean = itemdata;
                judgeServiceAddress(itemdata);
            }
        });
        common_Dialog_ServiceAddress.show();
    }

}
