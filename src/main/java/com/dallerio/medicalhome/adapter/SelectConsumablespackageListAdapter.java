/*
 * Lists material packages for selection, one row per package showing its name, a two-decimal price
 * and a flag that is visible when the bean's isIsselect is true. Clicks are not handled here. Each
 * row's container is tagged with its position and wired to the listener passed in, which can read
 * that tag to find the package. The divider is hidden under the last row.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 选择耗材包列表
 */
public class SelectConsumablespackageListAdapter extends BaseAdapter_T<SelectConsumablespackageListDataBean> {

    /**
     * Shared by every row. It receives the item_rl view whose tag holds that row's position.
     */
    private View.OnClickListener listener;

    public SelectConsumablespackageListAdapter(Context context, List<SelectConsumablespackageListDataBean> datalist, View.OnClickListener clickListener) {
        super(context, datalist);
        listener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.selectconsumablespackagelist_item_layout, null);
            holder.servicename_tv = (TextView) convertView.findViewById(R.id.servicename_tv);
            holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            holder.flag_img = (ImageView) convertView.findViewById(R.id.flag_img);
            holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            holder.line_view = convertView.findViewById(R.id.line_view);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SelectConsumablespackageListDataBean bean = listDatas.get(position);
        holder.servicename_tv.setText(bean.getMaterialPackageName());

        // The price text must parse as a float because Float.parseFloat throws on null or
        // non-numeric input. It is then formatted to exactly two decimals, so "12.5" becomes
        // "12.50" and shows as "¥  12.50".
        float price = Float.parseFloat(bean.getMaterialPackagePrice());
        DecimalFormat fnum = new DecimalFormat("0.00");
        String priceText = fnum.format(price);
        holder.money_tv.setText("¥  " + priceText);
        if (bean.isIsselect()) {
            holder.flag_img.setVisibility(View.VISIBLE);
        } else {
            holder.flag_img.setVisibility(View.GONE);
        }

        if(position == listDatas.size()-1){
            holder.line_view.setVisibility(View.GONE);
        }else{
            holder.line_view.setVisibility(View.VISIBLE);
        }

        // The tag and listener are set on every bind because a recycled view still carries the
        // position of the row it showed before.
        holder.item_rl.setTag(position);
        holder.item_rl.setOnClickListener(listener);
        return convertView;
    }

    class ViewHolder {
        TextView servicename_tv;
        TextView money_tv;
        ImageView flag_img;
        RelativeLayout item_rl;
        View line_view;
    }
}
