/*
 * A password-reset screen: the user enters a phone number, requests an SMS code through a popup
 * that shows a server-made image captcha, then submits the SMS code with a new password. Tapping
 * the get-code label checks the number, opens the popup and loads the captcha from a URL built
 * from the phone number and deviceId. Submitting the popup calls getimgCode, and a "0" flag from
 * the server starts a 60-second countdown thread that posts messages to handler, whose
 * handleMessage updates the label. The label's selected state blocks repeat requests until the
 * countdown ends. The confirm button validates input and calls initnewData, which resets the
 * password, clears the saved one and returns to login.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.GlideCacheUtil;
import com.dallerio.util.Utils;

import java.util.UUID;

/**
 * 忘记密码
 *
 */
public class FindPasswordActivity extends ActivitySupport implements View.OnClickListener, Handler.Callback {
    private EditText cellNumber, identify_code, newpwd_edit;
    /**
     * Seconds left on the SMS countdown. Countdown threads decrement it and send each value to the
     * main thread inside a Message.
     */
    private int backWards = 60;
    private ImageButton backImageBt;
    private Button btn_sure;
    private TextView btn_getIdentifyCode;
    private ImageView claer_but;
    private View popview;
    private View thisview;
    private EditText imgyzm_edit;
    private ImageView yzm_img;
    private Button tijiao;
    private PopupWindow popupWindow;

