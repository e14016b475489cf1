package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.RouteSearch;
import com.squareup.picasso.Picasso;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.event.SelectServiceTimeEvent;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.medicalhome.event.HospitalizationDeptEvent;
import com.dallerio.medicalhome.event.ServicePersonEvent;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.view.ListViewForScrollView;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description : 提交订单</p>
 */

public class SubmitOrderActivity extends ActivitySupport implements Handler.Callback, RouteSearch.OnRouteSearchListener, DistanceSearch.OnDistanceSearchListener {
    private Handler handler;
    private SubmitOrderActivity mActivity;
    private ServicePackageBean servicePackageBean;
    private TextView wxts_tv;
    private MedicalServiceBean medicalServiceBean;
    private ImageView medical_service_iv;
    private TextView service_name_tv;
    private TextView servicefubiaoti_tv;
    private ImageView arrow_down_iv;
    private TextView service_time_tv;
    private TextView servicehsp_tv;
    private TextView service_hsp_tv;
    private TextView service_object_tv;
    private TextView price_txt;
    private ListViewForScrollView service_package_ListView;
    private View thisview;
    private View poptishiview;
    private TextView content_tv;
    private TextView sure_btn;
    private TextView service_address_tv;
    private EditText describe_et;
    private TextView suborder_tv;
    private TextView text_number_tv;
    private LinearLayout yougongju_ll;
    private LinearLayout wugongju_ll;
    private TextView yougongju_tv;
    private TextView wugongju_tv;
    private RelativeLayout gongju_rl;
    private TextView gongjuname_tv;
    private TextView ruyuan_time_tv;
    private TextView chuyuan_time_tv;
    private LinearLayout keyi_ll;
    private LinearLayout buneng_ll;
    private TextView keyi_tv;
    private TextView buneng_tv;

    private TextView zhuyuankeshi_edit;

    private TextView couponmoney_tv;
    private EditText zhuzhiyisheng_edit;

    private LinearLayout coupon_ll;
    private LinearLayout submitbuttom_ll;
    private LinearLayout couponsubmitbuttom_ll;
    private TextView paytype_tv;

    private TextView couponprice_txt;

    private TextView couponyiyiouhui_txt;
    private TextView couponsuborder_tv;
    /**
     * This is set once a HospitalizationDeptEvent arrives and is never cleared here. After that,
     * ServicePersonEvent no longer overwrites the hospitalization department field, so an explicit
     * department choice wins over the one implied by the chosen person.
     */
    private boolean zyksselectflag;
    private RelativeLayout jtfzlc_rl;
    private RelativeLayout haocai_rl;
    private RelativeLayout youhuiquan_rl;
    private TextView servicezongjia_tv;
    private TextView zonglicheng_tv;
    private TextView jiaotongfeimoney_tv;

    private ImageView selectduigou_img;
    private TextView service_dept_tv;
    private TextView hlgjtishi_tv;
    private ImageView jtfdetail_tv;
    private TextView youhuiquanmoney_tv;
    private TextView shifukuan_tv;
    private LinearLayout haocai_ll;
    private View haocailineup_view;
    private View haocailinedown_view;
    private TextView haocainame_tv;
    private TextView haocaizongjia_tv;
    private TextView haocaidanjia_tv;
    private TextView haocainum_tv;
    private TextView haocaizongjiatwo_tv;
    private TextView jtyhinsurancexy_tv;
    private DistanceSearch distanceSearch;
    private RouteSearch mRouteSearch;
    /**
     * LatLonPoint takes latitude first, then longitude. These start and end values are non-null
     * from construction, so the null checks in searchRouteResult only matter if they are later
     * reassigned.
     */
    private LatLonPoint mStartPoint =new LatLonPoint(39.942295, 116.335891);//起点，
    private LatLonPoint mEndPoint=new LatLonPoint(39.995576,116.481288);//终点，
    private GridView upimg_noscrollgridview;
    private View gongjulineup_view;
    private View gongjulinedown_view;
    /**
     * This is read once in onCreate from the launching intent's "TAG_BOOLEAN" extra and defaults
     * to false, the new-order path.
     */
    private boolean isGotoPay;

