/*
 * Supplies pages and tab indicators to an IndicatorViewPager from an array of drawable resource
 * ids, one page per id. Each page loads its image through Picasso and hides its text overlay; each
 * tab is a guide indicator view, hidden when there is only one picture. getCount decides how many
 * times the pager asks for a page and a tab.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.dochomeresident.R;
import com.dallerio.viewpager.view.IndicatorViewPager;

public class NewFeaturesAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private final Context mContext;
    /**
     * Drawable resource ids, not URLs; a null array gives a count of zero, so no page or tab is
     * requested.
     */
    private final int[] piclist;
    private final LayoutInflater inflater;

    public NewFeaturesAdapter(Context mContext, int[] piclist) {
        this.mContext = mContext;
        this.piclist = piclist;
        inflater = LayoutInflater.from(mContext);


    }

    @Override
    public int getCount() {
        return piclist == null ? 0 : piclist.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newsinfo_tab_guide, container, false);
        }
        // With a single picture the indicator is pointless, so its tab view is hidden.
        if (piclist.length == 1) {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        HolderView holderView = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.newsinfo_header_banner_item, container, false);
            holderView = new HolderView();

            holderView.lv_image_title = (ImageView) convertView
                    .findViewById(R.id.lv_image_title);
            holderView.lv_text_title = (TextView) convertView
                    .findViewById(R.id.lv_text_title);
            holderView.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            convertView.setTag(holderView);

        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // The title overlay is hidden on every bind, so pages show only the picture.
        holderView.linearLayout.setVisibility(View.GONE);

        // The position indexes the array directly; Picasso's load(int) reads the image from
        // resources.
        int imageurl = piclist[position];
        Picasso.with(mContext).load(imageurl).into(holderView.lv_image_title);
        return convertView;
    }

    class HolderView {
        ImageView lv_image_title;
        TextView lv_text_title;
        LinearLayout linearLayout;

    }


}
