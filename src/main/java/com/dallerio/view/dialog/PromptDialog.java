/*
 * A centred prompt dialog that the user can close only through its confirm area, because touching
 * outside does not cancel it. The static createDialog applies the theme and layout, then wires the
 * confirm area to dismiss. setMessage then writes the prompt text. Both text methods return the
 * dialog, so calls can be chained.
 */
package com.dallerio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.dochomeresident.R;

public class PromptDialog extends Dialog {
	/**
	 * Only set by the one-argument constructor. The themed constructor used by createDialog leaves
	 * it null.
	 */
	private Context context = null;

	public PromptDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PromptDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PromptDialog createDialog(Context context) {
		final PromptDialog dialog = new PromptDialog(context,R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.prompt_dialog_layout);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Touching outside does not close the dialog, so the confirm area is the way to dismiss
		// it.
		dialog.setCanceledOnTouchOutside(false);
		
		RelativeLayout sure_relayout 
			= (RelativeLayout)dialog.findViewById(R.id.sure_rl);
		// Tapping the confirm area only dismisses the dialog. No result is passed back to the
		// caller.
		sure_relayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * 标题
	 * 
	 * @param strTitle
	 * @return
	 */
	public PromptDialog setTitile(String strTitle) {
		// Returns the same dialog so calls can be chained. The title argument is not used.
		return this;
	}

	/**
	 * 提示内容
	 * 
	 * @param strMessage
	 * @return
	 */
	public PromptDialog setMessage(String strMessage) {
		// The message goes into the dialog_title view. If the layout has not been set, the lookup
		// finds nothing and the text is skipped.
		TextView tvMsg = (TextView) this
				.findViewById(R.id.dialog_title);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}
}
