/*
 * Collects a family member's name, phone number and ID number plus a "default" flag, then sends
 * them to the backend as a new common patient. The save button runs the checks in order and calls
 * saveMyfamily only when every check passes; a success reply closes the screen. The isLook flag is
 * shared by the two default toggles and the request body. The ID field is set up to use the in-app
 * KeyboardUtil keyboard in place of the system soft keyboard.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.bean.PublicBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.KeyboardUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TransInformation;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscriber;

/**
 * 新增家人页面
 *
 */
public class AddFamilyActivity extends ActivitySupport {

    private ImageView backimg;//返回按钮
    private TextView isdefault_tv;
    private LinearLayout setdefault_ll;
    private EditText name_edit;
    private EditText phone_edit;
    private EditText idno_edit;

    /**
     * Default-patient toggle state; starts false and is sent as "1" or "0" when saving.
     */
    private boolean isLook = false;
    private KeyboardUtil keyboardUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfamily_layout);
        // Built before initListener registers the ID field handlers that call it.
        keyboardUtil = new KeyboardUtil(this);
        initView();
        initListener();
    }

    private void initView() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Connectivity is checked once, when the view is built; the banner opens the system
        // settings screen only when offline at that moment.
        networkSetting=(RelativeLayout)getWindow().getDecorView().findViewById(R.id.network_setting);
        if(!NetworkUtils.isConnected(AddFamilyActivity.this)){
            networkSetting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //跳转到设置网络页面
                    Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(mIntent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        }else{
            networkSetting.setVisibility(View.GONE);
        }
        title = (TextView) findViewById(R.id.title);
        title.setText("新增家人");

        backimg = (ImageView) findViewById(R.id.backImg);
        functionTextview = (TextView) findViewById(R.id.function_textview);
        functionTextview.setText("保存");

        isdefault_tv = (TextView) findViewById(R.id.isdefault_tv);
        setdefault_ll = (LinearLayout) findViewById(R.id.setdefault_ll);
        // Makes the indicator's selected look match the initial false state of isLook.
        isdefault_tv.setSelected(isLook);
        name_edit = (EditText) findViewById(R.id.name_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        idno_edit = (EditText) findViewById(R.id.idno_edit);
        // On API 10 and below, TYPE_NULL keeps the system keyboard away. On newer APIs
        // setShowSoftInputOnFocus(false) is called by reflection instead. Any exception is
        // swallowed, so if that call fails the system keyboard can still appear.
        if(sdkVersion <= 10) {
            idno_edit.setInputType(InputType.TYPE_NULL);
        } else {
            // keep the system soft keyboard from showing; the custom keyboard is used instead
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(idno_edit, false);
            } catch (Exception e) {
            }
        }
    }


    private void initListener() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        isdefault_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and its row flip the same flag, so tapping either one toggles the
                // default state.
                isLook = !isLook;
                isdefault_tv.setSelected(isLook);
            }
        });
        setdefault_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLook = !isLook;
                isdefault_tv.setSelected(isLook);
            }
        });
        functionTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows its message, and none of the later ones run.
                // For example, a blank name plus a bad phone number shows only the name prompt.
                // The request is sent only after the ID number passes VerifyIdCard.
                if (StringUtil.isBlank(name_edit.getText().toString())) {
                    Utils.show(AddFamilyActivity.this, "请输入姓名");
                } else if (StringUtil.isBlank(phone_edit.getText().toString())) {
                    Utils.show(AddFamilyActivity.this, "请输入手机号码");
                } else if (!Utils.isMobileNO(phone_edit.getText().toString())) {
                    Utils.show(AddFamilyActivity.this, "手机号码格式不正确");
                } else if (StringUtil.isBlank(idno_edit.getText().toString())) {
                    Utils.show(AddFamilyActivity.this, "请输入身份证号");
                } else if (!VerifyIdCard.verify(idno_edit.getText().toString())) {
                    Utils.show(getApplicationContext(), "身份证号码格式不正确!!");
                } else{
                    saveMyfamily();
                }
            }
        });

        // A TransformationMethod changes only how the text is displayed, so getText() still
        // returns the digits as typed, and those are what get sent.
        idno_edit.setTransformationMethod(new TransInformation());
        idno_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking re-attaches the keyboard, which brings it back when the field already
                // has focus and no focus change fires.
                keyboardUtil.attachTo(idno_edit);
            }
        });
        idno_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    keyboardUtil.attachTo(idno_edit);
                }
                else
                {
                    // Leaving the ID field hides the custom keyboard so it does not stay over
                    // other fields.
                    keyboardUtil.hideKeyboard();
                }
            }
        });

    }

    /**
     * 保存常用就诊人
     */
    private void saveMyfamily() {
        UserApiService service = RetrofitManager.createService(UserApiService.class);
        // Sends the user id, name, ID number, phone, the default flag as "1" or "0", and the
        // platform tag, in that order. Upstream errors are passed to HttpResultFunc through
        // onErrorResumeNext.
        Observable<PublicBean> observable = service.addCommonPatient("saveCommonPatient", getUserInfo().getUserId(),
                name_edit.getText().toString(),
                idno_edit.getText().toString(),
                phone_edit.getText().toString(),
                isLook ? "1" : "0",
                "android").onErrorResumeNext(new HttpResultFunc<PublicBean>());

        // Wraps the callbacks in a progress-dialog subscriber bound to this activity, with a
        // "please wait" message.
        Subscriber subscriber = new ProgressSubscriberdialogtwo<>(new SubscriberOnNextListener<PublicBean>() {
            @Override
            public void onNext(PublicBean result) {
                if (result != null) {
                    // A flag of "1" means the server refused; its err text is shown and the screen
                    // stays open so the user can edit. Any other flag counts as success. A null
                    // result does nothing.
                    if("1".equals(result.getFlag())){
                        Utils.show(AddFamilyActivity.this, result.getErr());
                    }else{
                        Utils.show(AddFamilyActivity.this, "保存成功");
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Logs the failure and shows a generic network-error message, and the form stays
                // filled in.
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(AddFamilyActivity.this, "网络不给力，请重新加载！");
            }
        }, getActivitycontext(), "请稍后！");

        // defaultSchedulers is applied before subscribe, and the request starts only when
        // subscribe is called.
        observable.compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(subscriber);
    }

}
