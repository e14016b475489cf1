/*
 * Lists the signed-in user's service addresses and links to an add/edit screen. The RecyclerView
 * adapter is built once over mDataList, so every refresh changes that list in place and then calls
 * notifyDataSetChanged. onResume re-checks connectivity and reloads the list, which also refreshes
 * it on returning from the add/edit screen. An empty result hides the list and shows a placeholder
 * instead.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.adapter.ServiceAddressAdapter;
import com.dallerio.basic.bean.FindServiceAddressListResult;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.dochomeresident.R;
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

public class ServiceAddressActivity extends ActivitySupport{

    private ImageView backimg;
    private TextView addaddress_tv;
    private ServiceAddressAdapter mAdapter;
    private RecyclerView myfamily_recy;
    /**
     * Backing list shared with the adapter; it must be mutated, not replaced, or the adapter would
     * keep showing the old instance.
     */
    private List<MyServiceAddressBean> mDataList = new ArrayList<>();
    private LinearLayout noservicecanvas_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serviceaddress_layout);
        initView();
        initListener();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks up the network banner each time the screen resumes. When offline it becomes
        // visible and opens the system settings when tapped; when online it is hidden.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        if (!NetworkUtils.isConnected(this)){
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    ServiceAddressActivity.this.startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        }else {
            networkSetting.setVisibility(View.GONE);
        }
        // Loading here rather than in onCreate makes the list reload on every return to this
        // screen.
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("服务地址");
        backimg = (ImageView) findViewById(R.id.backImg);
        addaddress_tv = (TextView) findViewById(R.id.addaddress_tv);
        noservicecanvas_ll = (LinearLayout) findViewById(R.id.noservicecanvas_ll);
    }

    private void initListener() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addaddress_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "tag_text" extra tells the add/edit screen which mode to use: "ADD" here,
                // "EDIT" for an item click.
                Intent intent = new Intent(ServiceAddressActivity.this, AddEditMyServiceAddressActivity.class);
                intent.putExtra("tag_text", "ADD");
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        myfamily_recy = (RecyclerView) findViewById(R.id.myfamily_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myfamily_recy.setLayoutManager(manager);
        mAdapter = new ServiceAddressAdapter(this,mDataList);
        mAdapter.openLoadAnimation(1);
        myfamily_recy.setAdapter(mAdapter);
        // 设置item的点击事件
        myfamily_recy.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ServiceAddressActivity.this, AddEditMyServiceAddressActivity.class);
                intent.putExtra("tag_text", "EDIT");
                // Passes the clicked bean itself as an extra, so the position must still index
                // mDataList. This holds because the list changes only alongside
                // notifyDataSetChanged.
                intent.putExtra("TAG_CLASS", mDataList.get(position));
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // Requests the list for the current user id with two empty arguments and the platform
        // "android". onErrorResumeNext routes failures through HttpResultFunc, and the subscriber
        // shows a progress dialog with "请稍后！" while the request runs.
        RetrofitManager.createService(UserApiService.class)
                .findServiceAddressList("findServiceAddressList",getUserInfo().getUserId(),"","","android")
                .onErrorResumeNext(new HttpResultFunc<FindServiceAddressListResult>())
                .compose(TransformUtils.<FindServiceAddressListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindServiceAddressListResult >(new SubscriberOnNextListener<FindServiceAddressListResult >() {
                    @Override
                    public void onNext(FindServiceAddressListResult result) {
                        // A null result leaves the current list and visibility untouched.
                        if (result == null) return;
                        mDataList.clear();
                        // With flag "1" the list is cleared and redrawn empty and the server's
                        // error text is shown. setCanvas is not called, so the list and
                        // placeholder keep their previous visibility.
                        if ("1".equals(result.getFlag())){
                            mAdapter.notifyDataSetChanged();
                            Utils.show(ServiceAddressActivity.this, result.getErr());
                            return;
                        }
                        // A missing or empty data list is skipped, leaving mDataList empty, which
                        // switches the screen to the placeholder below.
                        if (!ListUtils.isEmpty(result.getData())){
                            mDataList.addAll(result.getData());
                        }
                        if (mDataList.size() == 0){
                            setCanvas(false);
                        }else {
                            setCanvas(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors only log and show a toast; the previously shown list
                        // stays in place.
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(ServiceAddressActivity.this, "网络不给力，请重新加载！");
                    }
                },getActivitycontext(),"请稍后！"));
    }

    /**
     *
     * @param havedata true为有数据
     */
    private void setCanvas(boolean havedata){
        // Toggles the list and placeholder as a pair: true shows the list, false shows the
        // placeholder.
        if (havedata){
            noservicecanvas_ll.setVisibility(View.GONE);
            myfamily_recy.setVisibility(View.VISIBLE);
        }else {
            noservicecanvas_ll.setVisibility(View.VISIBLE);
            myfamily_recy.setVisibility(View.GONE);
        }
    }
}
