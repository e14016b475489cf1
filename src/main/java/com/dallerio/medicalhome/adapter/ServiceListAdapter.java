/*
 * Binds each MedicalServiceBean to a row with a rounded image, name, per-use price, buyer count,
 * struck-through original price or coupon discount, introduction and provider name. Price, count
 * and coupon fields are strings, and each is shown only when it is non-null, non-empty and not
 * "0". Rows come from the base class's listDatas, and recycled views reuse their holder from the
 * view tag.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter_T<MedicalServiceBean> {
	private List<MedicalServiceBean> mMedicalServiceList = new ArrayList<MedicalServiceBean>();

	public ServiceListAdapter(Context context,
			List<MedicalServiceBean> mMedicalServiceList) {
		super(context, mMedicalServiceList);
		this.mMedicalServiceList = mMedicalServiceList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.medical_home_service_adapter_item, null);
			viewHolder.medical_service_iv = (RoundCornerImageView) convertView
					.findViewById(R.id.medical_service_iv);
			viewHolder.service_name_tv = (TextView) convertView
					.findViewById(R.id.service_name_tv);
			viewHolder.service_price_tv = (TextView) convertView
					.findViewById(R.id.service_price_tv);
			viewHolder.service_hsp_tv = (TextView) convertView
					.findViewById(R.id.service_hsp_tv);
			viewHolder.unit_tv = (TextView) convertView
					.findViewById(R.id.unit_tv);
			viewHolder.zhehoujia_tv = (TextView) convertView
					.findViewById(R.id.zhehoujia_tv);
			viewHolder.buyCount_tv = (TextView) convertView
					.findViewById(R.id.buyCount_tv);
			viewHolder.service_Introduce_tv = (TextView) convertView.findViewById(R.id.service_Introduce_tv);
			viewHolder.couponmoney_tv = (TextView) convertView.findViewById(R.id.couponmoney_tv);
			viewHolder.levelSepratorNew = convertView
					.findViewById(R.id.levelSepratorNew);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MedicalServiceBean medicalService = listDatas.get(position);
		viewHolder.service_name_tv
				.setText(Utils.isBlankString(medicalService.serviceName));
		// For individualPrice "30" the text is "¥  30/次".
		viewHolder.service_price_tv.setText("¥  "
				+ Utils.isBlankString(medicalService.individualPrice)+"/次");
		//个人购买次数
		if(medicalService.buyCount != null && !"0".equals(medicalService.buyCount) && !"".equals(medicalService.buyCount)){
			viewHolder.buyCount_tv.setText(
					Utils.isBlankString(medicalService.buyCount) + "人购买");
		}else{
			viewHolder.buyCount_tv.setText("");
		}
		
		if(medicalService.originalPrice != null && !"0".equals(medicalService.originalPrice) && !"".equals(medicalService.originalPrice)){
			//原价
			viewHolder.zhehoujia_tv.setText("¥  " + Utils.isBlankString(medicalService.originalPrice) + "/次");
			// The strike-through flag is ORed onto the current paint flags, so other paint
			// settings stay as they are.
			viewHolder.zhehoujia_tv.setPaintFlags(
					viewHolder.zhehoujia_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		}else{
			viewHolder.zhehoujia_tv.setText(Utils.isBlankString(""));
		}
		
		// A coupon price replaces the original-price line: for couponPrice "5" the row shows
		// "立减5元" and hides zhehoujia_tv; without one, the coupon text is hidden and zhehoujia_tv
		// is shown again.
		if(medicalService.couponPrice != null && !"0".equals(medicalService.couponPrice) && !"".equals(medicalService.couponPrice)){
			viewHolder.couponmoney_tv.setVisibility(View.VISIBLE);
			viewHolder.zhehoujia_tv.setVisibility(View.GONE);
			viewHolder.couponmoney_tv.setText("立减"+medicalService.couponPrice+"元");
		}else{
			viewHolder.couponmoney_tv.setVisibility(View.GONE);
			viewHolder.zhehoujia_tv.setVisibility(View.VISIBLE);
		}
		
		viewHolder.service_Introduce_tv.setText(Utils.isBlankString(medicalService.serviceIntroduce));

		viewHolder.service_hsp_tv
				.setText(Utils.isBlankString(medicalService.hspConfigBaseinfoName));
		String desURL = HttpUrlUtil
				.getHttpImageUrl(medicalService.servicePictureUrl);
		// A usable URL gets corner size 8 with the default image as placeholder and error image;
		// otherwise the default image is loaded with square corners. The corner size is set on
		// every bind because recycled views keep the last value.
		if (Utils.isAvailablePicassoUrl(desURL)) {
			viewHolder.medical_service_iv.setCornerSize(8);
			Picasso.with(mContext).load(desURL)
					.placeholder(R.mipmap.medicalservicedefaultimg)
					.error(R.mipmap.medicalservicedefaultimg)
					.into(viewHolder.medical_service_iv);
		} else {
			viewHolder.medical_service_iv.setCornerSize(0);
			Picasso.with(mContext).load(R.mipmap.medicalservicedefaultimg)
					.into(viewHolder.medical_service_iv);
		}
		return convertView;
	}

	class ViewHolder {
		RoundCornerImageView medical_service_iv;
		TextView service_name_tv;
		TextView service_department_tv;
		TextView service_price_tv;
		TextView service_hsp_tv;
		TextView unit_tv;
		TextView zhehoujia_tv;
		TextView buyCount_tv;
		View levelSepratorNew;
		TextView service_Introduce_tv;
		TextView couponmoney_tv;
	}
}
