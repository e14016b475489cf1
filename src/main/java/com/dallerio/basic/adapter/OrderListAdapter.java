/*
 * Binds order rows: the service name with its package count, the hospital, the order time without
 * its last three characters, the paid amount to two decimals, a status label and the service
 * picture. paymentStatus picks the label and which of four action texts (details, refund, review,
 * delete) are shown. All four actions share the caller's listener and carry the row position as a
 * tag, so one handler can tell which order was tapped. The list data and context come from
 * BaseAdapter_T.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.util.ThemeUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.RoundCornerImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends BaseAdapter_T<MyOrderBean> {
	private View.OnClickListener listener;

	public OrderListAdapter(Context context, List<MyOrderBean> list, View.OnClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// The theme is set on the context before inflating, so the row's themed attributes
			// resolve against the current theme.
			mContext.setTheme(ThemeUtils.getThemeId(mContext));
			convertView = LayoutInflater.from(mContext).inflate(R.layout.orderfragment_adapter_item, null);

			holder.service_img = (RoundCornerImageView) convertView.findViewById(R.id.service_img);
			holder.servicename_tv = (TextView) convertView.findViewById(R.id.servicename_tv);
			holder.packagename_ty = (TextView) convertView.findViewById(R.id.packagename_ty);
			holder.xdsj_tv = (TextView) convertView.findViewById(R.id.xdsj_tv);
			holder.zj_tv = (TextView) convertView.findViewById(R.id.zj_tv);
			holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			holder.zlyd_tv = (TextView) convertView.findViewById(R.id.zlyd_tv);
			holder.tuikuan_tv = (TextView) convertView.findViewById(R.id.tuikuan_tv);
			holder.pj_tv = (TextView) convertView.findViewById(R.id.pj_tv);
			holder.delorder_tv = (TextView) convertView.findViewById(R.id.delorder_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyOrderBean myOrderBean = listDatas.get(position);
		holder.servicename_tv.setText(Utils.isBlankString(myOrderBean.serviceName) + "   "+Utils.isBlankString(myOrderBean.packageDetail) + "次");
		holder.packagename_ty.setText(Utils.isBlankString(myOrderBean.hspName));
		String createDate = Utils.isBlankString(myOrderBean.createDate);
		// Values of three characters or more lose their last three, so a 19-character time keeps
		// its first 16; a value of exactly three becomes empty and shorter ones are shown
		// unchanged.
		holder.xdsj_tv.setText("下单：" + (createDate.length() >= 3 ? createDate.substring(0, createDate.length() - 3) : createDate));

		// The amount goes through BigDecimal so exponent forms parse: "1E+2" becomes "100", then
		// 100.0, shown as 100.00; a null or non-numeric amount throws.
		double totalMoney = Double.parseDouble(new BigDecimal(myOrderBean.paymentAmount).toPlainString());
		DecimalFormat format = new DecimalFormat("0.00");
		String totalMoneystr = format.format(totalMoney);
		holder.zj_tv.setText(Utils.isBlankString("总价：¥  " + totalMoneystr));
		// Status values outside "0" to "8" match no branch below, so for them only the delete
		// action is reset here.
		holder.delorder_tv.setVisibility(View.GONE);
		// Status 0 shows only details; 1 adds refund; 2 and 3 add review when reviewFlag is "1";
		// 4, 5, 6 and 8 show no action; 7 shows only delete.
		if ("0".equals(myOrderBean.paymentStatus)) {
			holder.status_tv.setText("待付款");
			holder.zlyd_tv.setVisibility(View.VISIBLE);
			holder.tuikuan_tv.setVisibility(View.GONE);
			holder.pj_tv.setVisibility(View.GONE);
			holder.delorder_tv.setVisibility(View.GONE);
		} else if ("1".equals(myOrderBean.paymentStatus)) {
			holder.status_tv.setText("待服务");
			holder.zlyd_tv.setVisibility(View.VISIBLE);
			holder.tuikuan_tv.setVisibility(View.VISIBLE);
			holder.pj_tv.setVisibility(View.GONE);
			holder.delorder_tv.setVisibility(View.GONE);
		} else if ("2".equals(myOrderBean.paymentStatus)) {
			holder.status_tv.setText("服务中");
			holder.zlyd_tv.setVisibility(View.VISIBLE);
			holder.tuikuan_tv.setVisibility(View.GONE);

			// The review action appears only when reviewFlag is exactly "1"; null or any other
			// value hides it.
			if (myOrderBean.reviewFlag != null && "1".equals(myOrderBean.reviewFlag)) {
				holder.pj_tv.setVisibility(View.VISIBLE);
			} else {
				holder.pj_tv.setVisibility(View.GONE);

			}
			holder.delorder_tv.setVisibility(View.GONE);
		} else if ("3".equals(myOrderBean.paymentStatus)) {
			holder.status_tv.setText("已完成");
			holder.zlyd_tv.setVisibility(View.VISIBLE);
			holder.tuikuan_tv.setVisibility(View.GONE);
			if (myOrderBean.reviewFlag != null && "1".equals(myOrderBean.reviewFlag)) {

				holder.pj_tv.setVisibility(View.VISIBLE);
			} else {
				holder.pj_tv.setVisibility(View.GONE);

			}
			holder.delorder_tv.setVisibility(View.GONE);
		} else if ("4".equals(myOrderBean.paymentStatus)) {
			// status 4 has no label and no actions
			holder.status_tv.setText("");
			holder.zlyd_tv.setVisibility(View.GONE);
			holder.tuikuan_tv.setVisibility(View.GONE);
			holder.pj_tv.setVisibility(View.GONE);
			holder.delorder_tv.setVisibility(View.GONE);
		} else if ("5".equals(myOrderBean.paymentStatus)) {
			holder.status_tv.setText("退款中");
			holder.zlyd_tv.setVisibility(View.GONE);
			holder.tuikuan_tv.setVisibility(View.GONE);
			holder.pj_tv.setVisibility(View.GONE);
			holder.delorder_tv.setVisibility(View.GONE);
		} else if ("6".equals(myOrderBean.paymentStatus)) {
			holder.status_tv.setText("已退款");
			holder.zlyd_tv.setVisibility(View.GONE);
			holder.tuikuan_tv.setVisibility(View.GONE);
			holder.pj_tv.setVisibility(View.GONE);
			holder.delorder_tv.setVisibility(View.GONE);
		} else if ("7".equals(myOrderBean.paymentStatus)) {
			holder.status_tv.setText("已取消");
			holder.zlyd_tv.setVisibility(View.GONE);
			holder.tuikuan_tv.setVisibility(View.GONE);
			holder.pj_tv.setVisibility(View.GONE);
			holder.delorder_tv.setVisibility(View.VISIBLE);
		} else if ("8".equals(myOrderBean.paymentStatus)) {//支付中
			holder.status_tv.setText("支付中");
			holder.zlyd_tv.setVisibility(View.GONE);
			holder.tuikuan_tv.setVisibility(View.GONE);
			holder.pj_tv.setVisibility(View.GONE);
			holder.delorder_tv.setVisibility(View.GONE);
		}

        // The corner size is set in both branches because a reused view may carry the other row's
        // rounding: 8 with a real picture, 0 for the flat default.
        if (Utils.isAvailablePicassoUrl(myOrderBean.servicePic)) {
            holder.service_img.setCornerSize(8);
            // The default image is used both while loading and on error, so a failed load never
            // leaves an empty or stale picture.
            Picasso.with(mContext).load(myOrderBean.servicePic).placeholder(R.mipmap.medicalservicedefaultimg).error(R.mipmap.medicalservicedefaultimg).into(holder.service_img);
		} else {
            holder.service_img.setCornerSize(0);
            Picasso.with(mContext).load(R.mipmap.medicalservicedefaultimg).into(holder.service_img);
		}

        // Tags are refreshed on every bind, including hidden actions, so the shared listener
        // always reads the current position.
        holder.zlyd_tv.setTag(position);
        holder.zlyd_tv.setOnClickListener(listener);
        holder.tuikuan_tv.setTag(position);
        holder.tuikuan_tv.setOnClickListener(listener);
        holder.pj_tv.setTag(position);
        holder.pj_tv.setOnClickListener(listener);
		holder.delorder_tv.setTag(position);
		holder.delorder_tv.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Caches the row's views so reused rows skip the lookups.
	 */
	class ViewHolder {
		TextView servicename_tv, xdsj_tv, status_tv, zlyd_tv, tuikuan_tv, pj_tv, packagename_ty, zj_tv, delorder_tv;
		RoundCornerImageView service_img;
	}
}
