/*
 * Lets the signed-in user change their password by typing the old password, a new one and a
 * confirmation, with a space typed into either new-password field undone on the spot. On confirm,
 * the click handler checks, in order, the format, that the new password differs from the old, then
 * the old password against the stored user record and the confirmation. Only when all pass does
 * subPwd send the change to the server. A success reply clears the saved password in the "account"
 * preferences and hands over to LoginActivity.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.basic.bean.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.EncryptUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends ActivitySupport{

	private TextView close;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText conferNewPassword;
	private Button btnSure;
	private TextView getyzm_tv;
	/**
	 * Read once in onCreate from the ActivitySupport user info, then sent by subPwd as the account
	 * to change.
	 */
	private String userId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_changepwd_activity);
		TextView textTitle = (TextView) findViewById(R.id.title);
		textTitle.setText("修改密码");

		// The view stays invisible but keeps a listener that returns to the main screen through
		// the application object.
		close = (TextView) findViewById(R.id.function_textview);
		close.setVisibility(View.INVISIBLE);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();
			}
		});

		userId = getUserInfo().getUserId();

		ImageButton btnGoBack = (ImageButton) findViewById(R.id.backImg);
		btnGoBack.setVisibility(View.VISIBLE);
		btnGoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btnGoBack.setVisibility(View.VISIBLE);
		initViews();
	}

	private void initViews(){
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		getyzm_tv = (TextView) findViewById(R.id.getyzm_tv);
		getyzm_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChangePwdActivity.this, FindPasswordActivity.class);
				intent.putExtra("flag", "bank");
				startActivity(intent);
			}
		});
		// 禁止在密码中输入空格
		newPassword.addTextChangedListener(new TextWatcher()
		{
			// Snapshot of the field text and cursor, taken in beforeTextChanged, so onTextChanged
			// can restore the text as it was before the edit.
			String passwd="";
			int location=0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// Takes only the inserted slice [start, start + count); typing one space gives
				// count 1 and the slice " ", so only an insertion that is exactly one space is
				// undone.
				str = str.substring(start, start + count);
				if(str == null || str.equals(" ")){
					// Restoring the snapshot calls this watcher again with the whole restored text
					// as the inserted slice, which is not " " unless the snapshot itself is " ".
					newPassword.setText(passwd);
					newPassword.setSelection(location < 1 ? 0 : location-1);
					Toast.makeText(ChangePwdActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// An empty field resets the snapshot to "" and leaves location at its last value.
				if(s.length()<=0)
					passwd="";
				else{
					passwd=s.toString();
					location = newPassword.getSelectionStart();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}});

		conferNewPassword = (EditText) findViewById(R.id.confer_new_password);
		// Same space rule and snapshot logic as the new-password watcher, kept with separate state
		// for the confirmation field.
		conferNewPassword.addTextChangedListener(new TextWatcher()
		{
			String passwd="";
			int location=0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String str = s.toString();
				str = str.substring(start, start + count);
				if(str == null || str.equals(" ")){
					conferNewPassword.setText(passwd);
					conferNewPassword.setSelection(location < 1 ? 0 : location-1);
					Toast.makeText(ChangePwdActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(s.length()<=0)
					passwd="";
				else{
					passwd=s.toString();
					location = conferNewPassword.getSelectionStart();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}});

		btnSure = (Button) findViewById(R.id.sure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in order and the first failure ends the click: format (via
				// Utils.isPasword on untrimmed text), then new equal to old (compared after trim).
				if(!Utils.isPasword(newPassword.getText().toString())) {
					Toast.makeText(ChangePwdActivity.this, "密码格式不正确！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (newPassword.getText().toString().trim().equals(oldPassword.getText().toString().trim())) {
					Toast.makeText(ChangePwdActivity.this, "新密码与当前密码相同", Toast.LENGTH_SHORT).show();
					return;
				}
				// The old password is MD5-hashed, upper-cased and compared with the stored user
				// password, so a match needs the stored value in that same form.
				if (newPassword.getText().toString().trim().equals(conferNewPassword.getText().toString().trim()) &&
						EncryptUtils.EncodingMD5(oldPassword.getText().toString().trim()).toUpperCase().equals(getUserInfo().getPassword())) {
					subPwd();
				}else if(!EncryptUtils.EncodingMD5(oldPassword.getText().toString().trim()).toUpperCase().equals(getUserInfo().getPassword())) {
					Toast.makeText(ChangePwdActivity.this, "旧密码错误", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ChangePwdActivity.this, "两次输入密码不相同", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	private void subPwd() {
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/changePWAction.do";
		Map<String, String> para = new HashMap<String, String>();
		para.put("verbId", "modifyPW");
		para.put("userId", userId);
		// Sends the raw field text, while the click checks compared trimmed values.
		para.put("oldPassword", oldPassword.getText().toString());
		para.put("newPassword", newPassword.getText().toString());
		new HttpsGetDataTask(url, para, this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty reply and an unparseable reply give the same failure message; any other
				// reply is judged by its flag.
				if(StringUtil.isEmpty(result)){
					Toast.makeText(ChangePwdActivity.this, "修改密码失败！", Toast.LENGTH_LONG).show();
					return;
				}
				Log.e("result", result);
				ReJson msg = JsonUtils.fromJson(result, ReJson.class);
				if (msg == null) {
					Toast.makeText(ChangePwdActivity.this, "修改密码失败！", Toast.LENGTH_LONG).show();
					return;
				}

				// Flag "0" means success: the saved password is blanked and LoginActivity is
				// started before this screen finishes, so the user signs in again with the new
				// password.
				if (msg.getFlag().equals("0")) {
					Toast.makeText(ChangePwdActivity.this, "修改密码成功！",
							Toast.LENGTH_LONG).show();
					SharedPreferences pre = getSharedPreferences(
							"account", MODE_PRIVATE);
					SharedPreferences.Editor editor = pre.edit();
					editor.putString("password", "");
					editor.commit();
					Utils.show(ChangePwdActivity.this, "密码修改成功！");
					Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(ChangePwdActivity.this, msg.getErr(),
							Toast.LENGTH_LONG).show();
				}

			}

		}.execute();
	}

}
