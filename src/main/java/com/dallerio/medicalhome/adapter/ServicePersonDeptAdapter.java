/*
 * Shows department names in a list, painting a row with the bg_color_e4f4ff colour when its bean's
 * check flag is set and white otherwise. Click handling goes to one listener supplied at
 * construction and shared by all rows. Each row's layout is tagged with its position, so that
 * listener can find which department was tapped from the clicked view.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.ServicePersonDataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表适配器
 */
public class ServicePersonDeptAdapter extends BaseAdapter_T<ServicePersonDataListBean> {
	private List<ServicePersonDataListBean> mMedicalServiceList = new ArrayList<ServicePersonDataListBean>();
	private View.OnClickListener listener;

	public ServicePersonDeptAdapter(Context context,
                                    List<ServicePersonDataListBean> dataList, View.OnClickListener listener) {
		super(context, dataList);
		this.mMedicalServiceList = dataList;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.servicepersondept_item_layout, null);
			holder.name_tv = (TextView)convertView.findViewById(R.id.name_tv);
			holder.dept_ll = (LinearLayout)convertView.findViewById(R.id.dept_ll);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		ServicePersonDataListBean bean = listDatas.get(position);

		// The background is set in both branches, so a recycled row never keeps the previous
		// item's highlight.
		if (bean.isIscheck()) {
			holder.dept_ll.setBackgroundColor(mContext.getResources()
					.getColor(R.color.bg_color_e4f4ff));
		} else {
			holder.dept_ll.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
		}
		// The tag is rewritten on every bind because a recycled row may now stand for a different
		// position. It holds the position boxed as an Integer.
		holder.dept_ll.setOnClickListener(listener);
		holder.dept_ll.setTag(position);
		holder.name_tv.setText(bean.getHomeDeptName());
		return convertView;
	}

	class ViewHolder {
		TextView name_tv;
		LinearLayout dept_ll;
	}
}
