/*
 * Shows the signed-in user's review list page by page from findReviewOrderList, with
 * pull-to-refresh and load-more through XListView. onResume, onRefresh and onLoadMore each set
 * currentPage and then call loadData. loadData turns both gestures off while a request runs. Its
 * callback then replaces or appends rows in dataList, which the adapter shares, and sets load-more
 * from whether a full page of 20 came back. Row taps come back through listener, which reads the
 * row index from the tapped view's tag and opens a hospital page, an unreviewed-services list or a
 * review screen.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.adapter.MyEvaluateAdapter;
import com.dallerio.basic.bean.MyEvaluateBean;
import com.dallerio.basic.bean.MyEvaluateDataBean;
import com.dallerio.basic.event.BacktoHomeEvent;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.EvaluateServiceActivity;
import com.dallerio.medicalhome.activity.NoEvaluateServiceListActivity;
import com.dallerio.medicalhome.activity.ServiceHspActivity;
import com.dallerio.medicalhome.bean.ServiceHspBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价
 */
@SuppressWarnings("unchecked")
public class MyEvaluateActivity extends ActivitySupport implements XListView.IXListViewListener {


    private XListView x_listview;

    /**
     * True when the last successful page held at least 20 rows. Error paths reuse it so that a
     * failed request does not change whether load-more is offered.
     */
    private boolean enableLoadMore;

    /**
     * Page number sent to the server, starting at 1. It is reset to 1 by onResume and onRefresh
     * and increased by onLoadMore before loadData runs.
     */
    private int currentPage = 1;

    private MyEvaluateAdapter adapter;

    /**
     * The adapter receives this list itself, so it is only ever changed in place with clear and
     * addAll and then followed by notifyDataSetChanged.
     */
    private List<MyEvaluateDataBean> dataList = new ArrayList<>();

    /**
     * Empty-state layout that replaces the list when the first page comes back with no rows.
     */
    private LinearLayout nocanvas_ll;

