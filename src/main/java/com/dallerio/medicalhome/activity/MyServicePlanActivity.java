/*
 * Shows the service plans of the MyMedicalHomeServiceBean passed in under "TAG_CLASS": a header
 * with its person, address and hospital, and a list of its plans. onCreate finds the views, fills
 * the header, wires the listeners and the adapter, then calls loadData. loadData fetches the plan
 * list over HTTP, refills the list the adapter already holds, and works out the service time range
 * shown in the header. Pull-to-refresh and each UpdateServiceStatusEvent posted on EventBus run
 * loadData again. A row click either fetches the order detail to open NurseIntroductionActivity,
 * or opens ServicePlanDetailsActivity for that plan.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.MyServicePlanAdapter;
import com.dallerio.medicalhome.bean.FindMyOrderRecordDetailResult;
import com.dallerio.medicalhome.bean.FindServicePlanListResult;
import com.dallerio.medicalhome.bean.MyMedicalHomeServiceBean;
import com.dallerio.medicalhome.bean.ServicePlanBean;
import com.dallerio.medicalhome.event.UpdateServiceStatusEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.MySwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的服务-服务计划页面
 */
public class MyServicePlanActivity extends ActivitySupport {
    /**
     * Holds this activity as the Context for the anonymous listeners and tasks; onCreate sets it
     * before any of them can run.
     */
    private MyServicePlanActivity mActivity;
    private MyMedicalHomeServiceBean item;//我的家庭医生服务Bean
    private TextView service_object_tv;
    private TextView service_address_tv;
    private TextView service_time_tv;
    private TextView service_hsp_tv;//所属医院
    private RecyclerView service_plan_recyview;
    private MySwipeRefreshLayout medical_service_Refresh;
    private MyServicePlanAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so loadData changes it in place (clear, then
     * addAll) and then notifies the adapter; assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<ServicePlanBean> mdataList = new ArrayList<>();
    /**
     * Begin and end of the range shown in service_time_tv, kept as the date strings the server
     * sends; an empty starttime means no range is written.
     */
    private String starttime = "";
    private String endtime = "";
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter must tag each clickable view with its Integer row position; a null or
            // non-Integer tag would throw here.
            int position = (Integer) view.getTag();
            // The profile branch does not use position: its request is keyed on the whole
            // service's item.id.
            if (view.getId() == R.id.docjianjie_ll) {
                //进入护士简介：护士的完整资料随订单详情返回，同订单详情页
                RetrofitManager.createService(UserApiService.class)
                        .findMyOrderRecordDetail("findMyOrderRecordDetail", item.id, "android")
                        .onErrorResumeNext(new HttpResultFunc<FindMyOrderRecordDetailResult>())
                        .compose(TransformUtils.<FindMyOrderRecordDetailResult>defaultSchedulers())
                        .subscribe(new ProgressSubscriber<FindMyOrderRecordDetailResult>(new SubscriberOnNextListener<FindMyOrderRecordDetailResult>() {
                            @Override
                            public void onNext(FindMyOrderRecordDetailResult result) {
                                if (result == null) {
                                    return;
                                }
                                // Flag "1" marks a server error; its message is shown and no page
                                // opens.
                                if ("1".equals(result.flag)) {
                                    Utils.show(mActivity, result.err);
                                    return;
                                }
                                Intent intent = new Intent(mActivity, NurseIntroductionActivity.class);
                                intent.putExtra("docbean", result.data.doctorDetail);
                                startActivity(intent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Utils.show(mActivity, "网络不给力，请重新加载！");
                            }
                        }, mActivity, ""));
            } else if (view.getId() == R.id.plandetail_ll) {
                //进入服务计划详情
                ServicePlanBean bean = mdataList.get(position);
                // Only plans with status "2" or "3" open the detail page; a tap on any other plan
                // does nothing.
                if(bean.servicePlanStatus.equals("2") || bean.servicePlanStatus.equals("3")){
                    Intent intent = new Intent(mActivity,ServicePlanDetailsActivity.class);
                    intent.putExtra("TAG_CLASS",bean);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the finished activity stops receiving
        // UpdateServiceStatusEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, so the offline banner matches the connection state each time the
        // page returns to the front.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        //判断网络是否连接
        boolean isconn = NetworkUtils.isConnected(this);
        if (!isconn) {//网络未连接
            //设置网络点击事件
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

    /**
     * EventBus 更新服务状态
     *
     * @param event
     */
    public void onEventMainThread(UpdateServiceStatusEvent event) {
        // EventBus finds this method by its name and calls it on the main thread for each posted
        // UpdateServiceStatusEvent, reloading the list and time range.
        loadData();
    }

    /**
     * 初始化布局
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_service_plan_activity_lay);
        EventBus.getDefault().register(this);
        // The caller must pass a MyMedicalHomeServiceBean under "TAG_CLASS"; initData, loadData
        // and the profile request read item without a null check.
        item = (MyMedicalHomeServiceBean) getIntent().getSerializableExtra("TAG_CLASS");
        mActivity = this;
        // Order matters: the views must exist before initData writes to them, and the adapter
        // before loadData's response calls notifyDataSetChanged.
        initView();
        initData();
        initListener();
        initAdapter();
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        service_object_tv = (TextView) findViewById(R.id.service_object_tv);
        service_address_tv = (TextView) findViewById(R.id.service_address_tv);
        service_time_tv = (TextView) findViewById(R.id.service_time_tv);
        service_hsp_tv = (TextView) findViewById(R.id.service_hsp_tv);
        service_plan_recyview = (RecyclerView) findViewById(R.id.service_plan_recyview);
        medical_service_Refresh = (MySwipeRefreshLayout) findViewById(R.id.medical_service_Refresh);
        medical_service_Refresh.setColorSchemeResources(android.R.color.holo_red_light);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        title.setText("服务计划");
        service_object_tv.setText(item.servicePersonName);
        service_address_tv.setText(item.servicePersonAddress);
        service_hsp_tv.setText(item.hspName);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下拉刷新
        medical_service_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; loadData shows its own progress dialog
                // while the request runs.
                medical_service_Refresh.setRefreshing(false);
                loadData();
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(mActivity);
        mlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        service_plan_recyview.setLayoutManager(mlayoutManager);
        mAdapter = new MyServicePlanAdapter(mActivity, mdataList,listener);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With false, the alpha-in animation plays each time a row is bound, not only on its first
        // appearance.
        mAdapter.isFirstOnly(false);
        service_plan_recyview.setAdapter(mAdapter);
    }

    /**
     * 服务计划列表(http请求)
     */
    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", item.id);
        map.put("pageSize", "");
        map.put("pageNo", "");
        map.put("verbId", "findServicePlanList");
        map.put("deviceType", "android");
        String address = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";

        new HttpsGetDataTask(address, map,mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }
            @Override
            protected void onPostExecute(String result) {
                // The dialog is closed before any early return, so an empty or unparsable response
                // still closes it.
                stopProgressDialog();
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String flag = jsonObj.getString("flag");
                    // On flag "1" the list, the time range and the label are left as they were.
                    if ("1".equals(flag)) {
                        //错误
                    } else {
                        FindServicePlanListResult bean = JsonUtils.fromJson(result, FindServicePlanListResult.class);
                        mdataList.clear();
                        if (!ListUtils.isEmpty(bean.data.servicePlanList)) {
                            mdataList.addAll(bean.data.servicePlanList);
                        }

                        // starttime and endtime are fields and are reset here, so values from
                        // an earlier load do not carry into a reload. Dates are compared as strings,
                        // which follows time order only while every date uses the same
                        // zero-padded, largest-unit-first format.
                        if (mdataList != null && mdataList.size() > 1) {
                            starttime = "";
                            endtime = "";
                            for (int i = 0; i < mdataList.size(); i++) {
                                if ("0".equals(mdataList.get(i).servicePlanStatus)
                                        || "1".equals(mdataList.get(i).servicePlanStatus)) {
                                    // An empty endtime compares below any non-empty date, so the
                                    // first plan with status "0" or "1" always sets it, and later
                                    // ones replace it only with a greater end date. Example: with
                                    // three plans of status "2", "0" and "1", only the second and
                                    // third count, and endtime becomes the greater of their end
                                    // dates.
                                    if (endtime.compareTo(mdataList.get(i).servicePlanEndDate) < 0) {
                                        endtime = mdataList.get(i).servicePlanEndDate;
                                    }
                                }
                            }
                            // Still empty here when no plan has status "0" or "1"; then both ends
                            // come from the last plan in the list.
                            if ("".equals(endtime)) {
                                endtime = mdataList.get(mdataList.size() - 1).servicePlanEndDate;
                                starttime = mdataList.get(mdataList.size() - 1).servicePlanBeginDate;
                            }
                            // Same filter as above, but keeps the smallest begin date, so the
                            // range spans from the earliest start to the latest end of the status
                            // "0"/"1" plans.
                            for (int i = 0; i < mdataList.size(); i++) {
                                if ("0".equals(mdataList.get(i).servicePlanStatus)
                                        || "1".equals(mdataList.get(i).servicePlanStatus)) {
                                    // The first such plan sets an empty starttime, and later
                                    // ones move it to an earlier begin date.
                                    if ("".equals(starttime) || starttime.compareTo(mdataList.get(i).servicePlanBeginDate) > 0) {
                                        starttime = mdataList.get(i).servicePlanBeginDate;
                                    }
                                }
                            }
                            // Reached only if starttime is still empty after both passes; both
                            // ends are taken from the last plan again.
                            if ("".equals(starttime)) {
                                endtime = mdataList.get(mdataList.size() - 1).servicePlanEndDate;
                                starttime = mdataList.get(mdataList.size() - 1).servicePlanBeginDate;
                            }
                        } else if (mdataList != null && mdataList.size() > 0) {
                            // A single plan gives the range directly, whatever its status.
                            starttime = mdataList.get(0).servicePlanBeginDate;
                            endtime = mdataList.get(0).servicePlanEndDate;
                        }
                        // An empty list sets neither field, so the label keeps its earlier range
                        // or stays blank. Both ends go through TimeUtils.parseTime and
                        // formatTimeSound and are joined with "~".
                        if (!"".equals(starttime)) {
                            service_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(starttime)) +
                                    "~" + TimeUtils.formatTimeSound(TimeUtils.parseTime(endtime)));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any parse or range error is only printed; no message reaches the user.
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
