/*
 * Lists hospitals for selection, each row showing the hospital name and an arrow whose selected
 * state marks the current choice. When code is null or empty, the first adapter position is shown
 * as chosen. Otherwise, the row whose hspConfigBaseinfoId equals code is chosen.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.HspListBean;

import java.util.List;

/**
 * 医院列表适配器
 */
public class ServicePayHspAdapter extends BaseQuickAdapter<HspListBean, BaseViewHolder> {
    private Context mContext;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;

    public ServicePayHspAdapter(Context context, List<HspListBean> data) {
        super(R.layout.service_address_adapter_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HspListBean item) {
        TextView arrow_tv = helper.getView(R.id.arrow_tv);
        if (TextUtils.isEmpty(code)){
            // This is the default choice when code is unset. If code is set to an ID that no item
            // has, no row is selected.
            if (helper.getAdapterPosition() == 0){
                arrow_tv.setSelected(true);
            }else {
                arrow_tv.setSelected(false);
            }
        }else {
            if (code.equals(item.hspConfigBaseinfoId)) {
                arrow_tv.setSelected(true);
            } else {
                arrow_tv.setSelected(false);
            }
        }

        helper.setText(R.id.address_tv, item.hspConfigBaseinfoName);
    }
}
