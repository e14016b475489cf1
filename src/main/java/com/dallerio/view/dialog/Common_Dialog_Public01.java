/*
 * A confirmation dialog with a title, a content text and two buttons, reset_tv and summit_tv. Both
 * buttons report taps to the click callback. The long constructor chains to the basic one, then
 * fills all four text views from its string arguments.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.dallerio.dochomeresident.R;
import com.dallerio.util.DisplayUtil;

/**
 * 公共确认弹窗
 */
public class Common_Dialog_Public01 extends BaseDialogUserConfig{
	
	public Common_Dialog_Public01(Context context, BaseDialogClickListener clickCallback) {
		super(context, R.layout.common_dialog_public01_lay, R.style.dialogStyle_floating_bgdark);
		
		setBaseDialogClick(clickCallback);
		setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(context) * 0.8F), LayoutParams.WRAP_CONTENT);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_main);
		setListener(R.id.reset_tv);
		setListener(R.id.summit_tv);
	}

	/**
	 * The four strings go, in order, to the title, content, reset button and submit button views.
	 * Set a string to change a label.
	 */
	public Common_Dialog_Public01(Context context, String title, String content, String reset, String summit,BaseDialogClickListener clickCallback) {

		this(context, clickCallback);
		setText(R.id.title_tv, title);
		setText(R.id.content_tv, content);
		setText(R.id.reset_tv, reset);
		setText(R.id.summit_tv, summit);
	}
}
