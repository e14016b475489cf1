/*
 * Fills each message row with a title, a result and a creation time shortened against the date
 * given to the constructor. It greys out or darkens text by read state, or shows a new-item marker
 * and the original colours. In edit mode it shows a per-row selection icon driven by each bean's
 * selectFlag. The list data and context come from BaseAdapter_T; editFlag is shared by every row,
 * and clearSelectItem resets all selections and redraws the list.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.basic.bean.ChildMessageDataBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.ListUtils;
import com.dallerio.util.ThemeUtils;
import com.dallerio.util.Utils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter_T<ChildMessageDataBean> {
	/**
	 * Only its first four characters are used, compared with the first four of each createDate, so
	 * it must have at least four characters whenever a createDate longer than 7 is bound.
	 */
	private String currentdate;

	/**
	 * Read on every getView call; setEditFlag does not redraw the list, so rows change only when
	 * they are next bound.
	 */
	private boolean editFlag;

	public boolean isEditFlag() {
		return editFlag;
	}

	public void setEditFlag(boolean editFlag) {
		this.editFlag = editFlag;
	}

	public MessageListAdapter(Context context, List<ChildMessageDataBean> listDatas, String currentdate) {
		super(context, listDatas);
		this.currentdate = currentdate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The theme is set on the context before inflating, so themed attributes in the row
			// layout resolve against the current theme.
			mContext.setTheme(ThemeUtils.getThemeId(mContext));
			convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_remind_listview_item, null);

			holder.new_mark = (TextView) convertView.findViewById(R.id.new_mark);
			holder.messageTitle = (TextView) convertView.findViewById(R.id.messageTitle);
			holder.messageResult = (TextView) convertView.findViewById(R.id.messageResult);
			holder.createDate = (TextView) convertView.findViewById(R.id.createDate);
			holder.createhourse = (TextView) convertView.findViewById(R.id.createhourse);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			// The layout's own colour lists are captured once per new row, so the unread branch
			// can restore them after a reused view was greyed or darkened.
			holder.titleColors = holder.messageTitle.getTextColors();
			holder.resultColors = holder.messageResult.getTextColors();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChildMessageDataBean messageData = listDatas.get(position);

		// Visibility is reset on every bind because the view may be reused from another row.
		holder.createDate.setVisibility(View.VISIBLE);
		holder.createhourse.setVisibility(View.INVISIBLE);
		holder.messageTitle.setText(Utils.isBlankString(messageData.messageTitle));
		holder.messageResult.setText(messageData.messageResult);
		// Null values or values of 7 characters or fewer are shown unchanged. The same-year branch
		// cuts from index 5 to length-3, so it needs at least 8 characters. For example, a value
		// shaped like yyyy-MM-dd HH:mm:ss shows as MM-dd HH:mm.
		if (messageData.createDate != null && messageData.createDate.length() > 7) {
			// same year: drop the year; always drop the trailing seconds
			if (currentdate.substring(0, 4).equals(messageData.createDate.substring(0, 4))) {
				holder.createDate.setText(messageData.createDate.substring(5, messageData.createDate.length() - 3));
			} else {
				// Other years keep the year and drop only the last three characters; a
				// 19-character value becomes its first 16.
				holder.createDate.setText(messageData.createDate.substring(0, messageData.createDate.length() - 3));
			}
		} else {
			holder.createDate.setText(messageData.createDate);
		}

		// "1" shows light grey text, "2" dark text, and any other value shows the new marker with
		// the captured default colours.
		if (messageData.isRead.equals("1")) {
			holder.new_mark.setVisibility(View.GONE);
			holder.messageTitle.setTextColor(mContext.getResources().getColor(R.color.bg_color_b2b2b2));
			holder.messageResult.setTextColor(mContext.getResources().getColor(R.color.bg_color_b2b2b2));
		} else if (messageData.isRead.equals("2")) {
			holder.new_mark.setVisibility(View.GONE);
			holder.messageTitle.setTextColor(mContext.getResources().getColor(R.color.wheel_color_drak));
			holder.messageResult.setTextColor(mContext.getResources().getColor(R.color.wheel_color_drak));

		} else {
			holder.new_mark.setVisibility(View.VISIBLE);
			holder.messageTitle.setTextColor(holder.titleColors);
			holder.messageResult.setTextColor(holder.resultColors);
		}
		if (isEditFlag()) {
			/**编辑状态**/

			holder.delete.setVisibility(View.VISIBLE);
			// The icon is set on every bind so a reused row never keeps another row's selection
			// image.
			if (messageData.selectFlag) {
				holder.delete.setBackgroundResource(R.mipmap.arrow_select);
			} else {
				holder.delete.setBackgroundResource(R.mipmap.arrow_normal);
			}

		} else {
			/**非编辑状态**/

			holder.delete.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 清理选中状态
	 */
	public void clearSelectItem() {
		// An empty list returns before the redraw, since there is nothing to clear.
		if (ListUtils.isEmpty(getListDatas())) {
			return;
		}
		for (int i = 0; i < getListDatas().size(); i++) {
			if (getListDatas().get(i).selectFlag) {
				getListDatas().get(i).selectFlag = false;
			}
		}
		// A single redraw after the loop updates every visible row's selection icon at once.
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's views and its default text colours so reused rows skip the lookups;
	 * createhourse is only ever made invisible.
	 */
	class ViewHolder {
		private TextView new_mark;
		private TextView messageTitle, messageResult, createDate, createhourse;
		private ImageView delete;
		private ColorStateList titleColors, resultColors;
	}

}
