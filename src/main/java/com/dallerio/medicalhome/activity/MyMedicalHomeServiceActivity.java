/*
 * Lists the signed-in user's home medical services and lets the user filter them by status through
 * four radio buttons. Every filter change, pull-to-refresh or UpdateServiceStatusEvent calls
 * loadData, which fetches the full list again from the server. setData then copies the items that
 * match the current index into a per-tab list and hands that list to the adapter. The index field
 * and the status lists are the state these methods share. onResume shows a network-settings bar
 * when there is no connection.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.MyMedicalHomeServiceAdapter;
import com.dallerio.medicalhome.bean.FindServiceListResult;
import com.dallerio.medicalhome.bean.MyMedicalHomeServiceBean;
import com.dallerio.medicalhome.event.UpdateServiceStatusEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.MySwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的居家医疗服务
 */

public class MyMedicalHomeServiceActivity extends ActivitySupport {
    private MyMedicalHomeServiceActivity mActivity;

    /**
     * Built over mdataList, but setData later replaces its data with one of the per-tab lists
     * through setNewData.
     */
    private MyMedicalHomeServiceAdapter mAdapter;

    private RadioGroup my_service_rg;
    private RadioButton all_rb;//全部
    private RadioButton serviceing_rb;//服务中
    private RadioButton serviceed_rb;//已服务
    private RadioButton finish_rb;//已关闭
    private MySwipeRefreshLayout medical_service_Refresh;
    private RecyclerView medical_service_recyview;
    /**
     * Holds the unfiltered items from the latest server response. The per-tab lists below are
     * filled from it.
     */
    private List<MyMedicalHomeServiceBean> mdataList = new ArrayList<MyMedicalHomeServiceBean>();

    private int pageNo = 1;//页码

    private int all = 0;//全部
    private int serviceing = 1;//服务中
    private int serviceed = 2;//已服务
    private int finish = 3;//已关闭
    /**
     * Holds the current filter and is compared with all, serviceing, serviceed and finish. The
     * radio listener sets it before calling loadData, so setData filters by the tab the user
     * picked.
     */
    private int index = 0;//默认是0，1,2,3


