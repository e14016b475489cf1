/*
 * Binds each service address to a list row, joining province, city and area with spaces and
 * appending the street address and house number directly.
 */
package com.dallerio.basic.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.dochomeresident.R;

import java.util.List;

public class ServiceAddressAdapter extends BaseQuickAdapter<MyServiceAddressBean, BaseViewHolder> {

    private Context mContext;
    private    String  code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ServiceAddressAdapter(Context context, List<MyServiceAddressBean> list) {
        super(R.layout.serviceaddress_item_layout, list);
        this.mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, MyServiceAddressBean item) {
        // Parts are joined by plain string concatenation, so a null part appears as the text
        // "null", and address and house number run together with no separator.
        holder.setText(R.id.address_tv, item.getProvinceName() + " " + item.getCityName() + " " + item.getAreaName() + item.getAddress() + item.getHouseNumber());

    }

}
