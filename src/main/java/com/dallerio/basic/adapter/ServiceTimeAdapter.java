/*
 * Binds selectable service dates to list rows, showing the month-day part and weekday and
 * colouring each row by the item's isselect flag. Selection state lives only in the beans, so
 * whoever toggles isselect must refresh the adapter.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.basic.bean.ServiceTimeBean;
import com.dallerio.dochomeresident.R;

import java.util.List;

public class ServiceTimeAdapter extends BaseQuickAdapter<ServiceTimeBean, BaseViewHolder> {

    private Context mContext;




    public ServiceTimeAdapter(Context context, List<ServiceTimeBean> list) {
        super(R.layout.servicetime_item_layout, list);
        this.mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceTimeBean item) {
        // The views are fetched so the branch below can recolour them; the date text uses
        // characters 5 to 9 of getDate(), so "yyyy-MM-dd..." shows "MM-dd", and a date under 10
        // characters makes substring throw.
        LinearLayout bg_ll = holder.getView(R.id.bg_ll);
        TextView date_tv = holder.getView(R.id.date_tv);
        TextView week_tv = holder.getView(R.id.week_tv);
        //填充数据
        holder.setText(R.id.date_tv, item.getDate().substring(5, 10));
        holder.setText(R.id.week_tv, item.getWeek());
        // Both branches set every colour because recycled rows keep the previous item's styling;
        // the selected row gets the bg_color_00a8ff background with white text, any other row
        // white with bg_color_333333 text.
        if (item.isIsselect()) {
            bg_ll.setBackgroundResource(R.color.bg_color_00a8ff);
            date_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            week_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            bg_ll.setBackgroundResource(R.color.white);
            date_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_333333));
            week_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_333333));
        }


    }

}
