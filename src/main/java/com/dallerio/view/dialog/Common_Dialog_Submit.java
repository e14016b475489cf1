/*
 * A confirmation dialog at 80% of the display width. Its cancel button is registered through
 * setListenerCancle, while the submit button uses setListener like the other dialogs, so the base
 * class can tell the two apart. The titled constructor chains first and then sets the title. The
 * setters change the title and button labels later.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.dallerio.dochomeresident.R;
import com.dallerio.util.DisplayUtil;

/**
 * 公共确认弹窗
 */
public class Common_Dialog_Submit extends BaseDialogUserConfig{
	
	public Common_Dialog_Submit(Context context, BaseDialogClickListener clickCallback) {
		super(context, R.layout.common_dialog_delete, R.style.dialogStyle_floating_bgdark);
		
		setBaseDialogClick(clickCallback);
		// 80% of the display width, truncated to int (720 px gives 576 px), with the height
		// wrapping the content.
		setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(context) * 0.8F), LayoutParams.WRAP_CONTENT);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_main);
		// Cancel is registered differently from submit here. How each is reported depends on the
		// base class's setListenerCancle.
		setListenerCancle(R.id.dialog_cancle);
		setListener(R.id.dialog_submit);
	}
	
	public Common_Dialog_Submit(Context context, String title, BaseDialogClickListener clickCallback) {

		// Chains first, so the layout exists before the title is set.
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
