/*
 * Binds two kinds of evaluation rows, chosen by each bean's type: "0" is a service still awaiting
 * a review, "1" a finished review. A pending row shows the service name, hospital, completion
 * time, a total price formatted to two decimals and the service picture. A finished row shows the
 * doctor's round avatar, name, title, review time, a read-only star rating with a matching label,
 * the review text, and the hospital's avatar, grade, type and address. One click listener from the
 * caller serves both clickable areas; each carries its row position as a tag so the listener can
 * find the bean.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.dallerio.basic.bean.MyEvaluateDataBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.RatingBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyEvaluateAdapter extends BaseAdapter_T<MyEvaluateDataBean> {
    private View.OnClickListener listener;
    /**
     * After the constructor it holds the same list reference that is handed to the base class;
     * getView reads rows through listDatas.
     */
    private List<MyEvaluateDataBean> mEvaluateList = new ArrayList<MyEvaluateDataBean>();

    public MyEvaluateAdapter(Context context, List<MyEvaluateDataBean> list, View.OnClickListener listener) {
        super(context, list);

        mEvaluateList = list;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myevaluate_item_layout, null);

            holder.noevaluate_ll = (LinearLayout) convertView.findViewById(R.id.noevaluate_ll);
            holder.servicename_tv = (TextView) convertView.findViewById(R.id.servicename_tv);
            holder.noevaluate_img = (ImageView) convertView.findViewById(R.id.noevaluate_img);
            holder.noevaluatehsp_tv = (TextView) convertView.findViewById(R.id.noevaluatehsp_tv);
            holder.noevaluatetime_tv = (TextView) convertView.findViewById(R.id.noevaluatetime_tv);
            holder.zongjia_tv = (TextView) convertView.findViewById(R.id.zongjia_tv);

            holder.evaluate_ll = (LinearLayout) convertView.findViewById(R.id.evaluate_ll);
            holder.dochead_img = (ImageView) convertView.findViewById(R.id.dochead_img);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.zhicheng_tv = (TextView) convertView.findViewById(R.id.zhicheng_tv);
            holder.evaluatetime_tv = (TextView) convertView.findViewById(R.id.evaluatetime_tv);
            holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.evaluatecontent_tv = (TextView) convertView.findViewById(R.id.evaluatecontent_tv);
            holder.hsphead_img = (ImageView) convertView.findViewById(R.id.hsphead_img);
            holder.evaluatehspname_tv = (TextView) convertView.findViewById(R.id.evaluatehspname_tv);
            holder.evaluatediquanddengji_tv = (TextView) convertView.findViewById(R.id.evaluatediquanddengji_tv);
            holder.evaluatename_tv = (TextView) convertView.findViewById(R.id.evaluatename_tv);

            holder.hsp_ll = (LinearLayout) convertView.findViewById(R.id.hsp_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyEvaluateDataBean mEvaluateDataBean = listDatas.get(position);

        // Tag and listener are set on every bind, even for rows where this area is then hidden, so
        // a reused view always reports its current position.
        holder.noevaluate_ll.setTag(position);
        holder.noevaluate_ll.setOnClickListener(listener);

        // Types are compared with "0".equals, so a null type matches neither branch and sets no
        // content.
        if ("0".equals(mEvaluateDataBean.getType())) {
            holder.noevaluate_ll.setVisibility(View.VISIBLE);
            holder.evaluate_ll.setVisibility(View.GONE);

            holder.servicename_tv.setText(mEvaluateDataBean.getNoReviewBean().getServiceName());
            holder.noevaluatehsp_tv.setText(mEvaluateDataBean.getNoReviewBean().getHspConfigName());
            holder.noevaluatetime_tv.setText("完成时间:" + mEvaluateDataBean.getNoReviewBean().getCreateDate());

            // A null or non-numeric total throws here; a valid one is formatted with two decimals,
            // so "12.5" shows as 12.50 and "3" as 3.00.
            float zongjia = Float.parseFloat(mEvaluateDataBean.getNoReviewBean().getTotalMoney());
            DecimalFormat format = new DecimalFormat("0.00");
            String zongjiastr = format.format(zongjia);
            holder.zongjia_tv.setText("总价:¥  " + zongjiastr);

            String noevaluate_img_url = HttpUrlUtil.getHttpImageUrl(mEvaluateDataBean.getNoReviewBean().getServicePicUrl());
            // When the address fails the check, the default picture is set directly so a reused
            // view never keeps the previous row's image.
            if (Utils.isAvailablePicassoUrl(noevaluate_img_url)) {

                ImageUtil.loadImage(noevaluate_img_url, holder.noevaluate_img, mContext, R.mipmap.medicalservicedefaultimg);

            } else {
                holder.noevaluate_img.setImageResource(R.mipmap.medicalservicedefaultimg);
            }

        } else if ("1".equals(mEvaluateDataBean.getType())) {
            holder.noevaluate_ll.setVisibility(View.GONE);
            holder.evaluate_ll.setVisibility(View.VISIBLE);
            //头像
            String url = HttpUrlUtil.getHttpUrl(mEvaluateDataBean.getHaveReviewBean().getDoctorUrl());
            if (Utils.isAvailablePicassoUrl(url)) {

                // Circle crop gives a round avatar; the same default image is shown while loading
                // and on error, and skipMemoryCache(true) makes each bind load it again rather
                // than reuse a memory copy.
                Glide.with(mContext).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.nursezhanweitutouxiang).placeholder(R.mipmap.nursezhanweitutouxiang).skipMemoryCache(true)).into(holder.dochead_img);

            } else {
                // Without a usable address the default avatar is loaded through Picasso instead of
                // Glide.
                Picasso.with(mContext).load(R.mipmap.nursezhanweitutouxiang).into(holder.dochead_img);
            }
            holder.name_tv.setText(mEvaluateDataBean.getHaveReviewBean().getDoctorName());//医生姓名
            holder.zhicheng_tv.setText(mEvaluateDataBean.getHaveReviewBean().getDoctroTitle());//医生职称
            holder.evaluatetime_tv.setText(mEvaluateDataBean.getHaveReviewBean().getCreateDate());//评价时间

            // Not clickable, so the stars only display the stored score.
            holder.ratingbar.setClickable(false);
            // The score string is parsed as a float for the stars; a null or non-numeric score
            // throws.
            holder.ratingbar.setStar(Float.parseFloat(mEvaluateDataBean.getHaveReviewBean().getScore()));//等级

            // The label matches only the exact strings "1" to "5"; a score such as "4.5" fills
            // four and a half stars but falls through to an empty label.
            if ("1".equals(mEvaluateDataBean.getHaveReviewBean().getScore())) {
                holder.evaluatename_tv.setText("恶劣");
            } else if ("2".equals(mEvaluateDataBean.getHaveReviewBean().getScore())) {
                holder.evaluatename_tv.setText("差评");
            } else if ("3".equals(mEvaluateDataBean.getHaveReviewBean().getScore())) {
                holder.evaluatename_tv.setText("一般");
            } else if ("4".equals(mEvaluateDataBean.getHaveReviewBean().getScore())) {
                holder.evaluatename_tv.setText("满意");
            } else if ("5".equals(mEvaluateDataBean.getHaveReviewBean().getScore())) {
                holder.evaluatename_tv.setText("非常满意");
            } else {
                holder.evaluatename_tv.setText("");
            }//评价等级名称

            holder.evaluatecontent_tv.setText(mEvaluateDataBean.getHaveReviewBean().getContent());//评价内容

            // The hospital avatar follows the same path as the doctor avatar, with the service
            // default image as placeholder and error.
            String hspurl = HttpUrlUtil.getHttpUrl(mEvaluateDataBean.getHaveReviewBean().getHspConfigUrl());
            if (Utils.isAvailablePicassoUrl(hspurl)) {

                Glide.with(mContext).load(hspurl).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.servicedefault_img).placeholder(R.mipmap.servicedefault_img).skipMemoryCache(true)).into(holder.hsphead_img);

            } else {
                Picasso.with(mContext).load(R.mipmap.servicedefault_img).into(holder.hsphead_img);
            }
            holder.evaluatehspname_tv.setText(mEvaluateDataBean.getHaveReviewBean().getHspConfigName());
            // Grade and type names are joined directly, then three spaces and the address; each
            // part passes through Utils.isBlankString first.
            holder.evaluatediquanddengji_tv.setText(Utils.isBlankString(mEvaluateDataBean.getHaveReviewBean().getCommConfigUnitGradeName()) + Utils.isBlankString(mEvaluateDataBean.getHaveReviewBean().getCommConfigUnitTypeName()) + "   " + Utils.isBlankString(mEvaluateDataBean.getHaveReviewBean().getAddress()));//医院地区和等级

        }
        // Set outside the type branches, so both row kinds report their position when the hospital
        // area is tapped.
        holder.hsp_ll.setTag(position);
        holder.hsp_ll.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Holds the views of both row layouts, since one inflated item contains both and visibility
     * chooses between them.
     */
    class ViewHolder {
        LinearLayout noevaluate_ll, evaluate_ll, hsp_ll;
        TextView servicename_tv, noevaluatehsp_tv, noevaluatetime_tv, zongjia_tv;
        TextView name_tv, evaluatetime_tv, zhicheng_tv, evaluatecontent_tv, evaluatehspname_tv, evaluatediquanddengji_tv, evaluatename_tv;

        com.dallerio.view.RatingBar ratingbar;
        ImageView noevaluate_img, dochead_img, hsphead_img;
    }
}
