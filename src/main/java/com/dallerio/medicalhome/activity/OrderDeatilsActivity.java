/*
 * Shows one order's detail, fetched by the order id passed as the tag_text extra. onCreate binds
 * the views and loads the service image from the servicepic extra once, while onResume calls
 * loadData() each time the screen comes to the foreground. On success, setData() fills the text
 * views, refills the trace list and keeps the returned bean in detail. onClick reads detail to
 * open the nurse, map, image, material and payment screens.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.lieyingdingwei.activity.LocationMap;
import com.dallerio.medicalhome.adapter.OrderStatusAdapter;
import com.dallerio.medicalhome.bean.FindMyOrderRecordDetailResult;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailtraceBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.ListUtils;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情（tag_text = 订单id，servicepic = 服务图片）
 */
public class OrderDeatilsActivity extends ActivitySupport implements View.OnClickListener {
    private TextView detailstatus_tv, detailservicename_tv, detailpackage_tv, detailhsp_tv;
    private TextView detailorderno_tv, detailcreatetime_tv, detailappointtime_tv, detailpatient_tv,
            detailaddress_tv, detailnurse_tv, detailprice_tv, detailtrace_title_tv;
    /**
     * Entry views whose visibility setData() sets from the loaded detail.
     */
    private TextView detailnurseinfo_tv, detailmap_tv, detailimg_tv, detailmaterial_tv;
    private ImageView detailservice_img;
    private RecyclerView detailtrace_recy;
    private Button detailpay_bt;
    /**
     * Trace rows shown in detailtrace_recy; shared with mTraceAdapter and refilled in place by
     * setData().
     */
    private List<MyOrderRecordDetailtraceBean> mTraceList = new ArrayList<>();
    private OrderStatusAdapter mTraceAdapter;
    /**
     * Last loaded detail; null until the first successful load, and read by onClick for each
     * follow-up screen.
     */
    private MyOrderRecordDetailBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdeatils_layout);
        // Must run before the image load below, which needs detailservice_img already bound.
        initView();
        // 支付页传服务的相对路径，订单列表传完整地址
        String servicepic = HttpUrlUtil.getHttpImageUrl(getIntent().getStringExtra("servicepic"));
        // Falls back to the default image when the resolved URL is not usable by Picasso;
        // otherwise the same default serves as placeholder and as error image.
        if (Utils.isAvailablePicassoUrl(servicepic)) {
            Picasso.with(this).load(servicepic).placeholder(R.mipmap.medicalservicedefaultimg)
                    .error(R.mipmap.medicalservicedefaultimg).into(detailservice_img);
        } else {
            detailservice_img.setImageResource(R.mipmap.medicalservicedefaultimg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 支付等操作返回后刷新状态
        loadData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");
        backImg = (ImageButton) findViewById(R.id.backImg);
        detailstatus_tv = (TextView) findViewById(R.id.detailstatus_tv);
        detailservice_img = (ImageView) findViewById(R.id.detailservice_img);
        detailservicename_tv = (TextView) findViewById(R.id.detailservicename_tv);
        detailpackage_tv = (TextView) findViewById(R.id.detailpackage_tv);
        detailhsp_tv = (TextView) findViewById(R.id.detailhsp_tv);
        detailorderno_tv = (TextView) findViewById(R.id.detailorderno_tv);
        detailcreatetime_tv = (TextView) findViewById(R.id.detailcreatetime_tv);
        detailappointtime_tv = (TextView) findViewById(R.id.detailappointtime_tv);
        detailpatient_tv = (TextView) findViewById(R.id.detailpatient_tv);
        detailaddress_tv = (TextView) findViewById(R.id.detailaddress_tv);
        detailnurse_tv = (TextView) findViewById(R.id.detailnurse_tv);
        detailprice_tv = (TextView) findViewById(R.id.detailprice_tv);
        detailtrace_title_tv = (TextView) findViewById(R.id.detailtrace_title_tv);
        detailtrace_recy = (RecyclerView) findViewById(R.id.detailtrace_recy);
        detailnurseinfo_tv = (TextView) findViewById(R.id.detailnurseinfo_tv);
        detailmap_tv = (TextView) findViewById(R.id.detailmap_tv);
        detailimg_tv = (TextView) findViewById(R.id.detailimg_tv);
        detailmaterial_tv = (TextView) findViewById(R.id.detailmaterial_tv);
        detailpay_bt = (Button) findViewById(R.id.detailpay_bt);

        detailtrace_recy.setLayoutManager(new LinearLayoutManager(this));
        detailtrace_recy.setNestedScrollingEnabled(false);
        // The adapter gets the current time, formatted once here, so that value stays fixed for
        // the life of this screen even across reloads in onResume.
        mTraceAdapter = new OrderStatusAdapter(this, mTraceList,
                TimeUtils.formatTime(TimeUtils.getCurrentTime()));
        detailtrace_recy.setAdapter(mTraceAdapter);

        // All clickable views share this activity's onClick, which dispatches on view id.
        backImg.setOnClickListener(this);
        detailnurseinfo_tv.setOnClickListener(this);
        detailmap_tv.setOnClickListener(this);
        detailimg_tv.setOnClickListener(this);
        detailmaterial_tv.setOnClickListener(this);
        detailpay_bt.setOnClickListener(this);
    }

    private void loadData() {
        // Asks for the detail by the tag_text order id, with the literal method name and "android"
        // passed as arguments; HttpResultFunc re-emits the same error, so failures still reach
        // onError below.
        RetrofitManager.createService(UserApiService.class)
                .findMyOrderRecordDetail("findMyOrderRecordDetail", getIntent().getStringExtra("tag_text"), "android")
                .onErrorResumeNext(new HttpResultFunc<FindMyOrderRecordDetailResult>())
                .compose(TransformUtils.<FindMyOrderRecordDetailResult>defaultSchedulers())
                .subscribe(new ProgressSubscriber<FindMyOrderRecordDetailResult>(new SubscriberOnNextListener<FindMyOrderRecordDetailResult>() {
                    @Override
                    public void onNext(FindMyOrderRecordDetailResult result) {
                        if (result == null) {
                            return;
                        }
                        // Flag "1" shows the server's err text and leaves the screen unchanged;
                        // any other flag with non-null data fills the screen.
                        if ("1".equals(result.flag)) {
                            Utils.show(OrderDeatilsActivity.this, result.err);
                            return;
                        }
                        if (result.data != null) {
                            setData(result.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and a generic retry toast is shown; whatever was
                        // displayed before stays.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(OrderDeatilsActivity.this, "网络不给力，请重新加载！");
                    }
                }, this, ""));
    }

    private void setData(MyOrderRecordDetailBean data) {
        // Saved first, so onClick works on the same bean the screen shows.
        detail = data;
        detailstatus_tv.setText(getStatusText(data.paymentStatus));
        detailservicename_tv.setText(Utils.isBlankString(data.serviceName));
        detailpackage_tv.setText(Utils.isBlankString(data.packageName));
        detailhsp_tv.setText(Utils.isBlankString(data.hspName));
        detailorderno_tv.setText("订单编号：" + Utils.isBlankString(data.paymentBillNo));
        detailcreatetime_tv.setText("下单时间：" + Utils.isBlankString(data.createDate));
        detailappointtime_tv.setText("服务时间：" + Utils.isBlankString(data.appointDate));
        detailpatient_tv.setText("服务对象：" + Utils.isBlankString(data.servicePersonName) + "  "
                + Utils.isBlankString(data.servicePersonPhohe));
        detailaddress_tv.setText("服务地址：" + Utils.isBlankString(data.servicePersonAddress));
        // A null doctorDetail gives an empty nurse name instead of dereferencing it.
        detailnurse_tv.setText("服务护士：" + (data.doctorDetail == null ? "" : Utils.isBlankString(data.doctorDetail.name)));
        detailprice_tv.setText("实付金额：¥ " + Utils.isBlankString(data.paymentAmount));

        // Refilled in place; when ListUtils.isEmpty reports the trace list empty, the list stays
        // cleared.
        mTraceList.clear();
        if (!ListUtils.isEmpty(data.traceList)) {
            mTraceList.addAll(data.traceList);
        }
        mTraceAdapter.notifyDataSetChanged();
        // Title and list hide together when there are no rows, e.g. 0 trace rows makes both GONE.
        detailtrace_title_tv.setVisibility(mTraceList.size() > 0 ? View.VISIBLE : View.GONE);
        detailtrace_recy.setVisibility(mTraceList.size() > 0 ? View.VISIBLE : View.GONE);

        // 各入口只在详情里有对应页面所需的数据时显示
        detailnurseinfo_tv.setVisibility(data.doctorDetail != null ? View.VISIBLE : View.GONE);
        // The map entry needs a nurse, a non-null service plan list and a non-empty address, and
        // LocationMap receives the whole bean.
        detailmap_tv.setVisibility(data.doctorDetail != null && data.servicePlanList != null
                && !TextUtils.isEmpty(data.servicePersonAddress) ? View.VISIBLE : View.GONE);
        detailimg_tv.setVisibility(!TextUtils.isEmpty(data.id) ? View.VISIBLE : View.GONE);
        detailmaterial_tv.setVisibility(!ListUtils.isEmpty(data.materialDetailList) ? View.VISIBLE : View.GONE);
        // The pay button appears only for status "0", the value getStatusText labels as awaiting
        // payment.
        detailpay_bt.setVisibility("0".equals(data.paymentStatus) ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps status codes "0" to "8" to labels; null or any other value gives an empty string, e.g.
     * "9" gives "".
     */
    private String getStatusText(String paymentStatus) {
        if ("0".equals(paymentStatus)) {
            return "待付款";
        } else if ("1".equals(paymentStatus)) {
            return "待服务";
        } else if ("2".equals(paymentStatus)) {
            return "服务中";
        } else if ("3".equals(paymentStatus)) {
            return "已完成";
        } else if ("4".equals(paymentStatus)) {
            return "待评价";
        } else if ("5".equals(paymentStatus)) {
            return "退款中";
        } else if ("6".equals(paymentStatus)) {
            return "已退款";
        } else if ("7".equals(paymentStatus)) {
            return "已取消";
        } else if ("8".equals(paymentStatus)) {
            return "支付中";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Cases dispatch on view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.detailnurseinfo_tv:
                intent = new Intent(this, NurseIntroductionActivity.class);
                // The nurse object goes in as an Intent extra, so its type must be one an Intent
                // can store.
                intent.putExtra("docbean", detail.doctorDetail);
                startActivity(intent);
                break;
            case R.id.detailmap_tv:
                intent = new Intent(this, LocationMap.class);
                // The map and material screens both receive the whole detail bean under the key
                // "bean".
                intent.putExtra("bean", detail);
                startActivity(intent);
                break;
            case R.id.detailimg_tv:
                intent = new Intent(this, FindIllnessImgActivity.class);
                // The image and payment screens both key off the order id from the loaded detail,
                // not the tag_text extra.
                intent.putExtra("id", detail.id);
                startActivity(intent);
                break;
            case R.id.detailmaterial_tv:
                intent = new Intent(this, ConsumablespackageDetailActivity.class);
                intent.putExtra("bean", detail);
                startActivity(intent);
                break;
            case R.id.detailpay_bt:
                intent = new Intent(this, PendingpayActivity.class);
                intent.putExtra("orderId", detail.id);
                startActivity(intent);
                break;
        }
    }
}
