/*
 * A two-button confirmation dialog with its own layout, 80% of the display width. Both
 * dialog_cancle and dialog_submit report taps to the click callback. The titled constructor chains
 * to the basic one, then writes the title. The three setters change the title and button labels
 * after construction.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.dallerio.dochomeresident.R;
import com.dallerio.util.DisplayUtil;

/**
 * 公共确认弹窗
 */
public class Signout_Dialog extends BaseDialogUserConfig{
	
	public Signout_Dialog(Context context, BaseDialogClickListener clickCallback) {
		super(context, R.layout.signout_dialog_lay, R.style.dialogStyle_floating_bgdark);
		
		setBaseDialogClick(clickCallback);
		// 80% of the display width after int truncation (1440 px gives 1152 px). The height wraps
		// the content.
		setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(context) * 0.8F), LayoutParams.WRAP_CONTENT);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_main);
		setListener(R.id.dialog_cancle);
		setListener(R.id.dialog_submit);
	}
	
	public Signout_Dialog(Context context, String title, BaseDialogClickListener clickCallback) {

		// Chaining first ensures the layout is built before the title text is set.
		this(context, clickCallback);
		setText(R.id.dialog_title, title);
	}
	
	/**
	 * 动态设置dialog标题
	 * @param title
	 */
	public void setDialogTitle(String title){
		setText(R.id.dialog_title, title);
	}
	
	/**
	 * 动态设置dialog确认键文字
	 * @param title
	 */
	public void setDialogConfirmBtnText(String title){
		setText(R.id.dialog_submit, title);
	}
	
	/**
	 * 动态设置dialog取消键文字
	 * @param title
	 */
	public void setDialogCancleBtnText(String title){
		setText(R.id.dialog_cancle, title);
	}
}
