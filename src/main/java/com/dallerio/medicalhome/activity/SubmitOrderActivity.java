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

/**
 * Activity that submits a medical service order. Holds the view references, data beans,
 * route and distance search objects, and the state flags and values used while the
 * order form is filled in.
 */
public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback,
        RouteSearch.OnRouteSearchListener,DistanceSearch.OnDistanceSearchListener  {
	
	private Handler handler;
    /**
     * These lists are created with the instance, so they are never null before data arrives. They
     * are simply empty until filled.
     */
    private List<MyFamilyDataBean> mDataList = new ArrayList<MyFamilyDataBean>();
    private MyFamilyDataBean commonPatientBean;
    private List<MyServiceAddressBean> maddressDataList = new ArrayList<MyServiceAddressBean>();
    private MyServiceAddressBean myServiceAddressBean;
    private TextView service_name_tv, service_hsp_tv, service_dept_tv,
            service_time_tv, service_address_tv,service_object_tv,wxts_tv;
    private TextView servicehsp_tv;
    private TextView ruyuan_time_tv,chuyuan_time_tv;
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
    private static final int STARTTIME=0;
    private static final int ENDTIME=1;
    private List<HspListBean> hspList = new ArrayList<HspListBean>();
    private HspListBean hspListBean;
    private List<ServicePackageBean> serviceDataList = new ArrayList<ServicePackageBean>();//项目包list
    private List<ServicePackageBean> mShortDataList = new ArrayList<ServicePackageBean>();
    private ServicePackageBean servicePackageBean;
    private ListViewForScrollView service_package_ListView;
    private ServicePackageAdapter mAdapter;
    private View poptishiview;
    private PopupWindow popupWindow;
    private MedicalServiceBean medicalServiceBean;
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
    private double jfjtjl,tcdcjtzed,wftacjttotaomoney,julimoney;
    private String gongjuflag="";
	private ImageView selectduigou_img,arrow_down_iv;
	private TextView paytype_tv;
    private String zonglicheng;
    private boolean iscanshowdialogjuli;
    private TextView zonglicheng_tv,couponmoney_tv,couponsuborder_tv,youhuiquanmoney_tv;
    private RelativeLayout jtfzlc_rl,youhuiquan_rl;
    private ImageView jtfdetail_tv;
    private boolean jtfdetailcanshow,zyksselectflag;
    private SubmitOrderActivity mActivity;
    private TextView content_tv;
    private SelectConsumablespackageListDataBean consumablebean;
	private ImplementServiceImgAdapter imgadapter;
	/**
	 * The field is final, so the list object is never replaced; only its contents change.
	 */
	private final ArrayList<String> imgUrls = new ArrayList<>();
    private TakeAndGetPictureDialog takeAndGetPictureDialog;
    private GridView upimg_noscrollgridview;
    private String imgurl = "";
    /**
     * A SimpleDateFormat instance keeps mutable state, so it should only be used from one thread
     * at a time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * This is evaluated once, when the instance is built. It is not re-read later, so an activity
     * kept open past midnight still holds the earlier day.
     */
    private Date curDate = new Date(System.currentTimeMillis());
    /**
     * The date string depends on field order. sdf and curDate must be declared above this line, or
     * they are still null when this initializer runs.
     */
    private String currentdate = sdf.format(curDate);
    private LinearLayout buneng_ll;
    private TextView buneng_tv,zhuyuankeshi_edit;
    private EditText zhuzhiyisheng_edit;
    private boolean isHaveHsp;
    private LinearLayout submitbuttom_ll,couponsubmitbuttom_ll,coupon_ll;
    private boolean isGotoPay;
    private TextView couponprice_txt,suborder_tv,couponyiyiouhui_txt;
    private boolean isReadXieyi;
    private HospitalizationDeptEvent hospitalizationdeptevent;
    private ServicePersonEvent servicepersonevent;
    private String illnessstr = "";//住院ID，为了用于看他是否改过住院申请信息
    private TextView jtyhinsurancexy_tv;
    private String paicheflag="";
    private DistanceSearch distanceSearch;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * LatLonPoint takes latitude first, then longitude. The trailing note lists the same point
     * with longitude first, so the two orders must not be mixed when these are replaced.
     */
    private LatLonPoint mStartPoint = new LatLonPoint(39.942295, 116.335891);//起点，116.335891,39.942295
    /**
     * Same argument order as the start point: latitude, then longitude.
     */
    private LatLonPoint mEndPoint = new LatLonPoint(39.995576, 116.481288);//终点，116.481288,39.995576
    /**
     * A blank final field, so every constructor must assign it exactly once or the class will not
     * compile.
     */
    private final int ROUTE_TYPE_DRIVE;
    /**
     * HH is the 24-hour clock, so afternoon hours format as 13 to 23 with no AM/PM marker. It uses
     * the device's default time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TextView price_txt;
    private View thisview ;

    private View.OnClickListener listener;
}