    /**
     * Built in onCreate with this activity as its Callback, so countdown threads can update views
     * only through handleMessage on the main thread.
     */
    private Handler handler;
    /**
     * Filled only by getBackwards from the response's data field.
     */
    private String verifyCode = "";  //服务器返回的验证码
    /**
     * Sent both in the captcha image URL and in the captcha check, so the same value must be used
     * for both calls of one attempt.
     */
    private String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handler must exist before any view is wired, because every countdown thread posts
        // through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpassword_layout);
        handler = new Handler(this);
        initCellPhone();

    }

    /**
     * Finds the screen's views and inflates the captcha popup layout once; that single popview is
     * reused every time the popup is shown. deviceId is resolved last.
     */
    private void initCellPhone() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("找回密码");
        cellNumber = (EditText) findViewById(R.id.cell_number);// 手机号码
        btn_getIdentifyCode = (TextView) findViewById(R.id.get_identifying_code);
        btn_getIdentifyCode.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        identify_code = (EditText) findViewById(R.id.identify_code);// 验证码
        newpwd_edit = (EditText)findViewById(R.id.newpwd_edit);// 密码框
        backImageBt = (ImageButton) findViewById(R.id.backImg);
        backImageBt.setOnClickListener(this);
        claer_but = (ImageView) findViewById(R.id.claer_but);
        claer_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the phone number field.
                cellNumber.setText("");
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because it becomes a PopupWindow's content in newPopup, not part
        // of this screen's layout.
        popview = inflater.inflate(R.layout.yzmpopview_layout, null);
        yzm_img = (ImageView) popview.findViewById(R.id.yzm_img);
        tijiao = (Button) popview.findViewById(R.id.tijiao);
        imgyzm_edit = (EditText) popview.findViewById(R.id.imgyzm_edit);
        thisview = inflater.inflate(R.layout.findpassword_layout, null);

        yzm_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The captcha URL does not change between taps, so the disk cache is cleared and
                // the memory cache skipped to force a new image instead of the cached one.
                GlideCacheUtil.getInstance().clearImageAllCache(FindPasswordActivity.this);

                // Spaces are removed from the phone number so "138 0013 8000" is sent as
                // 13800138000. type=1 and clientType=0 are sent as fixed values.
                Glide.with(FindPasswordActivity.this)
                        .load(Constant.AREA_API_SERVER_ROOT+"/registerAction.do?verbId=kaptcha&userName="+cellNumber.getText().toString().replaceAll(" ", "")+"&deviceId="+deviceId+"&type=1&clientType=0")
                        .apply(new RequestOptions()
                                .error(R.mipmap.imgdefault)
                                .override(200,80)
                                .placeholder(R.mipmap.imgdefault)
                                .skipMemoryCache(true))
                        .into(yzm_img);
            }
        });
        tijiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty captcha keeps the popup open and sends nothing.
                if ("".equals(imgyzm_edit.getText().toString())) {
                    Utils.show(FindPasswordActivity.this, "请填写图形验证码");
                    return;
                }
                // The popup is dismissed before the request, so its dismiss listener restores the
                // window alpha while the progress dialog shows.
                popupWindow.dismiss();

                getimgCode();
            }
        });
        //初始化手机Imel
        deviceId = getPhoneDeviceId();

    }

    /**
     * Returns the telephony device id when READ_PHONE_STATE is already granted. Otherwise it asks
     * for the permission with request code 101, which returns later in onRequestPermissionsResult,
     * and falls through with the current field value. The field is assigned here and also
     * returned.
     */
    private String getPhoneDeviceId(){

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        }else{
            TelephonyManager telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId =  telephonyManager.getDeviceId();
        }

        // The fallback is a random UUID with dashes removed and upper-cased, giving 32 hex
        // characters. It is also used when the telephony call gives null or an empty string.
        if (deviceId == null || "".equals(deviceId)){
            deviceId = UUID.randomUUID().toString().replace("-","").toUpperCase();
        }

        return deviceId;
    }

    /**
     * Handles the result of the request made in getPhoneDeviceId.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // On grant, the telephony id replaces the UUID fallback, so captcha loads and
                // checks made after this point use the new value.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId =  telephonyManager.getDeviceId();

                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the phone number, deviceId and typed captcha under the action "verfityFindBackPW".
     * ProgressSubscriber shows "请稍后！" while the call runs. A null bean shows a failure toast, flag
     * "1" shows the server's error text, and flag "0" starts the countdown. Any other flag does
     * nothing.
     */
    private void getimgCode() {
        RetrofitManager.createService(UserApiService.class)
                .getzhmmimgCode("verfityFindBackPW", cellNumber.getText().toString().replaceAll(" ", ""), deviceId, imgyzm_edit.getText().toString(),"0")
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean publicResultkj) {
                        if (publicResultkj == null) {
                            Toast.makeText(FindPasswordActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if ("1".equals(publicResultkj.getFlag())) {
                            Utils.show(FindPasswordActivity.this, publicResultkj.getErr());
                        } else if ("0".equals(publicResultkj.getFlag())) {
                            // The countdown starts only after the server accepts the captcha, so a
                            // rejected captcha leaves the label free for another try.
                            startBackwards();

                            Utils.show(getApplicationContext(), "获取验证码成功，请注意查收短信！");
                        }
                    }



                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(FindPasswordActivity.this, "网络异常");
                    }
                }, FindPasswordActivity.this, "请稍后！"));
    }

    /**
     * 获取验证码并且倒计时开启。
     */
    private void startBackwards() {
        // Reset before the thread starts, so a new countdown always begins at 60 whatever an
        // earlier run left behind.
        backWards = 60;
        // Marks the label as busy. onClick reads this state to refuse new requests until
        // handleMessage clears it.
        btn_getIdentifyCode.setSelected(true);
        // Sleeps one second, then decrements. From 60, message 1 carries 59 after one second and
        // message 1 carries 1 after 59 seconds. At 60 seconds the value reaches 0, so message 2 is
        // sent and the loop stops. An interrupt is only logged, and the loop goes on.
        new Thread() {
            boolean flag = true;

            @Override
            public void run() {
                while (flag) {
                    try {
                        Thread.sleep(1000);
                        backWards--;
                        Message msg = handler.obtainMessage();
                        if (backWards > 0) {
                            msg.what = 1;
                            msg.obj = backWards;
                            handler.sendMessage(msg);
                        } else {
                            flag = false;
                            handler.sendEmptyMessage(2);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 获取手机验证码
     *
     * @param cellPhone
     */
    private void getBackwards(String cellPhone) {
        // Asks the server for an SMS code under "findBackPW" without a captcha. On flag "0" it
        // runs the same countdown loop inline, starting from whatever backWards holds at that
        // moment, and keeps the returned data in verifyCode.
        RetrofitManager.createService(UserApiService.class)
                .getFindpwdCode("findBackPW", cellPhone.replaceAll(" ", ""))
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean publicResultkj) {
                        if (publicResultkj == null) {
                            Toast.makeText(FindPasswordActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if ("1".equals(publicResultkj.getFlag())) {
                            Utils.show(FindPasswordActivity.this, publicResultkj.getErr());
                        } else if ("0".equals(publicResultkj.getFlag())) {
                            btn_getIdentifyCode.setSelected(true);
                            new Thread() {
                                boolean flag = true;

                                @Override
                                public void run() {
                                    while (flag) {
                                        try {
                                            Thread.sleep(1000);
                                            backWards--;
                                            Message msg = handler.obtainMessage();
                                            if (backWards > 0) {
                                                msg.what = 1;
                                                msg.obj = backWards;
                                                handler.sendMessage(msg);
                                            } else {
                                                flag = false;
                                                handler.sendEmptyMessage(2);
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }.start();
                            // Stored after the thread has started, while still on the subscriber
                            // callback.
                            verifyCode = publicResultkj.getData();
                            Utils.show(FindPasswordActivity.this, "验证码已发送，请注意查收短信");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(FindPasswordActivity.this, "网络不给力，请重新获取！");
                    }
                }, FindPasswordActivity.this, ""));
    }


    /**
     * 显示popwindow
     */
    private void newPopup(View v) {

        // The window is created once, 700 px wide, wrap-content high and focusable, then reused on
        // later calls. The content, flags and listeners below are set again on every show.
        if (popupWindow == null) {
            getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popview, 700, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }

        popupWindow.setContentView(popview);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Outside taps only dismiss a PopupWindow when it has a background drawable, so a
        // transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Dims the whole activity window to 70% opacity while the popup is open. The dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        // Registered on every show, replacing the previous listener, so the alpha is restored
        // however the popup closes: submit, outside tap or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives because outside touch is enabled. Consuming it and
                // dismissing keeps the tap from reaching the screen below.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 重置密码
     */
    private void initData() {
        // Resets the password from the phone number and new password alone, with no SMS code,
        // under "resetPW". Both values have their spaces removed. Success follows the same path as
        // initnewData.
        RetrofitManager.createService(UserApiService.class)
                .setResetpwd("resetPW", cellNumber.getText().toString().replaceAll(" ", ""), newpwd_edit.getText().toString().replaceAll(" ",""))
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean publicResultkj) {
                        if (publicResultkj == null) {
                            Toast.makeText(FindPasswordActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if ("1".equals(publicResultkj.getFlag())) {
                            Utils.show(FindPasswordActivity.this, publicResultkj.getErr());
                        } else if ("0".equals(publicResultkj.getFlag())) {
                            Utils.show(getApplicationContext(), "重置密码成功！");
                            //清除登录密码
                            SharedPreferences sp = getSharedPreferences("account", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.remove("password");
                            editor.commit();

                            // After a reset, the stored password is removed and login opens fresh,
                            // so no older credential can be filled in.
                            startActivity(new Intent(FindPasswordActivity.this, LoginActivity.class));
                            FindPasswordActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(FindPasswordActivity.this, "网络不给力，请重新操作！");
                    }
                }, FindPasswordActivity.this, "加载中，请稍后！"));
    }

    /**
     * Same reset as initData but also sends pin, the SMS code taken as typed. Spaces are removed
     * from the password here, although Utils.isPasword checked the raw text. Flag "0" clears
     * "password" from the "account" preferences with a synchronous commit, then opens
     * LoginActivity and finishes.
     */
    private void initnewData(String pin) {
        RetrofitManager.createService(UserApiService.class)
                .setnewResetpwd("resetPW", cellNumber.getText().toString().replaceAll(" ", ""), newpwd_edit.getText().toString().replaceAll(" ",""), pin)
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean publicResultkj) {
                        if (publicResultkj == null) {
                            Toast.makeText(FindPasswordActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if ("1".equals(publicResultkj.getFlag())) {
                            Utils.show(FindPasswordActivity.this, publicResultkj.getErr());
                        } else if ("0".equals(publicResultkj.getFlag())) {
                            Utils.show(getApplicationContext(), "重置密码成功！");
                            //清除登录密码
                            SharedPreferences sp = getSharedPreferences("account", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.remove("password");
                            editor.commit();

                            startActivity(new Intent(FindPasswordActivity.this, LoginActivity.class));
                            FindPasswordActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(FindPasswordActivity.this, "网络不给力，请重新操作！");
                    }
                }, FindPasswordActivity.this, "加载中，请稍后！"));
    }


    @Override
    public void onClick(View v) {
        // Dispatches the three clickable views by id. Other ids are ignored.
        switch (v.getId()) {
            case R.id.get_identifying_code://点击获取验证码
                // A selected label means a countdown is running, so the tap only shows a toast.
                if (!btn_getIdentifyCode.isSelected()) {

                    if (cellNumber.getText().toString() == null || cellNumber.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(FindPasswordActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                        return;
                    } else if (cellNumber.getText().toString().trim().length() != 11) {
                        Toast.makeText(FindPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Clears the last captcha entry so a stale answer is not sent with the new
                        // image.
                        imgyzm_edit.setText("");

                        // The popup is shown before the image request, so the placeholder is
                        // visible while the captcha loads.
                        newPopup(v);
                        GlideCacheUtil.getInstance().clearImageAllCache(FindPasswordActivity.this);

                        Glide.with(FindPasswordActivity.this)
                                .load(Constant.AREA_API_SERVER_ROOT+"/registerAction.do?verbId=kaptcha&userName="+cellNumber.getText().toString().replaceAll(" ", "")+"&deviceId="+deviceId+"&type=1&clientType=0")
                                .apply(new RequestOptions()
                                        .error(R.mipmap.imgdefault)
                                        .placeholder(R.mipmap.imgdefault)
                                        .skipMemoryCache(true))
                                .into(yzm_img);

                    }
                } else {
                    Toast.makeText(FindPasswordActivity.this, "验证码已发送，请稍等", Toast.LENGTH_LONG).show();
                    return;
                }

                break;

            case R.id.btn_sure://验证码  重置密码
                // The checks run in order: empty number, wrong length, empty SMS code (spaces
                // removed), then password format. Only the first failing check shows a message.
                if (cellNumber.getText().toString() == null || cellNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(FindPasswordActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                } else if (cellNumber.getText().toString().trim().length() != 11 ) {
                    Toast.makeText(FindPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                } else if (identify_code.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(FindPasswordActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (Utils.isPasword(newpwd_edit.getText().toString())) {
                    // The code is passed as typed, spaces included, though the empty check ignored
                    // spaces.
                    initnewData(identify_code.getText().toString());
                } else {
                    Utils.show(FindPasswordActivity.this, "密码格式不正确");
                }
                break;
            case R.id.backImg://返回
                // When opened with the extra flag "bank", this screen simply closes. Otherwise
                // LoginActivity is opened first, so the user lands on login.
                if (getIntent().getStringExtra("flag") != null && "bank".equals(getIntent().getStringExtra("flag"))) {
                    finish();
                } else {
                    startActivity( new Intent(FindPasswordActivity.this,LoginActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 carries the remaining seconds as a boxed Integer and shows it as the label text,
        // for example "59秒".
        if (msg.what == 1) {
            int backTime = (Integer) msg.obj;
            btn_getIdentifyCode.setText(backTime + "秒");
            btn_getIdentifyCode.invalidate();

        } else if (msg.what == 2) {
            btn_getIdentifyCode.setText("获取验证码");
            btn_getIdentifyCode.setSelected(false);
        }
        // Returning false lets Handler's own handleMessage also run.
        return false;
    }

    /**
     * Uses the same "bank" check as the on-screen back button, then lets the default back handling
     * run as well.
     */
    @Override
    public void onBackPressed() {
        //返回键
        if (getIntent().getStringExtra("flag") != null && "bank".equals(getIntent().getStringExtra("flag"))) {
            finish();
        } else {
            startActivity( new Intent(FindPasswordActivity.this,LoginActivity.class));
            finish();
        }
        super.onBackPressed();
    }

}
