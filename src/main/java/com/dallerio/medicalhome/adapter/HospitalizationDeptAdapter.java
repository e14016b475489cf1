/*
 * Lists hospital departments as tappable names. The look of each name follows the bean's isIscheck
 * flag: checked items get the highlighted background and blue text, and others get a white
 * background and grey text. Every name shares the caller's click listener and carries its row
 * position in its tag.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.HospitalizationDeptDataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 住院科室item
 */

public class HospitalizationDeptAdapter extends BaseAdapter_T<HospitalizationDeptDataListBean> {
    /**
     * The constructor replaces this initial list with the caller's list. getView reads row data
     * from the base class's listDatas.
     */
    private List<HospitalizationDeptDataListBean> mMedicalServiceList=new ArrayList<HospitalizationDeptDataListBean>();
    private View.OnClickListener listener;
    public HospitalizationDeptAdapter(Context context, List<HospitalizationDeptDataListBean> mMedicalServiceList, View.OnClickListener listener) {
        super(context, mMedicalServiceList);
        this.mMedicalServiceList=mMedicalServiceList;
        this.listener=listener;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated only for a new row, and the holder is stored in the tag so
            // later calls skip findViewById.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.hospitalizationdept_item_layout,null);
            holder.name_tv= (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HospitalizationDeptDataListBean data=listDatas.get(position);
        holder.name_tv.setText(data.getHomeDeptName());
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // look of another row's selection state.
        if(data.isIscheck()){
            holder.name_tv.setBackground(mContext.getResources().getDrawable(R.drawable.hospitalizationdept_item_bg));
            holder.name_tv.setTextColor(mContext.getResources().
                                        getColor(R.color.bg_color_00a8ff));
        }else{
            holder.name_tv.setBackground(
                                        mContext.getResources().
                                        getDrawable(R.drawable.hospitalizationdept_item_whitebg));
            holder.name_tv.setTextColor(mContext.getResources().
                                        getColor(R.color.bg_color_666666));
        }

        // The tag holds the row position, so the shared listener can tell which department was
        // tapped.
        holder.name_tv.setOnClickListener(listener);
        holder.name_tv.setTag(position);
        return convertView;
    }

    class ViewHolder {
        TextView  name_tv;//科室name
    }
}
