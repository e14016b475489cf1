/*
 * Resets the account password for the phone number passed in the intent. Watchers on both password
 * fields reject a typed space by restoring the text captured just before the change. The confirm
 * button checks the first field with Utils.isPasword, then checks that both fields match. It then
 * posts a resetPW request, and on flag "0" opens LoginActivity with the phone prefilled and
 * finishes.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends ActivitySupport {

    private EditText newPassword;
    private EditText conferNewPassword;
    private Button btnSure;
    /**
     * Account phone number taken from the "phone" extra; it is sent as mobileTel and passed on to
     * LoginActivity.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_resetpassword_activity);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("重置密码");
        phone = getIntent().getStringExtra("phone");
        ImageButton imgButtonback = (ImageButton) findViewById(R.id.backImg);
        imgButtonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordActivity.this.finish();

            }
        });
        imgButtonback.setVisibility(View.VISIBLE);
        initViews();
    }

    private void initViews() {
        newPassword = (EditText) findViewById(R.id.new_password);
        newPassword.addTextChangedListener(new TextWatcher() {
            // Snapshot of the field's text and cursor taken in beforeTextChanged, so onTextChanged
            // can roll an unwanted edit back.
            String passwd = "";
            int location = 0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // The substring of the new text that this change inserted. For example, typing a
                // space after "abc" yields " ", which triggers the rollback to "abc". Pasting "a
                // b" yields "a b", which is not exactly " ", so it is accepted.
                String typed = text.substring(start, start + count);
                if (typed == null || typed.equals(" ")) {
                    // setText fires this watcher again, so the snapshot fields are refreshed
                    // during the rollback before setSelection runs. The cursor is then placed one
                    // before the saved location, with a floor of 0.
                    newPassword.setText(passwd);
                    newPassword.setSelection(location < 1 ? 0 : location - 1);
                    Toast.makeText(ResetPasswordActivity.this,"不能输入空格",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // An empty field stores an empty snapshot; its cursor is not saved, so location
                // keeps its previous value.
                if (s.length() > 0) {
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
        conferNewPassword = (EditText) findViewById(R.id.confer_new_password);
        // Same space-rejecting logic as the first field, with separate snapshot state for the
        // confirmation field.
        conferNewPassword.addTextChangedListener(new TextWatcher() {
            String passwd = "";
            int location = 0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                String typed = text.substring(start, start + count);
                if (typed == null || typed.equals(" ")) {
                    conferNewPassword.setText(passwd);
                    conferNewPassword.setSelection(location < 1 ? 0 : location - 1);
                    Toast.makeText(ResetPasswordActivity.this,"不能输入空格",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (s.length() > 0) {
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
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format check runs only on the first field. The match check trims both
                // values, but subPwd sends the untrimmed text of the first field.
                if (Utils.isPasword(newPassword.getText().toString())){
                    if (newPassword.getText().toString().trim().equals(conferNewPassword.getText().toString().trim())) {
                        subPwd();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, "两次输入密码不相同", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ResetPasswordActivity.this,"密码格式不正确！",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * 重置密码
     */
    private void subPwd() {
        // The URL is built from AREA_API_INTERFACE_ADDRESS plus "/changePWAction.do"; the
        // parameters name the action, the phone, the new password and the device type.
        String serverUrl = Constant.AREA_API_INTERFACE_ADDRESS;
        Map<String, String> params = new HashMap<>();
        params.put("verbId","resetPW");
        params.put("mobileTel",phone);
        params.put("passwd",newPassword.getText().toString());
        params.put("deviceType","android");
        HttpsGetDataTask task = new HttpsGetDataTask(serverUrl
        + "/changePWAction.do",params,ResetPasswordActivity.this){
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                // An empty response, an unparsable response and a non-"0" flag all show the same
                // failure message, and the user stays on the screen.
                if (StringUtil.isEmpty(result)){
                    Utils.show(getApplicationContext(),"修改密码失败！");
                    return;
                }
                Map<String,String> map = JsonUtils.fromJson(result,Map.class);
                if (map ==null){
                    Utils.show(getApplicationContext(),"修改密码失败！");
                    return;
                }
                // Appending "" converts the flag value to text, so a missing flag becomes "null"
                // and is treated as a failure.
                if ("0".equals(map.get("flag")+"")){
                    Utils.show(getApplicationContext(),"重置密码成功！");
                    Intent intent = new Intent();
                    intent.setClass(ResetPasswordActivity.this,LoginActivity.class);
                    intent.putExtra("phone",phone);
                    startActivity(intent);
                    finish();
                }else {
                    Utils.show(getApplicationContext(),"修改密码失败！");
                }

            }
        };
        task.execute();
    }
}
