/*
 * Lists family members as possible service targets, each row showing the member's name and the
 * mobile number passed through Utils.getStarChar. The arrow is marked selected for the member
 * whose ID number equals code. setCode must be given a non-null value before rows bind, because
 * convert calls equals on it.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.basic.bean.MyFamilyDataBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 服务对象（家庭成员）列表适配器
 */
public class ServiceObjectAdapter extends BaseQuickAdapter<MyFamilyDataBean, BaseViewHolder> {
    private Context mContext;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;

    public ServiceObjectAdapter(Context context, List<MyFamilyDataBean> data) {
        super(R.layout.service_object_adapter_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFamilyDataBean item) {
        TextView arrow_tv = helper.getView(R.id.arrow_tv);
        // Selection is matched by ID number, so every member with that ID shows as selected.
        if (code.equals(item.getIdNo())) {
            arrow_tv.setSelected(true);
        } else {
            arrow_tv.setSelected(false);
        }

        helper.setText(R.id.name_tv, item.getName())
                .setText(R.id.phone_tv, Utils.getStarChar(item.getMobelPhone()));
    }
}
