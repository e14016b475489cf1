/*
 * Runs the order form for a home medical service: it loads the service detail, the default patient
 * and address, lets the user choose package, consumables, tools, car option, dates and address,
 * and keeps the price labels in step with every choice. loadData moves mStartPoint to the
 * hospital; each address with a location moves mEndPoint and starts an AMap distance search whose
 * callback turns kilometres into the traffic fields jfjtjl through wftacjttotaomoney. Other
 * screens answer through EventBus onEventMainThread methods, date pickers through handleMessage.
 * Submitting validates with judgeSummitData, builds illnessstr, uploads any pictures, then creates
 * or modifies the order and opens PayActivity on success.
 */
package com.dallerio.medicalhome.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.MyFamilyDataBean;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.medicalhome.adapter.ImplementServiceImgAdapter;
import com.dallerio.medicalhome.adapter.ServicePackageAdapter;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.HspListBean;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.bean.SavaOrderSuccessResult;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.medicalhome.event.HospitalizationDeptEvent;
import com.dallerio.medicalhome.event.ServicePersonEvent;
import com.dallerio.util.upimg.TakeAndGetPictureDialog;
import com.dallerio.view.ListViewForScrollView;
import com.dallerio.view.dialog.Common_Dialog_ServiceAddress;
import com.dallerio.view.dialog.Common_Dialog_ServiceObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.Utils;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Jiaotongfei_Dialog;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.text.ParseException;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import com.squareup.picasso.Picasso;
import com.dallerio.event.SelectServiceTimeEvent;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.util.HttpUrlUtil;
import de.greenrobot.event.EventBus;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import com.dallerio.medicalhome.event.SelectConsumablespackageEvent;
import com.dallerio.medicalhome.bean.FindServiceDetailResult;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.upyuntools.UpYunListTool;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpyunImageListListener;
import java.util.Calendar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.activity.AddEditMyServiceAddressActivity;
import com.dallerio.basic.activity.AddFamilyActivity;
import com.dallerio.basic.bean.FindServiceAddressListResult;
import com.dallerio.basic.bean.MyFamilyBean;
import com.dallerio.medicalhome.bean.DefaultObjectServiceBean;
import com.dallerio.util.StringUtil;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.google.gson.Gson;
import com.dallerio.common.Constant;
import com.dallerio.medicalhome.bean.JtfDetailBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import android.os.Message;
import com.amap.api.services.route.DrivePath;
import com.dallerio.gaodepoisearch.util.AMapUtil;
import com.dallerio.view.dialog.Common_Dialog_SurePublic;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import java.util.Iterator;

/**
 * Activity that submits a medical service order. Holds the view references, data beans,
 * route and distance search objects, and the state flags and values used while the
 * order form is filled in.
 */
