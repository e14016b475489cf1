/*
 * Binds each ServiceHspBean to a row with a photo, name, grade-type-address line, coupon marker
 * and bottom separator. Text fields go through Utils.isBlankString, and the photo path goes
 * through HttpUrlUtil before Picasso loads it. Rows come from the base class's listDatas, and
 * recycled views reuse their holder from the tag.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.ServiceHspBean;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ServiceHspAdapter extends BaseAdapter_T<ServiceHspBean> {

	private List<ServiceHspBean> mServiceHspList = new ArrayList<ServiceHspBean>();

	public ServiceHspAdapter(Context context,
			List<ServiceHspBean> mServiceHspList) {
		super(context, mServiceHspList);
		this.mServiceHspList = mServiceHspList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.service_hsp_adapter_item, null);
			viewHolder.hsp_iv = (ImageView) convertView
					.findViewById(R.id.hsp_iv);
			viewHolder.hsp_name_tv = (TextView) convertView
					.findViewById(R.id.hsp_name_tv);
			viewHolder.typeandaddress_tv = (TextView) convertView
					.findViewById(R.id.typeandaddress_tv);
			viewHolder.levelSepratorNew = convertView
					.findViewById(R.id.levelSepratorNew);
			viewHolder.coupon_img = (ImageView) convertView
					.findViewById(R.id.coupon_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ServiceHspBean servicehsplist = listDatas.get(position);
		viewHolder.hsp_name_tv
				.setText(Utils.isBlankString(servicehsplist.hspName));
		// Grade and type are joined with no gap, then three spaces, then the address.
		viewHolder.typeandaddress_tv.setText(Utils
				.isBlankString(servicehsplist.commConfigUnitgradteName)
				+ Utils.isBlankString(servicehsplist.commConfigUnittypeName)
				+ "   " + Utils.isBlankString(servicehsplist.address));
		String desURL = HttpUrlUtil
				.getHttpImageUrl(servicehsplist.hspPhotoUrl);
		// If the built URL passes isAvailablePicassoUrl it is loaded with hsp_bg as placeholder
		// and error image; otherwise hsp_bg is loaded directly, so a recycled row never keeps the
		// previous photo.
		if (Utils.isAvailablePicassoUrl(desURL)) {
			Picasso.with(mContext).load(desURL)
					.placeholder(R.mipmap.hsp_bg).error(R.mipmap.hsp_bg)
					.into(viewHolder.hsp_iv);
		} else {
			Picasso.with(mContext).load(R.mipmap.hsp_bg)
					.into(viewHolder.hsp_iv);
		}
		if (servicehsplist.couponFlag) {
			viewHolder.coupon_img.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the coupon image's space, so rows with and without
			// a coupon line up the same.
			viewHolder.coupon_img.setVisibility(View.INVISIBLE);
		}
		// Only the last row hides its separator; an earlier last row keeps it hidden until it is
		// bound again after the list grows.
		if (position == listDatas.size() - 1) {
			viewHolder.levelSepratorNew.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.levelSepratorNew.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView hsp_iv;
		TextView hsp_name_tv;
		TextView typeandaddress_tv;
		ImageView coupon_img;
		View levelSepratorNew;
	}

}