    private ServicePersonEvent servicepersonevent;
    private HospitalizationDeptEvent hospitalizationdeptevent;
    private MyOrderRecordDetailBean myOrderRecordDetailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.submitorder_layout);
        this.handler = new Handler(this);
        UpImgHelper.getInstance().initalize(this, 6, 800);
        // Registration happens before the views are filled, so an event delivered early can still
        // find the views in place because initView runs within this same call.
        EventBus.getDefault().register(this);
        mActivity = this;
        isGotoPay = getIntent().getBooleanExtra("TAG_BOOLEAN",false);
        // Listeners are attached before any search can start, because results arrive only through
        // these callbacks.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        distanceSearch = new DistanceSearch(this);
        distanceSearch.setDistanceSearchListener(this);
        // initView must run before either branch below, because both write into the views it looks
        // up.
        initView();
        initAdapter();
        initListener();
        // The same "TAG_CLASS" extra holds a different type depending on TAG_BOOLEAN. It is a
        // MyOrderRecordDetailBean when continuing to payment and a MedicalServiceBean for a new
        // order. The caller must keep the flag and the extra type in step, or the cast fails.
        // "TAG_CLASS_ONE" is read only on the new-order path.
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
            spstr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span offsets rely on the fixed text around the name: the prefix "订单支付成功后，" is 8
            // characters and the suffix after the name is 19. So the last span ends at 27 + name
            // length. With a 4-character name the colour spans are 0–8, 8–12 and 12–31. Editing
            // either fixed text means recomputing 8 and 27 here and in the size spans below.
            spstr.setSpan(new ForegroundColorSpan(Color.parseColor("#d7b25e")), 8, 8+medicalServiceBean.hspConfigBaseinfoName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 8+medicalServiceBean.hspConfigBaseinfoName.length(), 27+medicalServiceBean.hspConfigBaseinfoName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The single-argument AbsoluteSizeSpan takes pixels, not sp, so these sizes do not
            // follow the user's font scale. The name is drawn 2px larger than the surrounding
            // text.
            spstr.setSpan(new AbsoluteSizeSpan(25), 0, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new AbsoluteSizeSpan(27), 8, 8+medicalServiceBean.hspConfigBaseinfoName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spstr.setSpan(new AbsoluteSizeSpan(25), 8+medicalServiceBean.hspConfigBaseinfoName.length(), 27+medicalServiceBean.hspConfigBaseinfoName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wxts_tv.setText(spstr);
            loadData();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is looked up and re-evaluated on every resume. Returning from the system
        // settings screen therefore hides or shows it according to the current connection.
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


    private void initView() {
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
        // This second inflation of the screen layout is a separate, detached view tree. Its views
        // are not the ones shown on screen.
        thisview = (View) inflater.inflate(R.layout.submitorder_layout, null);
        // The prompt view is inflated detached and given its message and button text up front so
        // it is ready whenever it is shown.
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

        if (mStartPoint == null) {
            Utils.show(this,"定位中，稍后再试...");
            return;
        }
        // Unlike a missing start point, a missing end point only shows a message and the search
        // still proceeds.
        if (mEndPoint == null) {
            Utils.show(this,"终点未设置");
        }
        // The progress dialog is started here and is expected to be closed in the route callback.
        startProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // Only routeType 2 (driving) issues a query. Other values start the progress dialog
        // without a search.
        if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 4, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    /**
     * 开始搜索距离
     */
    public void searchDistanceResult(int type) {
        // This is an asynchronous distance query with a single origin, the start point, to the end
        // point. The result is delivered to the DistanceSearch listener, where the progress dialog
        // started here is expected to be closed.
        startProgressDialog();
        DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
        List<LatLonPoint> ll = new ArrayList<>();
        ll.add(mStartPoint);
        query.setOrigins(ll);
        query.setDestination(mEndPoint);
        // The type is passed straight through to the query; this method applies no mapping.
        query.setType(type);
        distanceSearch.calculateRouteDistanceAsyn(query);

    }

    /**
     * greenrobot EventBus routes events to onEventMainThread methods by parameter type and calls
     * them on the UI thread. That is why the views can be touched directly. Delivery depends on
     * the register call in onCreate.
     */
    public void onEventMainThread(SelectServiceTimeEvent event) {
        // This drops the last three characters of the selected time for display. The value must
        // have at least three characters, or substring throws StringIndexOutOfBoundsException.
        service_time_tv.setText(event.getSelecttime().substring(0, event.getSelecttime().length() - 3));
        service_time_tv.setTextColor(getResources().getColor(R.color.bg_color_666666));
    }
    public void onEventMainThread(ServicePersonEvent event) {
        servicepersonevent = event;
        // There are three cases. An empty dept id means the system picks the person. An empty
        // nurse id means only the nurse name is shown. Otherwise the department and nurse are
        // shown together. A null id is not equal to "", so it falls into the later branches.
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
        zyksselectflag = true;
        hospitalizationdeptevent = event;
        zhuyuankeshi_edit.setText(event.getDeptname());
    }

}