public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback,
        RouteSearch.OnRouteSearchListener,DistanceSearch.OnDistanceSearchListener  {
	
	/**
	 * Created in onCreate with this activity as its Handler.Callback. The admission and discharge
	 * date pickers receive this handler together with STARTTIME or ENDTIME, and handleMessage uses
	 * msg.what to decide which text view gets the String carried in msg.obj.
	 */
	private Handler handler;
    /**
     * Patient list shown in the service-object dialog; doHttpGetCommonPatientList clears and
     * refills it on every open, so the dialog never mixes in entries from an earlier fetch.
     */
    private List<MyFamilyDataBean> mDataList = new ArrayList<MyFamilyDataBean>();
    /**
     * Patient the order is for, set either from the default relation returned by
     * getDefaultobjectandaddress or from a pick in the service-object dialog. Both save requests
     * read its name, phone, id number, sex, id and age, so it has to be non-null by the time an
     * order is sent; judgeSummitData only checks that service_object_tv shows some text.
     */
    private MyFamilyDataBean commonPatientBean;
    /**
     * Saved addresses for the address dialog; doHttpGetServiceHspList clears it and adds the fresh
     * server list each time before setAddressData builds the dialog from it.
     */
    private List<MyServiceAddressBean> maddressDataList = new ArrayList<MyServiceAddressBean>();
    /**
     * Address the service goes to. Both save requests join its province, city, area, street and
     * house number with single spaces into servicePersonAddress, so it has to be set before
     * submit; it is filled by the default address load or by a pick in the address dialog.
     */
    private MyServiceAddressBean myServiceAddressBean;
    private TextView service_name_tv, service_hsp_tv, service_dept_tv,
            service_time_tv, service_address_tv,service_object_tv,wxts_tv;
    private TextView servicehsp_tv;
    private TextView ruyuan_time_tv,chuyuan_time_tv;
    /**
     * Reassigned to the current time inside judgeSummitData on every submit check, so the too-soon
     * test always measures against the moment of the tap.
     */
    private Date date;
    private TextView jiaotongfeimoney_tv,shifukuan_tv;
    private TextView hlgjtishi_tv;
    private TextView sure_btn;
    private EditText describe_et;
    private FindServiceDetailBean findServiceDetailBean;
    private ImageView medical_service_iv;
    private TextView text_number_tv;
    private Common_Dialog_ServiceObject common_Dialog_ServiceObject;
    private Common_Dialog_ServiceAddress common_Dialog_ServiceAddress;
    /**
     * Message codes shared with the date pickers: handleMessage writes the picked text into
     * ruyuan_time_tv for STARTTIME and into chuyuan_time_tv for ENDTIME; any other code is
     * ignored.
     */
    private static final int STARTTIME=0;
    private static final int ENDTIME=1;
    private List<HspListBean> hspList = new ArrayList<HspListBean>();
    /**
     * Entry of findServiceDetailBean.hspList whose hspConfigBaseinfoName equals the hspName intent
     * extra; when several match, the last one wins because the loop keeps overwriting.
     * doHttpSavaOrderRecord reads hspConfigId from it whenever isHaveHsp is false, so it must have
     * been matched in that case.
     */
    private HspListBean hspListBean;
    private List<ServicePackageBean> serviceDataList = new ArrayList<ServicePackageBean>();//项目包list
    /**
     * First three packages, shown while the list is collapsed. setData fills it only when there
     * are more than three packages; the arrow_down_iv tap points the adapter back at the full
     * serviceDataList.
     */
    private List<ServicePackageBean> mShortDataList = new ArrayList<ServicePackageBean>();
    /**
     * Currently selected package. Its price, packageDetail and packageCode feed every total, both
     * save requests and the consumables fetch; packageDetail is parsed with new BigDecimal as the
     * number of times for consumables and traffic, so it must be plain numeric text or those
     * calculations throw.
     */
    private ServicePackageBean servicePackageBean;
    private ListViewForScrollView service_package_ListView;
    private ServicePackageAdapter mAdapter;
    private View poptishiview;
    private PopupWindow popupWindow;
    private MedicalServiceBean medicalServiceBean;
    /**
     * Null until the first successful save. After that, every submit path calls
     * modifalSavaOrderRecord instead, which sends this result's data.orderRecordId so the server
     * updates the same order rather than creating a second one.
     */
    private SavaOrderSuccessResult savaOrderSuccessResult;
    private MyOrderRecordDetailBean myOrderRecordDetailBean;
	private double dctotalmoney;//单次服务
	private TextView yougongju_tv,wugongju_tv,servicezongjia_tv,servicefubiaoti_tv,keyi_tv;
    private LinearLayout yougongju_ll,keyi_ll,wugongju_ll;
    private RelativeLayout gongju_rl;
    private TextView gongjuname_tv;
    private View gongjulineup_view,gongjulinedown_view;
    private View haocailineup_view,haocailinedown_view;
    private LinearLayout haocai_ll;
    private RelativeLayout haocai_rl;
    private TextView haocainame_tv,haocainum_tv;
    private TextView haocaidanjia_tv,haocaizongjia_tv,haocaizongjiatwo_tv;
    /**
     * Traffic-fee chain recomputed together by onDistanceSearched, onDriveRouteSearched and the
     * package item click: jfjtjl is kilometres minus minDistance, julimoney is jfjtjl times
     * trafficStandardFee, dctotalmoney (declared separately) is basicTrafficFee plus julimoney,
     * tcdcjtzed is dctotalmoney times packageDetail and wftacjttotaomoney is tcdcjtzed times 2,
     * each rounded to two places. All are zeroed within minDistance, on keyi_ll and on a new
     * address.
     */
    private double jfjtjl,tcdcjtzed,wftacjttotaomoney,julimoney;
    /**
     * Empty until a tool choice is made, then "true" for own tools or "false" for none;
     * setDefaulthaocai also sets "false". judgeSummitData rejects an empty value only when the
     * package needs a care kit, and the save requests and PayActivity intent turn it into toolFlag
     * "1" or "0".
     */
    private String gongjuflag="";
	private ImageView selectduigou_img,arrow_down_iv;
	private TextView paytype_tv;
    /**
     * Total mileage in kilometres as text. The distance and route callbacks write it, the package
     * item click parses it to recompute traffic, both save requests send it as totalMileage, and
     * it is reset to an empty string when the address has no location or a new address is picked.
     */
    private String zonglicheng;
    /**
     * Whether a too-far result may show the confirmation dialog: false for the automatic search
     * after the default address loads, true after the user picks an address or taps buneng_ll, so
     * the dialog only follows a user action.
     */
    private boolean iscanshowdialogjuli;
    private TextView zonglicheng_tv,couponmoney_tv,couponsuborder_tv,youhuiquanmoney_tv;
    private RelativeLayout jtfzlc_rl,youhuiquan_rl;
    private ImageView jtfdetail_tv;
    /**
     * jtfdetailcanshow gates the traffic-fee detail dialog and becomes true once any distance
     * result or reset shows the mileage row. zyksselectflag becomes true once a department comes
     * back from HospitalizationDeptActivity, after which ServicePersonEvent stops overwriting
     * zhuyuankeshi_edit.
     */
    private boolean jtfdetailcanshow,zyksselectflag;
    private SubmitOrderActivity mActivity;
    private TextView content_tv;
    /**
     * Selected consumables package, or null when none. While it is set and consumableSource is "1"
     * or "2", its price times packageDetail is added to the shown totals; with source "0" the
     * package is listed and sent but its cost is left out of the totals.
     */
    private SelectConsumablespackageListDataBean consumablebean;
	private ImplementServiceImgAdapter imgadapter;
	/**
	 * Compressed local paths gathered by uploadPictures; it is cleared at the start of every
	 * upload so a retried submit does not send earlier images a second time.
	 */
	private final ArrayList<String> imgUrls = new ArrayList<>();
    private TakeAndGetPictureDialog takeAndGetPictureDialog;
    private GridView upimg_noscrollgridview;
    /**
     * Comma-joined thumbnail URLs of the uploaded pictures, sent as illnessPicArr by both save
     * requests; it keeps the value of the last successful upload and stays empty if no upload has
     * run.
     */
    private String imgurl = "";
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Date curDate = new Date(System.currentTimeMillis());
    /**
     * Today's date as yyyy-MM-dd text, fixed when the activity is created; the admission and
     * discharge pickers parse it back with sdf and open on that day.
     */
    private String currentdate = sdf.format(curDate);
    private LinearLayout buneng_ll;
    private TextView buneng_tv,zhuyuankeshi_edit;
    private EditText zhuzhiyisheng_edit;
    /**
     * True when the service detail came back without a hospital list. In that case
     * doHttpSavaOrderRecord sends the detail's own hspConfigBaseinfoId; otherwise it relies on
     * hspListBean.
     */
    private boolean isHaveHsp;
    private LinearLayout submitbuttom_ll,couponsubmitbuttom_ll,coupon_ll;
    /**
     * From the TAG_BOOLEAN extra. When true the form is filled from an existing order by
     * setGotoPayData and loadData is never called, so findServiceDetailBean and servicePackageBean
     * stay null in that mode.
     */
    private boolean isGotoPay;
    private TextView couponprice_txt,suborder_tv,couponyiyiouhui_txt;
    /**
     * Toggled by selectduigou_img. Both submit buttons stop with a prompt while it is false,
     * before any validation or network work is done.
     */
    private boolean isReadXieyi;
    private HospitalizationDeptEvent hospitalizationdeptevent;
    private ServicePersonEvent servicepersonevent;
    /**
     * Rebuilt from scratch on every submit tap as labelled lines for admission date, department,
     * doctor, discharge date, description and car choice, then sent as illness by both save
     * requests.
     */
    private String illnessstr = "";//住院ID，为了用于看他是否改过住院申请信息
    private TextView jtyhinsurancexy_tv;
    /**
     * Empty until keyi_ll or buneng_ll is tapped, then "true" or "false". judgeSummitData refuses
     * an empty value, and while it is "true" onDistanceSearched updates only the mileage and
     * leaves the traffic fees at the zeros keyi_ll set.
     */
    private String paicheflag="";
    private DistanceSearch distanceSearch;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * Replaced in loadData with the hospital position. LatLonPoint takes latitude first, which is
     * why the parsed hspLatitude is passed before hspLongitude there.
     */
    private LatLonPoint mStartPoint = new LatLonPoint(39.942295, 116.335891);//起点，116.335891,39.942295
    /**
     * Replaced with the patient address position by getDefaultobjectandaddress or by a pick in the
     * address dialog, each time just before a distance search is started.
     */
    private LatLonPoint mEndPoint = new LatLonPoint(39.995576, 116.481288);//终点，116.481288,39.995576

    /**
     * searchRouteResult only builds and sends a query when its routeType argument equals this
     * value; any other type returns after opening the progress dialog.
     */
    private final int ROUTE_TYPE_DRIVE = 2;//算距离的方法
    /**
     * Full timestamp layout used by judgeSummitData. Its output is compared as text with the
     * chosen time plus ":00"; because both strings share the same fixed-width,
     * most-significant-first layout, text order matches time order.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TextView price_txt;
    /**
     * A separate, unattached inflation of the activity layout, used only as the anchor view handed
     * to showAtLocation in newPopup.
     */
    private View thisview ;

    /**
     * One click handler shared by the form controls and by the image grid adapter. Each case is
     * keyed on the view id; the add and delete cells from the grid carry their position in the
     * view tag, which the image cases cast back to int.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.add_rl:
                    //选择图片
                    int index = (int) v.getTag();
                    // The picker opens only when the tapped cell's tag equals UpImgHelper's
                    // getSize(). Without storage read permission the permission is requested with
                    // request code 1 instead and no dialog is shown on this tap, so the user has
                    // to tap again after granting.
                    if (index == UpImgHelper.getInstance().getSize()) {
                        if ((ActivityCompat.checkSelfPermission(SubmitOrderActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SubmitOrderActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);


                        } else {
                            takeAndGetPictureDialog = new TakeAndGetPictureDialog(SubmitOrderActivity.this);
                            takeAndGetPictureDialog.show();
                        }
                    }
                    break;
                case R.id.del_img:
                    //删除图片
                    int postion = (int) v.getTag();
                    // postion is a primitive int, so List.remove(int) removes by index, not by
                    // value. The path list lives in the UpImgHelper singleton that the grid
                    // adapter reads, which is why only notifyDataSetChanged is needed to redraw.
                    UpImgHelper.getInstance().imagePaths.remove(postion);
                    imgadapter.notifyDataSetChanged();
                    break;
                case R.id.backImg:
                    finish();
                    break;
                case R.id.arrow_down_iv:
                    arrow_down_iv.setVisibility(View.GONE);
                    // Expands the package list by pointing the adapter back at the full
                    // serviceDataList and hiding the arrow; nothing collapses it again until
                    // setData runs on a new service detail.
                    mAdapter.setListDatas(serviceDataList);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.service_object_tv://服务对象
                    doHttpGetCommonPatientList();
                    break;
                case R.id.service_dept_tv://服务部门
                    intent = new Intent(SubmitOrderActivity.this, ServicePersonActivity.class);
                    // findServiceDetailBean is null until loadData succeeds, so this tap needs the
                    // service detail to have loaded. The chosen department or nurse comes back as
                    // a ServicePersonEvent.
                    intent.putExtra("id", findServiceDetailBean.hspConfigBaseinfoId);
                    startActivity(intent);
                    break;
                case R.id.service_time_tv://服务时间
                    // The chosen slot returns as a SelectServiceTimeEvent, which writes
                    // service_time_tv; nothing else changes here.
                    Intent timeintent = new Intent(SubmitOrderActivity.this, SelectServiceTimeActivity.class);
                    startActivity(timeintent);
                    break;
                case R.id.service_address_tv://服务地址
                    // Loads the user's saved addresses first; the dialog opens only after the
                    // fetch answers, inside setAddressData.
                    doHttpGetServiceHspList();
                    break;
                case R.id.yougongju_ll://有工具
                    // Choosing own tools drops any consumables package: consumablebean is cleared,
                    // its rows hidden and its total reset to 0.00, and the amounts are recomputed
                    // from package price, coupon and traffic only.
                    yougongju_tv.setSelected(true);
                    wugongju_tv.setSelected(false);
                    haocai_ll.setVisibility(View.GONE);
                    gongjuflag = "true";
                    haocai_rl.setVisibility(View.VISIBLE);
                    haocaizongjiatwo_tv.setText("¥ 0.00");
                    haocailinedown_view.setVisibility(View.GONE);
                    haocailineup_view.setVisibility(View.GONE);
                    consumablebean = null;
                    // Locale.US fixes the decimal separator to a dot, so the formatted text can be
                    // fed back into BigDecimal and Float.parseFloat whatever the device language.
                    DecimalFormat decimalFormatyg = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    //有优惠券时按优惠价计算
                    if (null != findServiceDetailBean && null != findServiceDetailBean.couponPrice && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                        // 原价-优惠
                        String youhuiqianmoney = decimalFormatyg.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                        // 优惠钱加交通费，就是要支付的
                        BigDecimal b1 = new BigDecimal(wftacjttotaomoney + "");
                        // Coupon example: price 120, couponPrice 20 and wftacjttotaomoney 30.0
                        // give youhuiqianmoney "100.00", and 30.0 plus 100.00 is shown as 130.00
                        // in both the coupon bar and shifukuan_tv. Without a coupon, price 80 and
                        // traffic 12.5 show 92.50 in price_txt instead.
                        BigDecimal b2 = new BigDecimal(youhuiqianmoney);
                        String zhifumoney = decimalFormatyg.format(b1.add(b2).doubleValue());
                        //提交订单价格
                        couponprice_txt.setText("¥  " + zhifumoney);
                        //优惠额
                        couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                        //实付款
                        shifukuan_tv.setText("¥  " + zhifumoney);
                    } else {
                        //服务包原价
                        String price = decimalFormatyg.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                        //原价加上交通费就是要付的钱
                        BigDecimal b1 = new BigDecimal(wftacjttotaomoney + "");
                        BigDecimal b2 = new BigDecimal(price);
                        String yungogjuprice = decimalFormatyg.format(b1.add(b2).doubleValue());
                        //服务包总费用=实付款
                        price_txt.setText(Utils.isBlankString("¥  " + yungogjuprice));
                        //实付款
                        shifukuan_tv.setText("¥  " + yungogjuprice);
                    }
                    break;
                case R.id.wugongju_ll://无工具
                    // Choosing no tools changes no amounts by itself. It opens the consumables
                    // picker only when consumableSource is "0", "1" or "2" and the package has
                    // materials; the pick comes back as a SelectConsumablespackageEvent, whose
                    // handler recomputes the totals.
                    gongjuflag = "false";
                    yougongju_tv.setSelected(false);
                    wugongju_tv.setSelected(true);
                    if (null != findServiceDetailBean) {
                        if (("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource) || "0".equals(findServiceDetailBean.consumableSource))) {
                            if ("true".equals(servicePackageBean.haveMaterial)) {
                                Intent intent2 = new Intent(SubmitOrderActivity.this, SelectConsumablespackageListActivity.class);
                                intent2.putExtra("packageid", servicePackageBean.packageCode);
                                startActivity(intent2);
                            }
                        }
                    }
                    break;
                case R.id.gongju_rl://跳转选择耗材包
                    // Same effect as the wugongju_ll tap: marks no tools and, under the same
                    // source and material conditions, opens the consumables picker for the current
                    // package.
                    gongjuflag = "false";
                    yougongju_tv.setSelected(false);
                    wugongju_tv.setSelected(true);
                    if (null != findServiceDetailBean) {
                        if (("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource) || "0".equals(findServiceDetailBean.consumableSource))) {
                            if ("true".equals(servicePackageBean.haveMaterial)) {
                                Intent intent2 = new Intent(SubmitOrderActivity.this, SelectConsumablespackageListActivity.class);
                                intent2.putExtra("packageid", servicePackageBean.packageCode);
                                startActivity(intent2);
                            }
                        }
                    }
                    break;
                case R.id.suborder_tv://校验后提交订单
                    // Submit runs in a fixed order: agreement checkbox, judgeSummitData,
                    // assembling illnessstr, then either the picture upload or the save. Any
                    // failing step stops the tap with a message and sends nothing.
                    if (!isReadXieyi) {
                        Utils.show(SubmitOrderActivity.this, "请阅读并同意页面下方家庭医护保险协议");
                        return;
                    } else {
                        if (judgeSummitData()) {
                            // Each field is compared with its hint text as well as with empty, so
                            // a field the user never touched is recorded as 未填写. With only a
                            // description filled, the first four lines all read 未填写 and the fifth
                            // carries the description followed by 。.
                            if (!ruyuan_time_tv.getText().toString().equals("请选择入院时间") && !"".equals(ruyuan_time_tv.getText().toString())) {
                                illnessstr = "入院时间：" + ruyuan_time_tv.getText().toString() + "\n";
                            } else {
                                illnessstr = "入院时间：未填写\n";
                            }
                            if (!zhuyuankeshi_edit.getText().toString().equals("请选择住院科室") && !"".equals(zhuyuankeshi_edit.getText().toString())) {
                                illnessstr = illnessstr + "住院科室：" + zhuyuankeshi_edit.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "住院科室：未填写\n";
                            }
                            if (!zhuzhiyisheng_edit.getText().toString().equals("请输入医生姓名") && !"".equals(zhuzhiyisheng_edit.getText().toString())) {
                                illnessstr = illnessstr + "主治医生：" + zhuzhiyisheng_edit.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "主治医生：未填写\n";
                            }
                            if (!chuyuan_time_tv.getText().toString().equals("请选择出院时间") && !"".equals(chuyuan_time_tv.getText().toString())) {
                                illnessstr = illnessstr + "出院时间：" + chuyuan_time_tv.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "出院时间：未填写\n";
                            }
                            illnessstr = illnessstr + "病情描述：" + describe_et.getText().toString() + "。\n";
                            // judgeSummitData has already rejected an empty paicheflag, and the
                            // flag is only ever set to "true" or "false", so exactly one of the
                            // two car lines ends the text.
                            if (paicheflag.equals("true")) {
                                illnessstr = illnessstr + "可以派车接护士";
                            } else {
                                illnessstr = illnessstr + "不能派车接护士";
                            }
                            Log.e("TAG", "病情描述==" + illnessstr);
                            // Without pictures the order is saved at once, as a create on the
                            // first submit and a modify afterwards. With pictures, uploadPictures
                            // runs first and its callback makes the same choice once imgurl is
                            // filled.
                            if (null == UpImgHelper.getInstance().imagePaths || UpImgHelper.getInstance().imagePaths.size() == 0) {
                                if (null == savaOrderSuccessResult) {
                                    doHttpSavaOrderRecord();
                                } else {
                                    modifalSavaOrderRecord();
                                }
                            } else {
                                uploadPictures();
                            }
                        }
                    }
                    break;
                case R.id.couponsuborder_tv:
                    // Submit from the coupon bar repeats the suborder_tv steps; the one difference
                    // is that the department field is compared with the hint 请输入科室 instead of
                    // 请选择住院科室.
                    if (!isReadXieyi) {
                        Utils.show(SubmitOrderActivity.this, "请阅读并同意页面下方家庭医护保险协议");
                        return;
                    } else {
                        if (judgeSummitData()) {
                            if (!ruyuan_time_tv.getText().toString().equals("请选择入院时间") && !"".equals(ruyuan_time_tv.getText().toString())) {
                                illnessstr = "入院时间：" + ruyuan_time_tv.getText().toString() + "\n";
                            } else {
                                illnessstr = "入院时间：未填写\n";
                            }
                            if (!zhuyuankeshi_edit.getText().toString().equals("请输入科室") && !"".equals(zhuyuankeshi_edit.getText().toString())) {
                                illnessstr = illnessstr + "住院科室：" + zhuyuankeshi_edit.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "住院科室：未填写\n";
                            }
                            if (!zhuzhiyisheng_edit.getText().toString().equals("请输入医生姓名") && !"".equals(zhuzhiyisheng_edit.getText().toString())) {
                                illnessstr = illnessstr + "主治医生：" + zhuzhiyisheng_edit.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "主治医生：未填写\n";
                            }
                            if (!chuyuan_time_tv.getText().toString().equals("请选择出院时间") && !"".equals(chuyuan_time_tv.getText().toString())) {
                                illnessstr = illnessstr + "出院时间：" + chuyuan_time_tv.getText().toString() + "\n";
                            } else {
                                illnessstr = illnessstr + "出院时间：未填写\n";
                            }
                            illnessstr = illnessstr + "病情描述：" + describe_et.getText().toString() + "。\n";
                            if (paicheflag.equals("true")) {
                                illnessstr = illnessstr + "可以派车接护士";
                            } else {
                                illnessstr = illnessstr + "不能派车接护士";
                            }
                            Log.e("TAG", "病情描述==" + illnessstr);
                            if (null == UpImgHelper.getInstance().imagePaths || UpImgHelper.getInstance().imagePaths.size() == 0) {
                                if (null == savaOrderSuccessResult) {
                                    doHttpSavaOrderRecord();
                                } else {
                                    modifalSavaOrderRecord();
                                }
                            } else {
                                uploadPictures();
                            }
                        }
                    }
                    break;
                case R.id.jtfdetail_tv:
                    // The detail dialog opens only after a distance result, address pick or
                    // keyi_ll tap has set jtfdetailcanshow. It receives the current traffic fields
                    // and both beans, so it shows whatever the last recomputation left.
                    if (!jtfdetailcanshow) {
                        return;
                    } else {
                        Jiaotongfei_Dialog dialog = new Jiaotongfei_Dialog(SubmitOrderActivity.this, "恭喜，您人脸核身成功！", new BaseDialogClickListener() {
                            @Override
                            public void onDialogItemClick(View view, Object object) {
                                view.getId();
                            }
                        }, zonglicheng, jfjtjl, julimoney, dctotalmoney, tcdcjtzed, wftacjttotaomoney, findServiceDetailBean, servicePackageBean);
                        dialog.show();
                    }
                    break;
                case R.id.selectduigou_img:
                    // Flips the agreement state and swaps the checkbox background to match, so
                    // image and flag never disagree.
                    if (isReadXieyi) {
                        selectduigou_img.setBackgroundResource(R.mipmap.nursenormal);
                        isReadXieyi = false;
                    } else {
                        selectduigou_img.setBackgroundResource(R.mipmap.nurseselect);
                        isReadXieyi = true;
                    }
                    break;
                case R.id.jtyhinsurancexy_tv:
                    intent = new Intent();
                    intent.setClass(SubmitOrderActivity.this, HttpsWebViewActivity.class);
                    // Opens the agreement page whose address came in as the residentProtocalLink
                    // extra of this activity's own intent.
                    intent.putExtra("urlAddress", getIntent().getStringExtra("residentProtocalLink"));
                    startActivity(intent);
                    break;
                case R.id.keyi_ll://可以派车点击事件
                    // Car available: all traffic fields are zeroed and the mileage row made
                    // viewable, so no traffic fee is charged. The totals are rebuilt from package
                    // price, coupon and, for consumableSource "1" or "2", consumables; adding the
                    // zero wftacjttotaomoney leaves the sum unchanged.
                    paicheflag = "true";
                    keyi_tv.setSelected(true);
                    buneng_tv.setSelected(false);
                    jfjtjl = 0;
                    julimoney = 0;
                    dctotalmoney = 0;
                    tcdcjtzed = 0;
                    wftacjttotaomoney = 0;
                    jtfzlc_rl.setVisibility(View.VISIBLE);
                    jtfdetailcanshow = true;
                    jiaotongfeimoney_tv.setText("¥ 0.00");
                    DecimalFormat decimalFormatme = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    //有优惠券时按优惠价计算
                    if (null != findServiceDetailBean && null != findServiceDetailBean.couponPrice && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                        // 原价-优惠
                        String youhuiqianmoney = decimalFormatme.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                        // 优惠钱加交通费，就是要支付的
                        BigDecimal b1 = new BigDecimal(wftacjttotaomoney + "");
                        BigDecimal b2 = new BigDecimal(youhuiqianmoney);
                        String zhifumoney = decimalFormatme.format(b1.add(b2).doubleValue());
                        //如果选了耗材包
                        if (null != consumablebean && ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource))) {
                            //耗材的价钱
                            BigDecimal b4 = new BigDecimal(consumablebean.getMaterialPackagePrice());
                            BigDecimal b5 = new BigDecimal(servicePackageBean.packageDetail);
                            // Consumables cost is unit price times packageDetail. Example: price
                            // 150, coupon 30 and a 12.5 package used 2 times give 120.00 plus 0
                            // traffic, then plus 25.0, shown as 145.00.
                            double hchaocaipri = b4.multiply(b5).doubleValue();
                            // 再加上耗材的价钱
                            BigDecimal b7 = new BigDecimal(hchaocaipri + "");
                            BigDecimal b8 = new BigDecimal(zhifumoney);
                            zhifumoney = decimalFormatme.format(b7.add(b8).doubleValue());
                        }
                        //提交订单价格
                        couponprice_txt.setText("¥  " + zhifumoney);
                        //优惠额
                        couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                        //实付款
                        shifukuan_tv.setText("¥  " + zhifumoney);
                    } else {
                        //服务包原价
                        String price = decimalFormatme.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                        //原价加上交通费就是要付的钱
                        BigDecimal b1 = new BigDecimal(wftacjttotaomoney + "");
                        BigDecimal b2 = new BigDecimal(price);
                        String zhifumoney = decimalFormatme.format(b1.add(b2).doubleValue());
                        // Same consumables rule as the coupon branch: only sources "1" and "2" add
                        // the package cost; with "0" the total stays at package price plus the
                        // zero traffic.
                        if (null != consumablebean && ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource))) {
                            //耗材的价钱
                            BigDecimal b4 = new BigDecimal(consumablebean.getMaterialPackagePrice());
                            BigDecimal b5 = new BigDecimal(servicePackageBean.packageDetail);
                            double hchaocaipri = b4.multiply(b5).doubleValue();
                            // 再加上耗材的价钱
                            BigDecimal b7 = new BigDecimal(hchaocaipri + "");
                            BigDecimal b8 = new BigDecimal(zhifumoney);
                            zhifumoney = decimalFormatme.format(b7.add(b8).doubleValue());
                        }
                        //服务包总费用=实付款
                        price_txt.setText(Utils.isBlankString("\u00A5  " + zhifumoney));
                        //实付款
                        shifukuan_tv.setText("¥  " + zhifumoney);
                    }
                    break;
                case R.id.buneng_ll://不能派车点击事件
                    // Car not available: the far-distance dialog is allowed again, and if an
                    // address is already shown the distance search reruns so onDistanceSearched
                    // computes the fee it skipped while paicheflag was "true".
                    iscanshowdialogjuli = true;
                    paicheflag = "false";
                    keyi_tv.setSelected(false);
                    buneng_tv.setSelected(true);
                    // With no address yet only the choice is recorded; the fee is computed when an
                    // address is picked, since that pick starts its own distance search.
                    if (!TextUtils.isEmpty(service_address_tv.getText().toString())) {
                        searchDistanceResult(1);
                    }
                    break;
                case R.id.ruyuan_time_tv:
                    try {
                        // Parses today's date back out of currentdate so the picker opens on the
                        // day the screen was created; the result returns through handler with code
                        // STARTTIME.
                        Date date = sdf.parse(currentdate);
                        Utils.getDatePicker(SubmitOrderActivity.this, date, handler, STARTTIME);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.chuyuan_time_tv:
                    try {
                        Date date = sdf.parse(currentdate);
                        Utils.getDatePicker(SubmitOrderActivity.this, date, handler, ENDTIME);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.zhuyuankeshi_edit://住院科室
                    Intent tointet = new Intent(SubmitOrderActivity.this, HospitalizationDeptActivity.class);
                    // Needs the service detail to have loaded. The currently shown department name
                    // is passed so the next screen can use it; the choice returns as a
                    // HospitalizationDeptEvent.
                    tointet.putExtra("id", findServiceDetailBean.hspConfigBaseinfoId);
                    tointet.putExtra("name", zhuyuankeshi_edit.getText().toString());
                    startActivity(tointet);
                    break;
                case R.id.haocainame_tv:
                    //选择耗材包
                    Intent intent2 = new Intent(SubmitOrderActivity.this, SelectConsumablespackageListActivity.class);
                    intent2.putExtra("packageid", servicePackageBean.packageCode);
                    // materialid is added only when a package is already chosen, so a first visit
                    // opens the picker with no preselection.
                    if (consumablebean != null) {
                        intent2.putExtra("materialid", consumablebean.getMaterialPackageId());
                    }
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: handler, UpImgHelper and EventBus come first, the route and
        // distance searches get this activity as listener, views and listeners are bound, and only
        // then is data loaded, because loadData's callbacks write into views and start a distance
        // search.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.submitorder_layout);
        this.handler = new Handler(this);
        // Every picture step in this class goes through UpImgHelper.getInstance(), so the paths
        // the grid shows, the delete case removes and uploadPictures sends all live in that one
        // shared object.
        UpImgHelper.getInstance().initalize(this, 6, 800);
        // Registered here and unregistered in onDestroy. The onEventMainThread methods receive
        // results from the time, staff, department and consumables screens on the main thread,
        // which is the greenrobot EventBus convention for that method name.
        EventBus.getDefault().register(this);
        mActivity = this;
        isGotoPay = getIntent().getBooleanExtra("TAG_BOOLEAN",false);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        distanceSearch = new DistanceSearch(this);
        distanceSearch.setDistanceSearchListener(this);
        initView();
        initAdapter();
        initListener();
        // Re-pay path: the form is filled from an existing order and no service detail is fetched.
        // Otherwise the service and package come from TAG_CLASS and TAG_CLASS_ONE, the header is
        // drawn and loadData starts the network chain.
        if(isGotoPay){
            myOrderRecordDetailBean = (MyOrderRecordDetailBean) getIntent().getSerializableExtra("TAG_CLASS");
            setGotoPayData();
        }else{
            medicalServiceBean = (MedicalServiceBean) getIntent().getSerializableExtra("TAG_CLASS");
            servicePackageBean = (ServicePackageBean) getIntent().getSerializableExtra("TAG_CLASS_ONE");
            service_hsp_tv.setText(medicalServiceBean.hspConfigBaseinfoName);
            String picurl = HttpUrlUtil.getHttpImageUrl(medicalServiceBean.servicePictureUrl);
            if (Utils.isAvailablePicassoUrl(picurl)) {
                Picasso.with(this).load(picurl).placeholder(R.mipmap.medicalservicedefaultimg)
                        .error(R.mipmap.medicalservicedefaultimg).into(medical_service_iv);
            } else {
                Picasso.with(this).load(R.mipmap.medicalservicedefaultimg).into(medical_service_iv);
            }
            service_name_tv.setText(medicalServiceBean.serviceName);
            servicefubiaoti_tv.setText(medicalServiceBean.serviceIntroduce);
            servicehsp_tv.setText(medicalServiceBean.hspConfigBaseinfoName);
            SpannableString spstr = new SpannableString("订单支付成功后，"+medicalServiceBean.hspConfigBaseinfoName+"将会派专业护士上门服务，请保持电话畅通");
            // The hint sentence is styled by character index in three runs: the 8-character
            // lead-in in #999999 at 25 px, the hospital name in #d7b25e at 27 px, and the
            // 19-character tail in #999999 at 25 px. A 6-character name spans 8 to 14 and the tail
            // 14 to 33.
            spstr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new ForegroundColorSpan(Color.parseColor("#d7b25e")), 8, 8+medicalServiceBean.hspConfigBaseinfoName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 8+medicalServiceBean.hspConfigBaseinfoName.length(), 27+medicalServiceBean.hspConfigBaseinfoName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new AbsoluteSizeSpan(25), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new AbsoluteSizeSpan(27), 8, 8+medicalServiceBean.hspConfigBaseinfoName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new AbsoluteSizeSpan(25), 8+medicalServiceBean.hspConfigBaseinfoName.length(), 27+medicalServiceBean.hspConfigBaseinfoName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wxts_tv.setText(spstr);
            // Fetches the service detail; the default patient and address, the package list and
            // the first distance search all follow from its callback.
            loadData();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks connectivity on every resume. When offline the network_setting bar is shown and
        // tapping it opens the system settings screen; once online again the next resume hides it.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        if (!NetworkUtils.isConnected(SubmitOrderActivity.this)) {
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no EventBus delivery can reach this activity once
        // it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initView() {
        // The title view is looked up with an id from com.baidu.ocr.ui.R; every other view uses
        // this app's R.
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("提交订单");
        backImg = (ImageButton) findViewById(R.id.backImg);
        wxts_tv = (TextView) findViewById(R.id.wxts_tv);
        service_object_tv = (TextView) findViewById(R.id.service_object_tv);
        service_address_tv = (TextView) findViewById(R.id.service_address_tv);
        text_number_tv = (TextView) findViewById(R.id.text_number_tv);
        price_txt = (TextView) findViewById(R.id.price_txt);
        service_hsp_tv = (TextView) findViewById(R.id.service_hsp_tv);
        describe_et = (EditText) findViewById(R.id.describe_et);
        jtfdetail_tv = (ImageView) findViewById(R.id.jtfdetail_tv);
        describe_et.setHint("请描述病情");
        suborder_tv = (TextView) findViewById(R.id.suborder_tv);
        LayoutInflater inflater = LayoutInflater.from(SubmitOrderActivity.this);
        // thisview is a second inflation of the same layout, never attached, kept only as the
        // popup anchor. poptishiview holds the too-far popup, whose message and button label are
        // set once here and reused by every newPopup call.
        thisview = inflater.inflate(R.layout.submitorder_layout, null);
        poptishiview = inflater.inflate(R.layout.poptishiview_layout, null);
        sure_btn = (TextView) poptishiview.findViewById(R.id.sure_btn);
        content_tv = (TextView) poptishiview.findViewById(R.id.content_tv);
        content_tv.setText("您的位置太远啦，天使来不了哦~");
        sure_btn.setText("重选");
        service_package_ListView = (ListViewForScrollView) findViewById(R.id.service_package_ListView);
        arrow_down_iv = (ImageView) findViewById(R.id.arrow_down_iv);
        service_time_tv = (TextView) findViewById(R.id.service_time_tv);
        medical_service_iv = (ImageView) findViewById(R.id.medical_service_iv);
        service_name_tv = (TextView) findViewById(R.id.service_name_tv);
        servicefubiaoti_tv = (TextView) findViewById(R.id.servicefubiaoti_tv);
        servicehsp_tv = (TextView) findViewById(R.id.servicehsp_tv);
        yougongju_ll = (LinearLayout) findViewById(R.id.yougongju_ll);
        wugongju_ll = (LinearLayout) findViewById(R.id.wugongju_ll);
        yougongju_tv = (TextView) findViewById(R.id.yougongju_tv);
        wugongju_tv = (TextView) findViewById(R.id.wugongju_tv);
        gongju_rl = (RelativeLayout) findViewById(R.id.gongju_rl);
        gongjuname_tv = (TextView) findViewById(R.id.gongjuname_tv);

        upimg_noscrollgridview = (GridView) findViewById(R.id.upimg_noscrollgridview);

        ruyuan_time_tv = (TextView) findViewById(R.id.ruyuan_time_tv);
        chuyuan_time_tv = (TextView) findViewById(R.id.chuyuan_time_tv);
        keyi_ll = (LinearLayout) findViewById(R.id.keyi_ll);
        buneng_ll = (LinearLayout) findViewById(R.id.buneng_ll);
        keyi_tv = (TextView) findViewById(R.id.keyi_tv);
        buneng_tv = (TextView) findViewById(R.id.buneng_tv);
        zhuyuankeshi_edit = (TextView) findViewById(R.id.zhuyuankeshi_edit);
        zhuzhiyisheng_edit = (EditText) findViewById(R.id.zhuzhiyisheng_edit);
        couponmoney_tv = (TextView) findViewById(R.id.couponmoney_tv);
        coupon_ll = (LinearLayout) findViewById(R.id.coupon_ll);
        submitbuttom_ll = (LinearLayout) findViewById(R.id.submitbuttom_ll);
        couponsubmitbuttom_ll = (LinearLayout) findViewById(R.id.couponsubmitbuttom_ll);
        couponprice_txt = (TextView) findViewById(R.id.couponprice_txt);
        couponyiyiouhui_txt = (TextView) findViewById(R.id.couponyiyiouhui_txt);
        couponsuborder_tv = (TextView) findViewById(R.id.couponsuborder_tv);
        gongjulineup_view = findViewById(R.id.gongjulineup_view);
        gongjulinedown_view = findViewById(R.id.gongjulinedown_view);

        haocailineup_view = findViewById(R.id.haocailineup_view);
        haocailinedown_view = findViewById(R.id.haocailinedown_view);

        haocai_ll = (LinearLayout) findViewById(R.id.haocai_ll);

        haocainame_tv = (TextView) findViewById(R.id.haocainame_tv);
        haocaidanjia_tv = (TextView) findViewById(R.id.haocaidanjia_tv);
        haocainum_tv= (TextView) findViewById(R.id.haocainum_tv);
        haocaizongjia_tv = (TextView) findViewById(R.id.haocaizongjia_tv);
        paytype_tv = (TextView) findViewById(R.id.paytype_tv);
        zonglicheng_tv = (TextView) findViewById(R.id.zonglicheng_tv);
        jiaotongfeimoney_tv = (TextView) findViewById(R.id.jiaotongfeimoney_tv);
        servicezongjia_tv = (TextView) findViewById(R.id.servicezongjia_tv);
        haocaizongjiatwo_tv = (TextView) findViewById(R.id.haocaizongjiatwo_tv);
        youhuiquanmoney_tv = (TextView) findViewById(R.id.youhuiquanmoney_tv);
        shifukuan_tv = (TextView) findViewById(R.id.shifukuan_tv);

        jtfzlc_rl = (RelativeLayout) findViewById(R.id.jtfzlc_rl);
        haocai_rl = (RelativeLayout) findViewById(R.id.haocai_rl);
        youhuiquan_rl = (RelativeLayout) findViewById(R.id.youhuiquan_rl);
        hlgjtishi_tv = (TextView) findViewById(R.id.hlgjtishi_tv);
        service_dept_tv = (TextView) findViewById(R.id.service_dept_tv);
        jtyhinsurancexy_tv = (TextView) findViewById(R.id.jtyhinsurancexy_tv);
        selectduigou_img = (ImageView) findViewById(R.id.selectduigou_img);


    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {

        // Requires a start point and returns with a message when it is missing. The drive query is
        // sent asynchronously with strategy value 4 and no waypoints or avoid areas;
        // onDriveRouteSearched closes the progress dialog opened here.
        if (mStartPoint == null) {
            Utils.show(this,"定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            Utils.show(this,"终点未设置");
        }
        startProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 4, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    /**
     * 开始搜索距离
     */
    public void searchDistanceResult(int type) {
        // Opens a progress dialog and sends an asynchronous AMap distance query from the single
        // origin mStartPoint to mEndPoint; type is passed straight into the query, and the callers
        // in this class pass 1. onDistanceSearched closes the dialog.
        startProgressDialog();
        DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
        List<LatLonPoint> ll = new ArrayList<>();
        ll.add(mStartPoint);
        query.setOrigins(ll);
        query.setDestination(mEndPoint);
        query.setType(type);
        distanceSearch.calculateRouteDistanceAsyn(query);

    }

    /**
     * Drops the last three characters of the selected time before showing it. judgeSummitData and
     * both save requests append ":00" to this text, so it is expected to end at the minutes.
     */
    public void onEventMainThread(SelectServiceTimeEvent event) {
        service_time_tv.setText(event.getSelecttime().substring(0, event.getSelecttime().length() - 3));
        service_time_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
    }

    /**
     * An empty deptid means no preference and shows 系统智能优选. An empty nurseid shows the nurse name
     * alone; otherwise department and nurse are shown together. The name also prefills
     * zhuyuankeshi_edit unless a department was already picked, and the event is kept for the save
     * requests.
     */
    public void onEventMainThread(ServicePersonEvent event) {
        servicepersonevent = event;
        if("".equals(event.getDeptid())){
            service_dept_tv.setText("系统智能优选");
        }else if("".equals(event.getNurseid())){
            service_dept_tv.setText(event.getNursename());
            if(!zyksselectflag){
                zhuyuankeshi_edit.setText(event.getNursename());
            }
        }
        else {
            service_dept_tv.setText(event.getDeptname()+"  "+event.getNursename());
            if(!zyksselectflag){
                zhuyuankeshi_edit.setText(event.getDeptname());
            }
        }
        service_dept_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
        zhuyuankeshi_edit.setTextColor(getResources().getColor(R.color.bg_color_666666));
    }

    public void onEventMainThread(HospitalizationDeptEvent event) {
        // Marks the department as explicitly chosen, so later ServicePersonEvent deliveries stop
        // overwriting zhuyuankeshi_edit.
        zyksselectflag = true;
        hospitalizationdeptevent = event;
        zhuyuankeshi_edit.setText(event.getDeptname());
    }

    public void onEventMainThread(SelectConsumablespackageEvent selectConsumablespackageEvent) {

        //获取到耗材套餐后  隐藏提示
        hlgjtishi_tv.setVisibility(View.GONE);
        //保留两位小数点
        DecimalFormat myformat = new DecimalFormat("0.00");
        // Copies the picked package into a new consumablebean; the save requests read id, name,
        // price and detail list from it.
        consumablebean = new SelectConsumablespackageListDataBean();
        consumablebean.setMaterialPackageId(selectConsumablespackageEvent.getMaterialPackageId());
        consumablebean.setMaterialPackageName(selectConsumablespackageEvent.getMaterialPackageName());
        consumablebean.setMaterialPackagePrice(selectConsumablespackageEvent.getMaterialPackagePrice());
        consumablebean.setMaterialDetailList(selectConsumablespackageEvent.getMaterialDetailList());

        haocai_ll.setVisibility(View.VISIBLE);
        haocai_rl.setVisibility(View.VISIBLE);
        haocailinedown_view.setVisibility(View.VISIBLE);
        haocailineup_view.setVisibility(View.VISIBLE);

        //订单界面耗材的名字
        haocainame_tv.setText(selectConsumablespackageEvent.getMaterialPackageName());
        //订单界面耗材的单价
        haocaidanjia_tv.setText("¥  " + myformat.format(Float.parseFloat(selectConsumablespackageEvent.getMaterialPackagePrice())));
        //订单界面耗材的数量
        haocainum_tv.setText(servicePackageBean.packageDetail);
        //订单界面耗材的总价
        //总价=单价*数量
        BigDecimal decimal1 = new BigDecimal(selectConsumablespackageEvent.getMaterialPackagePrice());
        BigDecimal decimal2 = new BigDecimal(servicePackageBean.packageDetail);
        // Consumables total is unit price times packageDetail through BigDecimal, e.g. price
        // "15.50" and detail "3" give 46.50.
        haocaizongjia_tv.setText("¥  " + myformat.format(decimal1.multiply(decimal2).doubleValue()));

        //0线下支付  1或2线上支付
        if ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource)) {
            paytype_tv.setText("线上支付");
            //线上支付那么 耗材总价就显示出来
            haocaizongjiatwo_tv.setText("¥  " + myformat.format(decimal1.multiply(decimal2).doubleValue()));
        } else if ("0".equals(findServiceDetailBean.consumableSource)) {
            paytype_tv.setText("线下支付");
            //线下支付时耗材总价显示为0.00
            haocaizongjiatwo_tv.setText("¥  0.00");
        }
        Log.e("TAG", "处理后的耗材价格==" + selectConsumablespackageEvent.getMaterialPackagePrice());

        //耗材的总额
        double materialPrice = new BigDecimal(selectConsumablespackageEvent.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
        // The consumables total is added to the amount due only when consumableSource is not "0".
        // Example with coupon and online payment: price 200, coupon 50, consumables 46.5 and
        // traffic 0 give 150.00 plus 46.5, shown as 196.50 in couponprice_txt and shifukuan_tv.
        if (findServiceDetailBean == null || findServiceDetailBean.couponPrice == null || "".equals(findServiceDetailBean.couponPrice) || "0".equals(findServiceDetailBean.couponPrice)) {
            //显示出总价的label
            // 总额+耗材总额
            if ("0".equals(findServiceDetailBean.consumableSource)) {//说明是线下支付
                String str = Utils.isBlankString(servicePackageBean.price);
                float servicetotalmoneyfloat = Float.parseFloat(str);
                //服务的总费用
                String format = myformat.format(servicetotalmoneyfloat);
                String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                price_txt.setText(Utils.isBlankString("¥  " + totalstr));
                shifukuan_tv.setText(Utils.isBlankString("¥  " + totalstr));
            } else {//默认走线上支付
                Log.e("TAG", "耗材总价==" + materialPrice);
                //服务的总费用
                String format = myformat.format(new BigDecimal(Utils.isBlankString(servicePackageBean.price)).add(new BigDecimal(materialPrice)).doubleValue());
                Log.e("TAG", "总金额==" + format);
                String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                price_txt.setText(Utils.isBlankString("¥  " + totalstr));
                shifukuan_tv.setText(Utils.isBlankString("¥  " + totalstr));
            }
        } else {
            if ("0".equals(findServiceDetailBean.consumableSource)) {//线下支付
                //总额-优惠卷的总金额
                String str = servicePackageBean.price;
                float servicetotalmoneyfloat = Float.parseFloat(str);

                String format = myformat.format(servicetotalmoneyfloat - Float.parseFloat(findServiceDetailBean.couponPrice));
                String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                couponprice_txt.setText("¥  " + totalstr);
                couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                //实付款=实际优惠后的价格
                shifukuan_tv.setText("¥  " + totalstr);
            } else {//是线上支付那么
                //总额+耗材总额-优惠卷的总金额
                float discountPrice = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                //服务的总费用
                String format = myformat.format(new BigDecimal("" + discountPrice).add(new BigDecimal(materialPrice)).doubleValue());
                String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                couponprice_txt.setText("¥  " + totalstr);
                couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                //实付款=实际优惠后的价格
                shifukuan_tv.setText("¥  " + totalstr);
            }
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The package adapter starts on the empty serviceDataList and setFlag(0) marks the first
        // row; setData fills the list later. The image adapter receives the shared listener, which
        // is how add_rl and del_img taps reach that switch.
        mAdapter = new ServicePackageAdapter(mActivity, serviceDataList);
        mAdapter.setFlag(0);
        service_package_ListView.setAdapter(mAdapter);
        imgadapter = new ImplementServiceImgAdapter(this, listener);
        upimg_noscrollgridview.setAdapter(imgadapter);
    }

    /**
     * 初始化点击事件监听器
     */
    private void initListener() {
        // Every form control shares the same listener; the description watcher and the package
        // list get their own listeners further on.
        backImg.setOnClickListener(listener);
        service_object_tv.setOnClickListener(listener);
        service_address_tv.setOnClickListener(listener);
        suborder_tv.setOnClickListener(listener);
        couponsuborder_tv.setOnClickListener(listener);
        arrow_down_iv.setOnClickListener(listener);
        service_time_tv.setOnClickListener(listener);
        yougongju_ll.setOnClickListener(listener);
        wugongju_ll.setOnClickListener(listener);
        ruyuan_time_tv.setOnClickListener(listener);
        chuyuan_time_tv.setOnClickListener(listener);
        keyi_ll.setOnClickListener(listener);
        buneng_ll.setOnClickListener(listener);
        haocainame_tv.setOnClickListener(listener);
        jtfdetail_tv.setOnClickListener(listener);
        gongju_rl.setOnClickListener(listener);
        service_dept_tv.setOnClickListener(listener);
        zhuyuankeshi_edit.setOnClickListener(listener);

        //附言的说明
        describe_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the current length and the slash are written here; an empty text shows 0/.
                if (editable.length() == 0) {
                    text_number_tv.setText("0/");
                } else {
                    text_number_tv.setText(editable.length() + "/");
                }
            }
        });

        // Picking a package redoes everything that depends on it: the default consumables are
        // fetched again, traffic is recomputed for the new number of times, the tool and
        // consumables rows are reset, totals and package price are redrawn, and the highlight
        // moves to pos.
        service_package_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                //获取所选的item
                servicePackageBean = ((ServicePackageBean) mAdapter.getItem(pos));
                // setDefaulthaocai starts an asynchronous fetch. The resets that follow run at
                // once and clear consumablebean; when the fetch answers, its callback fills the
                // consumables rows and totals again for the new package.
                setDefaulthaocai();
                //选择套餐后重新计算交通费
                if (wftacjttotaomoney > 0) {
                    DecimalFormat myformat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    //收取交通费的里程(总里程-收取交通费起价的里程)
                    jfjtjl = new BigDecimal(zonglicheng).subtract(new BigDecimal(findServiceDetailBean.minDistance)).doubleValue();
                    jfjtjl = Double.parseDouble(myformat.format(jfjtjl));
                    //里程*标准费用
                    julimoney = new BigDecimal("" + jfjtjl).multiply(new BigDecimal(findServiceDetailBean.trafficStandardFee)).doubleValue();
                    julimoney = Double.parseDouble(myformat.format(julimoney));
                    //单次交通费总额 = 基础交通费 （tv）+里程*标准费用
                    dctotalmoney = new BigDecimal(findServiceDetailBean.basicTrafficFee).add(new BigDecimal("" + julimoney)).doubleValue();
                    dctotalmoney = Double.parseDouble(myformat.format(dctotalmoney));
                    //套餐的单程交通费总额 = 单次交通费*次数
                    tcdcjtzed = new BigDecimal("" + dctotalmoney).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();
                    tcdcjtzed = Double.parseDouble(myformat.format(tcdcjtzed));
                    //往返 *2
                    wftacjttotaomoney = new BigDecimal("" + tcdcjtzed).multiply(new BigDecimal("2")).doubleValue();
                    wftacjttotaomoney = Double.parseDouble(myformat.format(wftacjttotaomoney));
                    jiaotongfeimoney_tv.setText("¥ " + wftacjttotaomoney);
                }

                // The tools row appears only for packages whose isNeedCareKit is "1"; for the
                // others the consumables rows are reset and hidden as well.
                if (servicePackageBean.isNeedCareKit != null && "1".equals(servicePackageBean.isNeedCareKit)) {
                    gongju_rl.setVisibility(View.VISIBLE);
                    gongjulinedown_view.setVisibility(View.VISIBLE);
                    gongjulineup_view.setVisibility(View.VISIBLE);
                    if (findServiceDetailBean != null && ("1".equals(findServiceDetailBean.consumableSource) || "2".equals(findServiceDetailBean.consumableSource) || "0".equals(findServiceDetailBean.consumableSource))) {
                        //名字、单价复原
                        if ("true".equals(servicePackageBean.haveMaterial)) {//有耗材套餐,那么就显示name数量(有价无量) info.packageDetail  总价加到了总额上
                            consumablebean = null;
                            haocainame_tv.setText("请选择耗材");
                            haocaidanjia_tv.setText("单价");
                            haocainum_tv.setText(servicePackageBean.packageDetail);
                            haocaizongjia_tv.setText("总价");
                            haocaizongjiatwo_tv.setText("¥ 0.00");
                            yougongju_tv.setSelected(false);
                            wugongju_tv.setSelected(false);
                        } else {//没有耗材套餐 套餐信息复原
                            haocai_ll.setVisibility(View.GONE);
                            haocai_rl.setVisibility(View.VISIBLE);
                            haocaizongjiatwo_tv.setText("¥ 0.00");
                            haocailinedown_view.setVisibility(View.GONE);
                            haocailineup_view.setVisibility(View.GONE);

                            consumablebean = null;
                            yougongju_tv.setSelected(false);
                            wugongju_tv.setSelected(false);
                        }
                    }
                } else {
                    gongju_rl.setVisibility(View.GONE);
                    gongjulinedown_view.setVisibility(View.GONE);
                    gongjulineup_view.setVisibility(View.GONE);
                    //耗材信息复原
                    haocai_ll.setVisibility(View.GONE);
                    haocai_rl.setVisibility(View.VISIBLE);
                    haocaizongjiatwo_tv.setText("¥ 0.00");
                    haocailinedown_view.setVisibility(View.GONE);
                    haocailineup_view.setVisibility(View.GONE);
                    consumablebean = null;
                    yougongju_tv.setSelected(false);
                    wugongju_tv.setSelected(false);
                }
                DecimalFormat myformat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // These totals leave consumables out because consumablebean has just been cleared;
                // they are added back when setDefaulthaocai's fetch answers with a package.
                if (findServiceDetailBean == null || findServiceDetailBean.couponPrice == null || "".equals(findServiceDetailBean.couponPrice) || "0".equals(findServiceDetailBean.couponPrice)) {
                    //显示出总价的label
                    //总额+交通费
                    String str = Utils.isBlankString(servicePackageBean.price);
                    float servicetotalmoneyfloat = Float.parseFloat(str);
                    //服务的总费用
                    String format = myformat.format(servicetotalmoneyfloat);
                    String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                    price_txt.setText(Utils.isBlankString("¥  " + totalstr));
                    shifukuan_tv.setText("¥  " + totalstr);
                } else {
                    //总额-优惠卷的总金额
                    float discountPrice = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);
                    String format = myformat.format(discountPrice);
                    String totalstr = myformat.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal("" + format)).doubleValue());
                    couponprice_txt.setText("¥  " + totalstr);
                    couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
                    //实付款=实际优惠后的价格
                    shifukuan_tv.setText("¥  " + totalstr);
                }

                // servicezongjia_tv always shows the undiscounted package price, whatever coupon
                // or traffic applies.
                String servicetotalprice = myformat.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
                //服务的总费用
                servicezongjia_tv.setText(Utils.isBlankString("¥  " + servicetotalprice));

                // Moves the adapter's highlight to the tapped row; pos indexes whichever list the
                // adapter currently shows, and the first three entries of the short list match the
                // full list.
                mAdapter.setFlag(pos);
                mAdapter.notifyDataSetChanged();
            }
        });
        jtyhinsurancexy_tv.setOnClickListener(listener);
        selectduigou_img.setOnClickListener(listener);
    }

	/**
	 * Defaults to no tools, and when the package has materials and consumableSource is "0", "1" or
	 * "2", fetches that package's consumables list and selects the first entry as if the user had
	 * picked it. Requires servicePackageBean; without materials it only sets the tool flags.
	 */
	private void setDefaulthaocai(){
			gongjuflag="false";
			yougongju_tv.setSelected(false);

			wugongju_tv.setSelected(true);

		// findServiceDetailBean must be loaded for the fetch to start; otherwise only the tool
		// flags change.
		if(findServiceDetailBean!=null&&
				(("1".equals(findServiceDetailBean.consumableSource))||("2".equals(findServiceDetailBean.consumableSource))||("0".equals(findServiceDetailBean.consumableSource)))
				&&"true".equals(servicePackageBean.haveMaterial)){
		RetrofitManager.createService(UserApiService.class)
				.findMaterialList("findMaterialList",servicePackageBean.packageCode)
				.onErrorResumeNext(new HttpResultFunc<SelectConsumablespackageListBean>())
				.compose(TransformUtils.<SelectConsumablespackageListBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<SelectConsumablespackageListBean>(new SubscriberOnNextListener<SelectConsumablespackageListBean>() {
					@Override
					public void onNext(SelectConsumablespackageListBean selectConsumablespackageListBean) {
						if (selectConsumablespackageListBean == null) {
							return;
						}
						if ("1".equals(selectConsumablespackageListBean.getFlag())) {
							Utils.show(SubmitOrderActivity.this,selectConsumablespackageListBean.getErr());
						} else {
							Log.e("TAG", "更新adapter1");
							// Only a flag of "0" with at least one entry selects anything; a "1"
							// flag shows the server's err instead.
							if ("0".equals(selectConsumablespackageListBean.getFlag())&&selectConsumablespackageListBean!=null&&selectConsumablespackageListBean.getData()!=null&&selectConsumablespackageListBean.getData().size()>0) {
								SelectConsumablespackageEvent result = new SelectConsumablespackageEvent();
								result.setMaterialPackageName(selectConsumablespackageListBean.getData().get(0).getMaterialPackageName());
								result.setMaterialPackageId(selectConsumablespackageListBean.getData().get(0).getMaterialPackageId());
								float gongjuprice = Float.parseFloat(selectConsumablespackageListBean.getData().get(0).getMaterialPackagePrice());//耗材包单价
								DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
								// The first entry's price is reformatted to two places with
								// Locale.US, so the BigDecimal parses that follow always see a dot
								// separator.
								result.setMaterialPackagePrice(df.format((gongjuprice)));
								result.setMaterialDetailList(selectConsumablespackageListBean.getData().get(0).getMaterialDetailList());
								hlgjtishi_tv.setVisibility(View.GONE);
								DecimalFormat fnum = new DecimalFormat("0.00");
								consumablebean = new SelectConsumablespackageListDataBean();
								consumablebean.setMaterialPackageId(result.getMaterialPackageId());
								consumablebean.setMaterialPackageName(result.getMaterialPackageName());
								consumablebean.setMaterialPackagePrice(result.getMaterialPackagePrice());
								consumablebean.setMaterialDetailList(result.getMaterialDetailList());
								haocai_ll.setVisibility(View.VISIBLE);
								haocai_rl.setVisibility(View.VISIBLE);
								haocailinedown_view.setVisibility(View.VISIBLE);
								haocailineup_view.setVisibility(View.VISIBLE);

								haocainame_tv.setText(result.getMaterialPackageName());
								haocaidanjia_tv.setText("¥  "+fnum.format((Float.parseFloat(result.getMaterialPackagePrice()))));//选择的耗材单价
								haocainum_tv.setText(servicePackageBean.packageDetail);
								BigDecimal big3=new BigDecimal(result.getMaterialPackagePrice());
								BigDecimal big4=new BigDecimal(servicePackageBean.packageDetail);
								double big7=big3.multiply(big4).doubleValue();
								haocaizongjia_tv.setText("¥  "+fnum.format(big7));//耗材总价
								// Sources "1" and "2" show the consumables total in the summary;
								// source "0" labels it 线下支付 and shows 0.00, matching the rule that
								// only online consumables enter the amount due.
								if("1".equals(findServiceDetailBean.consumableSource)||("2".equals(findServiceDetailBean.consumableSource))){
									paytype_tv.setText("线上支付");//支付方式
									haocaizongjiatwo_tv.setText("¥  "+fnum.format(big7));//耗材加服务会显示的耗材总价
								}else if ("0".equals(findServiceDetailBean.consumableSource)) {
									paytype_tv.setText("线下支付");//支付方式
									haocaizongjiatwo_tv.setText("¥  0.00");

								}

								Log.e("TAG", "处理后的耗材价格==" + result.getMaterialPackagePrice());

								double f = new BigDecimal(result.getMaterialPackagePrice()).multiply(new BigDecimal(servicePackageBean.packageDetail)).doubleValue();//耗材总价
								// Same four-way total as the SelectConsumablespackageEvent
								// handler: coupon or not, source "0" or not, with traffic added
								// last.
								if(findServiceDetailBean!=null&&findServiceDetailBean.couponPrice!=null&&!"".equals(findServiceDetailBean.couponPrice)&&!"0".equals(findServiceDetailBean.couponPrice)){
									if ("0".equals(findServiceDetailBean.consumableSource)) {
										String p = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));//套餐的价格和优惠金额计算
										String g = df.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal(p)).doubleValue());
										couponprice_txt.setText("¥  " + g);
										couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
										shifukuan_tv.setText("¥  " + g);
									} else {
										float totaomoney = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);//套餐的价格和优惠金额计算
										String g = df.format(new BigDecimal("" + totaomoney).add(new BigDecimal(f)).doubleValue());
										String p = df.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal(g)).doubleValue());
										couponprice_txt.setText("¥  " + p);
										couponyiyiouhui_txt.setText("已优惠  ¥ " + findServiceDetailBean.couponPrice);
										shifukuan_tv.setText("¥  " + p);
									}
								}else {
									if ("0".equals(findServiceDetailBean.consumableSource)) {
										String p1 = df.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));//套餐的价格

										String g = df.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal(p1)).doubleValue());
										price_txt.setText(Utils.isBlankString("¥  " + g));
										shifukuan_tv.setText(Utils.isBlankString("¥  " + g));
									} else {
										Log.e("TAG", "耗材总价==" + f);
										String p = df.format(new BigDecimal(Utils.isBlankString(servicePackageBean.price)).add(new BigDecimal(f)).doubleValue());
										Log.e("TAG", "总金额==" + p);
										String g = df.format(new BigDecimal("" + wftacjttotaomoney).add(new BigDecimal(p)).doubleValue());
										price_txt.setText(Utils.isBlankString("¥  " + g));
										shifukuan_tv.setText(Utils.isBlankString("¥  " + g));
									}
								}

							}

						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(SubmitOrderActivity.this,"网络不给力");
					}
				}, this,""));
		}
	}

	/**
	 * Empty entries are skipped and each remaining path goes through getImageCompressPath before
	 * upload; a failure stops the progress dialog and shows a retry message without saving the
	 * order.
	 */
	private void uploadPictures(){
		startProgressDialog();
		imgUrls.clear();
		for (int i = 0; i < UpImgHelper.getInstance().imagePaths.size(); i++) {
			if (!TextUtils.isEmpty(UpImgHelper.getInstance().imagePaths.get(i)))
				imgUrls.add(UpImgHelper.getInstance().getImageCompressPath(UpImgHelper.getInstance().imagePaths.get(i)));
		}

		UpYunListTool upYunListTool = new UpYunListTool(this,imgUrls, new UpyunImageListListener() {
			@Override
			public void onUpyunImageBack(boolean success, ArrayList<UpYunResult> imgs) {
				// The upload answers on its own thread, so the failure is shown on the main thread.
				if (!success) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stopProgressDialog();
							Utils.show(SubmitOrderActivity.this, "图片上传失败，请重试");
						}
					});
					return;
				}
				// imgurl is rebuilt on every successful upload. At most six thumbnails are kept,
				// joined by commas without spaces, so three results give their three thumbUrl
				// values separated by two commas.
				imgurl="";
				for(int i=0;i<imgs.size();i++){
					if(i>5)
						break;
					UpYunResult upYunResult = imgs.get(i);
					if(i==0){
						imgurl=upYunResult.thumbUrl;
					}else if(i==1) {
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}else if(i==2){
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}else if(i==3){
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}else if(i==4){
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}else if(i==5){
						imgurl=imgurl+","+upYunResult.thumbUrl;
					}

				}
				// Same create-or-modify choice as the submit tap, made only after imgurl holds the
				// uploaded thumbnails.
				if (savaOrderSuccessResult == null) {
					doHttpSavaOrderRecord();
				} else {
					modifalSavaOrderRecord();
				}	}
		});

		upYunListTool.doUpyunImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 with RESULT_OK is left alone; every other result is passed to
		// UpImgHelper's onUpImgActivityResult and the grid is redrawn to show any change in the
		// shared path list.
		if(requestCode==101&&resultCode==RESULT_OK){

		}else{
			UpImgHelper.getInstance().onUpImgActivityResult(this, requestCode, resultCode, data);
			imgadapter.notifyDataSetChanged();	}


	}

	/**
	 * Checks in a fixed order and stops at the first failure with a short toast: patient, address,
	 * hospital, time, time not too soon, tool choice when the package needs one, car choice, and a
	 * non-blank description. Requires servicePackageBean for the tool check.
	 */
	private boolean judgeSummitData() {
		String service_object = service_object_tv.getText().toString();
		String service_address = service_address_tv.getText().toString();
		String service_hsp=service_hsp_tv.getText().toString();
		String illness_describe = describe_et.getText().toString();
		String service_time = service_time_tv.getText().toString();
		if (TextUtils.isEmpty(service_object)) {
			ToastUtil.makeShortToast(mActivity, "服务对象不能为空");
			return false;
		}
		if (TextUtils.isEmpty(service_address)) {
			ToastUtil.makeShortToast(mActivity, "服务地址不能为空");
			return false;
		}
		if (TextUtils.isEmpty(service_hsp)) {
			ToastUtil.makeShortToast(mActivity, "服务机构不能为空");
			return false;
		}
		if (TextUtils.isEmpty(service_time)) {
			ToastUtil.makeShortToast(mActivity, "服务时间不能为空");
			return false;
		} else {
			date = new Date(System.currentTimeMillis());
			// 服务时间须晚于当前时间加210分钟
			if (simpleDateFormat.format(getFourHour(date)).compareTo(service_time + ":00") > 0) {
				ToastUtil.makeShortToast(mActivity, "服务时间已过时，请重新选择");
				return false;
			}
		}
		// The tool choice is required only for packages whose isNeedCareKit is "1"; other packages
		// pass with an empty gongjuflag.
		if(servicePackageBean.isNeedCareKit!=null&&"1".equals(servicePackageBean.isNeedCareKit)){//需要护理工具的时候
			if("".equals(gongjuflag)){
				ToastUtil.makeShortToast(mActivity, "请选择护理工具");
				return false;
			}

		}
		if("".equals(paicheflag)){
			ToastUtil.makeShortToast(mActivity, "请确定可否派车接护士");
			return false;
		}
		// Only spaces are removed before the emptiness test, so a description of spaces alone
		// fails, while newlines or tabs count as content.
		if (TextUtils.isEmpty(illness_describe.replace(" ",""))) {
			ToastUtil.makeShortToast(mActivity, "病情描述不能为空");
			return false;
		}
		return true;
	}

	/**
	 * Adds 210 minutes through Calendar, so day, month and year rollovers are handled; 22:00
	 * becomes 01:30 on the next day.
	 */
	public static Date getFourHour(Date date) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		now.add(Calendar.MINUTE, +210);
		return now.getTime();
	}


	/**
	 * Fills the form from an earlier order for the re-pay path: paid amount to two places,
	 * patient, address, hospital and description. No package, traffic or coupon state is set here.
	 */
	private void setGotoPayData() {
		float f = Float.parseFloat(Utils.isBlankString(myOrderRecordDetailBean.paymentAmount));
		DecimalFormat df = new DecimalFormat("0.00");
		String p = df.format(f);
		price_txt.setText(Utils.isBlankString("¥  " + p));

		/**
		 * 服务对象
		 */
		service_object_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.servicePersonName));
		/**
		 * 服务地址
		 */
		service_address_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.servicePersonAddress));
		/**
		 * 服务机构
		 */
		service_hsp_tv.setText(Utils.isBlankString(myOrderRecordDetailBean.hspName));
		/**
		 * 服务描述
		 */
		describe_et.setText(Utils.isBlankString(myOrderRecordDetailBean.illness));
	}

	/**
	 * 加载服务详情
	 */
	public void loadData() {
		// Fetches the detail for medicalServiceBean.serviceCode. On a flag other than "1" it asks
		// for the default patient and address, stores the detail, matches hspListBean by the
		// hspName extra, moves the route origin to the hospital and fills the packages. The
		// default patient and address are also requested on error.
		RetrofitManager.createService(UserApiService.class)
				.findServiceDetail("findServiceDetail",getUserInfo().getUserId(),medicalServiceBean.serviceCode,"android")
				.onErrorResumeNext(new HttpResultFunc<FindServiceDetailResult>())
				.compose(TransformUtils.<FindServiceDetailResult>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<FindServiceDetailResult>(new SubscriberOnNextListener<FindServiceDetailResult>() {
					@Override
					public void onNext(FindServiceDetailResult result) {
						if (result == null) {
							return;
						}
						if ("1".equals(result.flag)) {
							Utils.show(SubmitOrderActivity.this,result.err);
						} else {
							getDefaultobjectandaddress();
							findServiceDetailBean = result.data;
							hspList.clear();
							if(!ListUtils.isEmpty(findServiceDetailBean.hspList)){
								//查找赋值
								if(getIntent().getStringExtra("hspName")!=null&&(!"".equals(getIntent().getStringExtra("hspName")))){
									// Every entry is checked, so the last entry whose name matches
									// the hspName extra becomes hspListBean.
									for(int i=0;i<findServiceDetailBean.hspList.size();i++){
										if(getIntent().getStringExtra("hspName").equals(findServiceDetailBean.hspList.get(i).hspConfigBaseinfoName)){
											hspListBean=findServiceDetailBean.hspList.get(i);
										}
									}
								}
									hspList.addAll(findServiceDetailBean.hspList);

								// Whenever the detail has a hospital list, service_hsp_tv shows
								// the hspName extra, whether or not an entry matched it.
								service_hsp_tv.setText(getIntent().getStringExtra("hspName"));
									isHaveHsp=false;

							}else {
								isHaveHsp=true;
							}
							Log.e("TAG","医院经度=="+result.data.hspLongitude+"医院纬度=="+result.data.hspLatitude);
							// The hospital becomes the origin of every later distance search;
							// latitude is passed first, as LatLonPoint expects.
							mStartPoint = new LatLonPoint((Double.parseDouble(result.data.hspLatitude)), Double.parseDouble(result.data.hspLongitude));//起点为医院位置
 							setData(result.data);

						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(SubmitOrderActivity.this,"网络不给力，请重新加载！");
						getDefaultobjectandaddress();
					}
				}, getActivitycontext(),""));
	}

    /**
     * Fills the package list, selects the first package, resets the consumables rows, shows the
     * package price and a total with any coupon and traffic, and switches between the plain and
     * coupon bottom bars according to data.couponPrice.
     */
    private void setData(FindServiceDetailBean data) {
        serviceDataList.clear();
        if (!ListUtils.isEmpty(data.packageList)) {
            serviceDataList.addAll(data.packageList);
        }
        // With five packages only indexes 0 to 2 are listed until arrow_down_iv is tapped; with
        // three or fewer the adapter keeps serviceDataList and the arrow is hidden.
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
        // An empty package list leaves servicePackageBean unchanged and skips all price labels.
        if (serviceDataList.size() != 0) {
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
            haocaizongjiatwo_tv.setText("¥ 0.00");
            haocailinedown_view.setVisibility(View.GONE);
            haocailineup_view.setVisibility(View.GONE);
            String price = df.format(Float.parseFloat(Utils.isBlankString(servicePackageBean.price)));
            servicezongjia_tv.setText(Utils.isBlankString("¥  " + price));
            if (findServiceDetailBean != null && findServiceDetailBean.couponPrice != null && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
                String jg = df.format(Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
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
        // A couponPrice of null, empty or "0" means no coupon everywhere in this class; this test
        // decides which bottom bar, and so which submit button, is visible.
        if (data != null && data.couponPrice != null && !"".equals(data.couponPrice) && !"0".equals(data.couponPrice)) {
            coupon_ll.setVisibility(View.VISIBLE);
            youhuiquan_rl.setVisibility(View.VISIBLE);
            couponmoney_tv.setText("立减  ¥ " + data.couponPrice);
            youhuiquanmoney_tv.setText("- ¥ " + data.couponPrice);
            submitbuttom_ll.setVisibility(View.GONE);
            couponsubmitbuttom_ll.setVisibility(View.VISIBLE);

        } else {
            coupon_ll.setVisibility(View.GONE);
            youhuiquan_rl.setVisibility(View.VISIBLE);
            youhuiquanmoney_tv.setText("- ¥ " + "0.00");
            submitbuttom_ll.setVisibility(View.VISIBLE);
            couponsubmitbuttom_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the user's default patient and service address. The patient is taken only when both
     * name and mobile phone are present. An address with newFlag "0" has no usable location, so
     * traffic values are zeroed and nothing is shown; otherwise it is shown, becomes mEndPoint and
     * a silent distance search runs.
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
                        if ("1".equals(data.getFlag())) {
                            Utils.show(SubmitOrderActivity.this, data.getErr());
                            return;
                        }
                        if (data.getData().getRelationBean() != null) {
                            if (StringUtil.isBlank(data.getData().getRelationBean().getName()) || StringUtil.isBlank(data.getData().getRelationBean().getMobilePhone())) {
                                return;
                            }
                            // Only id number, phone and name are copied into the new patient bean.
                            MyFamilyDataBean bean = new MyFamilyDataBean();
                            bean.setIdNo(data.getData().getRelationBean().getIdNo());
                            bean.setMobelPhone(data.getData().getRelationBean().getMobilePhone());
                            bean.setName(data.getData().getRelationBean().getName());
                            commonPatientBean = bean;
                            service_object_tv.setText(commonPatientBean.getName());
                            service_object_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
                        }
                        if (data.getData().getAddress() != null) {
                            // newFlag "0" returns before the address is stored, so
                            // myServiceAddressBean stays as it was and the address field stays
                            // empty until the user picks one.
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
                            MyServiceAddressBean addressBean = new MyServiceAddressBean();
                            addressBean.setProvinceName(data.getData().getAddress().getProvinceName());
                            addressBean.setCityName(data.getData().getAddress().getCityName());
                            addressBean.setAreaName(data.getData().getAddress().getAreaName());
                            addressBean.setAddress(data.getData().getAddress().getAddress());
                            addressBean.setCityId(data.getData().getAddress().getCityId());
                            addressBean.setAreaId(data.getData().getAddress().getAreaId());
                            addressBean.setHouseNumber(data.getData().getAddress().getHouseNumber());
                            myServiceAddressBean = addressBean;
                            service_address_tv.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getAddress() + addressBean.getHouseNumber());
                            service_address_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
                            mEndPoint = new LatLonPoint(Double.parseDouble(data.getData().getAddress().getLatitude()), Double.parseDouble(data.getData().getAddress().getLongitude()));
                            // The search after the default address is silent: a too-far result
                            // still sets the fee but shows no dialog.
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
     * Fetches the user's patients and opens a picker dialog, handing it the id number of the
     * current patient or, when none is chosen yet, the user's own. A pick without a name keeps the
     * dialog open with a prompt; the add button opens AddFamilyActivity.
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
     * Fetches the user's saved service addresses into maddressDataList and opens the address
     * dialog through setAddressData once they arrive.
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
     * Opens the address dialog with the current address text, built from myServiceAddressBean when
     * set or read from the field otherwise. Picking an address without location (newFlag "0") only
     * shows a prompt and keeps the dialog open.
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
                    // Traffic is zeroed before the search, so the interim totals show no traffic
                    // until onDistanceSearched answers with the new distance.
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
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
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
                    // The picked address becomes the destination and the search may show the
                    // far-distance dialog, because this follows a user action.
                    mEndPoint = new LatLonPoint(Double.parseDouble(itemdata.getLatitude()), Double.parseDouble(itemdata.getLongitude()));
                    iscanshowdialogjuli = true;
                    searchDistanceResult(1);
                }

                // Stored only for addresses with a location; judgeServiceAddress then dismisses
                // the dialog and shows the address.
                myServiceAddressBean = itemdata;
                judgeServiceAddress(itemdata);
            }
        });
        common_Dialog_ServiceAddress.show();
    }

	/**
	 * Builds the create-order form and posts it to myHomeService.do with verbId savaOrderRecord.
	 * Requires findServiceDetailBean, servicePackageBean, commonPatientBean and
	 * myServiceAddressBean, plus hspListBean when isHaveHsp is false. On success the reply is kept
	 * in savaOrderSuccessResult and PayActivity is opened with the order and the current beans.
	 */
	private void doHttpSavaOrderRecord() {

		Map map = new HashMap<>();
		map.put("securityUserBaseinfoId", getUserInfo().getUserId());
		//得到服务项目字典id
		map.put("serviceDictId", findServiceDetailBean.serviceCode);
		//服务包id
		map.put("packageId", servicePackageBean.packageCode);
		//联系人姓名
		map.put("servicePersonName", commonPatientBean.getName());
		//联系人电话
		map.put("servicePersonPhone", commonPatientBean.getMobelPhone());
		//服务地址
		map.put("servicePersonAddress",
				myServiceAddressBean.getProvinceName() + " "
						+ myServiceAddressBean.getCityName() + " "
						+ myServiceAddressBean.getAreaName() + " "
						+ myServiceAddressBean.getAddress() + " "
						+ myServiceAddressBean.getHouseNumber());
		//服务机构id
		map.put("hspConfigId",
				isHaveHsp ? findServiceDetailBean.hspConfigBaseinfoId
						: hspListBean.hspConfigBaseinfoId);
		//科室编码
		map.put("deptCode", findServiceDetailBean.deptCode);
		//来源
		map.put("source", "0");
		//患者性别
		map.put("servicePersonSexName",commonPatientBean.getSexName());
		//患者ID
		map.put("servicePersonId",commonPatientBean.getId());
		//患者年龄
		map.put("servicePersonAge",commonPatientBean.getAge());

		// Preferred department and nurse are sent only when a department was chosen, and the nurse
		// only when it also has a nurse id.
		if(servicepersonevent!=null&&!"".equals(servicepersonevent.getDeptid())){
			map.put("expectServiceDeptCode",servicepersonevent.getDeptid());
			map.put("expectServiceDeptName",servicepersonevent.getDeptname());
			if(!"".equals(servicepersonevent.getNurseid())){
				map.put("expectServiceNurseId",servicepersonevent.getNurseid());
				map.put("expectServiceNurseName",servicepersonevent.getNursename());
			}
		}

		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		//		我的耗材接口
		if (consumablebean != null) {
			// Consumables fields are sent only when a package is selected; the total is unit price
			// times packageDetail formatted to two places.
			map.put("materialPackageId", consumablebean.getMaterialPackageId());//耗材包
			map.put("materialPackageName", consumablebean.getMaterialPackageName());//耗材包名
			map.put("materialPackagePrice", consumablebean.getMaterialPackagePrice());//耗材包价格
			map.put("materialPackageAmount", servicePackageBean.packageDetail);//数量
			String consumablemoney = decimalFormat.format(new BigDecimal(
					consumablebean.getMaterialPackagePrice()).multiply(
					new BigDecimal(servicePackageBean.packageDetail))
					.doubleValue());
			Log.e("TAG", "耗材总价==" + consumablemoney);
			map.put("materialPackageTotalPrice", consumablemoney);//耗材总价

			// paymentMethod is "0" for consumableSource "1" or "2" and "1" for "0"; any other
			// source sends no paymentMethod.
			if ("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource)) {
				map.put("paymentMethod", "0");

			} else if ("0".equals(findServiceDetailBean.consumableSource)) {
				map.put("paymentMethod", "1");
			}
			map.put("consumablesSource", findServiceDetailBean.consumableSource);


			String json = new Gson().toJson(consumablebean.getMaterialDetailList());
			Log.e("TAG", "耗材明细json串=" + json);
			map.put("materialDetailStr", json);
		}

		// Traffic fields are sent only when a fee applies. trafficSingleAmount is dctotalmoney
		// doubled as double text, so 15.5 gives "31.0"; trafficTotalAmount is wftacjttotaomoney as
		// plain double text.
		if (dctotalmoney > 0) {
			map.put("trafficSingleAmount", "" + new BigDecimal("" + dctotalmoney).multiply(new BigDecimal("2")).doubleValue());
			map.put("trafficTimes", servicePackageBean.packageDetail);
			map.put("trafficTotalAmount", wftacjttotaomoney + "");
		}
		map.put("totalMileage", zonglicheng + "");

		// paymentAmount is the package price less the coupon, formatted to two places; traffic and
		// consumables travel in their own fields. Price 99.9 and coupon 10 give "89.90".
		if (findServiceDetailBean!=null&&findServiceDetailBean.couponPrice!=null && !"".equals(findServiceDetailBean.couponPrice) && !"0".equals(findServiceDetailBean.couponPrice)) {
			if (consumablebean == null) {
				//支付金额
				map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
						- Float.parseFloat(findServiceDetailBean.couponPrice)));
			} else {
				if ("0".equals(findServiceDetailBean.consumableSource)) {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
							- Float.parseFloat(findServiceDetailBean.couponPrice)));
				} else {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
							- Float.parseFloat(findServiceDetailBean.couponPrice)));
				}
			}
		} else {
			// Without a coupon, an order with no consumables sends the price text exactly as
			// received, while an order with consumables sends it reformatted to two places.
			String paymentAmountmoney = "";
			if (consumablebean == null) {
				paymentAmountmoney = servicePackageBean.price;
			} else {
				if ("0".equals(findServiceDetailBean.consumableSource)) {
					paymentAmountmoney = decimalFormat.format(Float.parseFloat(servicePackageBean.price));
				} else {
					paymentAmountmoney = decimalFormat.format(Float.parseFloat(servicePackageBean.price));
				}
			}
			Log.e("TAG", "支付金额==" + paymentAmountmoney);
			map.put("paymentAmount", paymentAmountmoney);
		}

		map.put("illness", illnessstr);
		// Adds the seconds back to the shown time, matching the comparison made in
		// judgeSummitData.
		map.put("appointmentDate", service_time_tv.getText().toString() + ":00");

		map.put("servicePersonIdNo", commonPatientBean.getIdNo());
		//联系人
		map.put("phonePersonName", getUserInfo().getName());
		//联系电话
		map.put("phonePersonPhone", getUserInfo().getMobileTel());
		//服务类型
		map.put("serviceCategory", findServiceDetailBean.serviceCategory);
		//详情页名字
		map.put("serviceName", findServiceDetailBean.serviceName);
		map.put("hspConfigName", findServiceDetailBean.hspConfigBaseinfoName);
		//对象
		map.put("forPeople", findServiceDetailBean.forPeople);
		//服务内容
		map.put("serviceContent", findServiceDetailBean.serviceContent);
		//温馨提示
		map.put("serviceTips", findServiceDetailBean.serviceTips);
		//注意事项
		map.put("precautions", findServiceDetailBean.precautions);
		//备注
		map.put("comments", findServiceDetailBean.comments);

		map.put("individualPrice", findServiceDetailBean.individualPrice);


		//服务包名---订单
		map.put("orderPackageName", servicePackageBean.packageName);
		//套餐详情
		map.put("orderPackageDetail", servicePackageBean.packageDetail);
		//金额（元）
		map.put("orderPackagePrice", servicePackageBean.price);
		//单位
		map.put("orderPackagePriceUnit", servicePackageBean.priceUnit);

		//接口
		map.put("verbId", "savaOrderRecord");
		//优惠券金额
		map.put("couponAmount", findServiceDetailBean.couponPrice);
		map.put("illnessPicArr", imgurl);

		Log.e("TAG", "病情图片地址==" + imgurl);

		//是否需要基础护理工具包
		if (servicePackageBean.isNeedCareKit != null && "1".equals(servicePackageBean.isNeedCareKit)) {
			//是否需要基础护理工具包1
			map.put("isNeedCareKit", "1");
			//是否需要基础护理工具包 1
			map.put("newIsNeedcarekit", "1");

			// toolFlag is "1" only after own tools were chosen; both "false" and an empty flag
			// send "0".
			if ("true".equals(gongjuflag)) {
				//是否购买(false不购买，true购买)
				map.put("toolFlag", "1");
			} else {
				map.put("toolFlag", "0");
			}

		} else {
			map.put("isNeedCareKit", "0");
			map.put("newIsNeedcarekit", "0");
		}
		map.put("deviceType","android");

		// Both save requests post to the same myHomeService.do address and are told apart by
		// verbId.
		String apiAddress = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
		HttpsGetDataTask dataTask = new HttpsGetDataTask(apiAddress, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "保存订单json=" + result);
				stopProgressDialog();
				try {
					// An empty reply returns quietly after the dialog is stopped; any exception
					// while parsing or opening the next screen shows the retry message.
					if (StringUtil.isEmpty(result))
						return;
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");
					// Only a flag other than "1" opens the payment screen; a "1" response shows
					// the server's err and stays on this screen.
					if ("1".equals(flag)) {
						Utils.show(SubmitOrderActivity.this, jsonObject.optString("err"));
					} else {
						savaOrderSuccessResult = JsonUtils.fromJson(result,SavaOrderSuccessResult.class);

						Intent intent = new Intent(SubmitOrderActivity.this, PayActivity.class);
						intent.putExtra("finddetailbean", findServiceDetailBean);
						intent.putExtra("savaorderresult", savaOrderSuccessResult);
						intent.putExtra("servicepackage", servicePackageBean);
						intent.putExtra("serviceaddress", myServiceAddressBean);
						intent.putExtra("commonpatient", commonPatientBean);
						intent.putExtra("medicalservicebean", medicalServiceBean);
						intent.putExtra("consumablebean", consumablebean);
						intent.putExtra("servicename", service_hsp_tv.getText().toString());
						intent.putExtra("servicetime", service_time_tv.getText().toString());

						// The traffic values are copied into a JtfDetailBean so the payment screen
						// receives the same breakdown this screen computed.
						JtfDetailBean jtfDetailBean = new JtfDetailBean();
						jtfDetailBean.setZonglicheng(zonglicheng);
						jtfDetailBean.setJfjtjl(jfjtjl);
						jtfDetailBean.setJulimoney(julimoney);
						jtfDetailBean.setDctotalmoney(dctotalmoney);
						jtfDetailBean.setTcdcjtzed(tcdcjtzed);
						jtfDetailBean.setWftacjttotaomoney(wftacjttotaomoney);
						intent.putExtra("jtfbean", jtfDetailBean);

						if ("true".equals(gongjuflag)) {

							intent.putExtra("toolFlag", "1");
						} else {
							intent.putExtra("toolFlag", "0");
						}

						startActivity(intent);

					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.show(SubmitOrderActivity.this, "提交失败，请重试");
				}
			}
		};
		dataTask.execute();
	}

	/**
	 * Sends the edited order as verbId modifyOrderRecord for
	 * savaOrderSuccessResult.data.orderRecordId, with patient, time, address, package,
	 * consumables, traffic, amount, illness and pictures. On success it replaces
	 * savaOrderSuccessResult and opens PayActivity the same way the create request does.
	 */
	private void modifalSavaOrderRecord() {
		Map map = new HashMap<>();
		//接口
		map.put("verbId", "modifyOrderRecord");
		//订单ID
		map.put("orderId", savaOrderSuccessResult.data.orderRecordId);
		map.put("servicePersonName", commonPatientBean.getName());//联系人姓名
		map.put("servicePersonPhone", commonPatientBean.getMobelPhone());//联系人手机
		map.put("appointmentDate", service_time_tv.getText().toString() + ":00");//预约时间
		map.put("servicePersonAddress",//服务地址
				myServiceAddressBean.getProvinceName() + " "
						+ myServiceAddressBean.getCityName() + " "
						+ myServiceAddressBean.getAreaName() + " "
						+ myServiceAddressBean.getAddress() + " "
						+ myServiceAddressBean.getHouseNumber());


		map.put("orderPackageName", servicePackageBean.packageName); //服务包名---订单
		map.put("orderPackageDetail", servicePackageBean.packageDetail);//套餐详情
		map.put("orderPackagePrice", servicePackageBean.price);//金额（元）
		map.put("orderPackagePriceUnit", servicePackageBean.priceUnit);//单位
		map.put("source", "0");

		//患者性别
		map.put("servicePersonSexName",commonPatientBean.getSexName());
		//患者ID
		map.put("servicePersonId",commonPatientBean.getId());
		//患者年龄
		map.put("servicePersonAge",commonPatientBean.getAge());

		// Same preferred-staff rule as the create request: department only with a department id,
		// nurse only with a nurse id.
		if(servicepersonevent!=null&&!"".equals(servicepersonevent.getDeptid())){
			map.put("expectServiceDeptCode",servicepersonevent.getDeptid());
			map.put("expectServiceDeptName",servicepersonevent.getDeptname());
			if(!"".equals(servicepersonevent.getNurseid())){
				map.put("expectServiceNurseId",servicepersonevent.getNurseid());
				map.put("expectServiceNurseName",servicepersonevent.getNursename());
			}
		}


		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		// 我的耗材接口
		if (consumablebean != null) {
			map.put("materialPackageId", consumablebean.getMaterialPackageId());//耗材包
			map.put("materialPackageName", consumablebean.getMaterialPackageName());
			map.put("materialPackagePrice", consumablebean.getMaterialPackagePrice() + "");
			map.put("materialPackageAmount", servicePackageBean.packageDetail);//数量
			String consumablemoney = decimalFormat.format(new BigDecimal(
					consumablebean.getMaterialPackagePrice()).multiply(
					new BigDecimal(servicePackageBean.packageDetail))
					.doubleValue());
			Log.e("TAG", "耗材总价==" + consumablemoney);
			map.put("materialPackageTotalPrice", consumablemoney);
			if ("1".equals(findServiceDetailBean.consumableSource)||"2".equals(findServiceDetailBean.consumableSource)) {
				map.put("paymentMethod", "0");
			} else if ("0".equals(findServiceDetailBean.consumableSource)) {
				map.put("paymentMethod", "1");
			}
			map.put("consumablesSource", findServiceDetailBean.consumableSource);

			String json = new Gson().toJson(consumablebean.getMaterialDetailList());
			Log.e("TAG", "耗材明细json串=" + json);
			map.put("materialDetailStr", json);
		}

		// Traffic fields follow the create request: sent only when dctotalmoney is above zero.
		if (dctotalmoney > 0) {
			map.put("trafficSingleAmount", "" + new BigDecimal("" + dctotalmoney).multiply(new BigDecimal("2")).doubleValue());
			map.put("trafficTimes", servicePackageBean.packageDetail);
			map.put("trafficTotalAmount", wftacjttotaomoney + "");
		}
		map.put("totalMileage", zonglicheng + "");

		// Amount rule matches the create request: package price less any coupon, two places, with
		// traffic and consumables sent separately.
		if (findServiceDetailBean!=null&&findServiceDetailBean.couponPrice!=null && !"".equals(findServiceDetailBean.couponPrice)&& !"0".equals(findServiceDetailBean.couponPrice)) {
			if (consumablebean == null) {
				map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
						- Float.parseFloat(findServiceDetailBean.couponPrice)));
			} else {
				if ("0".equals(findServiceDetailBean.consumableSource)) {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
							- Float.parseFloat(findServiceDetailBean.couponPrice)));
				} else {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)
							- Float.parseFloat(findServiceDetailBean.couponPrice)));
				}
			}
		} else {

			if (consumablebean == null) {
				map.put("paymentAmount", servicePackageBean.price);
			} else {
				if ("0".equals(findServiceDetailBean.consumableSource)) {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)));
				} else {
					map.put("paymentAmount", decimalFormat.format(Float.parseFloat(servicePackageBean.price)));
				}
			}
		}


		map.put("illness", illnessstr);
		// imgurl from the most recent successful upload, or empty if none has run.
		map.put("illnessPicArr", imgurl);
		map.put("servicePersonIdNo", commonPatientBean.getIdNo());

		//是否需要基础护理工具包
		if (servicePackageBean.isNeedCareKit != null && "1".equals(servicePackageBean.isNeedCareKit)) {
			//是否需要基础护理工具包 1
			map.put("newIsNeedcarekit", "1");
			if ("true".equals(gongjuflag)) {
				//是否购买(false不购买，true购买)
				map.put("toolFlag", "1");
			} else {
				map.put("toolFlag", "0");
			}

		} else {
			map.put("newIsNeedcarekit", "0");
		}

		String apiAddress = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
		HttpsGetDataTask dataTask = new HttpsGetDataTask(apiAddress, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {

				Log.e("TAG", "修改订单json=" + result);

				stopProgressDialog();
				try {
					if (StringUtil.isEmpty(result))
						return;
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.getString("flag");


					if ("1".equals(flag)) {
						Utils.show(SubmitOrderActivity.this, jsonObject.optString("err"));
					} else {
						savaOrderSuccessResult = JsonUtils.fromJson(result,
								SavaOrderSuccessResult.class);

						Intent intent = new Intent(SubmitOrderActivity.this,
								PayActivity.class);
						intent.putExtra("finddetailbean", findServiceDetailBean);
						intent.putExtra("savaorderresult", savaOrderSuccessResult);
						intent.putExtra("servicepackage", servicePackageBean);
						intent.putExtra("serviceaddress", myServiceAddressBean);
						intent.putExtra("commonpatient", commonPatientBean);
						intent.putExtra("medicalservicebean",medicalServiceBean);
						intent.putExtra("consumablebean", consumablebean);

						intent.putExtra("servicename", service_hsp_tv.getText().toString());
						intent.putExtra("servicetime", service_time_tv.getText().toString());

						JtfDetailBean jtfDetailBean = new JtfDetailBean();
						jtfDetailBean.setZonglicheng(zonglicheng);
						jtfDetailBean.setJfjtjl(jfjtjl);
						jtfDetailBean.setJulimoney(julimoney);
						jtfDetailBean.setDctotalmoney(dctotalmoney);
						jtfDetailBean.setTcdcjtzed(tcdcjtzed);
						jtfDetailBean.setWftacjttotaomoney(wftacjttotaomoney);
						intent.putExtra("jtfbean", jtfDetailBean);

						if ("true".equals(gongjuflag)) {

							intent.putExtra("toolFlag", "1");
						} else {
							intent.putExtra("toolFlag", "0");
						}
						startActivity(intent);

					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.show(SubmitOrderActivity.this, "提交失败，请重试");
				}
			}
		};
		dataTask.execute();
	}


	/**
	 * Builds a new PopupWindow around poptishiview on each call and shows it centred over
	 * thisview. The dismiss listener restores the window's full opacity, whether the popup closes
	 * through the button, an outside touch or back.
	 */
	private void newPopup() {


		sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// The popup is focusable and has a transparent background, which lets outside touches and
		// back close it.
		popupWindow = new PopupWindow(poptishiview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(poptishiview);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window to 70% opacity while the popup is up; the dismiss
		// listener sets it back to 1.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(thisview, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams mwlp = getWindow().getAttributes();
				mwlp.alpha = 1f;
				getWindow().setAttributes(mwlp);
				popupWindow.dismiss();
			}
		});

		// An ACTION_OUTSIDE touch is consumed and closes the popup; every other touch goes on to
		// the popup content.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Dismisses the address dialog and shows the address as province, city, area, street and house
	 * number separated by spaces in the darker colour. Reads
	 * findServiceDetailBean.locationCityName, so the service detail must be loaded.
	 */
	private void judgeServiceAddress(MyServiceAddressBean myServiceAddressBean) {
		common_Dialog_ServiceAddress.dismiss();
		if (TextUtils.isEmpty(findServiceDetailBean.locationCityName)) {
			service_address_tv.setText(myServiceAddressBean.getProvinceName() + " "
					+ myServiceAddressBean.getCityName() + " " + myServiceAddressBean.getAreaName() + " "
					+ myServiceAddressBean.getAddress() + " " + myServiceAddressBean.getHouseNumber());
			service_address_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
		} else {
			service_address_tv.setText(myServiceAddressBean.getProvinceName() + " "
					+ myServiceAddressBean.getCityName() + " " + myServiceAddressBean.getAreaName() + " "
					+ myServiceAddressBean.getAddress() + " " + myServiceAddressBean.getHouseNumber());
			service_address_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
		}
	}


    /**
     * Returns false, so by the Handler.Callback contract the Handler's own handleMessage still
     * runs after this one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case STARTTIME:
                ruyuan_time_tv.setText((String) msg.obj);
                break;
            case ENDTIME:
                chuyuan_time_tv.setText((String) msg.obj);
                break;

        }
        return false;
    }

    /**
     * Turns the first drive path into mileage and applies the same three bands as
     * onDistanceSearched: no fee up to minDistance, the charged chain above it, and above
     * maxDistance the same charge plus the far dialog when iscanshowdialogjuli is true. paicheflag
     * is not consulted here.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        Log.e("TAG", "搜索方法onDriveRouteSearched");
        stopProgressDialog();

        // 1000 is the AMap success code; any other code is shown as a toast containing just the
        // number.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DecimalFormat format = new DecimalFormat("0.00");
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }
                    double juli = drivePath.getDistance();
                    Log.e("TAG",AMapUtil.getFriendlyTime((int) drivePath.getDuration()) + "(" + AMapUtil.getFriendlyLength(juli) + ")");
                    String s = AMapUtil.getFriendlyLength(juli);
                    // The last two characters of getFriendlyLength's text are dropped and the rest
                    // is parsed and reformatted to two places, then 公里 is appended so the band
                    // tests can strip it again.
                    String s1 = s.substring(0, s.length() - 2);
                    double v = Double.parseDouble(s1);
                    s1 = format.format(v);
                    s = s1 + "公里";
                    if (s.contains("公里")) {
                        zonglicheng = "" + s.substring(0, s.length() - 2);
                        // At or below minDistance only the mileage is shown and every traffic
                        // field is zero; totals are package price, any coupon and, for sources "1"
                        // and "2", consumables.
                        if (Double.parseDouble(s.substring(0, s.length() - 2)) <= Double.parseDouble(findServiceDetailBean.minDistance)) {
                            zonglicheng_tv.setText(s.substring(0, s.length() - 2) + "km");
                            zonglicheng = s.substring(0, s.length() - 2);
                            jfjtjl=0;
                            julimoney=0;
                            dctotalmoney=0;
                            tcdcjtzed=0;
                            wftacjttotaomoney=0;
                            jtfzlc_rl.setVisibility(View.VISIBLE);
                            jtfdetailcanshow=true;
                            jiaotongfeimoney_tv.setText("¥ 0.00");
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
                        } else if (Double.parseDouble(s.substring(0, s.length() - 2)) > Double.parseDouble(findServiceDetailBean.minDistance) && Double.parseDouble(s.substring(0, s.length() - 2)) <= Double.parseDouble(findServiceDetailBean.maxDistance)) {
                            jtfzlc_rl.setVisibility(View.VISIBLE);
                            jtfdetailcanshow=true;
                            zonglicheng_tv.setText(s.substring(0, s.length() - 2) + "km");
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
                                float v1 = Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice);;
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
                        } else if (Double.parseDouble(s.substring(0, s.length() - 2)) > Double.parseDouble(findServiceDetailBean.maxDistance)) {
                            jtfzlc_rl.setVisibility(View.VISIBLE);
                            jtfdetailcanshow=true;
                            zonglicheng_tv.setText(s.substring(0, s.length() - 2) + "km");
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
                Utils.show(this, "对不起，没有搜索到相关数据！");
            }
        } else {
            // Any non-success code is shown to the user as bare digits.
            Utils.show(getApplicationContext(),""+errorCode);
        }
    }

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
        // Turns the AMap distance result into mileage and, unless a car is provided, into the
        // traffic fee and updated totals, using the same three bands against minDistance and
        // maxDistance. A code other than 1000 only closes the dialog; errors inside the loop are
        // caught and printed, leaving earlier values in place.
        Log.e("TAG", "搜索方法onDistanceSearched");

        stopProgressDialog();
        if (rCode == 1000) { // success
            DecimalFormat df = new DecimalFormat("0.00");
            try {
                Log.i("amap", "onDistanceSearched " + distanceResult);
                List<DistanceItem> distanceItems = distanceResult.getDistanceResults();
                DistanceSearch.DistanceQuery query = distanceResult.getDistanceQuery();
                List<LatLonPoint> points = query.getOrigins();
                LatLonPoint point = query.getDestination();
                // No distance items means nothing changes; the progress dialog is already closed.
                if (distanceItems == null) {
                    return;
                }
                // index only numbers the log lines; the query has a single origin, so one item is
                // expected.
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
                    // AMap reports the distance in metres, so 12345 becomes 12.345.
                    double kilometres = (double) distance / 1000;

                    Log.e("TAG", "小数点下标==" + (kilometres + "").indexOf("."));
                    Log.e("TAG", "公里数==" + kilometres);
                    Log.e("TAG", "小数点后面位数==" + (kilometres + "").substring((kilometres + "").indexOf(".") + 1, (kilometres + "").length()));

                    // round up to two decimal places when more digits follow
                    if ((kilometres + "").contains(".")) {
                        String str = (kilometres + "").substring((kilometres + "").indexOf(".") + 1, (kilometres + "").length());
                        if (str.length() > 2) {
                            // Only the last decimal digit is tested: 8001 m gives 8.001, last
                            // digit 1, so 8.00 plus 0.01 gives 8.01; 8010 m gives 8.01 with two
                            // decimals and is left alone.
                            int gewei = Integer.parseInt(str.substring(str.length() - 1, str.length()));
                            if (gewei > 0) {
                                String shengming = (kilometres + "").substring(0,
                                        (kilometres + "").indexOf(".") + 3);
                                kilometres = (new BigDecimal(shengming).add(new BigDecimal("0.01"))).doubleValue();
                            }
                        }
                    }

                    Log.e("TAG", "处理后公里数==" + kilometres);

                    // zonglicheng keeps the double's own text, such as "8.01" or "8.1", which the
                    // package item click later parses with BigDecimal.
                    zonglicheng = kilometres + "";

                    zonglicheng_tv.setText(kilometres + "km");

                    // With a car provided only the mileage is updated; the return leaves the whole
                    // method, and the fees stay at the zeros keyi_ll set.
                    if (paicheflag.equals("true")) {
                        return;
                    }

                    // Up to and including minDistance no traffic is charged and every traffic
                    // field is zeroed before the totals are redrawn.
                    if (kilometres <= Double.parseDouble(findServiceDetailBean.minDistance)) {//基础交通费
                        zonglicheng = kilometres + "";
                        jfjtjl = 0.00;//计费交通距离
                        julimoney = 0.00;//距离费
                        dctotalmoney = 0.00;//单次交通费
                        tcdcjtzed = 0.00;//套次单次交通总额
                        wftacjttotaomoney = 0.00;//未扣费金额，套次单次交通总额双倍

                        jtfzlc_rl.setVisibility(View.VISIBLE);
                        jtfdetailcanshow = true;
                        jiaotongfeimoney_tv.setText("¥ 0.00");
                        if (findServiceDetailBean != null
                                && findServiceDetailBean.couponPrice != null
                                && !"".equals(findServiceDetailBean.couponPrice)
                                && !"0".equals(findServiceDetailBean.couponPrice)) {//显示优惠价格
                            String mm = df.format(
                                    Float.parseFloat(servicePackageBean.price) - Float.parseFloat(findServiceDetailBean.couponPrice));
                            BigDecimal bigDecimal2 = new BigDecimal(wftacjttotaomoney + "");
                            BigDecimal bigDecimal3 = new BigDecimal(mm);
                            double totalmoney = bigDecimal2.add(bigDecimal3).doubleValue();//套餐费用
                            String totalmoneyyouhui = df.format(totalmoney);
                            // Consumables join the total only for sources "1" and "2", matching
                            // every other total in this class.
                            if (consumablebean != null && (
                                    "1".equals(findServiceDetailBean.consumableSource)
                                            || "2".equals(findServiceDetailBean.consumableSource)
                            )) {
                                double money = (new BigDecimal(consumablebean.getMaterialPackagePrice()))
                                        .multiply(new BigDecimal(servicePackageBean.packageDetail))
                                        .doubleValue();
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
                            price_txt.setText(Utils.isBlankString("¥  " + totalmoneyyouhui));
                            shifukuan_tv.setText("¥  " + totalmoneyyouhui);
                        }

                    } else if (kilometres > Double.parseDouble(findServiceDetailBean.minDistance)
                            && kilometres <= Double.parseDouble(findServiceDetailBean.maxDistance)) {//显示交通费里程布局
                        // Between the two limits the mileage row and detail dialog are enabled and
                        // the charged traffic chain is computed.
                        jtfzlc_rl.setVisibility(View.VISIBLE);
                        jtfdetailcanshow = true;

                        // Each stage is rounded to two places before it feeds the next. With
                        // minDistance 3, kilometres 5.5, trafficStandardFee 2, basicTrafficFee 10 and
                        // packageDetail 4, the chain is 2.50 km, then 5.00, then 15.00, then
                        // 60.00, and the displayed traffic fee is 120.00.
                        BigDecimal bigDecimal1 = new BigDecimal(kilometres + "");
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

                    } else if (kilometres > Double.parseDouble(findServiceDetailBean.maxDistance)) {//显示交通费里程布局 且显示弹窗
                        // Beyond maxDistance the same fee is computed and charged as in the middle
                        // band; only the dialog that may follow differs.
                        jtfzlc_rl.setVisibility(View.VISIBLE);
                        jtfdetailcanshow = true;

                        BigDecimal bigDecimal1 = new BigDecimal(kilometres + "");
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
                        // The dialog shows only when the search followed a user action; the silent
                        // search after the default address skips it.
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

                    index++;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
