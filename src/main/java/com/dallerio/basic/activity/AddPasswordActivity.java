/*
 * Collects a new user's name, ID number, password, optional email and a check of the phone number
 * passed in the launching Intent, then registers the account through HTTPS requests. onClick
 * validates the form in a fixed order and fills birthDate and the two sex fields from the ID
 * number, which register later sends. When an email is entered, setEmail asks the server to verify
 * it first and calls register only if that reply succeeds; otherwise register runs directly. A
 * successful registration saves a UserInfo and either opens MainActivity or shows a popup,
 * depending on the returned id. The Handler callback opens a date picker and stores the phone and
 * password in SharedPreferences on message 3.
 */
package com.dallerio.basic.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.basic.bean.ReJson;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;
import com.dallerio.view.KeyboardLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler callback, as the click listener for the back and submit buttons, and as
 * a layout-change listener whose callback does nothing.
 */
public class AddPasswordActivity extends ActivitySupport implements Handler.Callback, View.OnClickListener, View.OnLayoutChangeListener {
    /**
     * Message "what" value that handleMessage turns into showing the date dialog.
     */
    private static final int SHOW_DATAPICK_IN = 0;
    /**
     * Managed dialog id shared by onCreateDialog and onPrepareDialog.
     */
    private static final int DATE_DIALOG_IN = 1;

    private EditText re_ed_name, re_ed_idNo, re_ed_passwd, re_ed_sure_passwd, re_ed_email;
    private TextView identify_code;
    private Bundle bundle;
    private Handler handler;
    private Button re_submit;

    /**
     * Date held for the picker; mMonth is zero-based, as Calendar.MONTH and DatePicker report it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Filled in onClick from the ID number and read by register and by the UserInfo built after
     * success, so they are only valid after a submit passes validation.
     */
    private String birthDate = "";
    private String commConfigSexId = "";
    private String commConfigSexName = "";

