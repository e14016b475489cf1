/*
 * Lists the user's family members from getCommonPatient in a RecyclerView and moves the signed-in
 * user's own entry to the top. onCreate builds the views, the listeners and an adapter over
 * mDataList. Every onResume updates the network banner and reloads the whole list, so changes made
 * in AddFamilyActivity or ModifyFamilyActivity appear on return. Tapping a row opens
 * ModifyFamilyActivity with that row's bean, and an empty result swaps the list for an empty-state
 * layout.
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
import com.dallerio.basic.adapter.MyFamilyAdapter;
import com.dallerio.basic.bean.MyFamilyBean;
import com.dallerio.basic.bean.MyFamilyDataBean;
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

import java.util.LinkedList;

public class MyFamilyActivity extends ActivitySupport {


    private RecyclerView myfamily_recy;

    /**
     * The adapter is given this list itself. The item-click position indexes it directly, so it is
     * only changed in place.
     */
    private LinkedList<MyFamilyDataBean> mDataList = new LinkedList<>();

    private MyFamilyAdapter mAdapter;

    private LinearLayout noservicecanvas_ll;

    private TextView addfamily_tv;

    private ImageView backimg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfamily_layout);
        initView();
        initListener();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        // 判断是否连网
        boolean connected = NetworkUtils.isConnected(MyFamilyActivity.this);
        // Offline shows the banner, and tapping it opens the system Settings screen. The list is
        // reloaded whether or not the device is connected.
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
        // A full reload runs on every resume, including the first one after onCreate.
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("我的家人");
        backimg = (ImageView) findViewById(R.id.backImg);
        addfamily_tv = (TextView) findViewById(R.id.addfamily_tv);
        noservicecanvas_ll = (LinearLayout) findViewById(R.id.noservicecanvas_ll);
    }

    private void initListener() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addfamily_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFamilyActivity.this, AddFamilyActivity.class);
                MyFamilyActivity.this.startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        myfamily_recy = (RecyclerView) findViewById(R.id.myfamily_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myfamily_recy.setLayoutManager(manager);
        // Alongside the rows, the adapter receives the signed-in user's id.
        mAdapter = new MyFamilyAdapter(MyFamilyActivity.this, mDataList, getUserInfo().getUserId());
        mAdapter.openLoadAnimation(1);
        myfamily_recy.setAdapter(mAdapter);


        //单条item的监听
        myfamily_recy.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into mDataList because the adapter shows exactly that
                // list.
                Intent modifyIntent = new Intent(MyFamilyActivity.this, ModifyFamilyActivity.class);
                Bundle b = new Bundle();
                // The row bean (a MyFamilyDataBean, which is Serializable) travels in the Bundle.
                b.putSerializable("bean", mDataList.get(position));
                modifyIntent.putExtras(b);
                MyFamilyActivity.this.startActivity(modifyIntent);
            }
        });
    }

    /**
     * 加载列表数据
     */
    private void initData() {
        RetrofitManager.createService(UserApiService.class)
                .getCommonPatient("getCommonPatient", getUserInfo().getUserId(), "android", "1")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.<MyFamilyBean>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<MyFamilyBean>(new SubscriberOnNextListener<MyFamilyBean>() {
                    @Override
                    public void onNext(MyFamilyBean myFamilyBean) {
                        if (null == myFamilyBean){
                            return;
                        }
                        // The list is cleared before the flag is checked, so an error response
                        // empties the rows. The error branch does not call setCanvas, so the
                        // previous visibility stays as it was.
                        mDataList.clear();
                        if ("1".equals(myFamilyBean.getFlag())){
                            mAdapter.notifyDataSetChanged();
                            Utils.show(MyFamilyActivity.this, myFamilyBean.getErr());
                            return;
                        }else{
                            if (!ListUtils.isEmpty(myFamilyBean.getData())) {
                                // getData must return a LinkedList, since addFirst is called on
                                // it. The placeholder bean created here is replaced only when a
                                // match is found.
                                MyFamilyDataBean findDataBean = new MyFamilyDataBean();
                                // 当前用户本人移到列表首位
                                for (int i = 0; i < myFamilyBean.getData().size(); i++) {
                                    // A matching entry is removed and reinserted at the head. For
                                    // example, [A, Me, B] becomes [Me, A, B] at i = 1. Only the
                                    // entries before i shift, so the loop goes on to check the
                                    // remaining entries.
                                    if (getUserInfo().getUserId().equals(myFamilyBean.getData().get(i).getId())) {
                                        findDataBean = myFamilyBean.getData().get(i);
                                        myFamilyBean.getData().remove(i);
                                        myFamilyBean.getData().addFirst(findDataBean);
                                    }
                                }
                                mDataList.addAll(myFamilyBean.getData());
                            }
                            // The empty-state layout is shown when no rows came back.
                            if (mDataList.size() == 0) {
                                setCanvas(false);
                            } else {
                                setCanvas(true);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(MyFamilyActivity.this, "网络不给力，请重新加载！");
                    }
                }, getActivitycontext(), ""));
    }

    /**
     * 设置令人默认显示
     */
    private void setCanvas(boolean iscanvas) {
        if (iscanvas) {
            noservicecanvas_ll.setVisibility( View.GONE );
            myfamily_recy.setVisibility( View.VISIBLE );
        } else {
            noservicecanvas_ll.setVisibility( View.VISIBLE );
            myfamily_recy.setVisibility( View.GONE );
        }
    }
}
