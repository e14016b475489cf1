package com.dallerio.basic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.bean.FindAdvertingListDataAdvertisingBean;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.IndicatorViewPager;

import java.util.List;

/**
 * 首页轮播图：每条广告一页图片，加圆点页签
 */
public class MainHeaderPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private final Activity mActivity;
    private final LayoutInflater inflater;
    private final List<FindAdvertingListDataAdvertisingBean> piclist;

    public MainHeaderPagerAdapter(Activity activity, List<FindAdvertingListDataAdvertisingBean> list) {
        mActivity = activity;
        piclist = list;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return piclist == null ? 0 : piclist.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newsinfo_tab_guide, container, false);
        }
        // 只有一张图时不显示圆点
        if (getCount() == 1) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        HolderView holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newsinfo_header_banner_item, container, false);
            holder = new HolderView();
            holder.lv_image_title = (ImageView) convertView.findViewById(R.id.lv_image_title);
            holder.lv_text_title = (TextView) convertView.findViewById(R.id.lv_text_title);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        FindAdvertingListDataAdvertisingBean bean = piclist.get(position);
        holder.linearLayout.setVisibility(View.GONE);
        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        String url = bean.getPicUrl();
        if (Utils.isAvailablePicassoUrl(url)) {
            // 相对路径拼上文件服务器地址
            if (!url.contains("http")) {
                url = Constant.ARE_APP_FILE + url;
            }
            Picasso.with(mActivity).load(url)
                    .resize(width, 300)
                    .error(R.mipmap.home_banner_defaultimg)
                    .into(holder.lv_image_title);
        } else {
            Picasso.with(mActivity).load(R.mipmap.home_banner_defaultimg).into(holder.lv_image_title);
        }
        return convertView;
    }

    class HolderView {
        ImageView lv_image_title;
        TextView lv_text_title;
        LinearLayout linearLayout;
    }
}