    private TextView findservice_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myevaluate_layout);
        initView();
        initListener();
        initAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // networkSetting is a field inherited from ActivitySupport. It is looked up again from the
        // decor view on every resume.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        // 判断是否连网
        boolean connected = NetworkUtils.isConnected(MyEvaluateActivity.this);

        // When offline, the banner is shown and tapping it opens the system Settings screen. The
        // click listener is attached only in this branch, and data is loaded in both cases.
        if (!connected) {
            //去网络设置。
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
        // Every resume goes back to page 1, so returning from a review screen reloads the first
        // page and replaces the whole list.
        currentPage = 1;
        loadData();
    }

    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("我的评价");
        x_listview = (XListView) findViewById(R.id.xlistview);
        backImg = (ImageButton) findViewById(R.id.backImg);

        nocanvas_ll = (LinearLayout) findViewById(R.id.noservicecanvas_ll);
        findservice_tv = (TextView) findViewById(R.id.findservice_tv);
    }

    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findservice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a BacktoHomeEvent with ishome set, then asks the application to return to
                // the main screen.
                BacktoHomeEvent b = new BacktoHomeEvent();
                b.ishome = "ishome";
                EventBus.getDefault().post(b);
                SystemApplcation.getInstance().backToMain();
            }
        });
    }

    private void initAdapter() {
        adapter = new MyEvaluateAdapter(MyEvaluateActivity.this, dataList, listener);
        x_listview.setAdapter(adapter);
        // Both gestures start enabled; loadData disables them while each request is in flight.
        x_listview.setCanRefreshing(true);
        x_listview.setCanLoading(true);
        x_listview.setXListViewListener(this);
    }

    /**
     * 取得列表数据
     */
    public void loadData() {
        // Disabling refresh and load-more here keeps a second gesture from changing currentPage or
        // starting another request until a callback turns them back on.
        x_listview.setCanLoading( false );
        x_listview.setCanRefreshing( false );
        RetrofitManager.createService(UserApiService.class)
                .findReviewOrderList("findReviewOrderList", getUserInfo().getUserId(), "20", currentPage + "")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.<MyEvaluateBean>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<MyEvaluateBean>(new SubscriberOnNextListener<MyEvaluateBean>() {
                    @Override
                    public void onNext(MyEvaluateBean myEvaluateBean) {
                        // Refresh is re-enabled before the null check. On a null result the method
                        // returns here, leaving load-more off and any refresh or loading indicator
                        // unstopped.
                        x_listview.setCanRefreshing( true );
                        if (null == myEvaluateBean) {
                            return;
                        }
                        // Flag "1" shows the server's err text, restores load-more to its previous
                        // value and leaves the rows unchanged.
                        if ("1".equals(myEvaluateBean.getFlag())) {
                            Utils.show(MyEvaluateActivity.this, myEvaluateBean.getErr());
                            x_listview.setCanLoading(enableLoadMore);
                            x_listview.stopRefreshAndLoading();
                            return;
                        } else if ("0".equals(myEvaluateBean.getFlag())) {
                            // Page 1 replaces the rows and picks between list and empty-state.
                            // Later pages only append and leave the visibility as it is.
                            if (currentPage == 1) {
                                dataList.clear();
                                dataList.addAll(myEvaluateBean.getData());
                                if (dataList.size() == 0) {
                                    setCanvas(false);
                                } else {
                                    setCanvas(true);
                                }
                            } else {
                                dataList.addAll(myEvaluateBean.getData());
                            }
                            // A full page means more may follow. For example, a page of 20 rows
                            // enables load-more so the next pull asks for page 2, while a page of
                            // 7 disables it and paging ends.
                            if (myEvaluateBean.getData().size() >= 20) {
                                enableLoadMore = true;
                            } else {
                                enableLoadMore = false;
                            }
                            x_listview.setCanLoading(enableLoadMore);
                            x_listview.stopRefreshAndLoading();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any flag other than "0" or "1" ends paging and redraws the existing
                            // rows unchanged.
                            enableLoadMore = false;
                            x_listview.setCanLoading(enableLoadMore);
                            x_listview.stopRefreshAndLoading();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request both gestures are restored, load-more keeps its
                        // earlier value and a retry message is shown.
                        x_listview.setCanRefreshing( true );
                        x_listview.setCanLoading(enableLoadMore);
                        x_listview.stopRefreshAndLoading();
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(MyEvaluateActivity.this, "网络不给力，请重新加载！");
                    }
                }, MyEvaluateActivity.this, ""));
    }

    /**
     * 设置令人默认显示
     */
    private void setCanvas(boolean iscanvas) {
        // true shows the list and hides the empty-state layout; false does the reverse.
        if (iscanvas) {
            nocanvas_ll.setVisibility( View.GONE );
            x_listview.setVisibility( View.VISIBLE );
        } else {
            nocanvas_ll.setVisibility( View.VISIBLE );
            x_listview.setVisibility( View.GONE );
        }
    }

    @Override
    public void onRefresh() {
        this.currentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Increments before loading. For example, after page 1 has been shown, this requests page
        // 2, and onNext appends its rows.
        this.currentPage = currentPage + 1;
        loadData();
    }


    /**
     * 设置监听器具体实现
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.hsp_ll://已评价医院跳转跳到医院详情
                    // The tag is cast to int, so the tapped view must carry an Integer that
                    // indexes into dataList.
                    int hsp_ll_position = (int) v.getTag();
                    ServiceHspBean serviceHspBean = new ServiceHspBean();
                    // Copies the reviewed hospital's id, name and photo URL into a ServiceHspBean.
                    // The bean is passed as "TAG_CLASS", and this screen is finished after the new
                    // one starts.
                    serviceHspBean.hspCode = (dataList.get(hsp_ll_position).getHaveReviewBean().getHspConfigId());
                    serviceHspBean.hspName = (dataList.get(hsp_ll_position).getHaveReviewBean().getHspConfigName());
                    serviceHspBean.hspPhotoUrl = (dataList.get(hsp_ll_position).getHaveReviewBean().getHspConfigUrl());
                    Intent serviceHspIntent = new Intent(MyEvaluateActivity.this, ServiceHspActivity.class);
                    serviceHspIntent.putExtra("TAG_CLASS", serviceHspBean);
                    MyEvaluateActivity.this.startActivity(serviceHspIntent);
                    MyEvaluateActivity.this.finish();
                    break;
                case R.id.noevaluate_ll://跳转到未评价项目页面
                    int noID = (int) v.getTag();
                    // reviewNum is a string. Above 1 opens the list of unreviewed services; null
                    // or a value of 1 or less goes straight to the review screen. For example, "3"
                    // opens NoEvaluateServiceListActivity and "1" opens EvaluateServiceActivity.
                    // Both receive the payment bill number as "id", and a non-numeric count makes
                    // parseInt throw NumberFormatException.
                    if (null != dataList.get(noID).getNoReviewBean().getReviewNum() && Integer.parseInt(dataList.get(noID)
                            .getNoReviewBean().getReviewNum()) > 1) {
                        Intent noEvaluateIntent = new Intent(MyEvaluateActivity.this, NoEvaluateServiceListActivity.class);
                        noEvaluateIntent.putExtra("id", dataList.get(noID).getNoReviewBean().getPaymentBillNo());
                        MyEvaluateActivity.this.startActivity(noEvaluateIntent);
                    } else {
                        Intent noEvaluateIntent = new Intent(MyEvaluateActivity.this, EvaluateServiceActivity.class);
                        noEvaluateIntent.putExtra("id", dataList.get(noID).getNoReviewBean().getPaymentBillNo());
                        MyEvaluateActivity.this.startActivity(noEvaluateIntent);
                    }
                    break;
            }
        }
    };
}
