/*
 * Binds family members into a BaseQuickAdapter list, one myfamily_item_layout row each. convert
 * fills the name and the mobile number after it has passed through Utils.getStarChar.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.basic.bean.MyFamilyDataBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.Utils;

import java.util.List;

public class MyFamilyAdapter extends BaseQuickAdapter<MyFamilyDataBean, BaseViewHolder> {
    private Context mContext;
    private String userid = "";

    public MyFamilyAdapter(Context mContext, List<MyFamilyDataBean> mMyFamilyDataBeanList, String userid) {
        // The layout id goes to the base class, which inflates it for each row and hands the
        // holder to convert.
        super(R.layout.myfamily_item_layout, mMyFamilyDataBeanList);
        this.mContext = mContext;
        this.userid = userid;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyFamilyDataBean mMyFamilyDataBean) {
        ImageView imgarrow = baseViewHolder.getView(R.id.imgarrow);


        baseViewHolder.setText(R.id.name_tv, mMyFamilyDataBean.getName());
        // The raw number is not put on screen; only the result of Utils.getStarChar is shown.
        baseViewHolder.setText(R.id.phone_tv, Utils.getStarChar(mMyFamilyDataBean.getMobelPhone()));
    }
}
