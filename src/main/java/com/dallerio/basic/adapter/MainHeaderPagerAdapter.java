/*
 * Adds nothing to OrderdetailsHeaderPagerAdapter; it only passes the activity and advertisement
 * list to that constructor, so the home banner pages the same way.
 */
package com.dallerio.basic.adapter;

import android.app.Activity;

import com.dallerio.basic.bean.FindAdvertingListDataAdvertisingBean;
import com.dallerio.medicalhome.adapter.OrderdetailsHeaderPagerAdapter;

import java.util.List;

/**
 * 首页轮播图：与订单详情的轮播相同，每条广告一页图片，加圆点页签
 */
public class MainHeaderPagerAdapter extends OrderdetailsHeaderPagerAdapter {

    public MainHeaderPagerAdapter(Activity activity, List<FindAdvertingListDataAdvertisingBean> list) {
        super(activity, list);
    }
}
