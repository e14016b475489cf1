/*
 * Renders an order's trace events as a timeline, one row per event showing its name and a
 * shortened time. The row at the last position in mDatalist gets the F9692A colour and the
 * orderstatusdangqian icon, and every earlier row gets grey text and the orderstatuslishi icon.
 * The reference date passed to the constructor decides how much of each time is kept.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailtraceBean;

import java.util.List;

public class OrderStatusAdapter extends BaseQuickAdapter<MyOrderRecordDetailtraceBean, BaseViewHolder> {

    private Context mContext;
    List<MyOrderRecordDetailtraceBean> mDatalist;
    private String currentdate;

    private String code;
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OrderStatusAdapter(Context context, List<MyOrderRecordDetailtraceBean> datalist, String currentdate) {
        super(R.layout.orderstatus_adapter_item, datalist);
        mContext = context;
        this.mDatalist = datalist;
        this.currentdate = currentdate;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyOrderRecordDetailtraceBean itembean) {

        ImageView orderstatusImg = (ImageView) holder.getView(R.id.orderstatus_img);
        TextView orderstatusTv = (TextView) holder.getView(R.id.orderstatus_tv);
        TextView statustime_tv = (TextView) holder.getView(R.id.statustime_tv);
        orderstatusTv.setText(itembean.eventName);
        // Times longer than five characters are trimmed. The last three characters are always
        // dropped, and when the first four characters match those of currentdate the first five
        // are dropped as well. For example, a 16-character time sharing that prefix shows
        // characters 5 to 12. Shorter or null times are shown unchanged. currentdate needs at
        // least four characters or substring throws.
        if (itembean.eventTime != null && itembean.eventTime.length() > 5) {
            if (currentdate.substring(0, 4).equals(itembean.eventTime.substring(0, 4))) {
                statustime_tv.setText(itembean.eventTime.substring(5, itembean.eventTime.length() - 3));
            } else {
                statustime_tv.setText(itembean.eventTime.substring(0, itembean.eventTime.length() - 3));
            }
        } else {
            statustime_tv.setText(itembean.eventTime);
        }
        if (mDatalist.size() == holder.getPosition() + 1) {
            orderstatusTv.setTextColor(mContext.getResources().getColor(R.color.bg_color_F9692A));
            statustime_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_F9692A));
            orderstatusImg.setBackgroundResource(R.mipmap.orderstatusdangqian);
        } else {
            orderstatusTv.setTextColor(mContext.getResources().getColor(R.color.bg_color_666666));
            statustime_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_666666));
            orderstatusImg.setBackgroundResource(R.mipmap.orderstatuslishi);
        }
    }

}
