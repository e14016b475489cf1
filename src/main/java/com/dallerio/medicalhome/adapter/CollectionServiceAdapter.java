/*
 * Shows the user's collected services, each with an image, name, introduction, hospital, price, an
 * optional struck-through original price and an optional buyer count. Rows reuse views through a
 * tagged ViewHolder. The cancel area and the cancel text of every row carry the row position and
 * share one click listener from the caller.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.CollectionServiceListDataBean;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的服务adapter
 */

public class CollectionServiceAdapter extends BaseAdapter_T<CollectionServiceListDataBean> {
    /**
     * The constructor replaces this initial list with the caller's list. Its size decides which
     * row counts as the last.
     */
    private List<CollectionServiceListDataBean> mMedicalServiceList=new ArrayList<CollectionServiceListDataBean>();
    private View.OnClickListener listener;
    public CollectionServiceAdapter(Context context, List<CollectionServiceListDataBean> mMedicalServiceList, View.OnClickListener listener) {
        super(context, mMedicalServiceList);
        this.mMedicalServiceList=mMedicalServiceList;
        this.listener=listener;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated and its views looked up only when no recycled view is given.
            // Later calls get the holder back from the tag.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.collectionservice_adapter_item,null);
            holder.medical_service_iv= (ImageView) convertView.findViewById(R.id.medical_service_iv);
            holder.service_name_tv= (TextView) convertView.findViewById(R.id.service_name_tv);
            holder.service_price_tv= (TextView) convertView.findViewById(R.id.service_price_tv);
            holder.service_hsp_tv= (TextView) convertView.findViewById(R.id.service_hsp_tv);
            holder.unit_tv= (TextView) convertView.findViewById(R.id.unit_tv);
            holder.zhehoujia_tv= (TextView) convertView.findViewById(R.id.zhehoujia_tv);
            holder.buyCount_tv= (TextView) convertView.findViewById(R.id.buyCount_tv);
            holder.service_Introduce_tv= (TextView) convertView.findViewById(R.id.service_Introduce_tv);
            holder.levelSepratorNew= convertView.findViewById(R.id.levelSepratorNew);
            holder.cancel_rl= (RelativeLayout) convertView.findViewById(R.id.cancel_rl);
            holder.cancel_tv= (TextView) convertView.findViewById(R.id.cancel_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CollectionServiceListDataBean data=listDatas.get(position);
        // Each text value passes through Utils.isBlankString before it is displayed.
        holder.service_name_tv.setText(Utils.isBlankString(data.getServiceName()));
        holder.service_Introduce_tv.setText(Utils.isBlankString(data.getServiceIntroduce()));
        holder.service_hsp_tv.setText(Utils.isBlankString(data.getHspConfigBaseinfoName()));
        // The price is formatted as "¥  " plus the individual price plus "/次", so a price of "80"
        // shows as "¥  80/次".
        holder.service_price_tv.setText("¥  "+Utils.isBlankString(data.getIndividualPrice())+"/次");


        // The buyer count shows only when it is non-null, not "0" and not empty, so "12" becomes
        // "12人购买". Otherwise the text is cleared, so a recycled row keeps no old count.
        if(data.getBuyCount()!=null&&!"0".equals(data.getBuyCount())&&!"".equals(data.getBuyCount()))
        {
            holder.buyCount_tv.setText(Utils.isBlankString(data.getBuyCount())+"人购买");
        }else{
            holder.buyCount_tv.setText("");
        }
        // The original price uses the same test and price format. The strike-through flag is OR-ed
        // onto the existing paint flags.
        if(data.getOriginalPrice()!=null&&!("0").equals(data.getOriginalPrice())&&!("").equals(data.getOriginalPrice()))
        {
            holder.zhehoujia_tv.setText("¥  "+Utils.isBlankString(data.getOriginalPrice())+"/次");
            holder.zhehoujia_tv.setPaintFlags(holder.zhehoujia_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        }else{
            holder.zhehoujia_tv.setText(Utils.isBlankString(""));
        }

        // The picture path is turned into a URL by HttpUrlUtil. If Utils.isAvailablePicassoUrl
        // accepts it, Picasso loads it with the default image as both placeholder and error image;
        // otherwise the default image resource is loaded directly.
        String httpimgurl=HttpUrlUtil.getHttpImageUrl(data.getServicePictureUrl());
        if(Utils.isAvailablePicassoUrl(httpimgurl)){
            Picasso.with(mContext).load(httpimgurl).placeholder(R.mipmap.medicalservicedefaultimg)
                    .error(R.mipmap.medicalservicedefaultimg).into(holder.medical_service_iv);

        }else{
            Picasso.with(mContext).load(R.mipmap.medicalservicedefaultimg).into(holder.medical_service_iv);
        }

        // The last row's separator is INVISIBLE rather than GONE, so it keeps its space. With 3
        // items, only position 2 hides it.
        if(position==mMedicalServiceList.size()-1){
            holder.levelSepratorNew.setVisibility(View.INVISIBLE);
        }else{
            holder.levelSepratorNew.setVisibility(View.VISIBLE);
        }

        //回调接口需要设置position
        holder.cancel_tv.setTag(position);
        holder.cancel_rl.setTag(position);
        // Both cancel views share one listener, and each carries the row position in its tag, so
        // the handler can tell which row was tapped.
        holder.cancel_rl.setOnClickListener(listener);
        holder.cancel_tv.setOnClickListener(listener);

        return convertView;
    }

    class ViewHolder {
        ImageView medical_service_iv;
        TextView  service_name_tv,service_price_tv,service_hsp_tv,unit_tv,zhehoujia_tv,buyCount_tv,
                service_Introduce_tv;
        View levelSepratorNew;
        RelativeLayout cancel_rl;
        TextView cancel_tv;
    }
}