    private UserInfo userInfo;
    private KeyboardLayout mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_registration_pwd);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Read before initViews because initViews fills the phone field from the "mobileTel"
        // extra; later handleMessage, onClick and register read the same extra.
        bundle = getIntent().getExtras();
        initViews();

        // 初始化时间
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Created last and bound to this activity, so messages are handled by handleMessage below.
        handler = new Handler(this);
    }

    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    public void setEmail(String email) {
        // Sends a "varifyEmail" request; register is reached from here only when the server
        // reply's flag equals the string "0".
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "varifyEmail");
        map.put("email", email);
        map.put("deviceType", "android");
        String url = Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do";
        new HttpsGetDataTask(url, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                // A null or blank reply, or one JsonUtils cannot map to ReJson, is only logged, so
                // the user sees no message and registration does not start.
                if (null != result && !"".equals(result.trim())) {
                    //验证传入的参数是否为Json字符串
                    ReJson rejson = JsonUtils.fromJson(result, ReJson.class);
                    if (null == rejson) {
                        Log.i("TAG", "查询失败");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // get returns the raw JSON value, so this is true only when flag is
                            // the string "0", not the number 0.
                            if ("0".equals(jsonObject.get("flag"))) {
                                register();
                            } else {
                                Toast.makeText(AddPasswordActivity.this, jsonObject.getString("err"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.show(getApplicationContext(), "邮箱验证失败，请稍后重试");
                        }
                    }
                } else {
                    Log.i("TAG", "查询失败");
                }
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        // The back button returns to RegistrationActivity and finishes this one; the submit button
        // runs the validation chain below.
        switch (v.getId()) {
            case R.id.backImg: {
                Intent intent = new Intent(AddPasswordActivity.this, RegistrationActivity.class);
                startActivity(intent);
                finish();
            }
            break;

            case R.id.re_submit:
                // Checks run in order and stop at the first failure, each showing its own message:
                // name, name length over 10 after trimming, ID number present, ID format,
                // password, confirmation, email format, phone number.
                if (re_ed_name.getText().toString() == null || re_ed_name.getText().toString().trim().length() == 0) {
                    Utils.show(getApplicationContext(), "姓名不能为空");
                } else if (re_ed_name.getText().toString().trim().length() > 10) {
                    Utils.show(getApplicationContext(), "姓名过长");
                } else if (re_ed_idNo.getText().toString() == null || re_ed_idNo.getText().toString().length() <= 0) {
                    Utils.show(getApplicationContext(), "身份证号不能为空");
                } else {
                    if ((!VerifyIdCard.verify(re_ed_idNo.getText().toString()))) {
                        Utils.show(getApplicationContext(), "身份证号码格式不正确!!");
                    } else {
                        // From here on the ID has passed VerifyIdCard.verify, so the birth date
                        // and the sex digit are taken from it.
                        birthDate = VerifyIdCard.getBirthDateFromCard(re_ed_idNo.getText().toString());
                        //get sex
                        int sex = Integer.parseInt(re_ed_idNo.getText().toString().substring(
                                re_ed_idNo.getText().toString().length() - 2, re_ed_idNo.getText().toString().length() - 1));
                        // The sex digit is the second-to-last character of the ID; for an ID
                        // ending in "31" it is 3, which is odd and gives "1" and "男", while a
                        // digit of 4 gives "2" and "女".
                        if (sex % 2 == 0) {
                            commConfigSexId = "2";
                            commConfigSexName = "女";
                        } else {
                            commConfigSexId = "1";
                            commConfigSexName = "男";
                        }
                        String pass_string = re_ed_passwd.getText().toString();
                        // Utils.isPasword is checked first, so an empty password reaches the
                        // "请输入密码!" message through this branch rather than the blank check after
                        // it.
                        if (!Utils.isPasword(pass_string)) {
                            if ("".equals(pass_string)) {
                                Utils.show(getApplicationContext(), "请输入密码!");
                            } else {
                                Utils.show(getApplicationContext(), "密码格式不正确!");
                            }
                        } else if (pass_string == null || pass_string.trim().length() <= 0) {
                            Utils.show(getApplicationContext(), "密码不能为空");
                        } else if (!pass_string.equals(re_ed_sure_passwd.getText()
                                .toString())) {
                            Utils.show(getApplicationContext(), "设置密码与确认密码不一致，请重新输入");
                        } else if (re_ed_email.getText().toString() != null && re_ed_email.getText().toString().length() > 0 && !isEmail(re_ed_email.getText().toString().trim())) {
                            Utils.show(getApplicationContext(), "电子邮箱格式不正确");
                        } else if (identify_code.getText().toString().equals("")) {
                            Utils.show(getApplicationContext(), "手机号不能为空！");
                        } else if (!identify_code.getText().toString().equals(bundle.getString("mobileTel"))) {
                            Utils.show(getApplicationContext(), "输入的两次手机号不同！");
                        } else {
                            // With no email, registration starts at once; otherwise setEmail
                            // verifies the address and calls register on success.
                            if (re_ed_email.getText().toString().equals("")) {
                                register();
                            } else {
                                setEmail(re_ed_email.getText().toString());
                            }
                        }
                    }
                }
                break;
        }
    }


    // 注册软件业务交互
    private void register() {
        // Sends the raw field texts, so the email goes untrimmed, together with birthDate and the
        // sex values set during validation.
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "regisgerApp");
        map.put("password", re_ed_passwd.getText().toString());
        map.put("mobileTel", bundle.getString("mobileTel"));
        map.put("name", re_ed_name.getText().toString());
        map.put("idNo", re_ed_idNo.getText().toString());
        Log.e("TAG", "邮箱账号：===" + re_ed_email.getText().toString());
        map.put("email", re_ed_email.getText().toString());
        map.put("birthday", birthDate);
        map.put("commConfigSexId", commConfigSexId);
        map.put("commConfigSexName", commConfigSexName);
        map.put("deviceType", "android");
        String url = Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do";
        new HttpsGetDataTask(url, map, this) {
            protected void onPreExecute() {
                startProgressDialog("正在注册，请稍后~");
            }

            protected void onPostExecute(String result) {
                stopProgressDialog();
                Log.e("注册密码", result);
                if (StringUtil.notEmpty(result)) {
                    try {
                        JSONObject jSon = new JSONObject(result);
                        // getString turns a numeric flag into text, so both "0" and 0 count as
                        // success here.
                        if ("0".equals(jSon.getString("flag"))) {
                            userInfo = new UserInfo();
                            userInfo.setName(re_ed_name.getText().toString());
                            userInfo.setMobileTel(bundle.getString("mobileTel"));
                            userInfo.setIdNo(re_ed_idNo.getText().toString());
                            userInfo.setCommConfigSexId(commConfigSexId);
                            userInfo.setCommConfigSexName(commConfigSexName);
                            // The same data.id fills both the user id and the base info id; a
                            // missing "data" object or "EMail" key throws before saveUserInfo, and
                            // the catch below then skips both saving and navigation.
                            userInfo.setUserId(jSon.getJSONObject("data").getString("id"));
                            userInfo.setBirthday(birthDate);
                            String userId = jSon.getJSONObject("data").getString("id");
                            userInfo.setSecurityUserBaseinfoId(userId);
                            userInfo.setEmail(jSon.getJSONObject("data").getString("EMail"));
                            saveUserInfo(userInfo);
                            Toast.makeText(AddPasswordActivity.this, "注册成功", Toast.LENGTH_LONG)
                                    .show();
                            // Opens MainActivity when NaNN.isNotNull accepts the returned id;
                            // otherwise the binding popup offers to stay or continue later.
                            if (NaNN.isNotNull(userId)) {
                                Intent mainIntent = new Intent(
                                        AddPasswordActivity.this,
                                        MainActivity.class);
                                startActivity(mainIntent);
                                finish();
                            } else {
                                alertBindingPop();
                            }
                        } else {
                            Utils.show(getApplicationContext(), jSon.getString("err"));
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only printed, leaving the user on this screen with
                        // the progress dialog already closed.
                        e.printStackTrace();
                    }
                } else {
                    // Covers a null or empty reply from StringUtil.notEmpty.
                    Utils.show(getApplicationContext(), "请求失败，请检查网络!");
                }
            }
        }.execute();
    }

    @Override
    public boolean handleMessage(Message arg0) {
        // Messages 3, 4 and 5 carry no named constants; only 3 has an effect beyond logging.
        switch (arg0.what) {
            case SHOW_DATAPICK_IN:
                // showDialog creates the dialog through onCreateDialog the first time and calls
                // onPrepareDialog before each showing.
                showDialog(DATE_DIALOG_IN);
                break;
            case 3:
                Log.i("AddPasswordActivity", "openfire登陆成功");
                // Saves the phone number and the current password field text under the keys
                // "userName" and "passWorld" in the "chartroon" preferences.
                SharedPreferences config = getApplicationContext()
                        .getSharedPreferences("chartroon", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = config.edit();
                editor.putString("userName", bundle.getString("mobileTel"));
                editor.putString("passWorld", re_ed_passwd.getText().toString());
                editor.commit();
                break;
            case 4:
                Log.i("AddPasswordActivity", "openfire登陆失败");
                break;
            case 5:
                Log.i("AddPasswordActivity", "openfire注册失败");
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    private void initViews() {
        mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout1);
        re_ed_passwd = (EditText) this.findViewById(R.id.re_ed_passwd);
        re_ed_sure_passwd = (EditText) this
                .findViewById(R.id.re_ed_sure_passwd);
        re_ed_email = (EditText) this
                .findViewById(R.id.re_ed_email);
        identify_code = (TextView) this.findViewById(R.id.identify_code);

        // Shows the phone number from the launching Intent so the user can confirm it before
        // submitting.
        identify_code.setText(bundle.getString("mobileTel"));
        // Rejects a typed space: beforeTextChanged remembers the text and cursor, and
        // onTextChanged restores them when the inserted text is exactly one space.
        re_ed_passwd.addTextChangedListener(new TextWatcher() {
            String passwd = "";
            int location = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String txt = s.toString();
                // The inserted text is the slice of the new text from start to start + count; only
                // a single " " matches, so a pasted text that contains spaces passes through.
                String nextTaxt = txt.substring(start, start + count);
                if (nextTaxt == null || nextTaxt.equals(" ")) {
                    AddPasswordActivity.this.re_ed_passwd.setText(passwd);
                    // Puts the cursor one place left of where it was before the change; for "abc"
                    // with the cursor at 3, typing a space restores "abc" with the cursor at 2.
                    AddPasswordActivity.this.re_ed_passwd.setSelection(location < 1 ? 0 : location - 1);
                    Toast.makeText(AddPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When the field was empty only passwd is reset; location keeps its earlier value.
                if (s.length() > 0) {
                    passwd = s.toString();
                    location = AddPasswordActivity.this.re_ed_passwd.getSelectionStart();
                } else {
                    passwd = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same space-rejecting watcher as for the password field, with its own saved text and
        // cursor.
        re_ed_sure_passwd.addTextChangedListener(new TextWatcher() {
            String passwd = "";
            int location = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String txt = s.toString();
                String nextTaxt = txt.substring(start, start + count);
                if (nextTaxt == null || nextTaxt.equals(" ")) {
                    AddPasswordActivity.this.re_ed_sure_passwd.setText(passwd);
                    AddPasswordActivity.this.re_ed_sure_passwd.setSelection(location < 1 ? 0 : location - 1);
                    Toast.makeText(AddPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0) {
                    passwd = s.toString();
                    location = AddPasswordActivity.this.re_ed_sure_passwd.getSelectionStart();
                } else {
                    passwd = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        re_submit = (Button) this.findViewById(R.id.re_submit);
        re_submit.setOnClickListener(this);
        backImg = (ImageButton) this.findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        re_ed_name = (EditText) this.findViewById(R.id.re_ed_name);
        re_ed_idNo = (EditText) this.findViewById(R.id.re_ed_idNo);
        // The title id comes from the com.baidu.ocr.ui resource class rather than this app's R.
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("个人信息");
        mainView.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // Other keyboard states leave the submit button's visibility unchanged.
                switch (state) {
                    case -3:
                        re_submit.setVisibility(View.GONE);//隐藏提交按钮
                        break;
                    case -2:
                        re_submit.setVisibility(View.VISIBLE);//显示提交按钮
                        break;
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other dialog id gets no dialog.
        switch (id) {
            case DATE_DIALOG_IN:
                return new DatePickerDialog(this, mDateSetListenerOutpStart,
                        mYear, mMonth, mDay);
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // The managed dialog is reused after its first creation, so the stored date is pushed into
        // it before every showing.
        switch (id) {
            case DATE_DIALOG_IN:
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
        }
    }

    /**
     * Only stores the picked date; nothing in this listener updates a field on screen.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerOutpStart = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
        }
    };

    private void updateDateDisplay(EditText editText) {
        // Adds one to the zero-based month and pads month and day to two digits; mMonth 0 and mDay
        // 7 give the suffix "-01-07".
        editText.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));
    }

    private void alertBindingPop() {
        // Builds a full-screen, focusable popup asking whether to bind a visit number after a
        // successful registration.
        final PopupWindow popup = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.delete_popup, null);

        final TextView sure = (TextView) view.findViewById(R.id.sure);
        sure.setText("确定");
        // The confirm button only dismisses the popup, leaving the user on this screen.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setText("以后再说");
        // "以后再说" dismisses the popup, opens MainActivity and finishes this activity.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent mainIntent = new Intent(
                        AddPasswordActivity.this,
                        MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        TextView content = (TextView) view.findViewById(R.id.content_text);
        content.setText("您已注册成功，暂未绑定就诊号，是否绑定？");
        popup.setContentView(view);

        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.AnimBottom1);
        popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // With outside touches disabled, the popup closes only through its two buttons.
        popup.setOutsideTouchable(false);
        popup.setTouchable(true);
        popup.showAtLocation((View) findViewById(R.id.addperson_all),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Layout changes cause no action.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
    }
}
