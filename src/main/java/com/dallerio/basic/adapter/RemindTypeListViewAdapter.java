package com.dallerio.basic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 类描述：提醒分类适配器
 */

public class RemindTypeListViewAdapter extends BaseQuickAdapter<MessageTypeDataBean,BaseViewHolder> {

    private Context mContext;

    public RemindTypeListViewAdapter(Context mContext , List<MessageTypeDataBean> list) {
        super(R.layout.basic_remindtype_listview_item, list);
        this.mContext = mContext;
    }

    /**
     * Binds one reminder category row: name, last message, its date and an unread badge.
     */
    @Override
    protected void convert(BaseViewHolder helper, MessageTypeDataBean item) {
        //填充数据
        if ("TYPE_MEDICAL_HOME".equals(item.taskType)){
            helper.getView(R.id.roundImageView).setBackgroundResource(R.mipmap.news_medical_home);
        }
        // A non-empty lastCreateTime must be all digits, since Long.valueOf throws
        // NumberFormatException otherwise; null or empty shows blank.
        helper .setText(R.id.taskName, Utils.isBlankString(item.taskName))
                .setText(R.id.lastContent,Utils.isBlankString(item.lastContent))
                .setText(R.id.lastCreateTime,(item.lastCreateTime != null && !"".equals(item.lastCreateTime)) ?
                        TimeUtils.formatymd(Long.valueOf(item.lastCreateTime)):"");
        //填充未读数
        if (item.unReadNum != 0 && !TextUtils.isEmpty(item.unReadNum+"")){
            // Counts of 100 or more are capped, e.g. 150 shows "99+" while 42 shows "42".
            if (item.unReadNum >= 100){
                helper.setText(R.id.unReadNum ,"99+");
            }else{
                helper.setText(R.id.unReadNum ,item.unReadNum+"");
            }
            helper.getView(R.id.unReadNum).setVisibility(View.VISIBLE);
        }else{
            // A zero count hides the badge with GONE so it takes no space.
            helper.getView(R.id.unReadNum).setVisibility(View.GONE);
        }
    }


}
