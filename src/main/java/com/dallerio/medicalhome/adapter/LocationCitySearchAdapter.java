/*
 * Shows city search results as a single column of names, reusing row views through a tagged
 * ViewHolder. Each name is tappable, sends its click to the listener passed in and carries its row
 * position so the handler can find the chosen city.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.basic.bean.CityDataBean;
import com.dallerio.dochomeresident.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位界面城市search的adapter
 */

public class LocationCitySearchAdapter extends BaseAdapter_T<CityDataBean> {
    private List<CityDataBean> mMedicalServiceList=new ArrayList<CityDataBean>();
    private View.OnClickListener listener;
    public LocationCitySearchAdapter(Context context, List<CityDataBean> mMedicalServiceList, View.OnClickListener listener) {
        super(context, mMedicalServiceList);
        this.mMedicalServiceList=mMedicalServiceList;
        this.listener=listener;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated only when no recycled view is given, and the holder is kept
            // in the view's tag.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.locationcitysearch_item_layout,null);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's city is read from the base class's listDatas by position.
        CityDataBean data=listDatas.get(position);
        holder.tv_name.setText(data.getItemName());

        // The position is set again on every bind, so a reused view reports its current row to the
        // listener.
        holder.tv_name.setTag(position);
        holder.tv_name.setOnClickListener(listener);
        return convertView;
    }

    class ViewHolder {
        TextView  tv_name;
    }
}
