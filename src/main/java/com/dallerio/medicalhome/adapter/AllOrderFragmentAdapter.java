/*
 * Binds order records of any payment state into rows of the my_order_item layout and picks a
 * status label and badge from paymentStatus. BaseQuickAdapter calls convert for each shown row
 * with a recycled holder, so a view keeps an earlier row's values unless they are set again.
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

public class AllOrderFragmentAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {
    /**
     * Kept only to reach resources for the status badge drawables.
     */
    private Context mContext;
    public AllOrderFragmentAdapter(Context context, List<MyOrderBean> data) {
        super(R.layout.my_order_item, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyOrderBean item) {
        TextView order_state_tv=helper.getView(R.id.order_state_tv);
        LinearLayout levelSeprator_lay=helper.getView(R.id.levelSeprator_lay);

        // createDate is parsed by TimeUtils.parseTime and then formatted by formatymdN0, while
        // paymentAmount is shown as given.
        helper.setText(R.id.order_title_tv,item.serviceName).
        setText(R.id.service_object_tv,item.servicePersonName).
        setText(R.id.service_address_tv,item.servicePersonAddress).
        setText(R.id.service_hsp_tv,item.hspName).
        setText(R.id.service_time_tv, TimeUtils.formatymdN0(TimeUtils.parseTime(item.createDate))).
        setText(R.id.service_price_tv,item.paymentAmount);

        // paymentStatus must be non-null because equals is called on it. Codes 0 to 4 map to
        // awaiting payment, paid, cancelled, awaiting refund and completed. Any other code leaves
        // the label and badge as the recycled view last had them.
        if(item.paymentStatus.equals("0")){
            order_state_tv.setText("待付款");
            order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.payment_order_shape));
        }else if(item.paymentStatus.equals("1")){
            order_state_tv.setText("已付款");
            order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.paymented_order_shape));
        }else if(item.paymentStatus.equals("2")){
            order_state_tv.setText("已取消");
            order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cancle_order_shape));
        }else if(item.paymentStatus.equals("3")){
            order_state_tv.setText("待退款");
            order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.confirmed_service_shape));
        }else if(item.paymentStatus.equals("4")){
            order_state_tv.setText("已完成");
            order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.finish_order_shape));
        }

        // The separator is removed above the first row only. The else branch shows it again on
        // recycled views that were once row 0.
        if(helper.getAdapterPosition()==0){
            levelSeprator_lay.setVisibility(View.GONE);
        }else{
            levelSeprator_lay.setVisibility(View.VISIBLE);
        }
    }
}
