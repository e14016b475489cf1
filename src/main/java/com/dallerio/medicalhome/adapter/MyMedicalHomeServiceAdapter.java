/*
 * Fills each row of a BaseQuickAdapter list of the user's home-visit services with the service
 * name, the person served and their phone and address, and the hospital. It also maps
 * serviceStatus to a status label and badge background. The separator is hidden above the first
 * row.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyMedicalHomeServiceBean;

import java.util.List;

/**
 * 我的医生家服务列表adpater
 */
public class MyMedicalHomeServiceAdapter extends BaseQuickAdapter<MyMedicalHomeServiceBean, BaseViewHolder> {

    private Context mContext;

    public MyMedicalHomeServiceAdapter(Context context, List<MyMedicalHomeServiceBean> data) {
        super(R.layout.my_medical_home_service_adapter_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMedicalHomeServiceBean item) {
        TextView tv = (TextView) helper.getView(R.id.order_state_tv);
        LinearLayout levelSeparatorLl = (LinearLayout) helper.getView(R.id.levelSeprator_lay);
        helper.setText(R.id.order_title_tv, item.serviceName).//
                setText(R.id.service_object_tv, item.servicePersonName + "  " + item.servicePersonPhone).//
                setText(R.id.service_address_tv, item.servicePersonAddress).setText(R.id.service_hsp_tv, item.hspName);
        // serviceStatus must be non-null, since equals is called on it. Only "0", "1" and "2" set
        // the label, so any other value leaves whatever text and background the recycled row last
        // had.
        if (item.serviceStatus.equals("2")) {
            //0：待服务 1：服务中 2：已完成
            tv.setText("已完成");
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cancle_order_shape));
        } else if (item.serviceStatus.equals("0")) {
            tv.setText("待服务");
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.payment_order_shape));
        } else if (item.serviceStatus.equals("1")) {
            tv.setText("服务中");
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.paymented_order_shape));
        }
        // Position 0 hides its top separator and every later row shows it. The else branch is
        // needed because rows are recycled between positions.
        if (helper.getAdapterPosition() == 0) {

            levelSeparatorLl.setVisibility(View.GONE);
        } else {
            levelSeparatorLl.setVisibility(View.VISIBLE);
        }
    }

}
