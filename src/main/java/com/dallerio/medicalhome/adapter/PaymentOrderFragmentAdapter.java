/*
 * Binds unpaid orders into rows of the shared order item layout. Each row shows the service,
 * person, address, provider and price text, plus the creation date reformatted through TimeUtils.
 * The state label is fixed to "awaiting payment" on the payment_order_shape background.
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

public class PaymentOrderFragmentAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {

    private Context mContext;
    public PaymentOrderFragmentAdapter(Context context,List<MyOrderBean> listItemList) {
        super(R.layout.my_order_item, listItemList);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean item) {

        TextView order_state_tv = (TextView) helper.getView(R.id.order_state_tv);
        LinearLayout levelSeprator_lay = (LinearLayout) helper.getView(R.id.levelSeprator_lay);
        // createDate goes through TimeUtils.parseTime and then formatymdN0 before display. All
        // other fields are set exactly as they arrive in the bean.
        helper.setText(R.id.order_title_tv,item.serviceName)
                .setText(R.id.service_object_tv,item.servicePersonName)
                .setText(R.id.service_address_tv,item.servicePersonAddress)
                .setText(R.id.service_hsp_tv,item.hspName)
                .setText(R.id.service_time_tv,TimeUtils.formatymdN0(TimeUtils.parseTime(item.createDate)))
                .setText(R.id.service_price_tv,item.paymentAmount);

        order_state_tv.setText("待付款");
        order_state_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.payment_order_shape));
        // The separator above the row is hidden only at adapter position 0 and shown everywhere
        // else. It is set both ways because rows are recycled.
        if(helper.getAdapterPosition() == 0){
            levelSeprator_lay.setVisibility(View.GONE);
        }else{
            levelSeprator_lay.setVisibility(View.VISIBLE);
        }

    }
}
