package com.dallerio.basic.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.basic.bean.GetRegistrCodeBean;
import com.dallerio.basic.bean.RegisterBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ImgCodeUtils;
import com.dallerio.util.Utils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationActivity extends ActivitySupport implements Handler.Callback, View.OnClickListener {

    private static final int SHOW_DATAPICK_IN = 0;
    private static final int DATE_DIALOG_IN = 1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private Button re_submit;
    private TextView getyzm_txt;
    private TextView service_terms_tv;
    private EditText re_ed_phone, pwd_edit;
    private String phone;
    private Handler handler;
    private ImageView toggleButton;
    private Timer timer;
    private TimerTask task;
    private int countdown = 60;
    private Handler timeHandler = new Handler();
    private MyObserver myobserver;
    private Cursor cursor = null;
    private String smsBody = "";
    private ContentResolver contentResolver = null;
    private EditText verification_code;
    private String imgyzm_txt;
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
    private String code;
    private String codePhone;
    private boolean isLook = true;
    private boolean toggleBut = false;
    private ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        contentResolver = getContentResolver();
        Uri uri = Uri.parse("content://sms/");
        handler = new Handler(this);
        myobserver = new MyObserver(handler);
        contentResolver.registerContentObserver(uri, true, myobserver);
        initViews();

        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re_submit) {
            phone = re_ed_phone.getText().toString();
            if (phone == null || "".equals(phone)) {
                startPromptdialog("请输入手机号码");
                return;
            } else if (isMobileNO(phone) == false) {
                Utils.show(getApplicationContext(),"手机号码格式不正确");
                return;
            } else {
                String codeString = verification_code.getText().toString();
                phone = re_ed_phone.getText().toString();
                if (code != null && code.equals(codeString) && phone.equals(codePhone)) {
                    boolean isPasword = Utils.isPasword(pwd_edit.getText().toString());
                    if (isPasword) {
                        initData();
                    }else {
                        Utils.show(getApplicationContext(),"密码格式不正确！");
                    }
                } else {
                    Utils.show(getApplicationContext(),"验证码不正确！");
                }

            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_DATAPICK_IN:
                showDialog(DATE_DIALOG_IN);
                break;
            case 3:
                verification_code.setText(smsBody);
                break;
        }
        return false;
    }

    private void initData() {
        UserApiService userApiService = RetrofitManager.createService(UserApiService.class);
        userApiService.reGister("regisgerApp", phone, "android", pwd_edit.getText().toString(), "", "", "", "", "", "", "")
                .onErrorResumeNext(new HttpResultFunc<RegisterBean>())
                .compose(TransformUtils.<RegisterBean>defaultSchedulers()).subscribe(new ProgressSubscriber<RegisterBean>(new SubscriberOnNextListener<RegisterBean>() {
            @Override
            public void onNext(RegisterBean bean) {

                if (bean == null) {
                    Toast.makeText(RegistrationActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("1".equals(bean.getFlag())) {
                    Utils.show(RegistrationActivity.this,bean.getErr());
                } else if ("0".equals(bean.getFlag())) {
                    Utils.show(getApplicationContext(),"注册成功！");
                    Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(RegistrationActivity.this,"网络不给力，请重新登录！");
            }
        }, RegistrationActivity.this, "登录中，请稍后！"));
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        title.setText("注册");
        imgyzm_txt = ImgCodeUtils.getInstance().getCode();
        verification_code = (EditText) findViewById(R.id.verification_code);
        verification_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(verification_code.getWindowToken(), 0);
                    flag = true;
                }
                return flag;
            }
        });
        verification_code.setOnClickListener(this);
        re_ed_phone = (EditText) findViewById(R.id.re_ed_phone);
        pwd_edit = (EditText) findViewById(R.id.pwd_edit);
        re_ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Utils.isMobileNO(re_ed_phone.getText().toString()) == false) {
                    getyzm_txt.setTextColor(getResources().getColor(R.color.bg_color_999999));
                } else {
                    getyzm_txt.setTextColor(getResources().getColor(R.color.bg_color_3dc91e));
                }
            }
        });
        re_submit = (Button) findViewById(R.id.re_submit);
        re_submit.setOnClickListener(this);
        backImg = (ImageButton) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

        getyzm_txt = (TextView) findViewById(R.id.getyzm_txt);
        toggleButton=(ImageView)findViewById(R.id.claer_but_1);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!toggleBut) {
                    //显示密码
                    pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //更改为true
                    toggleBut = true;
                    toggleButton.setImageResource(R.mipmap.visbiltpwd);
                } else {
                    //隐藏密码
                    pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //更改为false
                    toggleBut = false;
                    toggleButton.setImageResource(R.mipmap.gonepwd);
                }
            }
        });
        getyzm_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phone = re_ed_phone.getText().toString();
                if (phone == null || "".equals(phone)) {
                    startPromptdialog("请输入手机号码");
                    return;
                } else if (isMobileNO(phone) == false) {
                    Utils.show(getApplicationContext(),"手机号码格式不正确");
                    return;
                } else {
                    getCode();
                }
            }
        });

        timeHandler = new Handler() {//handle为handler类对象

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        getyzm_txt.setText((countdown--) + "秒");
                        break;
                    case 2:
                        getyzm_txt.setText("获取验证码");
                        getyzm_txt.setClickable(true);
                        timer.cancel();
                        timer.purge();
                        timer = null;
                        break;
                    default:
                        break;
                }
            }
        };

        service_terms_tv = (TextView) findViewById(R.id.service_terms_tv);
        service_terms_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent();
                intent1.setClass(RegistrationActivity.this, HttpsWebViewActivity.class);
                String httpUrl = "http://registration.example:30155/yhdj/managementSide/book/agreement.html";
                intent1.putExtra("urlAddress", httpUrl);
                startActivity(intent1);
            }
        });
    }

    private void getCode() {
        UserApiService userApiService = RetrofitManager.createService(UserApiService.class);
        userApiService.getRegisterCode("getRegisterCode", phone)
                .onErrorResumeNext(new HttpResultFunc<GetRegistrCodeBean>())
                .compose(TransformUtils.<GetRegistrCodeBean>defaultSchedulers()).subscribe(new ProgressSubscriber<GetRegistrCodeBean>(new SubscriberOnNextListener<GetRegistrCodeBean>() {
            @Override
            public void onNext(GetRegistrCodeBean bean) {

                if (bean == null) {
                    Toast.makeText(RegistrationActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("1".equals(bean.getFlag())) {
                    Utils.show(RegistrationActivity.this,bean.getErr());
                } else if ("0".equals(bean.getFlag())) {

                    timer = new Timer();
                    if (task != null) {
                        task.cancel();
                    }
                    getyzm_txt.setClickable(false);
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            if (countdown > 0) {
                                message.what = 1;
                                timeHandler.sendMessage(message);
                            } else {
                                countdown = 60;
                                message.what = 2;
                                timeHandler.sendMessage(message);
                            }
                        }
                    };
                    timer.schedule(task, 0, 1000);
                    if (bean.getData() != null) {
                        code = bean.getData().getVarificationCode();
                        codePhone = phone;
                        Utils.show(getApplicationContext(),"获取验证码成功，请注意查收短信！");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(RegistrationActivity.this,"网络不给力，请重新登录！");
            }
        }, RegistrationActivity.this, "请稍后！"));
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
    }

    //更新日期显示
    private void updateDateDisplay(EditText et) {
        et.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("-").append(
                        (mDay < 10) ? "0" + mDay : mDay));
    }


    /**
     * 判断是不是一个合法的手机号码
     */
    private boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[6-8]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private class MyObserver extends ContentObserver {
        public MyObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[]{
                            "_id", "address", "read", "body"},
                    " read=? ", new String[]{"0"}, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                smsBody = patternCode(cursor.getString(smsbodyColumn));

                handler.sendEmptyMessage(3);
            }
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(myobserver);
        if (timer != null) {
            timer.cancel();
        }
        timeHandler.removeCallbacksAndMessages(null);
    }

    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
      startActivity(new Intent(RegistrationActivity.this,LoginActivity.class));
        finish();
        super.onBackPressed();
    }
}
