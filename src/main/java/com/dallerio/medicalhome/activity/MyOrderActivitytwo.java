/*
 * Shows orders as swipe-locked pages under a scrolling tab bar, with one MyOrderFragment per
 * order-status tab. onCreate styles the status bar, binds the views and builds the indicator and
 * adapter over an initially empty list. It then registers listeners, and loadData fills that list
 * with seven fixed tabs. Because the adapter keeps a reference to that same list object, loadData
 * only has to add entries and notify the pager. An optional position extra selects the starting
 * tab.
 */
package com.dallerio.medicalhome.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.ServiceTypeBean;
import com.dallerio.medicalhome.fragment.MyOrderFragment;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.LayoutBar;
import com.dallerio.viewpager.view.NoScrollViewPager;
import com.dallerio.viewpager.view.OnTransitionTextListener;
import com.dallerio.viewpager.view.ScrollBar;
import com.dallerio.viewpager.view.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivitytwo extends FragmentActivitySupport {

    private MyOrderActivitytwo mActivity;
    private ScrollIndicatorView service_indicator;
    private NoScrollViewPager service_viewPager;
    private IndicatorViewPager indicatorViewPager;
    private MyAdapter myAdapter;
    /**
     * Shared with MyAdapter by reference; entries added here later become the adapter's pages once
     * notifyDataSetChanged runs.
     */
    private List<ServiceTypeBean> mServiceTypeList = new ArrayList<ServiceTypeBean>();
    private ImageView moreservice_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder_layout);
        Window window = this.getWindow();
        // White status bar with dark icons
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mActivity = this;
        initView();
        initAdapter();
        initListener();
        loadData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("我的订单");
        backImg = (ImageButton) findViewById(R.id.backImg);
        service_indicator = (ScrollIndicatorView) findViewById(R.id.service_indicator);
        service_viewPager = (NoScrollViewPager) findViewById(R.id.service_viewPager);
        moreservice_img = ((ImageView) findViewById(R.id.moreservice_img));
    }

    /**
     * 数据控件渲染初始化
     */
    private void initAdapter() {
        service_indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColorId(mActivity, R.color.color_white, R.color.color_white));
        // The slider layout floats at the bottom of the tab strip, with 16 of horizontal padding
        // on each side.
        ScrollBar slideBar = new LayoutBar(mActivity, R.layout.newstype_tab_slider, ScrollBar.Gravity.BOTTOM_FLOAT)
                .setPaddingHorizontal(16);
        service_indicator.setScrollBar(slideBar);
        service_viewPager.setOffscreenPageLimit(0);
        indicatorViewPager = new IndicatorViewPager(service_indicator, service_viewPager);
        // Created while mServiceTypeList is still empty, so getCount returns 0 until loadData adds
        // entries and notifies the pager.
        myAdapter = new MyAdapter(getSupportFragmentManager(), mServiceTypeList);
        indicatorViewPager.setAdapter(myAdapter);
    }

    /**
     * 事件监听
     */
    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        moreservice_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the last tab, which is index 6 once loadData has added its seven
                // entries. Both the indicator and the pager are set so they stay in step.
                service_indicator.setCurrentItem((mServiceTypeList.size() - 1));
                service_viewPager.setCurrentItem((mServiceTypeList.size() - 1));
            }
        });
    }

    /**
     * 数据加载
     */
    private void loadData() {

        // The order of these entries is the page order. Each itemCode is passed through unchanged
        // as the servicecode argument, including the comma-joined "5,6".
        ServiceTypeBean mServiceTypeBeanquanbu = new ServiceTypeBean();
        mServiceTypeBeanquanbu.itemCode = "";
        mServiceTypeBeanquanbu.itemName = "全部";
        mServiceTypeList.add(mServiceTypeBeanquanbu);
        ServiceTypeBean mServiceTypeBeandaifu = new ServiceTypeBean();
        mServiceTypeBeandaifu.itemCode = "0";
        mServiceTypeBeandaifu.itemName = "待付款";
        mServiceTypeList.add(mServiceTypeBeandaifu);
        ServiceTypeBean mServiceTypeBeandaifuwu = new ServiceTypeBean();
        mServiceTypeBeandaifuwu.itemCode = "1";
        mServiceTypeBeandaifuwu.itemName = "待服务";
        mServiceTypeList.add(mServiceTypeBeandaifuwu);
        ServiceTypeBean mServiceTypeBeanfuwuzhong = new ServiceTypeBean();
        mServiceTypeBeanfuwuzhong.itemCode = "2";
        mServiceTypeBeanfuwuzhong.itemName = "服务中";
        mServiceTypeList.add(mServiceTypeBeanfuwuzhong);
        ServiceTypeBean mServiceTypeBeandaipingjia = new ServiceTypeBean();
        mServiceTypeBeandaipingjia.itemCode = "4";
        mServiceTypeBeandaipingjia.itemName = "待评价";
        mServiceTypeList.add(mServiceTypeBeandaipingjia);
        ServiceTypeBean mServiceTypeBeantuikuan = new ServiceTypeBean();
        mServiceTypeBeantuikuan.itemCode = "5,6";
        mServiceTypeBeantuikuan.itemName = "退款";
        mServiceTypeList.add(mServiceTypeBeantuikuan);
        ServiceTypeBean mServiceTypeBeanyiwancheng = new ServiceTypeBean();
        mServiceTypeBeanyiwancheng.itemCode = "3";
        mServiceTypeBeanyiwancheng.itemName = "已完成";
        mServiceTypeList.add(mServiceTypeBeanyiwancheng);
        // Needed because the adapter was attached to the list while it was still empty.
        indicatorViewPager.notifyDataSetChanged();
        // The extra is a string index; a value such as "2" opens the third tab. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        if (getIntent().getStringExtra("position") != null){
            int position = Integer.parseInt(getIntent().getStringExtra("position"));
            service_indicator.setCurrentItem(position);
            service_viewPager.setCurrentItem(position);
        }
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final List<ServiceTypeBean> list;

        public MyAdapter(FragmentManager fragmentManager, List<ServiceTypeBean> list) {
            super(fragmentManager);
            this.list = list;
        }

        @Override
        public int getCount() {
            // Guards against a null list by reporting zero pages instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses convertView when one is given. The inflated view is cast straight to
            // TextView, so the layout's root must be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.newstype_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(list.get(position).itemName);
            if (textView.isSelected()) {//切换选中状态
                textView.setSelected(false);
            } else {
                textView.setSelected(true);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new MyOrderFragment is built on each request, configured only by the tab's name
            // and code under the servicename and servicecode keys.
            ServiceTypeBean newsBean = list.get(position);
            Fragment mFragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("servicename", newsBean.itemName);
            bundle.putString("servicecode", newsBean.itemCode);
            mFragment.setArguments(bundle);
            return mFragment;
        }
    }


}
