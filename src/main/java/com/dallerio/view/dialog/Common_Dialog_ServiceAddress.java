/*
 * Shows the caller's list of service addresses as a full-width list docked at the bottom of the
 * screen. The constructor stores the list, the selected code and the item-tap listener, then calls
 * initAdapter. initAdapter finds the index of the address whose id equals the code, gives the code
 * to the adapter so it can mark that row, and scrolls to it. Item taps go to the caller's
 * OnItemClickListener. The add_address_bt button goes through the click callback.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ServiceAddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址弹窗
 */
public class Common_Dialog_ServiceAddress extends BaseDialogUserConfig{
	
	private RecyclerView service_address_recy;
	/**
	 * This initial list is replaced by the constructor argument. The dialog keeps the caller's
	 * list reference, so the caller's later changes to that list are seen by the adapter.
	 */
	private List<MyServiceAddressBean> mDataList = new ArrayList<>();
	private ServiceAddressAdapter mAdapter;



	private final String itemCode;
	private LinearLayout dialog_service_object_main;
	/**
	 * Index to scroll to. It stays 0 when the code is empty or no address matches.
	 */
	private int position;
	private OnItemClickListener onItemClickListener;

	public Common_Dialog_ServiceAddress(Context context,String itemCode,List<MyServiceAddressBean> mDataList, BaseDialogClickListener clickCallback,
										OnItemClickListener onItemClickListener) {
		super(context, R.layout.common__dialog_service_address_lay, R.style.dialogStyle_floating_bgdark);
		
		setBaseDialogClick(clickCallback);
		setDialogLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.BOTTOM);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_address_main);
		setListener(R.id.add_address_bt);
		this.mDataList=mDataList;
		this.itemCode=itemCode;
		this.onItemClickListener=onItemClickListener;
		// This must come after the fields above are set, because initAdapter reads the list, the
		// code and the listener.
		initAdapter();

	}

	/**
	 * Lets callers reach the adapter, for example to refresh it after changing the shared list.
	 */
	public ServiceAddressAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(ServiceAddressAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	private void initAdapter()
	{
		service_address_recy = (RecyclerView) findViewById(R.id.service_address_recy);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		service_address_recy.setLayoutManager(layoutManager);
		//做选中判断
		if(!TextUtils.isEmpty(itemCode))
		{
			// The loop does not stop at a match. If two addresses share the code, the last one
			// (the higher index) wins.
			for (int i = 0; i <mDataList.size(); i++) {

				if(mDataList.get(i).getId().equals(itemCode))
				{
					position=i;
				}
			}
		}
		mAdapter = new ServiceAddressAdapter(mContext, mDataList);
		mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		mAdapter.isFirstOnly(true);
		// The adapter receives the raw code, so it can mark the selected row itself.
		mAdapter.setCode(itemCode);
		service_address_recy.setAdapter(mAdapter);
		// Scrolls so the selected address is visible. With no match this is row 0.
		service_address_recy.scrollToPosition(position);

		service_address_recy.addOnItemTouchListener(onItemClickListener);
	}
}
