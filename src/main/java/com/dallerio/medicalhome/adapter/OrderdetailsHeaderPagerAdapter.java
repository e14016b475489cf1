/*
 * Supplies pages and tab indicators for a banner pager over a list of advertising pictures.
 * getCount treats a null list as empty, and the indicator views hide themselves when there is
 * exactly one picture. Each page recycles its view through a tag-stored holder, hides the text
 * strip and loads the picture at full screen width. The default banner image is used when loading
 * fails.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class OrderdetailsHeaderPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    private final List<FindAdvertingListDataAdvertisingBean> piclist;

    public OrderdetailsHeaderPagerAdapter(Context context, List<FindAdvertingListDataAdvertisingBean> list) {
        mContext = context;
        piclist = list;
        inflater = LayoutInflater.from(mContext);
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
        // A single page needs no indicator, so its tab view is hidden. Visibility is set in both
        // branches because tab views are reused and may carry either state.
        if (getCount() == 1) {
            convertView.setVisibility(View.GONE);//指示器的图片
        } else {
            convertView.setVisibility(View.VISIBLE);//指示器的图片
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

        FindAdvertingListDataAdvertisingBean findAdvertingListDataAdvertisingBean = piclist.get(position);
        // The text strip is hidden on every page, so only the picture shows.
        holder.linearLayout.setVisibility(View.GONE);
        //  根据设备不同高宽不同
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The screen width is read on every call and used as the target width when resizing the
        // picture.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;


        // URLs containing "http" are loaded as given at 240 pixels high. Others are treated as
        // paths appended to Constant.ARE_APP_FILE and loaded at 300 pixels high. Both fall back to
        // home_banner_defaultimg on a load error, and an exception thrown while building the
        // request is caught and dropped.
        if (Utils.isAvailablePicassoUrl(findAdvertingListDataAdvertisingBean.getPicUrl())) {
            try {
                if (findAdvertingListDataAdvertisingBean.getPicUrl().contains("http")) {
                    Picasso.with(mContext).load(findAdvertingListDataAdvertisingBean.getPicUrl())
                            .resize(width, 240)
                            .error(R.mipmap.home_banner_defaultimg)
                            .into(holder.lv_image_title);
                } else {
                    Picasso.with(mContext).load(Constant.ARE_APP_FILE + findAdvertingListDataAdvertisingBean.getPicUrl())
                            .resize(width, 300)
                            .error(R.mipmap.home_banner_defaultimg)
                            .into(holder.lv_image_title);
                }
            } catch (Exception e) {
            }

        } else {
            // When Utils.isAvailablePicassoUrl rejects the URL, the default banner image is loaded
            // directly.
            Picasso.with(mContext).load(R.mipmap.home_banner_defaultimg).into(holder.lv_image_title);
        }

        return convertView;
    }

    class HolderView {
        ImageView lv_image_title;
        TextView lv_text_title;
        LinearLayout linearLayout;
    }
}
