/*
 * Binds each service review to a row with a reviewer label, creation time, review text, service
 * name, a score label and a read-only star bar. getView takes rows from the base class's
 * listDatas, filled by the list handed to the constructor, and recycled rows reuse their holder
 * from the view tag.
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

public class ServiceEvaluateAdapter extends BaseAdapter_T<NurseEvaluateDataReviewListBean>{
	
	private List<NurseEvaluateDataReviewListBean> mServiceHspList = new ArrayList<NurseEvaluateDataReviewListBean>();

	public ServiceEvaluateAdapter(Context context,
			List<NurseEvaluateDataReviewListBean> mServiceHspList) {
		super(context, mServiceHspList);
		// Kept here, but getView reads rows from listDatas.
		this.mServiceHspList = mServiceHspList;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.service_evaluate_item_lay, null);
			viewHolder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.enaluatecontent_tv = (TextView) convertView.findViewById(R.id.enaluatecontent_tv);
			viewHolder.servicename_tv = (TextView) convertView.findViewById(R.id.servicename_tv);
			viewHolder.sourcename_tv = (TextView) convertView.findViewById(R.id.sourcename_tv);
			viewHolder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NurseEvaluateDataReviewListBean servicehsplist = listDatas.get(position);
		// Type "0" shows the anonymous label instead of any phone number.
		if ("0".equals(servicehsplist.getType())) {
			viewHolder.phone_tv.setText("匿名用户");
		}else{
			// A null phone clears phone_tv. A non-empty one is shown through
			// Utils.getStarChar.
			if(servicehsplist.getMobileTel() != null){
				if(servicehsplist.getMobileTel() != null && !"".equals(servicehsplist.getMobileTel())){
					viewHolder.phone_tv.setText(Utils.getStarChar(servicehsplist.getMobileTel()));
				}else{
					viewHolder.phone_tv.setText(servicehsplist.getMobileTel());
				}
				
			}else{
				viewHolder.phone_tv.setText("");
			}
		}
		// Time, content and service name are shown exactly as received, with no formatting.
		viewHolder.time_tv.setText(servicehsplist.getCreateTime());
		viewHolder.enaluatecontent_tv.setText(servicehsplist.getContent());
		viewHolder.servicename_tv.setText(servicehsplist.getServiceName());
		// Scores "1" to "5" map to text labels. Any other value clears the label.
		if("1".equals(servicehsplist.getScore())){
			viewHolder.sourcename_tv.setText("恶劣");
		}else if("2".equals(servicehsplist.getScore())){
			viewHolder.sourcename_tv.setText("差评");
		}else if("3".equals(servicehsplist.getScore())){
			viewHolder.sourcename_tv.setText("一般");
		}else if("4".equals(servicehsplist.getScore())){
			viewHolder.sourcename_tv.setText("满意");
		}else if("5".equals(servicehsplist.getScore())){
			viewHolder.sourcename_tv.setText("非常满意");
		}else{
			viewHolder.sourcename_tv.setText("");
		}
		// Not clickable, so the bar only displays the score and the user cannot change it.
		viewHolder.ratingbar.setClickable(false);
		// Float.parseFloat needs a numeric score: "4" gives 4.0 stars, a null score throws
		// NullPointerException, and non-numeric text throws NumberFormatException, although the
		// label mapping above accepts any value.
		viewHolder.ratingbar.setStar(Float.parseFloat(servicehsplist.getScore()));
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