    /**
     * One list per filter. Each is cleared and refilled only when its tab is active, so the others
     * keep stale contents until their tab is chosen.
     */
    private List<MyMedicalHomeServiceBean> mdataallList = new ArrayList<MyMedicalHomeServiceBean>();
    private List<MyMedicalHomeServiceBean> mdataserviceingList = new ArrayList<MyMedicalHomeServiceBean>();
    private List<MyMedicalHomeServiceBean> mdataserviceedList = new ArrayList<MyMedicalHomeServiceBean>();
    private List<MyMedicalHomeServiceBean> mdatafinishList = new ArrayList<MyMedicalHomeServiceBean>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_medical_home_service_activity_lay);

        // Registered here and unregistered in onDestroy, so status events reload the list only
        // while the activity exists.
        EventBus.getDefault().register(this);
        mActivity = this;
        initView();

        initData();
        initListener();
        // initAdapter runs before loadData so that mAdapter exists when setData uses it.
        initAdapter();
        loadData();

    }

    @Override
    protected void onResume() {
        // The network_setting view is looked up in the decor view on every resume. It is shown
        // when offline and hidden when connected, so a return from system settings updates it.
        super.onResume();
        //找内置布局
        networkSetting = (RelativeLayout) this.getWindow().getDecorView().findViewById(R.id.network_setting);
        if (!NetworkUtils.isConnected(this)) {

            // Tapping the bar opens the system settings screen, where the user can turn on a
            // connection.
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //启动系统设置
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
        backImg = (ImageButton) findViewById(R.id.backImg);

        my_service_rg = (RadioGroup) findViewById(R.id.my_service_rg);
        all_rb = (RadioButton) findViewById(R.id.all_rb);
        serviceing_rb = (RadioButton) findViewById(R.id.serviceing_rb);
        serviceed_rb = (RadioButton) findViewById(R.id.serviceed_rb);
        finish_rb = (RadioButton) findViewById(R.id.finish_rb);


        medical_service_Refresh = (MySwipeRefreshLayout) findViewById(R.id.medical_service_Refresh);

        medical_service_recyview = (RecyclerView) findViewById(R.id.medical_service_recyview);

        medical_service_Refresh.setColorSchemeResources(android.R.color.holo_red_light);
    }

    private void initData() {
        title.setText("我的服务");

    }

    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Stops the swipe spinner at once and reloads, so only the request's own progress
        // indicator is shown.
        medical_service_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                medical_service_Refresh.setRefreshing(false);
                loadData();
            }
        });


        medical_service_recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped bean goes to MyServicePlanActivity under "TAG_CLASS". Because
                // putExtra is used for it, the bean type must be Parcelable or Serializable.
                MyMedicalHomeServiceBean itemData = (MyMedicalHomeServiceBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, MyServicePlanActivity.class);
                intent.putExtra("TAG_CLASS", itemData);
                startActivity(intent);
            }
        });


        // Each status button sets index and then refetches the whole list. Filtering happens on
        // the device in setData, not on the server.
        my_service_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.all_rb:
                        index = all;
                        loadData();
                        break;
                    case R.id.serviceing_rb:
                        index = serviceing;
                        loadData();
                        break;
                    case R.id.serviceed_rb:
                        index = serviceed;
                        loadData();
                        break;
                    case R.id.finish_rb:
                        index = finish;
                        loadData();
                        break;
                    default:
                        break;
                }
            }
        });


    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        medical_service_recyview.setLayoutManager(linearLayoutManager);
        mAdapter = new MyMedicalHomeServiceAdapter(mActivity, mdataList);
        // With isFirstOnly(false), the fade-in animation plays every time an item is bound, not
        // only on first display.
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(false);
        medical_service_recyview.setAdapter(mAdapter);
    }

    public void loadData() {

        // The request is always for the full service list of the current user. The chosen tab does
        // not change the request.
        RetrofitManager.createService(UserApiService.class).getMyMedicalhomeservice(getUserInfo().getUserId(), "", "findServiceList", "", "")
                .onErrorResumeNext(new HttpResultFunc<FindServiceListResult>())
                .compose(TransformUtils.<FindServiceListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriber<FindServiceListResult>(new SubscriberOnNextListener<FindServiceListResult>() {
                    @Override
                    public void onNext(FindServiceListResult data) {
                        // A null result or an error flag of "1" leaves the list as it was. The
                        // error case shows the server's err message.
                        if (data == null) return;

                        if ("1".equals(data.flag)) {
                            Utils.show(mActivity, data.err);
                            return;
                        }

                        setData(data.data);


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(MyMedicalHomeServiceActivity.this, "网络不给力，请重新加载！");
                    }
                }, this, ""));
    }

    /**
     * Filters the fresh items by serviceStatus for the active tab: "1" is in service, "0" is
     * served and "2" is closed. For example, statuses ["1","0","1"] give two rows on the
     * in-service tab and one on the served tab. Filtered tabs call equals on serviceStatus, so
     * that field must be non-null.
     */
    private void setData(List<MyMedicalHomeServiceBean> data) {

        // Each answer replaces mdataList; a null or empty one leaves it empty.
        mdataList.clear();
        if (!ListUtils.isEmpty(data)) {
            mdataList.addAll(data);
        }

        /** 全部 */
        if (index == all) {
            mdataallList.clear();
            mdataallList.addAll(mdataList);
            mAdapter.setNewData(mdataallList);
        }
        /** 服务中 */
        else if (index == serviceing) {
            mdataserviceingList.clear();
            for (int i = 0; i < mdataList.size(); i++) {
                //如果是服务中添加
                if (mdataList.get(i).serviceStatus.equals("1")) {
                    mdataserviceingList.add(mdataList.get(i));
                }
            }

            mAdapter.setNewData(mdataserviceingList);
        }
        /** 已服务 */
        else if (index == serviceed) {
            mdataserviceedList.clear();
            for (int i = 0; i < mdataList.size(); i++) {
                //如果是已服务添加
                if (mdataList.get(i).serviceStatus.equals("0")) {
                    mdataserviceedList.add(mdataList.get(i));
                }
            }

            mAdapter.setNewData(mdataserviceedList);

        }
        /** 已关闭 */
        else if (index == finish) {
            mdatafinishList.clear();
            for (int i = 0; i < mdataList.size(); i++) {
                //如果是已关闭的添加
                if (mdataList.get(i).serviceStatus.equals("2")) {
                    mdatafinishList.add(mdataList.get(i));
                }
            }

            mAdapter.setNewData(mdatafinishList);
        }

        // Redraws the list after setNewData. The list is then scrolled back to the top, so a new
        // tab always opens at its first item.
        mAdapter.notifyDataSetChanged();

        //滚动到列表顶部
        medical_service_recyview.scrollToPosition(0);
    }


    /**
     * EventBus calls this on the main thread when a service status changes elsewhere. It refetches
     * so the current tab shows the new status.
     */
    public void onEventMainThread(UpdateServiceStatusEvent event) {
        loadData();
    }


}
