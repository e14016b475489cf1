/*
 * Builds a confirmation dialog from a fixed layout that is 80% of the display wide and as tall as
 * its content. The dialog_cancle and dialog_submit views both report taps to the click callback
 * given to the constructor. The titled constructor chains to the basic one and only then sets the
 * title. The three setters change the title and button texts at any later time.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.dallerio.dochomeresident.R;
import com.dallerio.util.DisplayUtil;

/**
 * 公共确认弹窗
 */
public class Common_Dialog_Public extends BaseDialogUserConfig{
	
	public Common_Dialog_Public(Context context, BaseDialogClickListener clickCallback) {
		super(context, R.layout.common_dialog_public_lay, R.style.dialogStyle_floating_bgdark);
		
		setBaseDialogClick(clickCallback);
		// The width is 80% of the display width, truncated by the int cast (1080 px gives 864 px).
		// The height wraps the content.
		setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(context) * 0.8F), LayoutParams.WRAP_CONTENT);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_main);
		setListener(R.id.dialog_cancle);
		setListener(R.id.dialog_submit);
	}
	
	public Common_Dialog_Public(Context context, String title, BaseDialogClickListener clickCallback) {

		// This must run first, so that the base constructor has built the layout before the title
		// is written into it.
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
