/*
 * Edits a saved patient record passed in the launching intent. It shows the record's name, ID
 * number, phone and relationship, and lets the user delete the record or change the phone once an
 * SMS code confirms it. Requesting a code posts to commonPatient.do and starts a Timer-driven
 * countdown that timeHandler draws on the resend button. The returned code and number are kept in
 * messageyanzheng and phonestr. Saving checks each field locally, including that the typed code
 * and phone match those stored values, then posts the change. The Callback handler closes the
 * screen on success, and a record whose id equals the logged-in user's id is shown read-only.
 */
package com.dallerio.commonpatient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.basic.bean.ReJson;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.commonpatient.bean.CommonPatientBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 处理用户信息操作
 */
public class CommonPatientModifyActivity extends NetWorkStatusBaseActivity implements OnClickListener, Callback {
    /**
     * Replaced in onCreate by the record passed under the relationshipBean extra; its id is sent
     * with both the modify and delete requests and compared to the stored user id.
     */
    private CommonPatientBean bean = new CommonPatientBean();
    private ImageButton common_patient_modify_back_home;
    private TextView common_patient_modify_title_name;
    private EditText common_modify_patient_name_edit;
    private EditText common_modify_patient_idNo_edit;
    private EditText common_modify_patient_phone_edit;
    private EditText common_modify_patient_relationship_edit;
    private Button delete_comm_patient;
    private PopupWindow popupWindow;
    /**
     * Created with this activity as its Callback, so messages sent to it land in handleMessage on
     * the main thread; message 1 means a successful save.
     */
    private Handler handler;
    private TextView complete_common_patient;
    private String authorityId = "";
    private String pid = "";
    private String hspBaseinfoName = "";
    private UserInfo userInfo;
    private final int HSP_SELECT = com.baidu.ocr.ui.R.id.action_bar_root;
    private String phone_user_id;
    private ImageView common_modify_patient_phone_imageview;
    private RelativeLayout messageStringRelay;
    private View messageStringTv;
    private Timer timer;
    private TimerTask task;
    /**
     * Number read from the phone field when the request button is tapped, before the local checks
     * run.
     */
    private String phone;
    private Button get_varify1;
    private Button get_varify2;
    /**
     * Number the last successful code request was made for; saving requires the trimmed phone
     * field to equal it, so changing the number after receiving a code forces a new request.
     */
    private String phonestr;
    /**
     * Code taken from the data object of a successful request; null until one arrives, so saving
     * fails the code check before any request succeeds.
     */
    private String messageyanzheng;
    private EditText verification_code;
    /**
     * Replaced in initView by the handler that draws the countdown; the timer task reads this
     * field on each tick, so it posts to the replacement.
     */
    private Handler timeHandler = new Handler();
    /**
     * Seconds left on the resend countdown; decremented by timeHandler as each tick is shown and
     * reset to 60 by the timer task when it reaches zero.
     */
    private int countdownSeconds = 60;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.common_patient_modify);
        // Precondition: the launching intent must carry extras with a serializable
        // CommonPatientBean under relationshipBean, since initView reads the bean straight away.
        bean = (CommonPatientBean) getIntent().getExtras().getSerializable("relationshipBean");
        userInfo = getUserInfo();
        // initView must run before the visibility changes below, because they use the views it
        // looks up.
        initView();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The stored value is dereferenced on the next line, so a user id must be present in the
        // userInfo preferences.
        phone_user_id = sharedPreferences.getString("userId", null);
        // A record whose id equals the user's own id is the account holder. The screen becomes
        // read-only by hiding save, delete and the verification rows and disabling the phone
        // field.
        if (phone_user_id.equals(bean.getId())) {
            delete_comm_patient.setVisibility(View.GONE);
            complete_common_patient.setVisibility(View.GONE);
            common_modify_patient_phone_edit.setEnabled(false);
            common_modify_patient_phone_imageview.setVisibility(View.GONE);
            messageStringRelay.setVisibility(View.GONE);
            messageStringTv.setVisibility(View.GONE);
        }
        // Only used from network callbacks and popup buttons, which run after onCreate returns.
        handler = new Handler(this);
    }

    private void initView() {
        messageStringTv = findViewById(R.id.messageStringTv);
        messageStringRelay = (RelativeLayout) findViewById(R.id.messageStringRelay);
        common_patient_modify_back_home = (ImageButton) findViewById(R.id.backImg);
        common_patient_modify_back_home.setOnClickListener(this);
        common_patient_modify_title_name = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        // The title shows the record's name as passed in, not the edited value.
        common_patient_modify_title_name.setText(bean.getName());
        //保存修改按钮
        complete_common_patient = (TextView) findViewById(R.id.function_textview);
        complete_common_patient.setOnClickListener(this);
        complete_common_patient.setText(R.string.save);
        //编辑人的姓名
        common_modify_patient_name_edit = (EditText) findViewById(R.id.common_modify_patient_name_edit);
        common_modify_patient_name_edit.setText(bean.getName());
        //编辑人的身份证号码
        common_modify_patient_idNo_edit = (EditText) findViewById(R.id.common_modify_patient_idNo_edit);
        common_modify_patient_idNo_edit.setText(bean.getIdNo());
        //编辑的手机号码
        common_modify_patient_phone_edit = (EditText) findViewById(R.id.common_modify_patient_phone_edit);
        common_modify_patient_phone_edit.setText(bean.getMobelPhone());

        //编辑人与关系
        common_modify_patient_relationship_edit = (EditText) findViewById(R.id.common_modify_patient_relationship_edit);
        common_modify_patient_relationship_edit.setText(bean.getRelationshipName());
        common_modify_patient_relationship_edit.setOnClickListener(this);
        //删除就诊人信息
        delete_comm_patient = (Button) findViewById(R.id.delete_comm_patient);
        delete_comm_patient.setOnClickListener(this);

        common_modify_patient_phone_imageview = (ImageView) findViewById(R.id.common_modify_patient_phone_imageview);
        get_varify1 = (Button) findViewById(R.id.get_identifying_code1);
        get_varify2 = (Button) findViewById(R.id.get_identifying_code2);
        verification_code = (EditText) findViewById(R.id.verification_code);

        // Requesting a code runs four checks in order, each showing a message and returning: an
        // empty phone, a number isMobileNO rejects, a number equal to the record's stored phone,
        // and the logged-in user's own phone. Only a changed, valid number that is not the user's
        // own reaches the request.
        get_varify1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = common_modify_patient_phone_edit.getText().toString();
                if (null == phone || "".equals(phone)) {
                    Utils.show(getApplicationContext(), "请输入手机号码！");
                    return;
                } else if (!isMobileNO(phone)) {
                    Utils.show(getApplicationContext(), "手机号码格式不正确");
                    return;
                } else if (bean.getMobelPhone() != null && !bean.getMobelPhone().equals("")
                        && common_modify_patient_phone_edit.getText().toString().equals(bean.getMobelPhone())) {
                    Utils.show(getApplicationContext(), "请修改手机号码，再获取验证码!");
                    return;
                } else if (common_modify_patient_phone_edit.getText().toString().equals(getUserInfo().getMobileTel())) {
                    Utils.show(getApplicationContext(), "不能添加本人手机号码，请重新填写!");
                    return;
                }

                // The request carries only the verb, device type and number; the reply is JSON
                // whose flag field signals success.
                Map<String, String> params = new HashMap<String, String>();
                params.put("verbId", "getAddCode");
                params.put("deviceType", "android");
                params.put("mobelPhone", phone);
                String url = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
                new HttpsGetDataTask(url, params, CommonPatientModifyActivity.this) {

                    @Override
                    protected void onPreExecute() {
                        startProgressDialog();
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        Log.e("TAG", "请求短信验证码数据====");
                        stopProgressDialog();
                        // An empty or blank body counts as a failed send.
                        if (result != null && !"".equals(result.trim())) {
                            // This parse only feeds the log line below; the outcome is decided
                            // from the raw JSONObject that follows.
                            ReJson model = JsonUtils.fromJson(result, ReJson.class);
                            if (model == null || model.getData() == null) {
                                Log.i("TAG", "数据为空！");
                            }
                            try {
                                JSONObject json = new JSONObject(result);
                                // flag is fetched as an Object, so the check passes only when the
                                // server sends the string "0"; a numeric 0 would be an Integer and
                                // take the error branch.
                                Object flag = json.get("flag");
                                if ("0".equals(flag)) {
                                    // The button swap and countdown happen before the code is
                                    // read. If data or varificationCode is missing, the failure
                                    // toast appears while the countdown keeps running.
                                    get_varify1.setVisibility(View.GONE);
                                    get_varify2.setVisibility(View.VISIBLE);
                                    timer = new Timer();
                                    // Cancelling the previous task keeps a single task posting
                                    // ticks.
                                    if (task != null) {
                                        task.cancel();
                                    }
                                    task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            // The task only chooses which message to send;
                                            // countdownSeconds is decremented on the main thread
                                            // by timeHandler.
                                            if (countdownSeconds > 0) {
                                                message.what = 1;
                                                timeHandler.sendMessage(message);
                                            } else {
                                                countdownSeconds = 60;
                                                message.what = 2;
                                                timeHandler.sendMessage(message);
                                            }
                                        }
                                    };
                                    // The task runs with zero delay and a 1000 ms period, so the
                                    // first tick fires at once. Starting at 60, the button reads
                                    // 再次获取60, then 59, down to 1. The next tick finds 0, resets
                                    // the count to 60 and posts message 2, which restores the
                                    // request button.
                                    timer.schedule(task, 0, 1000);
                                    // Stored only after a success, so the save check ties the code
                                    // to this exact number.
                                    phonestr = phone;
                                    Toast.makeText(CommonPatientModifyActivity.this, "发送短信成功！", Toast.LENGTH_LONG).show();
                                    JSONObject dataJson = json.getJSONObject("data");
                                    messageyanzheng = dataJson.getString("varificationCode");
                                } else {
                                    // On failure the server's err text is shown; a missing err key
                                    // throws and shows the generic failure toast instead.
                                    String err = json.getString("err");
                                    Toast.makeText(CommonPatientModifyActivity.this, err, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(CommonPatientModifyActivity.this, "发送短信失败！", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(CommonPatientModifyActivity.this, "短信发送失败！", Toast.LENGTH_LONG).show();
                            Log.i("TAG", "查询失败");
                        }
                    }

                }.execute();
            }
        });
        // Runs on the main thread, which is where the countdown label changes and the count goes
        // down.
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Post-decrement: the label shows the value before it drops, so the first
                        // tick reads 60.
                        get_varify2.setText("再次获取" + (countdownSeconds--));
                        break;
                    case 2:
                        get_varify2.setVisibility(View.GONE);
                        get_varify1.setVisibility(View.VISIBLE);
                        // Cancelling and dropping the timer ends the ticks; the next successful
                        // request creates a new Timer and task.
                        timer.cancel();
                        timer.purge();
                        timer = null;
                        break;
                }

            }
        };
    }

    /**
     * Matches 11-character numbers made of a listed three-character prefix and eight digits. For
     * example, 13800000000 matches as 138 plus 00000000. 15412345678 fails because the class after
     * 15 excludes 4.
     */
    private boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[6-8]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Callback for handler. Message 1 follows a successful save and closes the screen after a
     * toast, and 5 opens the delete confirmation. Any other value, including 3 from the popup, is
     * ignored. Returning false lets the Handler's own handleMessage run afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Utils.show(getApplicationContext(), "修改成功!");
                finish();
                break;
            case 5:
                doAlertDialog();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Deletion runs only from the confirm button; cancel just dismisses the dialog and leaves the
     * record untouched.
     */
    private void doAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        builder.setTitle("提示"); //设置标题
        builder.setMessage("确认删除就诊人?"); //设置内容
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss(); //关闭dialog
                deleteCommonPatient();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //参数都设置完成了，创建并显示出来
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back closes the screen, delete asks for confirmation, and the
        // save text starts validation.
        int id = v.getId();
        if (id == R.id.backImg) {
            finish();

        } else if (id == R.id.delete_comm_patient) {
            //删除联系人。
            doAlertDialog();

        } else if (id == R.id.function_textview) {
            // Checks stop at the first failure, so one problem is reported per tap. The ID number
            // must pass VerifyIdCard, and the phone must be exactly 11 digits per isPhone, which
            // is looser than isMobileNO.
            if (StringUtil.empty(common_modify_patient_name_edit.getText().toString().trim())) {
                Utils.show(getApplicationContext(), "姓名不能为空");
                return;
            } else if (StringUtil.empty(common_modify_patient_idNo_edit.getText().toString().trim())) {
                Utils.show(getApplicationContext(), "身份证号码不能为空");
                return;
            } else if (!VerifyIdCard.verify(common_modify_patient_idNo_edit.getText().toString().trim())) {
                Utils.show(getApplicationContext(), "身份证号码不正确，请重新输入");
                return;
            } else if (StringUtil.empty(common_modify_patient_phone_edit.getText().toString().trim())) {
                Utils.show(getApplicationContext(), "手机号不能为空");
                return;
            } else if (!isPhone(common_modify_patient_phone_edit.getText().toString().trim())) {
                Utils.show(getApplicationContext(), "手机号码不正确，请重新输入");
                return;
            } else if (verification_code.getText().toString().equals("")) {
                Utils.show(getApplicationContext(), "验证码不能为空！");
                return;
            } else if (!verification_code.getText().toString().equals(messageyanzheng)
                    || !common_modify_patient_phone_edit.getText().toString().trim().equals(phonestr)) {
                // Reached when the code differs from messageyanzheng or the phone differs from
                // phonestr. A null messageyanzheng makes String.equals return false, so saving is
                // refused until a code arrives, and a code obtained for another number fails the
                // phonestr comparison.
                Utils.show(getApplicationContext(), "验证码不正确,请重新输入");
                return;
            } else if (StringUtil.empty(common_modify_patient_relationship_edit.getText().toString().trim())) {
                Utils.show(getApplicationContext(), "请选择一种关系");
                return;
            }
            // Reached only when every check above passed.
            modifyCommonPatient();
        }
    }

    /**
     * 修改完成保存按钮  修改保存。
     * */
    private void modifyCommonPatient() {
        // The request carries the record id, device type and trimmed phone; the name, ID number
        // and relationship fields are checked before this call but are not put into params.
        Map<String, String> params = new HashMap<String, String>();
        params.put("verbId", "modifyCommonPatient");
        params.put("id", bean.getId());
        params.put("deviceType", "android");
        params.put("mobelPhone", common_modify_patient_phone_edit.getText().toString().trim());
        String url = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
        new HttpsGetDataTask(url, params, CommonPatientModifyActivity.this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {

                stopProgressDialog();
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(CommonPatientModifyActivity.this, "修改常用就诊人失败！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag_str = jsonObject.getString("flag");
                        // Any flag other than "0" shows the server's err text. Success goes
                        // through handler message 1, so the toast and finish happen in
                        // handleMessage.
                        if (!"0".equals(flag_str)) {
                            String message = jsonObject.getString("err");
                            Utils.show(getApplicationContext(), message);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        // Covers malformed JSON and missing flag or err keys, showing the same
                        // toast as an empty body.
                        Toast.makeText(CommonPatientModifyActivity.this, "修改常用就诊人失败！", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }

        }.execute();
    }

    /*
	 * 弹框显示
	 */
    private void initPopupWindow(final boolean radioGroupFlag, String title, String currentText, final TextView textView, Integer numberFlag, String hint, final boolean relatonDown) {
        // Builds a full-screen popup with one of three inputs: the relationship radio group when
        // radioGroupFlag and relatonDown are both true, the sex radio group when only
        // radioGroupFlag is true, otherwise a free-text field. The confirm button writes the
        // chosen label or the typed text into textView.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.basic_modifypopup_layout, null);
        TextView title_discrib = (TextView) view.findViewById(R.id.title_discrib);
        title_discrib.setText(title);
        final EditText editText = (EditText) view.findViewById(R.id.modifiedText);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.sex_radiogroup);
        final RadioGroup relationshipRadioGroup = (RadioGroup) view.findViewById(R.id.relationship_radiogroup);
        if (radioGroupFlag) {
            if (relatonDown) {
                radioGroup.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                relationshipRadioGroup.setVisibility(View.VISIBLE);
            } else {
                radioGroup.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                relationshipRadioGroup.setVisibility(View.GONE);
            }
        } else {
            editText.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            relationshipRadioGroup.setVisibility(View.GONE);
        }
        // When given, numberFlag is passed to setInputType unchanged, so it must be an InputType
        // value.
        if (numberFlag != null) {
            editText.setInputType(numberFlag);
        }
        // The text field is filled even in radio modes, where it stays hidden.
        editText.setText(StringUtil.isEmpty(currentText) ? "" : currentText);
        if (hint != null && hint.trim().length() > 0) {
            editText.setHint(hint);
            editText.setHintTextColor(Color.GRAY);
        }

        //取消按钮
        Button cancleBtn = (Button) view.findViewById(R.id.cancle);
        cancleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //完成按钮
        Button sureBtn = (Button) view.findViewById(R.id.sure);
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (radioGroupFlag) {
                    if (relatonDown) {
                        // getCheckedRadioButtonId returns -1 when nothing is chosen. Handler
                        // message 3 then reaches the default branch of handleMessage, so the popup
                        // stays open with no message.
                        if (relationshipRadioGroup.getCheckedRadioButtonId() == -1) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        // The relatives and friend buttons map to their labels; any other checked
                        // button yields 其他.
                        textView.setText(relationshipRadioGroup.getCheckedRadioButtonId() == R.id.relationship_relatives ? "亲属" :
                                (relationshipRadioGroup.getCheckedRadioButtonId() == R.id.relationship_friend ? "朋友" : "其他"));
                    } else {
                        if (radioGroup.getCheckedRadioButtonId() == -1) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        // The female button yields 女; any other checked button yields 男.
                        textView.setText(radioGroup.getCheckedRadioButtonId() == R.id.sex_fimal ? "女" : "男");
                    }
                } else {
                    textView.setText(editText.getText().toString());
                }

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom1);
        // 0xb0000000 is black with alpha 0xb0 (176 of 255), so the screen behind shows dimmed
        // through the full-screen popup.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // This second setAnimationStyle call replaces the first, so mystyle is the style in
        // effect.
        popupWindow.setAnimationStyle(R.style.mystyle);
        // Placed horizontally centered over the activity's root layout set in onCreate.
        popupWindow.showAtLocation((View) findViewById(R.id.common_patient_modify), Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 删除常用就诊人
     * */
    private void deleteCommonPatient() {
        // Deletes by record id only; reached from the confirm button of doAlertDialog.
        Map<String, String> params = new HashMap<String, String>();
        params.put("verbId", "deleteCommonPatient");
        params.put("id", bean.getId());
        params.put("deviceType", "android");
        String url = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
        new HttpsGetDataTask(url, params, CommonPatientModifyActivity.this) {

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(CommonPatientModifyActivity.this, "删除常用就诊人失败！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag_str = jsonObject.getString("flag");
                        // On success this method toasts and finishes directly, unlike modify,
                        // which goes through handler. Any other flag shows a fixed failure message
                        // rather than the server's err text.
                        if ("0".equals(flag_str)) {
                            //提示删除成功。
                            Utils.show(getApplicationContext(), "删除常用就诊人成功！");
                            finish();
                        } else {
                            Utils.show(getApplicationContext(), "删除常用就诊人失败！");
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing flag key lands here.
                        Utils.show(getApplicationContext(), "程序出现异常");
                    }
                }
            }

        }.execute();
    }

    private boolean isPhone(String phone) {
        // Exactly eleven digits with no prefix check: 12345678901 passes here, though isMobileNO
        // rejects it.
        String regex = "^[\\d]{11}$";
        return Pattern.matches(regex, phone);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from posting to a handler whose views belong to a
        // finished activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A null token removes every pending message and callback, so ticks already queued are
        // dropped too.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
