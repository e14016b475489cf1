/*
 * Lists nurses by name, with a check mark whose visibility follows each bean's check flag. One
 * click listener, given at construction, is shared by every row. Each row layout is tagged with
 * its position so the listener can tell which nurse was tapped. The position title text is filled
 * from the bean, but the title view is hidden on every row.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.ServicePersonDataListDoclistBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 护士列表适配器
 */
public class ServicePersonNurseAdapter extends BaseAdapter_T<ServicePersonDataListDoclistBean> {
	private List<ServicePersonDataListDoclistBean> mMedicalServiceList = new ArrayList<ServicePersonDataListDoclistBean>();
	private View.OnClickListener listener;

	public ServicePersonNurseAdapter(Context context,
			List<ServicePersonDataListDoclistBean> dataList, View.OnClickListener listener) {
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
					R.layout.servicepersonnurse_item_layout, null);
			holder.name_tv = (TextView)convertView.findViewById(R.id.name_tv);
			holder.nurse_ll = (LinearLayout)convertView.findViewById(R.id.nurse_ll);
			holder.duigou_img = (ImageView)convertView.findViewById(R.id.duigou_img);
			
			holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Every field, tag and visibility is set again on each bind, since the row view may come
		// from another position.
		ServicePersonDataListDoclistBean bean = listDatas.get(position);
			holder.name_tv.setText(bean.getNuserName());
			holder.title_tv.setText(bean.getNursePositionName());
			
			// The listener receives the clicked nurse_ll and can read its position from the boxed
			// Integer tag.
			holder.nurse_ll.setOnClickListener(listener);
			holder.nurse_ll.setTag(position);
			if(position == 0){
				holder.title_tv.setVisibility(View.GONE);  //隐藏title标题
				holder.duigou_img.setVisibility(View.GONE);
			}else {
				holder.title_tv.setVisibility(View.GONE);  //隐藏title标题
				holder.duigou_img.setVisibility(View.VISIBLE);
			}
			// The check flag sets the mark's final visibility for every position. INVISIBLE rather
			// than GONE keeps the mark's space, so the row layout stays the same whether or not it
			// is checked.
			if(bean.isIscheck()){
				holder.duigou_img.setVisibility(View.VISIBLE);
			}else {
				holder.duigou_img.setVisibility(View.INVISIBLE);
			}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated nurse row so recycled rows are rebound without new
	 * lookups.
	 */
	class ViewHolder {
		TextView name_tv,title_tv;
		LinearLayout nurse_ll;
		ImageView duigou_img;
	}
}
