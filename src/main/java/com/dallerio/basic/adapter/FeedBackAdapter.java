/*
 * Renders each feedback type with a check icon chosen by the select index. It records which row
 * each recycled check ImageView currently shows, so callers can reach the icon of a visible row
 * through getMap.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.basic.bean.PhoneFeedbackMaster;
import com.dallerio.dochomeresident.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈类型列表，选中行显示勾选图标
 */
public class FeedBackAdapter extends BaseAdapter_T<PhoneFeedbackMaster> {

	private final Map<Integer, ImageView> map = new HashMap<>();
	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	private int select = -1;

	public FeedBackAdapter(List<PhoneFeedbackMaster> list, Context context) {
		super(context, list);
	}

	/**
	 * 行号 -> 该行的勾选图标
	 */
	public Map<Integer, ImageView> getMap() {
		return map;
	}

	/**
	 * Takes effect on the next getView, so callers must refresh the list after setting it.
	 */
	public void setSelect(int select) {
		this.select = select;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_item_layout, parent, false);
			holder = new ViewHolder();
			holder.type_tv = (TextView) convertView.findViewById(R.id.feedback_type_tv);
			holder.check_img = (ImageView) convertView.findViewById(R.id.feedback_check_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.type_tv.setText(listDatas.get(position).getPhoneFeedbackType());
		holder.check_img.setImageResource(position == select ? R.mipmap.arrow_select : R.mipmap.arrow_normal);
		// A recycled view moves to a new position, so its icon is first removed from its old key.
		// Each ImageView is then mapped from at most one position, and positions whose view was
		// reused elsewhere drop out.
		map.values().remove(holder.check_img);
		map.put(position, holder.check_img);
		return convertView;
	}

	class ViewHolder {
		TextView type_tv;
		ImageView check_img;
	}
}
