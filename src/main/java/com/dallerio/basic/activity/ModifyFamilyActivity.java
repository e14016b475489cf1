/*
 * Shows one family-member record, received as the intent extra "bean", for editing or deletion.
 * onCreate binds the views, attaches the listeners and then fills the fields, with the phone and
 * ID shown masked when long enough. Save puts back any masked value from the record, checks the
 * fields and then sends modifyCommonPatient. Delete asks for confirmation and then sends
 * deleteCommonPatient. Both requests close the screen unless the server flag is "1". The record
 * and the isLook default toggle are shared state read by the listeners and by the save request.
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

import com.dallerio.basic.bean.MyFamilyDataBean;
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
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;

import java.lang.reflect.Method;

public class ModifyFamilyActivity extends ActivitySupport {

    private ImageView backimg;
    private TextView save_tv,isdefault_tv;
    private EditText name_edit,phone_edit,idno_edit;
    private LinearLayout default_ll;
    /**
     * Selection state of the default toggle; it starts from the record's defaultFlag and is sent
     * to the server as "1" or "0".
     */
    private boolean isLook = false;
    /**
     * Record being edited; it supplies the unmasked phone and ID when a masked field is touched,
     * and the id used in both requests.
     */
    private MyFamilyDataBean bean;

    /**
     * Custom on-screen keyboard used only for the ID field, whose system soft keyboard is
     * suppressed in initView.
     */
    private KeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifyfamily_layout);
        keyboardUtil = new KeyboardUtil(this);
        // initView calls bean.getId() right away, so this extra has to be present before initView
        // runs.
        bean = (MyFamilyDataBean) getIntent().getSerializableExtra("bean");

        // Order matters: listeners need the views found in initView, and setData runs last so its
        // title and delete label override the ones set in initView.
        initView();
        initListener();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is re-checked each time the screen returns to the foreground; when offline
        // the banner opens the system settings screen.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        if (!NetworkUtils.isConnected(this)) {
            networkSetting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }
    }

    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("修改家人信息");
        backimg = (ImageView) findViewById(R.id.backImg);
        functionTextview = (TextView) findViewById(R.id.function_textview);
        functionTextview.setText("删除");
        isdefault_tv = (TextView) findViewById(R.id.isdefault_tv);
        isdefault_tv.setSelected(isLook);
        name_edit = (EditText) findViewById(R.id.name_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        idno_edit = (EditText) findViewById(R.id.idno_edit);
        if (Build.VERSION.SDK_INT <= 10) {  //旧版本直接禁止系统输入法
            idno_edit.setInputType(InputType.TYPE_NULL);
        } else {  //反射关闭获取焦点时弹出系统软键盘
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(idno_edit, false);
            } catch (Exception e) {  //方法不可用时保持默认行为
            }
        }
        default_ll = (LinearLayout) findViewById(R.id.default_ll);
        save_tv = (TextView) findViewById(R.id.save_tv);
         // A record whose id equals the logged-in user's id becomes read-only, and its delete
         // label is blanked.
         if (getUserInfo().getUserId().equals(bean.getId())) {
             name_edit.setEnabled(false);
             phone_edit.setEnabled(false);
             idno_edit.setEnabled(false);
             functionTextview.setText("");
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
                isLook = !isLook;
                isdefault_tv.setSelected(isLook);
            }
        });

        phone_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // setData may have put a masked number here, so on focus any text with '*' is
                // replaced by the full stored number and the user edits the real value.
                if (hasFocus && phone_edit.getText().toString().contains("*")) {
                    phone_edit.setText(bean.getMobelPhone());
                }

            }
        });
        // A TransformationMethod only changes how the text is displayed; getText(), used for
        // validation and the request, still returns the stored characters.
        idno_edit.setTransformationMethod(new TransInformation());
        idno_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (idno_edit.getText().toString().contains("*")) {
                        idno_edit.setText(bean.getIdNo());
                    }
                    // The custom keyboard opens when the ID field gains focus and hides when it
                    // loses focus.
                    keyboardUtil.attachTo(idno_edit);
                } else {
                    keyboardUtil.hideKeyboard();
                }

            }
        });

        // Clicking a field that already has focus fires no focus change, so the click attaches the
        // keyboard again.
        idno_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardUtil.attachTo(idno_edit);
            }
        });

        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Untouched masked fields still hold '*' text, which would fail isMobileNO and
                // VerifyIdCard, so the real values are put back before checking.
                if (phone_edit.getText().toString().contains("*")) {

                    phone_edit.setText(bean.getMobelPhone());

                }

                if (idno_edit.getText().toString().contains("*")) {

                    idno_edit.setText(bean.getIdNo());

                }


                // Checks run in order: name not blank, phone not blank, phone format, ID not
                // blank, ID format. The first failure shows its message and stops, and modifyData
                // runs only when all five pass.
                if (!StringUtil.isBlank(name_edit.getText().toString())) {
                    if (!StringUtil.isBlank(phone_edit.getText().toString())) {

                        if (Utils.isMobileNO(phone_edit.getText().toString())) {

                            if (!StringUtil.isBlank(idno_edit.getText().toString())) {

                               if (VerifyIdCard.verify(idno_edit.getText().toString())) {
                                   modifyData();
                               }else {
                                   Utils.show(getApplicationContext(), "身份证号码格式不正确!!");
                               }

                            } else {
                                Utils.show(ModifyFamilyActivity.this, "请输入身份证号");
                            }

                        } else {
                            Utils.show(ModifyFamilyActivity.this, "手机号码格式不正确");
                        }


                    } else {
                        Utils.show(ModifyFamilyActivity.this, "请输入手机号码");
                    }
                } else {
                    Utils.show(ModifyFamilyActivity.this, "请输入姓名");
                }
            }
        });

        functionTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only when the dialog's submit button is clicked; any other view id
                // does nothing here.
                new Common_Dialog_Submit(ModifyFamilyActivity.this, "信息删除后不能恢复", new BaseDialogClickListener() {
                    @Override
                    public void onDialogItemClick(View v, Object beanObj) {
                        if (v.getId() == R.id.dialog_submit) {
                            deleteData();
                        }
                    }
                }).show();
            }
        });
    }

    private void setData() {
        // With no record the fields stay empty.
        if (bean==null) return;
          name_edit.setText(bean.getName());
        // Values are masked only when long enough: a phone above 10 characters (an 11-digit
        // mobile) or an ID above 15 characters (an 18-character ID). Shorter values are shown
        // as stored.
        if (bean.getMobelPhone().length() > 10) {
            phone_edit.setText(Utils.getStarChar(bean.getMobelPhone()));
        } else {
            phone_edit.setText(bean.getMobelPhone());
        }
        if (bean.getIdNo().length()>15) {
            idno_edit.setText(Utils.getStarChar(bean.getIdNo()));
        } else {
            idno_edit.setText(bean.getIdNo());
        }
        // Only the exact string "1" selects the toggle; any other value, null included, clears it.
        if ("1".equals(bean.getDefaultFlag())){
            isLook = true;
        }else {
            isLook = false;
        }
        isdefault_tv.setSelected(isLook);
        // A selfFlag of "1" marks the account owner's own record: the title changes, the fields
        // are locked and no delete label is shown.
        if ("1".equals(bean.getSelfFlag())) {
            title.setText("修改本人信息");
            functionTextview.setText("");
            name_edit.setEnabled(false);
            phone_edit.setEnabled(false);
            idno_edit.setEnabled(false);
        }else {
            title.setText("修改家人信息");
            functionTextview.setText("删除");
        }
    }

    private void modifyData() {

        // Arguments go in the order record id, phone, name, ID number, default flag, platform. The
        // texts are the ones put back in place of any masking during the save click.
        RetrofitManager.createService(UserApiService.class)
                .modifyCommonPatient("modifyCommonPatient",bean.getId(),phone_edit.getText().toString(),name_edit.getText().toString()
                ,idno_edit.getText().toString(),isLook?"1":"0","android")
                .onErrorResumeNext(new HttpResultFunc<>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<PublicBean>() {

                    @Override
                    public void onNext(PublicBean publicBean) {
                        // A null result is ignored, and the screen stays open with no message.
                        if (publicBean == null) {
                            return;
                        }
                        // Flag "1" is treated as a server-side failure, and its error text is
                        // shown with the form left open; any other flag counts as success and
                        // closes the screen.
                        if ("1".equals(publicBean.getFlag())) {
                            Utils.show(ModifyFamilyActivity.this,publicBean.getErr());
                        } else {
                            Utils.show(ModifyFamilyActivity.this,"修改成功");

                            ModifyFamilyActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Transport or parsing errors are logged and a generic network message is
                        // shown, and the screen stays open so the user can retry.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(ModifyFamilyActivity.this,"网络不给力，请重新加载！");
                    }

                }, getActivitycontext(), "请稍后！"));

    }

    private void deleteData() {

        // Same pipeline as modifyData but sends only the record id, so the form's contents do not
        // matter here.
        RetrofitManager.createService(UserApiService.class)
                .deleteCommonPatient("deleteCommonPatient",bean.getId(),"android")
                .onErrorResumeNext(new HttpResultFunc<>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<PublicBean>() {

                    @Override
                    public void onNext(PublicBean publicBean) {
                        if (publicBean == null) {
                            return;
                        }
                        // On success the screen closes with no confirmation message, unlike the
                        // save path.
                        if ("1".equals(publicBean.getFlag())) {
                            Utils.show(ModifyFamilyActivity.this,publicBean.getErr());
                        } else {

                            ModifyFamilyActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Failures leave the screen open, so the delete dialog can be opened
                        // again.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(ModifyFamilyActivity.this,"网络不给力，请重新加载！");
                    }

                }, getActivitycontext(), "请稍后！"));

    }

}
