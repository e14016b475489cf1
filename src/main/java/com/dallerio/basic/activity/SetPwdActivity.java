/*
 * Lets the signed-in user set a login password. Each of the two password fields has a watcher that
 * undoes any edit inserting a space. The confirm handler checks the format and the match, then
 * calls subPwd. subPwd posts the new password with the user id; on a flag of "0" it stores the
 * password in two preference files and closes the screen.
 */
package com.dallerio.basic.activity;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 设置密码
 */
public class SetPwdActivity extends ActivitySupport {
    private EditText newPassword, conferNewPassword;
    private TextView close;
    private Button btnSure;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_setpwd_activity);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("设置登录密码");
        close = (TextView) findViewById(R.id.function_textview);
        // The right-hand title action is wired to systemApplcation.backToMain but hidden, and an
        // invisible view receives no taps, so that handler stays unreachable here.
        close.setVisibility(View.INVISIBLE);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                systemApplcation.backToMain();
            }
        });
        userId = getUserInfo().getUserId();
        ImageButton button = (ImageButton) this.findViewById(R.id.backImg);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { // clickBack
                finish();
            }
        });
        button.setVisibility(View.VISIBLE);
        initViews();
    }

    /**
     * 初始化页面元素
     */
    private void initViews(){
        newPassword = (EditText)findViewById(R.id.new_password);
        newPassword.addTextChangedListener(new TextWatcher() {
            // Snapshot of the field text and cursor taken in beforeTextChanged, kept per watcher
            // so onTextChanged can restore the state that existed before a rejected edit.
            String passwd = "";
            int location = 0;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // The inserted slice is s[start, start + count), so only new characters are
                // checked. For example, with "ab", the cursor at 2 and a space typed, start is 2,
                // count 1 and typed " ", and the field is reset to "ab" with the cursor at 1.
                String typed = text.substring(start, start + count);
                if ((typed == null) || (typed.contains(" "))) {
                    newPassword.setText(passwd);
                    // The cursor goes one before the saved position, clamped to 0 so setSelection
                    // never gets a negative index when the saved position was 0.
                    int cursorPosition = location < 1 ? 0 : location -1;
                    newPassword.setSelection(cursorPosition);
                    Toast.makeText(SetPwdActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // On an empty field only the text snapshot is cleared; location keeps its earlier
                // value.
                if(s.length() > 0){
                    passwd = s.toString();
                    location = newPassword.getSelectionStart();
                }else{
                    passwd = "";
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        conferNewPassword = (EditText)findViewById(R.id.confer_new_password);
        // Same space-rejecting watcher as on the first field, with its own snapshot state, so a
        // typed or pasted space in the confirmation is undone the same way.
        conferNewPassword.addTextChangedListener(new TextWatcher() {
            String passwd = "";
            int location = 0;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                String typed = text.substring(start, start + count);
                if ((typed == null) || (typed.contains(" "))) {
                    conferNewPassword.setText(passwd);
                    int cursorPosition = location < 1 ? 0 : location -1;
                    conferNewPassword.setSelection(cursorPosition);
                    Toast.makeText(SetPwdActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length() > 0){
                    passwd = s.toString();
                    location = conferNewPassword.getSelectionStart();
                }else{
                    passwd = "";
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        btnSure = (Button) findViewById(R.id.sure);
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format is checked on the untrimmed text with Utils.isPasword before the
                // match test, so a bad format is reported even when both fields agree.
                if(!Utils.isPasword(newPassword.getText().toString())){
                    Toast.makeText(SetPwdActivity.this, "密码格式不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equality uses trimmed values while subPwd sends the untrimmed text; the watchers
                // already reject any edit containing a space.
                if (newPassword.getText().toString().trim()
                        .equals(conferNewPassword.getText().toString().trim())) {
                    subPwd();
                }else {
                    Toast.makeText(SetPwdActivity.this, "两次输入密码不相同", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * 提交密码
     */
    private void subPwd(){
        // Builds a form with verbId "modifyPW", the user id and the plain new password, and sends
        // it through HttpsGetDataTask to changePWAction.do under the configured API address; the
        // reply is handed to onPostExecute.
        String url = Constant.AREA_API_INTERFACE_ADDRESS;

        Map<String, String> params = new HashMap<String, String>();

        String verbId = "modifyPW";
        params.put("verbId", verbId);
        params.put("userId", userId);
        params.put("newPassword", newPassword.getText().toString());
        
        HttpsGetDataTask getData = new HttpsGetDataTask(url+
                "/changePWAction.do", params, this) {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                // There are three outcomes. An empty reply, or one JsonUtils cannot parse, shows a
                // generic failure toast; flag "0" is success; any other flag shows the server's
                // err text.
                if (StringUtil.isEmpty(result)){
                    Toast.makeText(SetPwdActivity.this, "设置密码失败！", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("result", result);
                ReJson json = JsonUtils.fromJson(result , ReJson.class);
                if (json == null){
                    Toast.makeText(SetPwdActivity.this, "设置密码失败！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (json.getFlag().equals("0")){
                    Toast.makeText(SetPwdActivity.this, "设置密码成功！", Toast.LENGTH_LONG).show();
                    // On success the plain password goes into the "account" preferences under
                    // "password", overwriting any earlier value.
                    SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
            		Editor se = sp.edit();
            		se.putString("password", newPassword.getText().toString());
            		se.commit();
            		
            		//保存md5加密后的密码
            		SharedPreferences userInfo=getSharedPreferences("userInfo", MODE_PRIVATE);
    				Editor edit_user=userInfo.edit();
    				// The "userInfo" copy holds the upper-cased EncodingMD5 result.
    				// SettingActivity reads this key to choose between the set-password and
    				// change-password labels.
    				edit_user.putString("password",EncryptUtils.EncodingMD5(newPassword.getText().toString()).toUpperCase());
    				edit_user.commit();
    				
                    Utils.show(SetPwdActivity.this, "密码设置成功！");
    				// finish runs after both commit calls, so both stored values are written
    				// before the screen closes.
    				finish();
                }else {
                    Toast.makeText(SetPwdActivity.this, json.getErr(), Toast.LENGTH_LONG).show();
                }
            }
        };
        getData.execute();
    }
}
