/*
 * Fills a plain list of the services a user is good at, one row per BeGoodlistBean showing its
 * name and introduction. It uses the holder pattern: the layout is inflated only for a new row,
 * and its two text views are cached in the view's tag for reuse.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.BeGoodlistBean;
import com.dallerio.util.ThemeUtils;

import java.util.List;

/**
 * 用户所擅长的服务
 */

public class BeGoodServiceAdapter extends BaseAdapter_T<BeGoodlistBean> {


    private View.OnClickListener listener;
    public BeGoodServiceAdapter(Context context, List<BeGoodlistBean> mDoctorServicePackageList, View.OnClickListener listener) {
        super(context, mDoctorServicePackageList);
        this.listener=listener;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The theme from ThemeUtils is set on the context before inflating, so the row's
            // layout attributes resolve against that theme.
            mContext.setTheme(ThemeUtils.getThemeId(mContext));
            // The layout is inflated with a null parent, so it is not attached here; the list
            // attaches the returned view.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.begoodservice_item_layout,null);
            holder.servicename_tv= (TextView) convertView.findViewById(R.id.servicename_tv);
            holder.servicedescribe_tv= (TextView) convertView.findViewById(R.id.servicedescribe_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's data is read from the base class's listDatas by position.
        BeGoodlistBean mdata=listDatas.get(position);
        holder.servicename_tv.setText(mdata.serviceName);
        holder.servicedescribe_tv.setText(mdata.serviceIntroduce);
        return convertView;
    }
    class ViewHolder {
        TextView  servicename_tv,servicedescribe_tv;
    }
}
