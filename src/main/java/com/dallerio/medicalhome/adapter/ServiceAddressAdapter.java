/*
 * Lists saved service addresses and marks the one matching the code given to setCode by selecting
 * its arrow_tv.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.dochomeresident.R;

import java.util.List;

public class ServiceAddressAdapter extends BaseQuickAdapter<MyServiceAddressBean, BaseViewHolder> {

    private Context mContext;
    private String code;
    public ServiceAddressAdapter(Context context,List<MyServiceAddressBean> listItemList) {
        super(R.layout.service_address_adapter_item, listItemList);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyServiceAddressBean item) {

        TextView arrow_tv = (TextView) helper.getView(R.id.arrow_tv);

        // With no code, every row except adapter position 0 is deselected, and position 0 keeps
        // whatever selection it already had. With a code, a row is selected when the code equals
        // province, city, area and address joined by single spaces, without the house number. For
        // example, parts A, B, C and D match "A B C D".
        if(TextUtils.isEmpty(code)){
            if(helper.getAdapterPosition() != 0){
                arrow_tv.setSelected(false);
            }
        }else{
            if(code.equals(item.getProvinceName()+" "+item.getCityName()+" "+item.getAreaName()+" "+item.getAddress())){
                arrow_tv.setSelected(true);
            }else{
                arrow_tv.setSelected(false);
            }
        }

        // The displayed text joins the same parts with no spaces and appends the house number, so
        // it differs in form from the string compared against code.
        helper.setText(R.id.address_tv,item.getProvinceName()+item.getCityName()+item.getAreaName()+item.getAddress()+item.getHouseNumber());


    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
