/*
 * Collects a new frequent patient's name, ID number, phone, SMS code and relationship, checks them
 * on the device, and posts them to the commonPatient.do endpoint. Requesting an SMS code stores
 * the returned code and the phone it was sent to, then starts a 60-second countdown: a Timer task
 * posts messages to timeHandler, which relabels and finally swaps the code buttons. Tapping the
 * relationship field fetches the relation dictionary into commRelationList and messages the main
 * handler to open a radio-list popup, which writes back the chosen name and code. Each request
 * runs through an HttpsGetDataTask whose onPostExecute updates the UI, and parse failures are sent
 * to handleMessage as what=3.
 */
package com.dallerio.commonpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.dochomeresident.R;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.basic.bean.HspBean;
import com.dallerio.basic.bean.ReJson;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.commonpatient.adapter.CommonPatientRelationAdapter;
import com.dallerio.commonpatient.bean.CommonRelationBean;
import com.dallerio.commonpatient.bean.PatientInfo;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加常用就诊人
 */
public class CommonPatientAddActivity extends NetWorkStatusBaseActivity implements Callback,
		OnClickListener {

	private EditText common_add_patient_name_edit, common_add_patient_idNo_edit,
			common_add_patient_phone_edit, common_add_patient_relationship_edit,common_add_fenyuan_edit;// 分院
	private Button complete_common_patient_add_btn, get_varify1, get_varify2;
	private ImageButton common_patient_add_back_home;
	private ListView common_patient_add_popup_list;
	private CommonPatientRelationAdapter commonRelationAdapter;
	private Handler handler;

	public String hspBaseInfoName="";// 医院名
	private String relationship = "";

	private String patientId;// 就诊人ID
	private String name;
	private String idNo;
	private String phoneNum;
	private String phone_user_id;
	private String phone;
	/**
	 * Verification code read from the "data.varificationCode" field of a successful send-code
	 * reply; it stays null until a code has been requested, so the comparison in onClick fails
	 * until then.
	 */
	private String messageyanzheng;
	private Timer timer;
	private EditText verification_code;
	private SharedPreferences share;

	private String security_user_baseinfo_id;// 用户Id
	/**
	 * Phone number the last code was sent to; onClick rejects the form if the phone field was
	 * edited after the code was requested.
	 */
	private String phonestr;
	private TextView title;
	public String authorityId = "";
	private UserInfo userInfo;

	/**
	 * "1" or "2", derived in getInputInfo from the ID number's second-to-last digit and sent with
	 * the save request.
	 */
	private String commConfigSexId = "";

	/**
	 * Filled by initRelationShip; the popup gives each radio button an id equal to its index here,
	 * so a checked id reads straight back into this list.
	 */
	private List<CommonRelationBean> commRelationList = new ArrayList<CommonRelationBean>();

	/**
	 * Request code that onActivityResult compares against before it reads a hospital result.
	 */
	private final int HSP_SELECT = com.baidu.ocr.ui.R.id.action_bar_root;

	/** 关系弹窗 */
	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.common_patient_add);

		// Same preferences file that getInputInfo reads "userId" from.
		share = getApplicationContext().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		userInfo = getUserInfo();

		// Main-thread handler whose handleMessage routes what=1 (hospital chosen), 3 (error toast)
		// and 4 (show relation popup).
		handler = new Handler(this);

		initView();
	}

	@Override
	public void onClick(View v) {
		// The checks in the submit branch run in order and stop at the first failure, so the user
		// sees one message at a time.
		switch (v.getId()) {
		case R.id.complete_common_patient_add_btn:
            if (StringUtil.empty(common_add_patient_name_edit.getText()
                    .toString())) {
                Utils.show(getApplicationContext(), "姓名不能为空");
                return;
            }
            // Length counts chars, so a two-character name passes and a 17-character one fails at
            // the next check.
            if(common_add_patient_name_edit.getText().toString().length()<2){
                Utils.show(getApplicationContext(), "姓名最少2位！");
                return;
            }
            if(common_add_patient_name_edit.getText().toString().length()>16){
                Utils.show(getApplicationContext(), "姓名最多16位！");
                return;
            }
            if (StringUtil.empty(common_add_patient_idNo_edit.getText()
                    .toString())) {
                Utils.show(getApplicationContext(), "身份证不能为空");
                return;
            }
			if (!VerifyIdCard.verify(common_add_patient_idNo_edit.getText().toString())) {
                Utils.show(getApplicationContext(), "身份证号码不正确，请重新输入");
                return;
            }
            if (StringUtil.empty(common_add_patient_phone_edit.getText()
                    .toString())) {
                Utils.show(getApplicationContext(), "手机号不能为空");
                return;
            }
			// isPhone accepts any 11 digits; the stricter prefix regex is applied only when a code
			// is requested.
			if (!isPhone(common_add_patient_phone_edit.getText().toString())) {
				Utils.show(getApplicationContext(), "手机号码不正确，请重新输入");
				return;
			}
			if(verification_code.getText().toString().equals("")){
                Utils.show(getApplicationContext(), "验证码不能为空！");
				return;
			}
			// Example: with no code requested, messageyanzheng is null, equals returns false and
			// this message is shown even for a typed code.
			if (!verification_code.getText().toString().equals(messageyanzheng)) {
                Utils.show(getApplicationContext(), "验证码不正确,请重新输入");
				return;
			}
			if (StringUtil.empty(common_add_patient_relationship_edit
                    .getText().toString())) {
                Utils.show(getApplicationContext(), "请选择一种关系");
                return;
            }
			// Guards against a code obtained for one number being submitted with a different
			// number.
			if(!common_add_patient_phone_edit.getText().toString().equals(phonestr)){
				Utils.show(getApplicationContext(), "验证码不正确!");
				return;
			}
			if (common_add_patient_idNo_edit.getText().toString().equals(getUserInfo().getIdNo())) {
				Utils.show(getApplicationContext(), "不能与本人身份证号相同!");
				return;
			}
			// getInputInfo must run first because saveCommonPatient reads the name, idNo,
			// phoneNum, phone_user_id and commConfigSexId fields it fills.
			getInputInfo();// 收集输入的结果
			saveCommonPatient();
			break;
		case R.id.common_add_patient_relationship_edit:
			// Opening the popup is asynchronous: the dictionary request finishes first and then
			// posts what=4 to the handler.
			initRelationShip();
			break;
		case R.id.backImg:
			finish();
			break;
		}
	}

	// 获取数据
	private void getInputInfo() {
		// Stored user id, or null when the preferences have no "userId", sent as phoneUserId.
		phone_user_id = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("userId", null); // 取用户ID
		idNo = common_add_patient_idNo_edit.getText().toString().trim();
		phoneNum = common_add_patient_phone_edit.getText().toString().trim();
		name = common_add_patient_name_edit.getText().toString().trim();

		// Takes the second-to-last character of the untrimmed ID. Example: an ID ending "0031X"
		// gives "1", which is odd, so the sex id becomes "1"; an ending "0042X" gives "4", which
		// is even, so it becomes "2".
		int genderNo = Integer.parseInt(common_add_patient_idNo_edit.getText().toString()
				.substring(
						common_add_patient_idNo_edit.getText().toString().length() - 2,
						common_add_patient_idNo_edit.getText().toString().length()
								- 1));
		if (genderNo % 2 == 0) {
			commConfigSexId = "2";// 女
		} else {
			commConfigSexId = "1";// 男
		}
	}

	private void initView() {
		title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
		title.setText(R.string.addCommPatientName);
		common_add_patient_name_edit = (EditText) findViewById(R.id.common_add_patient_name_edit);
		common_add_patient_idNo_edit = (EditText) findViewById(R.id.common_add_patient_idNo_edit);
		common_add_patient_phone_edit = (EditText) findViewById(R.id.common_add_patient_phone_edit);
		common_add_patient_relationship_edit = (EditText) findViewById(R.id.common_add_patient_relationship_edit);
		common_add_patient_relationship_edit.setOnClickListener(this);
		complete_common_patient_add_btn = (Button) findViewById(R.id.complete_common_patient_add_btn);
		complete_common_patient_add_btn.setOnClickListener(this);
		common_patient_add_back_home = (ImageButton) findViewById(R.id.backImg);
		common_patient_add_back_home.setOnClickListener(this);
		get_varify1 = (Button) findViewById(R.id.get_identifying_code1);
		get_varify2 = (Button) findViewById(R.id.get_identifying_code2);
		verification_code=(EditText) findViewById(R.id.verification_code);

		// 获取验证码
		get_varify1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = common_add_patient_phone_edit.getText().toString();
				if (phone == null || "".equals(phone)){
					Utils.show(getApplicationContext(), "请输入手机号码！");
					return;
				}
				if (!isMobileNO(phone)) {
					Utils.show(getApplicationContext(), "手机号码格式不正确");
					return;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("verbId", "getAddCode");
				map.put("deviceType", "android");
				map.put("mobelPhone", phone);
				String url = Constant.AREA_API_INTERFACE_ADDRESS
						+ "/commonPatient.do";
				new HttpsGetDataTask(url, map, CommonPatientAddActivity.this) {

					@Override
					protected void onPreExecute() {
						startProgressDialog();
					}

					@Override
					protected void onPostExecute(String result) {
						Log.e("TAG", "请求短信验证码数据====" + (result == null ? "null" : "received"));
						stopProgressDialog();
						if (result==null||"".equals(result.trim())) {
							Toast.makeText(CommonPatientAddActivity.this, "短信发送失败！", Toast.LENGTH_LONG).show();
							Log.i("TAG", "查询失败");
							return;
						}else{
							// This parse only logs an empty payload; the decision below is made
							// from the raw JSONObject.
							ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
							if(reJson == null || reJson.getData() == null){
								Log.i("TAG", "数据为空！");
							}
						}
						try {
							JSONObject obj = new JSONObject(result);
							// flag is read as an Object, so the branch is taken only when the
							// server sends the string "0"; a numeric 0 would not equal it.
							Object flag = obj.get("flag");
								if("0".equals(flag)){
									get_varify1.setVisibility(View.GONE);
									get_varify2.setVisibility(View.VISIBLE);
									timer = new Timer();
									// Cancels a task left from an earlier send before a new one
									// replaces it, so two tasks do not tick the shared countdown.
									if(task != null){
										task.cancel();
									}
									// Runs on the Timer thread and only posts messages;
									// timeHandler does the view updates on the main thread.
									task = new TimerTask() {
										@Override
										public void run() {
											Message message = new Message();
											if(countdown>0){
												message.what = 1;
												timeHandler.sendMessage(message);
											}else{
												// Resets to 60 before sending what=2, so the next
												// send-code success counts down from a full minute
												// again.
												countdown = 60;
												message.what = 2;
												timeHandler.sendMessage(message);
											}
										}
									};
									// Fires at once and then every 1000 ms.
									timer.schedule(task, 0, 1000);
									phonestr = phone;
									Toast.makeText(CommonPatientAddActivity.this, "发送短信成功！", Toast.LENGTH_LONG).show();
									JSONObject jsonObj = obj.getJSONObject("data");
									// Read after the success toast; if "data" or the key is
									// missing, the JSONException branch shows the failure toast
									// even though the message was reported sent.
									messageyanzheng = jsonObj.getString("varificationCode");
								}else{
									String err = obj.getString("err");
									Toast.makeText(CommonPatientAddActivity.this, err, Toast.LENGTH_LONG).show();
								}
						} catch (JSONException e) {
							Toast.makeText(CommonPatientAddActivity.this, "发送短信失败！", Toast.LENGTH_LONG).show();
						}
					}
				}.execute();
			}
		});
		/**
		 * 短信倒计时
		 */
		timeHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				switch (msg.what){
					case 1:
						get_varify2.setText("再次获取"+countdown--);
						break;
					case 2:
						get_varify2.setVisibility(View.GONE);
						get_varify1.setVisibility(View.VISIBLE);
						timer.cancel();
						timer.purge();
						timer=null;
						break;
				}
			}
		};
	}
	private boolean isMobileNO(String mobiles) {
		// Requires 11 digits in total: a three-digit prefix (13x, 15x except 154, 17x, 18x, 145 or
		// 147) followed by eight digits. Example: "13812345678" is "138" plus "12345678" and
		// matches.
		String telRegex = "^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[6-8]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 选择关系弹窗
	private void addPatientPopupWindow(final EditText edit) {

		View popupView = LayoutInflater.from(this).inflate(
				R.layout.comm_select_list, null);
		TextView popTitle=(TextView) popupView.findViewById(R.id.popTitle);
		popTitle.setText("选择关系");
		popupWindow = new PopupWindow();
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		TextView cancel = (TextView) popupView
				.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		final RadioGroup radioGroup = (RadioGroup) popupView.findViewById(R.id.popGroup);
		 // Button ids run from 0, matching list indices, which the confirm handler relies on.
		 int i=0;
		for(; i < commRelationList.size(); i++) {
        	RadioButton slecletDepartmentRadioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.comm_select_radio_button_item, null);
        	Drawable drawable[] = slecletDepartmentRadioButton.getCompoundDrawables();
        	// Index 2 is the right-hand compound drawable; giving it 35x35 bounds is required
        	// because setCompoundDrawables uses bounds as set, unlike the intrinsic-size variant.
        	drawable[2].setBounds(0, 0, 35, 35);
        	slecletDepartmentRadioButton.setCompoundDrawables(drawable[0], drawable[1], drawable[2], drawable[3]);
        	slecletDepartmentRadioButton.setId(i);
        	slecletDepartmentRadioButton.setText(commRelationList.get(i).getItemName());
            // The first relation starts checked, so confirming without a tap selects item 0
            // instead of reading id -1.
            if(i == 0) {
                slecletDepartmentRadioButton.setChecked(true);
            } else {
                slecletDepartmentRadioButton.setChecked(false);
            }
            // 把RadioButton添加到RadioGroup中
            radioGroup.addView(slecletDepartmentRadioButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
		final TextView sure=(TextView) popupView
				.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				
				// The edit text shows the display name, while the relationship field keeps the
				// item code that saveCommonPatient sends.
				edit.setText(commRelationList.get(radioGroup.getCheckedRadioButtonId()).getItemName());
				relationship=commRelationList.get(radioGroup.getCheckedRadioButtonId()).getItemCode();
			}
		});
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.mystyle);
		// Anchored to the root view with id common_patient_id, at the bottom of the screen.
		popupWindow.showAtLocation(
				(View) CommonPatientAddActivity.this
						.findViewById(R.id.common_patient_id), Gravity.BOTTOM, 0,
				0);
	}

	/**
	 * 查询就诊人信息
	 *
	 */
	private void checkInfo() {
		// Looks up the patient by patientId and authorityId; only when the reply's name, ID (if
		// present) and patient id match the typed values does it take the security id and go on to
		// isExist.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getPatientInfos");
		map.put("patientId", patientId);
		map.put("deviceType", "android");
		map.put("authorityId",authorityId);

		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
		new HttpsGetDataTask(url, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientAddActivity.this, "查询常用就诊人信息失败！",
							Toast.LENGTH_LONG).show();
					return;
				}

				try {
					JSONObject obj = new JSONObject(result);
					String flag = obj.getString("flag");
					if (!"0".equals(flag)) {
                        stopProgressDialog();
                        Utils.show(getApplicationContext(), "就诊人信息不匹配，请重新填写");
						return;
					}
					JSONObject jsdata = obj.getJSONObject("data");
					if (jsdata != null) {
						PatientInfo patientInfo = JsonUtils.fromJson(jsdata.toString(), PatientInfo.class);
						// When the server record has an ID number, that number must match too;
						// otherwise only the name and patient id are compared.
						if (patientInfo.getIdNo() != null && patientInfo.getIdNo().length() > 0) {
							if (name.equals(patientInfo.getName())
									&& idNo.equals(patientInfo.getIdNo()) &&
									patientId.equals(patientInfo.getPatientId())) {
							} else {
								// 就诊人信息不匹配
                                stopProgressDialog();
                                Utils.show(getApplicationContext(), "就诊人信息不匹配,请重新填写");
								return;
							}
						} else {
							if (name.equals(patientInfo.getName()) &&
									patientId.equals(patientInfo.getPatientId())) {
							} else {
								// 就诊人信息不匹配
                                stopProgressDialog();
                                Utils.show(getApplicationContext(), "就诊人信息不匹配，请重新填写");
								return;
							}
						}
						// Stored for isExist, which sends it as securityId.
						security_user_baseinfo_id = patientInfo.getSecurityId();
						// 校验唯一性
						isExist();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 保存常用就诊人信息
	 */
	private void saveCommonPatient() {
		// Fields come from getInputInfo and the relation popup; the securityId here is the
		// logged-in user's id, not security_user_baseinfo_id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "saveCommonPatient");
		map.put("phoneUserId", phone_user_id);
		map.put("deviceType", "android");
		map.put("name", name);
		map.put("idNO", idNo);
		map.put("mobelPhone", phoneNum);
		map.put("relationShip", relationship);
		map.put("securityId", getUserInfo().getUserId());
		map.put("commConfigSexId", commConfigSexId);

		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
		new HttpsGetDataTask(url, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();

			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "添加常用就诊人数据=="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast
							.makeText(CommonPatientAddActivity.this,
									"保存常用就诊人失败！", Toast.LENGTH_LONG)
							.show();
					return;
				}
				try {
					JSONObject obj = new JSONObject(result);
					String flag = obj.getString("flag");
					// A flag of "0" closes the screen; any other flag shows the server's "err"
					// text and keeps the form open.
					if ("0".equals(flag)) {
						finish();
					} else {
				        String err = obj.getString("err");
                        Utils.show(getApplicationContext(), err);
                    }
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * @Title: isExist
	 * @Description: 查询平台病患绑定信息,是否已添加此就诊人
	 */
	private void isExist() {
		// Checks whether this patient is already bound; on flag "0" it continues to
		// saveCommonPatient, otherwise it shows the server error and stops.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "isExists");
		map.put("deviceType", "android");
		map.put("securityId", security_user_baseinfo_id);

		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
		new HttpsGetDataTask(url, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientAddActivity.this,
							"查询平台病患绑定信息失败！", Toast.LENGTH_LONG).show();
					return;
				}

				try {
					JSONObject obj = new JSONObject(result);
					String flag = obj.getString("flag");
					if (!"0".equals(flag)) {
						String err = obj.getString("err");
                        stopProgressDialog();
                        Utils.show(getApplicationContext(), err);
						return;
					}

					saveCommonPatient();
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}

			}
		}.execute();
	}

	// 请求常用就诊人关系字典
	private void initRelationShip() {
		// Cleared before each request so that repeated taps do not append duplicate relations and
		// the popup indices stay aligned with the new list.
		commRelationList.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findRelation");
		map.put("deviceType", "android");
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
		new HttpsGetDataTask(url, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();

			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientAddActivity.this, "查询常用就诊人关系字典失败！",
							Toast.LENGTH_LONG).show();
					return;
				}

				try {
					JSONObject obj = new JSONObject(result);
					String flag = obj.getString("flag");
					if ("0".equals(flag)) {
						JSONArray jsdata = obj.getJSONArray("data");
						if (jsdata != null && jsdata.length() > 0) {
							CommonRelationBean commRelationBean;
							for (int i = 0; i < jsdata.length(); i++) {
								JSONObject itemObj = jsdata.getJSONObject(i);
								commRelationBean = JsonUtils.fromJson(itemObj.toString(), CommonRelationBean.class);
								commRelationList.add(commRelationBean);
							}
						}
						
						// Covers both a missing or empty data array and a flag of "0" with no
						// items; no popup is opened in that case.
						if(ListUtils.isEmpty(commRelationList)){
							ToastUtil.makeShortToast(CommonPatientAddActivity.this, "查询常用就诊人关系字典数据为空!");
							return;
						}
						// The popup is opened through the handler rather than directly from this
						// callback.
						handler.sendEmptyMessage(4);

					} else {
				        String err = obj.getString("err");
                        Utils.show(getApplicationContext(), err);
                    }
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}
		}.execute();
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			HspBean hspbean = new HspBean();
			hspbean = (HspBean) msg.obj;
			if(NaNN.isNotNull(hspbean.getHspName())){
				common_add_fenyuan_edit.setText(hspbean.getHspName());
			}
			// Copied even when the hospital name is empty; checkInfo sends it as authorityId.
			authorityId = hspbean.getAuthorityId();
			break;
		case 3:
			Utils.show(getApplicationContext(), "程序出现异常");
			break;
		case 4:
			addPatientPopupWindow(common_add_patient_relationship_edit);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	private boolean isPhone(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean isMatch = false;
		p = Pattern.compile("^[\\d]{11}$");// 验证手机号
		// The length test comes first, so only 11-character strings reach the all-digits pattern.
		if (str.length() == 11) {
			m = p.matcher(str);
			isMatch = m.matches();
		}
		return isMatch;
	}

	/**
	 * Sizes a ListView to the sum of its rows so it can sit inside another scrolling view.
	 * Example: three rows measured at 40 px with a 1 px divider give 3 × (40 + 1) = 123.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) means UNSPECIFIED in both directions, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight()
					+ listView.getDividerHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.HSP_SELECT) {
			if (resultCode != RESULT_OK) {
				return;
			}
			try {
				// Reads the Serializable "hspInfo" extra; a null intent or extras throws, and the
				// catch only logs it.
				HspBean hspbean = (HspBean) data.getExtras().getSerializable(
						"hspInfo");
				if (hspbean != null) {
					// Passed to the handler as what=1, where the name and authority id are
					// applied.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = hspbean;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.e("选择医院返回异常", "");
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Stops the countdown timer so its task does not keep posting after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued countdown messages so a pending what=1 or what=2 does not touch this
		// screen's views after destruction.
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Current countdown task; the send-code success path cancels it before creating a new one.
	 */
	private TimerTask task;
	/**
	 * Replaced in initView by the handler that handles the countdown messages; this default one
	 * only ensures the field is non-null.
	 */
	private Handler timeHandler = new Handler();
	/**
	 * Seconds left, shared by the Timer task that tests and resets it and timeHandler, which shows
	 * and decrements it.
	 */
	private int countdown=60;
}
