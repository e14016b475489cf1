/*
 * Binds each service-plan record to a row with a status icon, a colored status line, an optional
 * service time and a cancel/selection control. The host passes one click listener and a
 * current-date string to the constructor, and can call setSatus and setHsp before rows are drawn,
 * because getView reads both on every bind. Clicks on find_tv, cancel_ll and cancel_img all go to
 * that one listener. It tells rows apart by the Integer position stored as each clicked view's
 * tag.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailServicePlanBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceCIshuAdapter extends BaseAdapter_T<MyOrderRecordDetailServicePlanBean>{
	private List<MyOrderRecordDetailServicePlanBean> mDatalist = new ArrayList<MyOrderRecordDetailServicePlanBean>();
	private View.OnClickListener listener;
	/**
	 * Read in getView, where the value "2" together with a plan status of "0" turns on the cancel
	 * row; until setSatus is called it stays empty and that row stays hidden.
	 */
	private String status = "";
	private String hsp = "";
	/**
	 * Only its first four characters are read, to compare against each serviceDate, so it must be
	 * at least four characters long or substring throws.
	 */
	private String currentdate;

	public ServiceCIshuAdapter(Context context,
			List<MyOrderRecordDetailServicePlanBean> mDatalist,
			View.OnClickListener listener,String currentdate) {
		super(context, mDatalist);
		// getView reads rows from listDatas, which is filled through the super constructor call
		// above, not from this field.
		this.mDatalist = mDatalist;
		this.listener = listener;
		this.currentdate = currentdate;
	}
	public void setSatus(String status) {
		this.status = status;
	}
	public void setHsp(String hsp) {
		this.hsp = hsp;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only when convertView is null; a recycled row reuses
		// the holder from its tag, so any property a branch below leaves unset keeps the value
		// from the row last shown in this view.
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.servicecishu_adapter_item, null);
			viewHolder.orderstatus_img = (ImageView) convertView
					.findViewById(R.id.orderstatus_img);
			viewHolder.orderstatus_tv = (TextView) convertView
					.findViewById(R.id.orderstatus_tv);
			viewHolder.cancel_ll = (LinearLayout) convertView
					.findViewById(R.id.cancel_ll);
			viewHolder.cancel_img = (ImageView) convertView
					.findViewById(R.id.cancel_img);
			viewHolder.cancel_tv = (TextView) convertView
					.findViewById(R.id.cancel_tv);
			viewHolder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.find_tv = (TextView) convertView
					.findViewById(R.id.find_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyOrderRecordDetailServicePlanBean serviceplanbean = listDatas
				.get(position);
		// Codes "0" to "3" pick the icon and the color of orderstatus_tv and time_tv; any other
		// non-empty code sets none of them. A null or empty status gets the in-progress look, a
		// visible time and a hidden cancel row.
		if(serviceplanbean.planStatus != null && !"".equals(serviceplanbean.planStatus)){
		if ("0".equals(serviceplanbean.planStatus)) {
			// 未开始
			viewHolder.orderstatus_img.setImageResource(R.mipmap.orderstatuslishi);
			viewHolder.orderstatus_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_666666));
			viewHolder.time_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_666666));
		}else if("1".equals(serviceplanbean.planStatus)){
			// 进行中
			viewHolder.orderstatus_img.setImageResource(R.mipmap.orderstatusdangqian);
			viewHolder.orderstatus_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_fb7832));
			viewHolder.time_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_fb7832));
		}else if ("2".equals(serviceplanbean.planStatus)) {
			// 取消
			viewHolder.orderstatus_img.setImageResource(R.mipmap.orderstatuslishi);
			viewHolder.orderstatus_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_999999));
			viewHolder.time_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_999999));
		}else if ("3".equals(serviceplanbean.planStatus)) {
			// 已完成
			viewHolder.orderstatus_img.setImageResource(R.mipmap.orderstatuslishi);
			viewHolder.orderstatus_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_999999));
			viewHolder.time_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_999999));
		}
		}else{
			viewHolder.orderstatus_img.setImageResource(R.mipmap.orderstatusdangqian);
			viewHolder.orderstatus_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_fb7832));
			viewHolder.time_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_fb7832));
			viewHolder.time_tv.setVisibility(View.VISIBLE);
			viewHolder.cancel_ll.setVisibility(View.GONE);
		}
		if(("示例医疗中心".equals(hsp))){
			viewHolder.find_tv.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.find_tv.setVisibility(View.INVISIBLE);
		}
		// The position tag is how the shared listener learns which record this row holds.
		viewHolder.find_tv.setTag(position);
		viewHolder.find_tv.setOnClickListener(listener);

		// Only code "0" hides the time; every other value, null included, shows it.
		if ("0".equals(serviceplanbean.planStatus)){
			// 未开始

				viewHolder.time_tv.setVisibility(View.GONE);

		}else{
			viewHolder.time_tv.setVisibility(View.VISIBLE);
			// For a value shaped like "yyyy-MM-dd HH:mm:ss" in the current year, substring(5,
			// length - 3) gives "MM-dd HH:mm"; in another year only the seconds are dropped. The
			// same-year path needs at least eight characters, or the end index falls below 5 and
			// substring throws.
			if(serviceplanbean.serviceDate != null && serviceplanbean.serviceDate.length()> 4){
				// 同一年只显示月日时分，否则显示完整日期

				if(currentdate.substring(0, 4).equals(serviceplanbean.serviceDate.substring(0, 4))){
					viewHolder.time_tv.setText(serviceplanbean.serviceDate.substring(5, serviceplanbean.serviceDate.length() - 3));
				}else{
					viewHolder.time_tv.setText(serviceplanbean.serviceDate.substring(0, serviceplanbean.serviceDate.length() - 3));
				}

			}else{
				viewHolder.time_tv.setText(serviceplanbean.serviceDate);
			}
		}

		// The cancel row appears only for not-started plans while status is "2"; iscanselect picks
		// the cancel label color and isselect picks the icon and text.
		if ("0".equals(serviceplanbean.planStatus) && "2".equals(status)) {
			viewHolder.cancel_ll.setVisibility(View.VISIBLE);
			if (serviceplanbean.iscanselect) {
				// 可以移除
				viewHolder.cancel_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_333333));
			} else {
				viewHolder.cancel_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_999999));
			}
			// A selected plan adds its money in parentheses after "serviceTimes：serviceStatus"; an
			// unselected one shows just those two parts.
			if (serviceplanbean.isselect) {
				// 选中状态
				viewHolder.orderstatus_tv.setText(serviceplanbean.serviceTimes
						+ "：" + serviceplanbean.serviceStatus + "(¥  "
						+ serviceplanbean.serviceMoney +")");
				viewHolder.cancel_img.setImageResource(R.mipmap.paytepeselecter);
			} else {
				// 未选中状态
				viewHolder.cancel_img.setImageResource(R.mipmap.orderstatuslishi);
				viewHolder.orderstatus_tv.setText(serviceplanbean.serviceTimes
						+ "：" + serviceplanbean.serviceStatus);
			}
		} else {
			// Outside the cancel case the text is "serviceTimes：serviceStatus", or the status
			// alone when serviceTimes is null or empty.
			if(serviceplanbean.serviceTimes != null && !"".equals(serviceplanbean.serviceTimes)){
				viewHolder.orderstatus_tv.setText(serviceplanbean.serviceTimes + "："
						+ serviceplanbean.serviceStatus);
			}else{
				viewHolder.orderstatus_tv.setText(serviceplanbean.serviceStatus);
			}
			viewHolder.cancel_ll.setVisibility(View.GONE);
		}
		// The span colors from index 0 through the first "次" in #666666, and the rest keeps the
		// TextView color. For "第2次：已完成", "次" sits at index 2, so i is 3 and three characters turn
		// gray; with no "次", i is 0 and the span is empty.
		if (("3".equals(serviceplanbean.planStatus)||"2".equals(serviceplanbean.planStatus))&&viewHolder.orderstatus_tv.getText().toString().contains("已完成") || viewHolder.orderstatus_tv.getText().toString().contains("已取消")) {
			// 完成或取消状态
			int i = viewHolder.orderstatus_tv.getText().toString().indexOf("次")+1;
			Log.e("TAG", "下标=="+i);
			SpannableString span = new SpannableString(viewHolder.orderstatus_tv.getText().toString());
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0 , i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.orderstatus_tv.setText(span);
		}
		// Tags and listeners are set again on every bind because recycled views still carry the
		// positions of earlier rows.
		viewHolder.cancel_ll.setTag(position);
		viewHolder.cancel_ll.setOnClickListener(listener);
		viewHolder.cancel_img.setTag(position);
		viewHolder.cancel_img.setOnClickListener(listener);
		return convertView;
	}

	class ViewHolder {
		ImageView orderstatus_img;// 序列图片
		TextView orderstatus_tv;// 状态
		TextView time_tv;// 日期
		LinearLayout cancel_ll;// 取消布局
		ImageView cancel_img;// 取消图片
		TextView cancel_tv;// 取消
		TextView find_tv;
	}
	
	

}
