/*
 * Binds each MedicalServiceBean of the adapter's list into one row of a service catalogue: name,
 * price per visit, buyer count, a struck-through original price or a coupon discount,
 * introduction, hospital name and a picture. getView reuses a recycled row through the ViewHolder
 * kept in the view's tag, so findViewById runs only when a row is first inflated. Data is read
 * from listDatas, while the list kept here is used only to spot the last row. Every row's
 * container carries its position as a tag and shares one click listener, which must read that tag
 * to know which service was tapped.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class MedicalHomeServiceAdapter extends BaseAdapter_T<MedicalServiceBean> {

    /**
     * Holds the same list object handed to the superclass; getView reads it only to find the last
     * position, so it matches listDatas as long as the superclass keeps that reference.
     */
    private List<MedicalServiceBean> mMedicalServiceList = new ArrayList<>();
    /**
     * One listener shared by every row; it receives the item_ll view whose tag is the row
     * position.
     */
    private View.OnClickListener listener;

    /**
     * app服务列表adapter
     */
    public MedicalHomeServiceAdapter(Context context, List<MedicalServiceBean> list, View.OnClickListener listener) {
        super(context, list);
        mMedicalServiceList = list;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated without a parent, then the holder is cached in the tag so later calls with
            // this recycled view skip the lookups.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.medical_home_service_adapter_item, null);
            vh = new ViewHolder();
            vh.medical_service_iv = (RoundCornerImageView) convertView.findViewById(R.id.medical_service_iv);
            vh.service_name_tv = (TextView) convertView.findViewById(R.id.service_name_tv);
            vh.service_price_tv = (TextView) convertView.findViewById(R.id.service_price_tv);
            vh.service_hsp_tv = (TextView) convertView.findViewById(R.id.service_hsp_tv);
            vh.unit_tv = (TextView) convertView.findViewById(R.id.unit_tv);
            vh.zhehoujia_tv = (TextView) convertView.findViewById(R.id.zhehoujia_tv);
            vh.buyCount_tv = (TextView) convertView.findViewById(R.id.buyCount_tv);
            vh.service_Introduce_tv = (TextView) convertView.findViewById(R.id.service_Introduce_tv);
            vh.couponmoney_tv = (TextView) convertView.findViewById(R.id.couponmoney_tv);

            vh.levelSepratorNew = convertView.findViewById(R.id.levelSepratorNew);
            vh.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MedicalServiceBean bean = listDatas.get(position);
        vh.service_name_tv.setText(Utils.isBlankString(bean.serviceName));
        vh.service_price_tv.setText("¥  " + Utils.isBlankString(bean.individualPrice) + "/次");

        // A buyer count that is null, "0" or empty clears the label rather than showing "0人购买";
        // any other value, e.g. "12", becomes "12人购买".
        if (bean.buyCount == null || "0".equals(bean.buyCount) || "".equals(bean.buyCount)) {
            vh.buyCount_tv.setText("");
        } else {
            vh.buyCount_tv.setText(Utils.isBlankString(bean.buyCount) + "人购买");
        }

        // The original price gets the strike-through paint flag when present; an absent or "0"
        // price clears the text instead.
        if (bean.originalPrice == null || "0".equals(bean.originalPrice) || "".equals(bean.originalPrice)) {
            vh.zhehoujia_tv.setText(Utils.isBlankString(""));
        } else {
            vh.zhehoujia_tv.setText("¥  " + Utils.isBlankString(bean.originalPrice) + "/次");
            vh.zhehoujia_tv.setPaintFlags(vh.zhehoujia_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The coupon label and the original price take turns: with no coupon the struck price
        // shows and the coupon label is gone, and with a coupon of e.g. "5" the label reads "立减5元"
        // while the original price is hidden.
        if (bean.couponPrice == null || "0".equals(bean.couponPrice) || "".equals(bean.couponPrice)) {
            vh.couponmoney_tv.setVisibility(View.GONE);
            vh.zhehoujia_tv.setVisibility(View.VISIBLE);

        } else {
            vh.couponmoney_tv.setVisibility(View.VISIBLE);
            vh.zhehoujia_tv.setVisibility(View.GONE);
            vh.couponmoney_tv.setText("立减"+bean.couponPrice+"元");
        }
        vh.service_Introduce_tv.setText(Utils
                .isBlankString(bean.serviceIntroduce));
        vh.service_hsp_tv.setText(Utils
                .isBlankString(bean.hspConfigBaseinfoName));

        // The stored picture path goes through HttpUrlUtil before the check, and only a URL that
        // Utils accepts is loaded, with rounded corners of size 8. Otherwise the bundled default
        // image is shown with square corners.
        String servicePicUrl = HttpUrlUtil.getHttpImageUrl(bean.servicePictureUrl);

        if (Utils.isAvailablePicassoUrl(servicePicUrl)) {
            vh.medical_service_iv.setCornerSize(8);
            Picasso.with(mContext).load(servicePicUrl).placeholder(R.mipmap.medicalservicedefaultimg).error(R.mipmap.medicalservicedefaultimg).into(vh.medical_service_iv);
        } else {
            vh.medical_service_iv.setCornerSize(0);
            Picasso.with(mContext).load(R.mipmap.medicalservicedefaultimg).into(vh.medical_service_iv);

        }
        // Only the last row hides its separator; INVISIBLE keeps its space, so row heights stay
        // equal.
        if (position == mMedicalServiceList.size() - 1) {
            vh.levelSepratorNew.setVisibility(View.INVISIBLE);
        } else {
            vh.levelSepratorNew.setVisibility(View.VISIBLE);
        }
        // Written on every bind, because a recycled row still carries the tag of its previous
        // position.
        vh.item_ll.setTag(position);
        vh.item_ll.setOnClickListener(listener);
        return convertView;
    }

    class ViewHolder {
        RoundCornerImageView medical_service_iv;//服务图片
        TextView service_name_tv, service_price_tv, service_hsp_tv, unit_tv, zhehoujia_tv, buyCount_tv, service_Introduce_tv,couponmoney_tv;
        View levelSepratorNew;
        LinearLayout item_ll;
    }
}
