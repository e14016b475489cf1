/*
 * Binds hourly service slots to list rows, showing only the hour and minute of each timestamp.
 * Each row's look comes from two bean flags: iscanselect decides whether it is active, and
 * isselect, checked only for active slots, decides whether it is highlighted.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.basic.bean.ServiceTimeHourBean;
import com.dallerio.dochomeresident.R;

import java.util.List;

public class ServiceTimeHourAdapter extends BaseQuickAdapter<ServiceTimeHourBean, BaseViewHolder> {

    private Context mContext;


    public ServiceTimeHourAdapter(Context context, List<ServiceTimeHourBean> list) {
        super(R.layout.servicetimehour_item_layout, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceTimeHourBean item) {
        LinearLayout bg_ll = holder.getView(R.id.bg_ll);
        TextView time_tv = holder.getView(R.id.time_tv);
        //填充数据
        Log.e("TAG", "hourtime==" + item.getHour());
        // Characters 11 to 15 are shown, so "yyyy-MM-dd HH:mm:ss" becomes "HH:mm"; a string
        // shorter than 16 characters makes substring throw.
        holder.setText(R.id.time_tv, item.getHour().substring(11, 16));
        // Unavailable slots always get a white background and bg_color_999999 text, even if
        // isselect is true; available ones use the selected or plain styling below.
        if (item.isIscanselect()) {
            time_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_333333));

            if (item.isIsselect()) {
                bg_ll.setBackgroundResource(R.color.bg_color_00a8ff);
                time_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                bg_ll.setBackgroundResource(R.color.white);
                time_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_333333));
            }
        }else{
            time_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_999999));
            bg_ll.setBackgroundResource(R.color.white);
        }



    }

}
