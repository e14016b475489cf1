/*
 * Binds each ServicePlanBean into a row of the user's service plans: the plan title and period,
 * the doctor's name, title, age, phone and institution, the out-of-date time and the execution
 * period. servicePlanStatus sets the status label, its badge and the right arrow. The doctor photo
 * falls back to a male or female default picked from the sex name. Two areas of each row carry the
 * row position as a tag and share one click listener.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.ServicePlanBean;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 我的服务计划adapter
 */
public class MyServicePlanAdapter extends BaseQuickAdapter<ServicePlanBean, BaseViewHolder> {

    private Context mContext;
    private View.OnClickListener listener;

    public MyServicePlanAdapter(Context context, List<ServicePlanBean> data, View.OnClickListener listener) {
        super(R.layout.my_service_plan_adapter_item, data);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicePlanBean item) {
        TextView tv = (TextView) helper.getView(R.id.service_plan_state_tv);
        ImageView arrow_right_iv = (ImageView) helper.getView(R.id.arrow_right_iv);
        LinearLayout docjianjie_ll = (LinearLayout) helper.getView(R.id.docjianjie_ll);
        LinearLayout plandetail_ll = (LinearLayout) helper.getView(R.id.plandetail_ll);
        ImageView doc_img = (ImageView) helper.getView(R.id.doc_img);
        // docjianjie_ll and plandetail_ll share the listener, which must tell them apart by the
        // view it receives and read the row from the tag.
        docjianjie_ll.setOnClickListener(listener);
        plandetail_ll.setOnClickListener(listener);
        docjianjie_ll.setTag(helper.getPosition());
        plandetail_ll.setTag(helper.getPosition());
        // Builds e.g. "男   35岁   主治医师", where the age comes from Utils.IdNOToAge applied to the
        // doctor's ID number. A null jobTitle becomes an empty string, but a null sex name is
        // concatenated as it is.
        String age = item.commConfigSexName + "   " + Utils.IdNOToAge(item.doctorIdNo) + "岁   " + ((item.jobTitle == null) ? "" : item.jobTitle);
        // The execution period is empty when executionBeginDate is null or empty. Otherwise the
        // ternary's else branch holds the whole "begin ~ end" concatenation, and executionEndDate
        // is parsed only then.
        helper.setText(R.id.service_plan_title_tv, item.servicePlanName).//
                setText(R.id.service_plantime_tv, TimeUtils.formatTimeSound(TimeUtils.parseTime(item.servicePlanBeginDate)) + " ~ " + TimeUtils.formatTimeSound(TimeUtils.parseTime(item.servicePlanEndDate))).//
                setText(R.id.service_object_tv, item.doctorName + "    " + (item.jobTitle == null ? "" : item.jobTitle)).//
                setText(R.id.out_time_tv, (item.outOfDate == null || "".equals(item.outOfDate)) ? "" : TimeUtils.formatTimeSound(TimeUtils.parseTime(item.outOfDate))).//
                setText(R.id.perform_time_tv, (item.executionBeginDate == null || "".equals(item.executionBeginDate)) ? "" : TimeUtils.formatTimeSound(TimeUtils.parseTime(item.executionBeginDate)) + " ~ "
                        + TimeUtils.formatTimeSound(TimeUtils.parseTime(item.executionEndDate))).//
                setText(R.id.docname_tv, item.doctorName).setText(R.id.docage_tv, age).//
                setText(R.id.doc_phone_tv, item.doctorTelephone).setText(R.id.doc_jigou_tv, item.doctorHspName);
        //0：待服务 1：已出门 2：待确认 3：已服务

        arrow_right_iv.setVisibility(View.VISIBLE);
        // The arrow is made visible first on every bind. Statuses "0" and "1" then hide it, and
        // "2", "3" and any other value keep it. servicePlanStatus must be non-null because equals
        // is called on it.
        if (item.servicePlanStatus.equals("3")) {
            tv.setText("已服务 >");
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cancle_order_shape));
        } else if (item.servicePlanStatus.equals("0")) {
            arrow_right_iv.setVisibility(View.GONE);
            tv.setText("待服务 >");
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.payment_order_shape));
        } else if (item.servicePlanStatus.equals("1")) {
            arrow_right_iv.setVisibility(View.GONE);
            tv.setText("已出门 >");
            tv .setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.paymented_order_shape));
        } else if (item.servicePlanStatus.equals("2")) {
            tv.setText("待确认 >");
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.confirmed_service_shape));
        }

        // A usable photo URL loads with the sex-based default as placeholder and as error image;
        // otherwise that default is loaded directly.
        if (Utils.isAvailablePicassoUrl(item.doctorPhotoUrl)) {
            Picasso.with(mContext).load(item.doctorPhotoUrl).placeholder(getSeximg(item.commConfigSexName)).error(getSeximg(item.commConfigSexName)).into(doc_img);
        } else {
            Picasso.with(mContext).load(getSeximg(item.commConfigSexName)).into(doc_img);

        }

    }

    /**
     * A null or empty sex, or "男", gives R.mipmap.docman; every other value gives
     * R.mipmap.docwoman.
     */
    private int getSeximg(String sex) {
        if (sex == null || "".equals(sex)) {
            return R.mipmap.docman;
        }
        if ("男".equals(sex)) {
            return R.mipmap.docman;
        }
        return R.mipmap.docwoman;
    }
}
