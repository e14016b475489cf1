/*
 * Binds orders into my_order_item rows and always labels them completed with the finished badge,
 * whatever the record's paymentStatus holds. convert runs for each shown row on a recycled holder,
 * filling the same text fields as the other order lists.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyOrderBean;
import com.dallerio.util.TimeUtils;

import java.util.List;

public class FinishOrderFragmentAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {
    private Context mContext;
    public FinishOrderFragmentAdapter(Context context, List<MyOrderBean> data) {
        super(R.layout.my_order_item, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyOrderBean item) {
        TextView order_state_tv=helper.getView(R.id.order_state_tv);
        LinearLayout levelSeprator_lay=helper.getView(R.id.levelSeprator_lay);

        helper.setText(R.id.order_title_tv,item.serviceName).
                setText(R.id.service_object_tv,item.servicePersonName).
                setText(R.id.service_address_tv,item.servicePersonAddress).
                setText(R.id.service_hsp_tv,item.hspName).
                setText(R.id.service_time_tv, TimeUtils.formatymdN0(TimeUtils.parseTime(item.createDate))).
                setText(R.id.service_price_tv,item.paymentAmount);

        // The status is fixed here, so only completed orders belong in this adapter's list.
        order_state_tv.setText("已完成");
        order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.finish_order_shape));

        // The separator is hidden above the first row only and restored for every other row, so
        // reused views are correct.
        if(helper.getAdapterPosition()==0){
            levelSeprator_lay.setVisibility(View.GONE);
        }else{
            levelSeprator_lay.setVisibility(View.VISIBLE);
        }
    }
}
