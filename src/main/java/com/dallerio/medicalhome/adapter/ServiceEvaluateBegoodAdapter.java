/*
 * Shows each BeGoodlistBean as a one-line row holding only its serviceName, with the row view
 * inflated once and reused through a tagged holder.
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

import java.util.ArrayList;
import java.util.List;

public class ServiceEvaluateBegoodAdapter extends BaseAdapter_T<BeGoodlistBean>{
	
	private List<BeGoodlistBean> mServiceHspList = new ArrayList<BeGoodlistBean>();

	public ServiceEvaluateBegoodAdapter(Context context,
			List<BeGoodlistBean> mServiceHspList) {
		super(context, mServiceHspList);
		this.mServiceHspList = mServiceHspList;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.serviceevaluatebegood_item_layout, null);
			viewHolder.begoodname_tv = (TextView) convertView.findViewById(R.id.begoodname_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BeGoodlistBean servicehsplist = listDatas.get(position);
		viewHolder.begoodname_tv.setText(servicehsplist.serviceName);
		return convertView;
	}

	class ViewHolder {
		TextView begoodname_tv;

	}

}
