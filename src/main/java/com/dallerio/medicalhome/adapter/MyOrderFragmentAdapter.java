/*
 * Binds each MyOrderBean of the adapter's list into an order row: service and package count,
 * hospital, order time with its last three characters dropped, and a total formatted to two
 * decimals. paymentStatus picks the status label and which of four action buttons are visible.
 * getView caches views in a ViewHolder stored in the row's tag. The four buttons carry the row
 * position as a tag and share one click listener, which must use that tag to find the order.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.adapter.BaseAdapter_T;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.util.Utils;
import com.dallerio.view.RoundCornerImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderFragmentAdapter extends BaseAdapter_T<MyOrderBean> {

    /**
     * Refers to the same list given to the superclass; getView reads its rows from listDatas
     * instead.
     */
    private List<MyOrderBean> mMedicalServiceList = new ArrayList<>();
    private View.OnClickListener listener;

    /**
     * 我的订单列表adapter
     */
    public MyOrderFragmentAdapter(Context context, List<MyOrderBean> list, View.OnClickListener listener) {
        super(context, list);
        mMedicalServiceList = list;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.orderfragment_adapter_item, null);
            vh = new ViewHolder();
            vh.service_img = (RoundCornerImageView) convertView.findViewById(R.id.service_img);
            vh.servicename_tv = (TextView) convertView.findViewById(R.id.servicename_tv);
            vh.packagename_ty = (TextView) convertView.findViewById(R.id.packagename_ty);
            vh.xdsj_tv = (TextView) convertView.findViewById(R.id.xdsj_tv);
            vh.zj_tv = (TextView) convertView.findViewById(R.id.zj_tv);
            vh.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            vh.zlyd_tv = (TextView) convertView.findViewById(R.id.zlyd_tv);
            vh.tuikuan_tv = (TextView) convertView.findViewById(R.id.tuikuan_tv);
            vh.pj_tv = (TextView) convertView.findViewById(R.id.pj_tv);
            vh.delorder_tv = (TextView) convertView.findViewById(R.id.delorder_tv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MyOrderBean bean = listDatas.get(position);
        // Joins the service name and the package detail with "次" appended, e.g. "Care   3次".
        vh.servicename_tv.setText(Utils.isBlankString(bean.serviceName) + "   " + Utils.isBlankString(bean.packageDetail) + "次");
        vh.packagename_ty.setText(Utils.isBlankString(bean.hspName));
        String createDate = Utils.isBlankString(bean.createDate);
        // Drops the last three characters when there are at least three, so "10:20:30" shows as
        // "10:20". Shorter strings, including the empty one, show unchanged.
        vh.xdsj_tv.setText(createDate.length() >= 3 ? createDate.substring(0, createDate.length() - 3) : createDate);

        // paymentAmount must be a numeric string, because BigDecimal throws on anything else.
        // Going through toPlainString also handles exponent forms. "1E+2" becomes "100" and then
        // "100.00", and "12.5" becomes "12.50". DecimalFormat "0.00" always keeps two decimals and
        // at least one integer digit, so 0.5 shows as "0.50".
        BigDecimal bigDecimal = new BigDecimal(bean.paymentAmount);
        double d = Double.parseDouble(bigDecimal.toPlainString());
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String paymentAmount = df.format(d);

        vh.zj_tv.setText(Utils.isBlankString("总价：¥  " + paymentAmount));



        //0待付款 1待服务 2服务中 3已完成 5退款中 6已退款 7已取消 8支付中
        if ("0".equals(bean.paymentStatus)) {
            // Each status branch sets all four buttons, because rows are recycled. Pending payment
            // shows only zlyd_tv; values outside "0" to "8" set nothing and leave the recycled
            // row's state.
            vh.status_tv.setText("待付款");
            vh.zlyd_tv.setVisibility(View.VISIBLE);
            vh.tuikuan_tv.setVisibility(View.GONE);
            vh.pj_tv.setVisibility(View.GONE);
            vh.delorder_tv.setVisibility(View.GONE);
        } else if ("1".equals(bean.paymentStatus)) {
            // Awaiting service is the only status that also offers tuikuan_tv.
            vh.status_tv.setText("待服务");
            vh.zlyd_tv.setVisibility(View.VISIBLE);
            vh.tuikuan_tv.setVisibility(View.VISIBLE);
            vh.pj_tv.setVisibility(View.GONE);
            vh.delorder_tv.setVisibility(View.GONE);
        } else if ("2".equals(bean.paymentStatus)) {
            // In service and completed both show zlyd_tv, and they show pj_tv only when reviewFlag
            // is "1". The null check is redundant with "1".equals but harmless.
            vh.status_tv.setText("服务中");
            vh.zlyd_tv.setVisibility(View.VISIBLE);
            vh.tuikuan_tv.setVisibility(View.GONE);
            //reviewFlag 1：可以评价 0：不可以评价
            if (bean.reviewFlag != null && "1".equals(bean.reviewFlag)) {

                vh.pj_tv.setVisibility(View.VISIBLE);
            } else {
                vh.pj_tv.setVisibility(View.GONE);
            }
            vh.delorder_tv.setVisibility(View.GONE);
        } else if ("3".equals(bean.paymentStatus)) {
            vh.status_tv.setText("已完成");
            vh.zlyd_tv.setVisibility(View.VISIBLE);
            vh.tuikuan_tv.setVisibility(View.GONE);
            if (bean.reviewFlag != null && "1".equals(bean.reviewFlag)) {

                vh.pj_tv.setVisibility(View.VISIBLE);
            } else {
                vh.pj_tv.setVisibility(View.GONE);
            }
            vh.delorder_tv.setVisibility(View.GONE);
        } else if ("4".equals(bean.paymentStatus)) {
            // 状态4不显示状态和操作
            vh.status_tv.setText("");
            // Status "4" blanks the label and hides every button.
            vh.zlyd_tv.setVisibility(View.GONE);
            vh.tuikuan_tv.setVisibility(View.GONE);
            vh.pj_tv.setVisibility(View.GONE);
            vh.delorder_tv.setVisibility(View.GONE);
        } else if ("5".equals(bean.paymentStatus)) {
            vh.status_tv.setText("退款中");
            vh.zlyd_tv.setVisibility(View.GONE);
            vh.tuikuan_tv.setVisibility(View.GONE);
            vh.pj_tv.setVisibility(View.GONE);
            vh.delorder_tv.setVisibility(View.GONE);
        } else if ("6".equals(bean.paymentStatus)) {
            vh.status_tv.setText("已退款");
            vh.zlyd_tv.setVisibility(View.GONE);
            vh.tuikuan_tv.setVisibility(View.GONE);
            vh.pj_tv.setVisibility(View.GONE);
            vh.delorder_tv.setVisibility(View.GONE);
        } else if ("7".equals(bean.paymentStatus)) {
            vh.status_tv.setText("已取消");
            vh.zlyd_tv.setVisibility(View.GONE);
            vh.tuikuan_tv.setVisibility(View.GONE);
            vh.pj_tv.setVisibility(View.GONE);
            // Cancelled is the only status that offers delorder_tv, and it hides the other three.
            vh.delorder_tv.setVisibility(View.VISIBLE);
        } else if ("8".equals(bean.paymentStatus)) {
            vh.status_tv.setText("支付中");
            vh.zlyd_tv.setVisibility(View.GONE);
            vh.tuikuan_tv.setVisibility(View.GONE);
            vh.pj_tv.setVisibility(View.GONE);
            vh.delorder_tv.setVisibility(View.GONE);
        }

        // servicePic is tested as it stands, with no URL building. A usable URL loads with corners
        // of size 8 and falls back to the default image. Otherwise the default image shows with
        // square corners.
        if (Utils.isAvailablePicassoUrl(bean.servicePic)) {
            vh.service_img.setCornerSize(8);
            Picasso.with(mContext).load(bean.servicePic).placeholder(R.mipmap.medicalservicedefaultimg).error(R.mipmap.medicalservicedefaultimg).into(vh.service_img);
        } else {
            vh.service_img.setCornerSize(0);
            Picasso.with(mContext).load(R.mipmap.medicalservicedefaultimg).into(vh.service_img);

        }
        // Every button gets the current position on each bind, including hidden ones, so a
        // recycled view never reports a stale row.
        vh.zlyd_tv.setTag(position);
        vh.zlyd_tv.setOnClickListener(listener);
        vh.tuikuan_tv.setTag(position);
        vh.tuikuan_tv.setOnClickListener(listener);
        vh.pj_tv.setTag(position);
        vh.pj_tv.setOnClickListener(listener);
        vh.delorder_tv.setTag(position);
        vh.delorder_tv.setOnClickListener(listener);


        return convertView;
    }

    class ViewHolder {
        RoundCornerImageView service_img;//服务图片
        TextView servicename_tv, packagename_ty, xdsj_tv, zj_tv, status_tv, zlyd_tv, tuikuan_tv, pj_tv, delorder_tv;
    }
}
