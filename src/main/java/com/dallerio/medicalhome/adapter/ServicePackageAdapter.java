/*
 * Shows service packages, each row with its name, a service count and a price formatted to two
 * decimals. flag holds the index of the chosen package. getView gives that row selected state on
 * its layout and texts, and shows a check image on it, while every other row is set unselected.
 * Callers change the choice through setFlag, and rows reflect it when they are rebound.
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
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务包列表适配器
 */
public class ServicePackageAdapter extends BaseAdapter_T<ServicePackageBean> {
	private List<ServicePackageBean> mDataList = new ArrayList<ServicePackageBean>();
	/**
	 * Index of the selected row. It is 0 by default, so the first package starts selected; a value
	 * outside the list's positions leaves every row unselected.
	 */
	private int flag = 0;

	public ServicePackageAdapter(Context context, List<ServicePackageBean> dataList) {

		super(context, dataList);
		this.mDataList = dataList;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Only stores the index; rows already on screen keep their look until the list is refreshed.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.service_package_adapter_item, null);
			
			holder.package_lay = (LinearLayout)convertView.findViewById(R.id.package_lay);
			holder.serviceduigou_img = (ImageView)convertView.findViewById(R.id.serviceduigou_img);
			holder.package_name_tv = (TextView)convertView.findViewById(R.id.package_name_tv);
			holder.package_number_tv = (TextView)convertView.findViewById(R.id.package_number_tv);
			holder.package_price_tv = (TextView)convertView.findViewById(R.id.package_price_tv);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		ServicePackageBean bean = listDatas.get(position);
		
		holder.package_name_tv.setText(Utils.isBlankString(bean.packageName));
		holder.package_number_tv.setText(Utils.isBlankString(bean.packageDetail) + "次服务");

		// The price string is parsed and formatted with the pattern "0.00", so "12.5" shows as "¥
		// 12.50" and "3" as "¥  3.00".
		float price = Float.parseFloat(Utils.isBlankString(bean.price));
		DecimalFormat df = new DecimalFormat("0.00");
		String s = df.format(price);

		holder.package_price_tv.setText("¥  " + s);
		
		// Selected state goes on the layout and each text view so state-based backgrounds and
		// colours can restyle the whole row. Both branches set all four views and the check image,
		// because the row may be recycled from another position.
		if(position == flag){
			holder.package_lay.setSelected(true);
			holder.package_name_tv.setSelected(true);
			holder.package_number_tv.setSelected(true);
			holder.package_price_tv.setSelected(true);
			holder.serviceduigou_img.setVisibility(View.VISIBLE);
		}else {
			holder.package_lay.setSelected(false);
			holder.package_name_tv.setSelected(false);
			holder.package_number_tv.setSelected(false);
			holder.package_price_tv.setSelected(false);
			holder.serviceduigou_img.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	class ViewHolder {
		LinearLayout package_lay;
		ImageView serviceduigou_img;
		TextView package_name_tv,package_number_tv,package_price_tv;

	}
}
