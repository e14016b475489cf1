/*
 * A confirmation dialog with a main title and a subtitle, sized to 80% of the display width.
 * dialog_cancle and dialog_submit report taps to the click callback. The constructor with titles
 * chains to the basic one, then fills both title views. getTextView hands callers the subtitle
 * view so they can change it beyond plain text. The setters update the button labels and the
 * dialog_title view.
 */
package com.dallerio.view.dialog;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.dallerio.dochomeresident.R;
import com.dallerio.util.DisplayUtil;

/**
 * 公共确认弹窗
 */
public class Common_Dialog_Public_title extends BaseDialogUserConfig{
	
	public Common_Dialog_Public_title(Context context, BaseDialogClickListener clickCallback) {
		super(context, R.layout.common_dialog_public_title_lay, R.style.dialogStyle_floating_bgdark);
		
		setBaseDialogClick(clickCallback);
		setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(context) * 0.8F), LayoutParams.WRAP_CONTENT);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_main);
		setListener(R.id.dialog_cancle);
		setListener(R.id.dialog_submit);
	}
	
	public Common_Dialog_Public_title(Context context, String mainTitle, String subTitle, BaseDialogClickListener clickCallback) {

		this(context, clickCallback);
		// The main title goes to dialog_zhutitle and the subtitle to dialog_futitle. The
		// constructor never touches dialog_title, which setDialogTitle writes.
		setText(R.id.dialog_zhutitle, mainTitle);
		setText(R.id.dialog_futitle, subTitle);
	}
	
	/**
	 * 动态设置dialog标题
	 * @param title
	 */
	public void setDialogTitle(String title){
		setText(R.id.dialog_title, title);
	}
	
	/**
	 * Returns the subtitle view found in the inflated layout, so callers can restyle it or change
	 * its text after construction.
	 */
	public TextView getTextView()
	{
		return (TextView) findViewById(R.id.dialog_futitle);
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
