/*
 * Shows the caller's family members as a full-width list docked at the bottom of the screen, for
 * choosing who a service is for. The constructor stores the list, the selected code and the
 * item-tap listener, then calls initAdapter. initAdapter finds the member whose ID number equals
 * the code, passes the code to the adapter for marking, and scrolls to that row. Row taps go to
 * the OnItemClickListener. The add_bt button goes through the click callback.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.bean.MyFamilyDataBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ServiceObjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务对象弹窗
 */
public class Common_Dialog_ServiceObject extends BaseDialogUserConfig{
	
	private RecyclerView service_object_recy;
	/**
	 * Overwritten by the constructor argument. The adapter then works on the caller's own list
	 * object.
	 */
	private List<MyFamilyDataBean> mDataList = new ArrayList<>();
	private ServiceObjectAdapter mAdapter;





	private final String code;
	private LinearLayout dialog_service_object_main;
	/**
	 * Index scrolled to after setup. It remains 0 when no member matches.
	 */
	private int position;
	private OnItemClickListener onItemClickListener;




	public Common_Dialog_ServiceObject(Context context,String code,List<MyFamilyDataBean> mDataList, BaseDialogClickListener clickCallback,
									   OnItemClickListener onItemClickListener) {
		super(context, R.layout.common__dialog_service_object_lay, R.style.dialogStyle_floating_bgdark);
		
		setBaseDialogClick(clickCallback);
		setDialogLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.BOTTOM);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_service_object_main);
		setListener(R.id.add_bt);
		this.mDataList=mDataList;
		this.code=code;
		this.onItemClickListener=onItemClickListener;
		// Must follow the field assignments, since initAdapter reads all three.
		initAdapter();

	}

	/**
	 * Gives callers the adapter, for example to notify it after the shared list changes.
	 */
	public ServiceObjectAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(ServiceObjectAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
	
	/**
	 * 初始化adapter
	 */
	private void initAdapter() {
		service_object_recy = (RecyclerView) findViewById(R.id.service_object_recy);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		service_object_recy.setLayoutManager(layoutManager);

		// Unlike the address and institution dialogs, there is no empty-code check. A null code
		// simply never equals an ID number, so the position stays 0.
		for (int i = 0; i < mDataList.size(); i++) {

			// Members without an ID number are skipped. The last match wins because the loop does
			// not break.
			if(mDataList.get(i).getIdNo() != null && mDataList.get(i).getIdNo().equals(code))
			{
				position=i;
			}
		}

		mAdapter = new ServiceObjectAdapter(mContext, mDataList);
		mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		mAdapter.isFirstOnly(true);
		// The adapter receives the code so it can highlight the matching member itself.
		mAdapter.setCode(code);
		service_object_recy .setAdapter(mAdapter);
		// Brings the selected member into view, or row 0 when there is none.
		service_object_recy.scrollToPosition(position);

		service_object_recy.addOnItemTouchListener(onItemClickListener);

	}
}
