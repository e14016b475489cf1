/*
 * Lists the service plan records that findServicePlanReview returns for the "id" extra this
 * activity was started with, and opens EvaluateServiceActivity for a tapped row. initView builds
 * the adapter on mDatalist, and loadData clears and refills that same list, then notifies the
 * adapter. The fetch runs from onResume rather than onCreate, so the list loads on first display
 * and again whenever the page returns to the front, such as after an evaluation screen closes.
 * Failures surface only as a toast; the server's error text is shown when the response carries
 * flag "1".
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.NoEvaluateServiceListAdapter;
import com.dallerio.medicalhome.bean.NoEvaluateServiceListBean;
import com.dallerio.medicalhome.bean.NoEvaluateServiceListDataBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 待评价列表
 */

public class NoEvaluateServiceListActivity extends ActivitySupport{
    private ListView listview;
    private NoEvaluateServiceListAdapter adapter;
    /**
     * Shared with the adapter from initView; loadData changes it in place, and item clicks read
     * rows from it by position.
     */
    private List<NoEvaluateServiceListDataBean> mDatalist = new ArrayList<NoEvaluateServiceListDataBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noevaluateservicelist_layout);
        initView();
        initListener();
    }

    @Override
    protected void onResume(){
        super.onResume();
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        // 判断网络是否连接
        boolean isconn = NetworkUtils.isConnected(this);
        if (!isconn) {// 网络未连接
            // 设置网络点击事件
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }
        // Runs after the banner update, even when the banner reports no connection.
        loadData();
    }
    private void initView(){
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("待评价服务");
        backImg = (ImageButton) findViewById(R.id.backImg);
        listview = (ListView) findViewById(R.id.listview);
        adapter = new NoEvaluateServiceListAdapter(NoEvaluateServiceListActivity.this,mDatalist);
        listview.setAdapter(adapter);
    }
    private void initListener(){
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoEvaluateServiceListActivity.this,EvaluateServiceActivity.class);
                // The "id" this page got is passed on unchanged, while the other extras come from
                // the tapped row: getServiceTimes goes as "cishu" and getServicePlanCompleteDate
                // as "finishtime".
                intent.putExtra("id",getIntent().getStringExtra("id"));
                intent.putExtra("servicePlanRecordId",mDatalist.get(position).getServicePlanRecordId());//服务计划id
                intent.putExtra("serviceRecordId",mDatalist.get(position).getServiceRecordId());
                intent.putExtra("cishu",mDatalist.get(position).getServiceTimes());
                intent.putExtra("finishtime",mDatalist.get(position).getServicePlanCompleteDate());
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        RetrofitManager.createService(UserApiService.class)
                .findServicePlanReview("findServicePlanReview",getIntent().getStringExtra("id"))
                .onErrorResumeNext(new HttpResultFunc<NoEvaluateServiceListBean>())
                .compose(TransformUtils.<NoEvaluateServiceListBean>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<NoEvaluateServiceListBean>(new SubscriberOnNextListener<NoEvaluateServiceListBean>() {
                    @Override
                    public void onNext(NoEvaluateServiceListBean bean) {
                        // A null result is ignored and leaves the current rows on screen.
                        if (bean == null)
                            return;
                        // The list is cleared for every non-null response, the error one included.
                        // Both branches notify the adapter.
                        mDatalist.clear();
                        // Because the list was already cleared above, an error response empties
                        // the screen before the server's err message is shown.
                        if ("1".equals(bean.getFlag())) {//错误
                            adapter.notifyDataSetChanged();
                            Utils.show(NoEvaluateServiceListActivity.this,bean.getErr());//错误提示
                        } else{
                            if (!ListUtils.isEmpty(bean.getData())) {
                                mDatalist.addAll(bean.getData());
                            }
                            // setList passes mDatalist again, the same object given to the
                            // adapter's constructor, and the notify then redraws the rows.
                            adapter.setList(mDatalist);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        // On a failed request the list is not cleared, so rows from the previous
                        // load stay on screen; the message is logged and a toast asks the user to
                        // reload.
                        Utils.show(NoEvaluateServiceListActivity.this,"网络不给力，请重新加载！");//错误提示
                    }
                }, getActivitycontext(), ""));
    }
}
