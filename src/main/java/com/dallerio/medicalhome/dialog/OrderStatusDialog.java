/*
 * Shows a full-width dialog anchored to the bottom of the window, listing order trace entries in a
 * vertical RecyclerView. The constructor sets up the base dialog and stores the list, the item
 * click listener and the date string, then calls initAdapter. initAdapter builds an
 * OrderStatusAdapter from the list and date and attaches the click listener to the RecyclerView.
 * getmAdapter and setmAdapter only read and write the field, so setting a new adapter does not
 * attach it to the RecyclerView.
 */
package com.dallerio.medicalhome.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.OrderStatusAdapter;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailtraceBean;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.BaseDialogUserConfig;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusDialog extends BaseDialogUserConfig {
    private LinearLayout dialog_service_object_main;

    private OrderStatusAdapter mAdapter;
    /**
     * Replaced by the constructor argument before initAdapter runs.
     */
    private List<MyOrderRecordDetailtraceBean> mDataList = new ArrayList<>();
    private RecyclerView service_address_recy;
    private OnItemClickListener onItemClickListener;
    private String currentdate;

    public OrderStatusDialog(String currentdate,Context context, List<MyOrderRecordDetailtraceBean> ListdataList,
                              BaseDialogClickListener listener, OnItemClickListener onItemClickListener) {
        super(context, R.layout.orderstatus__dialog_lay, R.style.dialogStyle_floating_bgdark);
        setBaseDialogClick(listener);
        setDialogLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        setAutoDisMisss(true);
        setAutoDisMisss(R.id.dialog_address_main);
        //获取控件点击
        setListener(R.id.close_bt);
        // These three assignments must come before initAdapter, which reads all of them; calling
        // it earlier would build the adapter with the empty list and a null date.
        this.mDataList = ListdataList;
        this.onItemClickListener=onItemClickListener;
        this.currentdate=currentdate;
        initAdapter();
    }


    public OrderStatusAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(OrderStatusAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    private void initAdapter() {
        service_address_recy = (RecyclerView) findViewById(R.id.service_address_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        service_address_recy.setLayoutManager(layoutManager);
        mAdapter = new OrderStatusAdapter(mContext, mDataList,currentdate);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With true, each row's fade-in plays only the first time it appears, not again when it is
        // scrolled back into view.
        mAdapter.isFirstOnly(true);
        service_address_recy.setAdapter(mAdapter);
        service_address_recy.addOnItemTouchListener(onItemClickListener);
    }

}
