/*
 * Binds each medical service bean into a recycled list row that shows its picture, name,
 * introduction, hospital and unit price, plus a purchase count and either a coupon reduction or a
 * struck-through original price. getView inflates the row layout only when no recycled view is
 * passed in. It then caches the child views in a ViewHolder stored as the view's tag, and rewrites
 * the row from listDatas at that position. Because rows are reused, the visibility of the coupon,
 * original price and separator views is set in both branches, so a previous item's state is
 * replaced.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment中ListView适配器
 */
public class ServiceListFragmentAdapter extends BaseAdapter_T<MedicalServiceBean> {
	/**
	 * Holds the same list reference that the constructor receives; getView uses its size only to
	 * detect the last position.
	 */
	private List<MedicalServiceBean> mMedicalServiceList = new ArrayList<MedicalServiceBean>();

	public ServiceListFragmentAdapter(Context context,
									  List<MedicalServiceBean> dataList) {
		super(context, dataList);
		this.mMedicalServiceList = dataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A recycled view already carries its holder in its tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.medical_home_service_adapter_item, null);

			holder.medical_service_iv = (ImageView)convertView.findViewById(R.id.medical_service_iv);


			holder.service_name_tv = (TextView)convertView.findViewById(R.id.service_name_tv);
			holder.service_price_tv = (TextView)convertView.findViewById(R.id.service_price_tv);
			holder.service_hsp_tv = (TextView)convertView.findViewById(R.id.service_hsp_tv);
			holder.unit_tv = (TextView)convertView.findViewById(R.id.unit_tv);
			holder.zhehoujia_tv = (TextView)convertView.findViewById(R.id.zhehoujia_tv);
			holder.buyCount_tv = (TextView)convertView.findViewById(R.id.buyCount_tv);
			holder.couponmoney_tv = (TextView)convertView.findViewById(R.id.couponmoney_tv);
			holder.service_Introduce_tv = (TextView)convertView.findViewById(R.id.service_Introduce_tv);

			holder.levelSepratorNew = convertView.findViewById(R.id.levelSepratorNew);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Row content comes from the base class's listDatas at this position.
		final MedicalServiceBean bean = listDatas.get(position);

		holder.service_name_tv.setText(Utils.isBlankString(bean.serviceName));
		holder.service_Introduce_tv.setText(Utils.isBlankString(bean.serviceIntroduce));
		holder.service_hsp_tv.setText(Utils.isBlankString(bean.hspConfigBaseinfoName));

		// For an individualPrice of "50", the text reads "¥  50/次".
		holder.service_price_tv.setText("¥  " + Utils.isBlankString(bean.individualPrice) + "/次");

		// A count that is null, "0" or empty leaves the text blank; a count of "12" shows as
		// "12人购买".
		if (bean.buyCount == null || "0".equals(bean.buyCount) || "".equals(bean.buyCount)) {
			holder.buyCount_tv.setText("");
		} else {
			holder.buyCount_tv.setText(Utils.isBlankString(bean.buyCount)+"人购买");
		}

		// The original price is shown only when present and non-zero. The strike-through flag is
		// ORed in, so the paint flags already on the view are kept.
		if (bean.originalPrice == null || "0".equals(bean.originalPrice) || "".equals(bean.originalPrice)) {
			holder.zhehoujia_tv.setText(Utils.isBlankString(""));

		} else {
			holder.zhehoujia_tv.setText("¥  " + Utils.isBlankString(bean.originalPrice) + "/次");
			holder.zhehoujia_tv.setPaintFlags(holder.zhehoujia_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// The coupon and the original price are never shown together. A couponPrice of "5" shows
		// "立减5元" and hides the original price. Without a coupon, the original price view is made
		// visible again.
		if (bean.couponPrice == null || "0".equals(bean.couponPrice) || "".equals(bean.couponPrice)) {
			holder.couponmoney_tv.setVisibility(View.GONE);
			holder.zhehoujia_tv.setVisibility(View.VISIBLE);
		} else {
			holder.couponmoney_tv.setVisibility(View.VISIBLE);
			holder.zhehoujia_tv.setVisibility(View.GONE);

			holder.couponmoney_tv.setText("立减"+bean.couponPrice+"元");
		}

		// The stored picture path is turned into a full URL. If Utils rejects it for Picasso, the
		// default image loads directly; otherwise the same default image is the placeholder while
		// loading and the fallback on error.
		String img_url = HttpUrlUtil.getHttpImageUrl(bean.servicePictureUrl);
		if(!Utils.isAvailablePicassoUrl(img_url)){
			Picasso.with(mContext).load(R.mipmap.medicalservicedefaultimg).into(holder.medical_service_iv);
		}else {
			Picasso.with(mContext).load(img_url).
					placeholder(R.mipmap.medicalservicedefaultimg)
					.error(R.mipmap.medicalservicedefaultimg)
					.into(holder.medical_service_iv);
		}

		//最后一个列表不显示下划线
		// INVISIBLE keeps the separator's space, so the last row keeps the same height as the
		// others.
		if(position == mMedicalServiceList.size() - 1){
			holder.levelSepratorNew.setVisibility(View.INVISIBLE);
		}else {
			holder.levelSepratorNew.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Keeps the looked-up child views of one inflated row so recycled rows can be rebound without
	 * searching the view tree again.
	 */
	class ViewHolder {
		ImageView medical_service_iv;
		TextView service_name_tv,service_price_tv,service_hsp_tv,unit_tv,zhehoujia_tv,buyCount_tv,couponmoney_tv,service_Introduce_tv;
		View levelSepratorNew;

	}
}
