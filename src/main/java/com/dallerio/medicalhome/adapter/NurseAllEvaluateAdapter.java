/*
 * Binds nurse service reviews to list rows, reusing each row's views through a tag-stored holder.
 * For each review it picks the reviewer label from the type flag, maps the score string to a
 * rating word and sets the same score on a read-only star bar.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.NurseEvaluateDataReviewListBean;
import com.dallerio.util.Utils;
import com.dallerio.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class NurseAllEvaluateAdapter extends BaseAdapter_T<NurseEvaluateDataReviewListBean> {

    /**
     * Assigned the caller's list in the constructor, but rows are read from the base class's
     * listDatas, not from this field.
     */
    private List<NurseEvaluateDataReviewListBean> mServiceHspList = new ArrayList<NurseEvaluateDataReviewListBean>();

    public NurseAllEvaluateAdapter(Context context, List<NurseEvaluateDataReviewListBean> dataList) {
        super(context, dataList);
        mServiceHspList = dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is built only when the list has no recycled view to hand back; the holder is
        // stored as the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_evaluate_item_lay, null);
            holder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.enaluatecontent_tv = (TextView) convertView.findViewById(R.id.enaluatecontent_tv);
            holder.servicename_tv = (TextView) convertView.findViewById(R.id.servicename_tv);
            holder.sourcename_tv = (TextView) convertView.findViewById(R.id.sourcename_tv);
            holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NurseEvaluateDataReviewListBean bean = listDatas.get(position);
        // Type "0" marks an anonymous review, so the phone number is not shown. Any other type
        // shows the number passed through Utils.getStarChar, or a blank when it is null or empty.
        if ("0".equals(bean.getType())) {
            holder.phone_tv.setText("匿名用户");
        } else {
            if (bean.getMobileTel() != null && !"".equals(bean.getMobileTel())) {
                holder.phone_tv.setText(Utils.getStarChar(bean.getMobileTel()));
            } else {
                holder.phone_tv.setText("");
            }

        }
        holder.time_tv.setText(bean.getCreateTime());
        holder.enaluatecontent_tv.setText(bean.getContent());
        holder.servicename_tv.setText(bean.getServiceName());
        // Score strings "1" to "5" map to terrible, bad, average, satisfied and very satisfied, so
        // "4" shows satisfied. Any other value clears the label.
        if ("1".equals(bean.getScore())) {
            holder.sourcename_tv.setText("恶劣");
        } else if ("2".equals(bean.getScore())) {
            holder.sourcename_tv.setText("差评");
        } else if ("3".equals(bean.getScore())) {
            holder.sourcename_tv.setText("一般");
        } else if ("4".equals(bean.getScore())) {
            holder.sourcename_tv.setText("满意");
        } else if ("5".equals(bean.getScore())) {
            holder.sourcename_tv.setText("非常满意");
        } else {
            holder.sourcename_tv.setText("");
        }

        // The bar is display only. The score must parse as a number because Float.parseFloat
        // throws on null or non-numeric text; for example, "4" sets 4.0 stars.
        holder.ratingbar.setClickable(false);
        holder.ratingbar.setStar(Float.parseFloat(bean.getScore()));

        return convertView;
    }

    class ViewHolder {
        TextView phone_tv;
        TextView time_tv;
        TextView enaluatecontent_tv;
        TextView servicename_tv;
        TextView sourcename_tv;
        RatingBar ratingbar;
    }
}
