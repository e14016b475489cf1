/*
 * Shows the caller's list of charging institutions as a full-width list docked at the bottom of
 * the screen. There is no click callback and no button listener, so the caller's
 * OnItemClickListener is the only way to react to a choice. The constructor stores the list, code
 * and listener, then initAdapter. initAdapter finds the row whose hspConfigBaseinfoId equals the
 * code, hands the code to the adapter for highlighting, and scrolls there.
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
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ServicePayHspAdapter;
import com.dallerio.medicalhome.bean.HspListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费机构弹窗
 */
public class Common_Dialog_ServiceHsp extends BaseDialogUserConfig{
	
	private RecyclerView service_hsp_recy;
	private List<HspListBean> mDataList = new ArrayList<>();
	private ServicePayHspAdapter mAdapter;



	private final String itemCode;
	private LinearLayout dialog_service_object_main;
	/**
	 * Scroll target. It defaults to 0 when the code is empty or nothing matches.
	 */
	private int position;
	private OnItemClickListener onItemClickListener;

	public Common_Dialog_ServiceHsp(Context context, String itemCode, List<HspListBean> mDataList,
									OnItemClickListener onItemClickListener) {
		super(context, R.layout.common__dialog_service_hsp_lay, R.style.dialogStyle_floating_bgdark);

		setDialogLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.BOTTOM);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_hsp_main);
		this.mDataList=mDataList;
		this.itemCode=itemCode;
		this.onItemClickListener=onItemClickListener;
		// Runs last, because it needs the list, code and listener that were just assigned.
		initAdapter();

	}

	/**
	 * Exposes the adapter so callers can refresh it after changing the list they passed in.
	 */
	public ServicePayHspAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(ServicePayHspAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
	
	/**
	 * 初始化adapter
	 */
	private void initAdapter() {
		service_hsp_recy = (RecyclerView) findViewById(R.id.service_hsp_recy);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		service_hsp_recy.setLayoutManager(layoutManager);

		// With an empty or null code the search is skipped and the list starts at the top.
		if(!TextUtils.isEmpty(itemCode))
		{
			for (int i = 0; i < mDataList.size(); i++) {

				// Items with a null hspConfigBaseinfoId are skipped instead of compared. Without a
				// break, the last matching index is kept.
				if(mDataList!=null&&mDataList.get(i).hspConfigBaseinfoId!=null&&mDataList.get(i).hspConfigBaseinfoId.equals(itemCode))
				{
					position=i;
				}
			}
		}
		mAdapter = new ServicePayHspAdapter(mContext, mDataList);
		mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		mAdapter.isFirstOnly(true);
		// The adapter compares rows against this code to show which one is selected.
		mAdapter.setCode(itemCode);
		service_hsp_recy.setAdapter(mAdapter);
		service_hsp_recy.scrollToPosition(position);

		// Row taps are handled only by the caller's listener, since this dialog registers no click
		// callback.
		service_hsp_recy.addOnItemTouchListener(onItemClickListener);

	}
}
