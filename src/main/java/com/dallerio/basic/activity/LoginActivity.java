/*
 * Drives the login screen: password login, SMS-code quick login, and WeChat or QQ sign-in. Clicks
 * on the four tabs switch the visible panels and set loginflag. The submit button reads loginflag
 * to choose setMmdl or setKjdl. An SMS code is requested only after an image captcha in a popup;
 * success starts a one-second Timer that posts to timeHandler for a 60-second countdown. QQ and
 * WeChat results both go to findisBinding, which either quick-logs in with the bound phone or
 * opens the binding screen. Each successful login saves the account to preferences, posts EventBus
 * events, registers the push receiver and finishes.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.basic.bean.WxLoginBean;
import com.dallerio.basic.event.LoginSuccessEvent;
import com.dallerio.basic.event.UpdateHeadUrlEvent;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.jpush.ExampleUtil;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.GlideCacheUtil;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.MobclickAgentUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Signout_Dialog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen activity; all view clicks are routed through the single listener field and
 * dispatched by view id.
 */
public class LoginActivity extends ActivitySupport {
	/**
	 * Registered through LocalBroadcastManager only after a successful login
	 * (registerMessageReceiver) and unregistered in onDestroy.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Intents with any other action are ignored; any exception inside the handler is
				// swallowed.
				if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
					String messge = intent.getStringExtra("message");
					String extras = intent.getStringExtra("extras");
					StringBuilder showMsg = new StringBuilder();
					showMsg.append("message : " + messge + "\n");
					// The extras line is appended only when ExampleUtil.isEmpty says the extras
					// string has content; the message line is always added, even when it is null.
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append("extras : " + extras + "\n");
					}

				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Static return target: sent as the urlAddress extra when the back button reopens class_url.
	 * Being static, it outlives this instance until one of the paths here resets it to null.
	 */
	public static String url;
	/**
	 * Fully qualified class name that the back button loads with Class.forName. When it is null,
	 * or no bindingPid is saved, back goes to MainActivity instead.
	 */
	public static String class_url;
	public static String FROM;

	/**
	 * Captcha popup content, inflated in onCreate; it holds yzm_img, tijiao and imgyzm_edit, which
	 * are looked up from this view rather than the activity layout.
	 */
	private View popview;
	private View thisview;
	/**
	 * Created on the first newPopup call and reused afterwards; tijiao dismisses it before
	 * requesting the SMS code.
	 */
	private PopupWindow popupWindow;
	/**
	 * 密码输入框
	 */
	private EditText pwd;
	/**
	 * 注册按钮
	 */
	private TextView regBut;
	/**
	 * 忘记密码
	 */
	private TextView forgetPassword;
	/**
	 * 登录按钮
	 */
	private TextView subBut;
	/**
	 * 微信登录
	 */
	private ImageView weixindenglu_img;
	/**
	 * QQ登录
	 */
	private ImageView qqdenglu_img;

	/**
	 * 服务协议
	 */
	private TextView servicexieyi_tv;
	/**
	 * 隐私权政策
	 */
	private TextView yisiquanzhengce_tv;
	/**
	 * 快捷/密码登录 区域
	 */
	private LinearLayout kjmmdl_ll;

	/**
	 * Tab labels. The selected tab is colored bg_color_00a8ff and the others bg_color_333333.
	 */
	private TextView mmdl_tv, kjdl_tv, wxdl_tv, qqdl_tv;
	/**
	 * Underlines under the tabs; only the selected tab's underline is VISIBLE.
	 */
	private View mmdl_viewline, kjdl_viewline, wxdl_viewline, qqdl_viewline;
	/**
	 * 密码登录
	 */
	private LinearLayout mmdl_titletxt_ll;
	/**
	 * 快捷登录
	 */
	private LinearLayout kjdl_titletxt_ll;
	/**
	 * 微信登录
	 */
	private LinearLayout wxdl_titletxt_ll;
	/**
	 * QQ登录
	 */
	private LinearLayout qqdl_titletxt_ll;
	/**
	 * 密码登录 密码
	 */
	private LinearLayout mmdl_pwd_ll;
	/**
	 * 快捷登录 界面
	 */
	private LinearLayout kjdl_pwd_ll;
	/**
	 * 手机号码
	 */
	private EditText username;
	/**
	 * 验证码输入框
	 */
	private EditText yzm_edit, imgyzm_edit;
	/**
	 * 获取验证码
	 */
	private TextView getyzm_tv;

	private ImageView yzm_img;
	private Button tijiao;
	private ImageView selectduigou_img;

	/**
	 * Clears the phone field. It is shown while the field has text or has been tapped, and hidden
	 * when the field becomes empty.
	 */
	private ImageView claer_but;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	public static final int READ_PHONE_STATE = 101;
	/**
	 * Countdown timer. It is created on each successful code request and cancelled, purged and
	 * nulled by timeHandler's what=2 branch.
	 */
	private Timer timer;
	private TimerTask task;

	/**
	 * Sent with the captcha image URL and with every login call; it holds either the telephony
	 * device id or a random 32-character uppercase hex string.
	 */
	private String deviceId = "";

	/**
	 * "1" selects password login and "2" quick login when the submit button is pressed. The
	 * default "2" matches quick login. The WeChat and QQ tabs leave it unchanged.
	 */
	private String loginflag = "2";

	/**
	 * "account" preferences. They hold the saved username, password, userId and loginflag, and
	 * prefill the form in initView.
	 */
	private SharedPreferences mPreferences;

	/**
	 * "userInfo" preferences, read here only for bindingPid when handling the back button.
	 */
	private SharedPreferences bindingShare;

	/**
	 * Public static setters for the return target. Within this class they are only called with
	 * null, after a login or after back leads to MainActivity.
	 */
	public static void setUrl(String url) {
		LoginActivity.url = url;
	}

	public static void setClazz(String class_url) {
		LoginActivity.class_url = class_url;
	}

	public static void setFROM(String from) {
		FROM = from;
	}

	/**
	 * Application instance; this activity registers itself with it through addActivity in
	 * onCreate.
	 */
	private SystemApplcation applcation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		EventBus.getDefault().register(this);
		applcation = (SystemApplcation) getApplication();
		applcation.addActivity(this);
		mPreferences = this.getSharedPreferences("account", Context.MODE_PRIVATE);
		bindingShare = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// 键盘不遮挡button
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The popup content is built from a separate layout so its views exist before the popup is
		// first shown.
		popview = inflater.inflate(R.layout.yzmpopview_layout, null);
		yzm_img = (ImageView) popview.findViewById(R.id.yzm_img);
		tijiao = (Button) popview.findViewById(R.id.tijiao);
		imgyzm_edit = (EditText) popview.findViewById(R.id.imgyzm_edit);
		thisview = inflater.inflate(R.layout.login_layout, null);
		initView();
		// On the first launch without permission this returns the random fallback.
		// onRequestPermissionsResult may replace it later.
		deviceId = getPhoneDeviceId();
		// WeChat API handle used by the weixindenglu_img click to send the authorization request.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// APP_ID:appid 换成自己的
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		initListener();
	}

	/**
	 * When READ_PHONE_STATE is not yet granted, the request is asynchronous and deviceId keeps its
	 * current value ("" on first use). The fallback below then fires. Example: UUID
	 * 1b4e28ba-2fa1-11d2-883f-0016d3cca427 becomes 1B4E28BA2FA111D2883F0016D3CCA427.
	 */
	private String getPhoneDeviceId() {
		// 检查是否有READ_PHONE_STATE权限
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// 获取设备id
			deviceId = telephonyManager.getDeviceId();
		}
		// Covers both the pending-permission case and a null or empty id from TelephonyManager.
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
		return deviceId;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 如果是READ_PHONE_STATE权限的申请
		if (requestCode == READ_PHONE_STATE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// 获取设备id
				deviceId = telephonyManager.getDeviceId();
			}
		}
	}

	/**
	 * Called from the confirm button of the back-press dialog; it exits through the application
	 * object and then ends the process with System.exit(0).
	 */
	private void loginOut() {
		systemApplcation.exit();
		System.exit(0);
		systemApplcation = null;
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		title = (TextView) this.findViewById(R.id.title);
		title.setText("家庭医护用户登录");

		backImg = (ImageButton) findViewById(R.id.backImg);

		claer_but = (ImageView) findViewById(R.id.claer_but);
		forgetPassword = (TextView) this.findViewById(R.id.forgetPassword);
		forgetPassword.setText("找回密码");

		regBut = (TextView) this.findViewById(R.id.register);

		username = (EditText) findViewById(R.id.username);
		pwd = (EditText) findViewById(R.id.pwd);
		// 获取手机号  
		String tel = getIntent().getStringExtra("phone");
		if (StringUtil.isEmpty(tel)) {
			username.setText(mPreferences != null ? mPreferences.getString("username", null) : "");
			pwd.setText(mPreferences != null ? mPreferences.getString("password", null) : "");
		} else {
			username.setText(tel);
		}
		subBut = (TextView) this.findViewById(R.id.subBut);

		weixindenglu_img = (ImageView) this.findViewById(R.id.weixindenglu_img);
		qqdenglu_img = (ImageView) this.findViewById(R.id.qqdenglu_img);
		servicexieyi_tv = (TextView) this.findViewById(R.id.servicexieyi_tv);

		yisiquanzhengce_tv = (TextView) this.findViewById(R.id.yisiquanzhengce_tv);
		kjmmdl_ll = (LinearLayout) this.findViewById(R.id.kjmmdl_ll);
		wxdl_titletxt_ll = (LinearLayout) this.findViewById(R.id.wxdl_titletxt_ll);
		qqdl_titletxt_ll = (LinearLayout) this.findViewById(R.id.qqdl_titletxt_ll);
		wxdl_tv = (TextView) this.findViewById(R.id.wxdl_tv);
		qqdl_tv = (TextView) this.findViewById(R.id.qqdl_tv);
		wxdl_viewline = (View) this.findViewById(R.id.wxdl_viewline);
		qqdl_viewline = (View) this.findViewById(R.id.qqdl_viewline);

		mmdl_titletxt_ll = (LinearLayout) this.findViewById(R.id.mmdl_titletxt_ll);
		kjdl_titletxt_ll = (LinearLayout) this.findViewById(R.id.kjdl_titletxt_ll);

		mmdl_pwd_ll = (LinearLayout) findViewById(R.id.mmdl_pwd_ll);
		kjdl_pwd_ll = (LinearLayout) findViewById(R.id.kjdl_pwd_ll);
		mmdl_viewline = (View) findViewById(R.id.mmdl_viewline);
		kjdl_viewline = (View) findViewById(R.id.kjdl_viewline);
		getyzm_tv = (TextView) this.findViewById(R.id.getyzm_tv);

		yzm_edit = (EditText) this.findViewById(R.id.yzm_edit);

		kjdl_tv = (TextView) this.findViewById(R.id.kjdl_tv);
		mmdl_tv = (TextView) this.findViewById(R.id.mmdl_tv);
		selectduigou_img = (ImageView) this.findViewById(R.id.selectduigou_img);

		// Any edit to the phone field empties the password, so a restored password never stays
		// next to a different number. The watcher is attached after the prefill above, so
		// restoring saved values does not clear the password.
		username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				pwd.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The clear button is visible only while the phone field has text.
				if ((s.toString()).equals("")) {
					claer_but.setVisibility(View.GONE);
				} else {
					claer_but.setVisibility(View.VISIBLE);
				}
			}
		});
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});
		// Created on the main thread, so TimerTask messages are handled on the UI thread. what=1
		// shows the current count and then decrements it: the label reads 60秒, 59秒, down to 1秒. On
		// the next tick countdown is 0, so the task resets it to 60 and sends what=2, which
		// restores the label, re-enables the button and stops the timer.
		timeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						getyzm_tv.setText(countdown-- + "秒");
						break;
					case 2:
						getyzm_tv.setText("获取验证码");
						getyzm_tv.setClickable(true);
						timer.cancel(); // 退出计时器
						timer.purge();
						timer = null;
						break;
				}
			}
		};
	}

	/**
	 * Every clickable view, including the popup's tijiao and yzm_img, shares one listener that
	 * dispatches on view id.
	 */
	private void initListener() {
		mmdl_titletxt_ll.setOnClickListener(listener);
		kjdl_titletxt_ll.setOnClickListener(listener);
		wxdl_titletxt_ll.setOnClickListener(listener);
		qqdl_titletxt_ll.setOnClickListener(listener);
		getyzm_tv.setOnClickListener(listener);
		tijiao.setOnClickListener(listener);
		yzm_img.setOnClickListener(listener);

		selectduigou_img.setOnClickListener(listener);
		yisiquanzhengce_tv.setOnClickListener(listener);
		servicexieyi_tv.setOnClickListener(listener);
		qqdenglu_img.setOnClickListener(listener);
		weixindenglu_img.setOnClickListener(listener);

		subBut.setOnClickListener(listener);
		backImg.setOnClickListener(listener);
		username.setOnClickListener(listener);
		regBut.setOnClickListener(listener);
		forgetPassword.setOnClickListener(listener);
		claer_but.setOnClickListener(listener);
	}

	/**
	 * Shared by the TimerTask, which checks it and resets it to 60, and by timeHandler, which
	 * displays and decrements it.
	 */
	private int countdown = 60;
	/**
	 * Replaced in initView by the handler that implements the countdown messages.
	 */
	private Handler timeHandler = new Handler();

	/**
	 * Agreement checkbox state, toggled by selectduigou_img. The WeChat button and the submit
	 * button refuse to proceed while it is false.
	 */
	private boolean isReadXieyi = false;
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

				// Password tab: loginflag becomes "1", the password panel replaces the code panel,
				// third-party icons are hidden and the phone form area is shown.
				case R.id.mmdl_titletxt_ll:
					loginflag = "1";
					mmdl_viewline.setVisibility(View.VISIBLE);
					wxdl_viewline.setVisibility(View.GONE);
					qqdl_viewline.setVisibility(View.GONE);
					kjdl_viewline.setVisibility(View.GONE);
					wxdl_viewline.setVisibility(View.GONE);
					qqdl_viewline.setVisibility(View.GONE);

					mmdl_pwd_ll.setVisibility(View.VISIBLE);
					kjdl_pwd_ll.setVisibility(View.GONE);

					mmdl_tv.setTextColor(getResources().getColor(R.color.bg_color_00a8ff));
					kjdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					wxdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					qqdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));

					weixindenglu_img.setVisibility(View.INVISIBLE);
					qqdenglu_img.setVisibility(View.INVISIBLE);

					kjmmdl_ll.setVisibility(View.VISIBLE);
					break;
				// Quick-login tab: loginflag becomes "2" and the SMS code panel is shown instead
				// of the password panel.
				case R.id.kjdl_titletxt_ll:
					loginflag = "2";
					mmdl_viewline.setVisibility(View.GONE);
					wxdl_viewline.setVisibility(View.GONE);
					qqdl_viewline.setVisibility(View.GONE);
					kjdl_viewline.setVisibility(View.VISIBLE);

					mmdl_pwd_ll.setVisibility(View.GONE);
					kjdl_pwd_ll.setVisibility(View.VISIBLE);

					mmdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					wxdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					qqdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					kjdl_tv.setTextColor(getResources().getColor(R.color.bg_color_00a8ff));

					weixindenglu_img.setVisibility(View.INVISIBLE);
					qqdenglu_img.setVisibility(View.INVISIBLE);
					kjmmdl_ll.setVisibility(View.VISIBLE);
					break;
				// WeChat tab: only the WeChat icon is shown and the phone form area is hidden;
				// loginflag keeps its previous value.
				case R.id.wxdl_titletxt_ll:
					mmdl_viewline.setVisibility(View.GONE);
					qqdl_viewline.setVisibility(View.GONE);
					kjdl_viewline.setVisibility(View.GONE);
					wxdl_viewline.setVisibility(View.VISIBLE);
					mmdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					kjdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					qqdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					wxdl_tv.setTextColor(getResources().getColor(R.color.bg_color_00a8ff));

					weixindenglu_img.setVisibility(View.VISIBLE);
					qqdenglu_img.setVisibility(View.INVISIBLE);
					kjmmdl_ll.setVisibility(View.INVISIBLE);
					break;
				// QQ tab: mirrors the WeChat tab, showing only the QQ icon.
				case R.id.qqdl_titletxt_ll:
					mmdl_viewline.setVisibility(View.GONE);
					qqdl_viewline.setVisibility(View.VISIBLE);
					kjdl_viewline.setVisibility(View.GONE);
					wxdl_viewline.setVisibility(View.GONE);
					mmdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					kjdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					wxdl_tv.setTextColor(getResources().getColor(R.color.bg_color_333333));
					qqdl_tv.setTextColor(getResources().getColor(R.color.bg_color_00a8ff));
					weixindenglu_img.setVisibility(View.INVISIBLE);
					qqdenglu_img.setVisibility(View.VISIBLE);
					kjmmdl_ll.setVisibility(View.INVISIBLE);

					break;
				// Spaces are stripped before validation, so "138 0000 0000" is checked as
				// "13800000000". No SMS is requested here; a valid number only opens the captcha
				// popup, and the SMS request happens when tijiao is pressed.
				case R.id.getyzm_tv:

					phone = username.getText().toString().replaceAll(" ", "");
					if (phone == null || "".equals(phone)) {
						startPromptdialog("请输入手机号码");
					} else if (!Utils.isMobileNO(phone)) {
						Utils.show(getApplicationContext(), "手机号码格式不正确");
						return;
					} else {
						// 先弹出图形验证码
						imgyzm_edit.setText("");
						newPopup(view);
						// The captcha URL is identical on every request for the same number, so
						// the Glide cache is cleared and memory cache skipped to force a fresh
						// image.
						GlideCacheUtil.getInstance().clearImageAllCache(LoginActivity.this);
						// The phone and deviceId in the URL are the same values getimgCode later
						// sends with the typed answer.
						Glide.with(LoginActivity.this).load(Constant.AREA_API_SERVER_ROOT + "/registerAction.do?verbId=kaptcha" + "&userName=" + phone + "&deviceId=" + deviceId + "&type=2" + "&clientType=0").apply(new RequestOptions().error(R.mipmap.imgdefault).placeholder(R.mipmap.imgdefault).skipMemoryCache(true)).into(yzm_img);
					}

					break;
				case R.id.tijiao:

					// An empty captcha answer keeps the popup open; otherwise the popup closes
					// before the SMS request starts.
					if ("".equals(imgyzm_edit.getText().toString())) {
						Utils.show(LoginActivity.this, "请填写图形验证码");
						return;
					}
					popupWindow.dismiss();
					getimgCode();
					break;
				// Tapping the captcha reloads it for the phone saved at the last get-code click,
				// again bypassing caches because the URL does not change.
				case R.id.yzm_img:
					GlideCacheUtil.getInstance().clearImageAllCache(LoginActivity.this);
					Glide.with(LoginActivity.this).load(Constant.AREA_API_SERVER_ROOT + "/registerAction.do?verbId=kaptcha" + "&userName=" + phone + "&deviceId=" + deviceId + "&type=2" + "&clientType=0").apply(new RequestOptions().error(R.mipmap.imgdefault).override(200, 80).placeholder(R.mipmap.imgdefault).skipMemoryCache(true)).into(yzm_img);
					break;
				case R.id.selectduigou_img:
					if (isReadXieyi) {
						selectduigou_img.setBackgroundResource(R.mipmap.nursenormal);
						isReadXieyi = false;
					} else {
						selectduigou_img.setBackgroundResource(R.mipmap.nurseselect);
						isReadXieyi = true;
					}
					break;
				// Opens the privacy policy page in HttpsWebViewActivity.
				case R.id.yisiquanzhengce_tv: {
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, HttpsWebViewActivity.class);
					intent.putExtra("urlAddress", Constant.ARE_APP_WEB + "/yhdj/managementSide/book/privacy.html");
					startActivity(intent);
					break;
				}
				// Opens the service agreement page in HttpsWebViewActivity.
				case R.id.servicexieyi_tv: {
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, HttpsWebViewActivity.class);
					intent.putExtra("urlAddress", Constant.ARE_APP_WEB + "/yhdj/managementSide/book/agreement.html");
					startActivity(intent);
					break;
				}
				case R.id.qqdenglu_img:
					// The result returns through onActivityResult, which hands it to a
					// BaseUiListener.
					mTencent.login(LoginActivity.this, "all", new BaseUiListener());
					break;
				case R.id.weixindenglu_img:

					// WeChat authorization needs the agreement checkbox. onEventMainThread handles
					// the WxLoginBean posted on EventBus.
					if (!isReadXieyi) {
						Utils.show(LoginActivity.this, "请阅读并同意协议书");
						return;
					}
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					api.sendReq(req);
					break;
				// Needs the agreement checkbox, then loginflag "1" selects password login; any
				// other value uses SMS-code login.
				case R.id.subBut:
					if (!isReadXieyi) {
						Utils.show(LoginActivity.this, "请阅读并同意协议书");
						return;
					}
					if ("1".equals(loginflag)) {
						// 密码登录
						setMmdl();
					} else {
						setKjdl();
					}
					break;
				case R.id.backImg:
					// If either the return class or the saved bindingPid is missing, back goes to
					// MainActivity and all three static targets are cleared. Otherwise the named
					// class is started reflectively with url as urlAddress.
					if (!NaNN.isNotNull(class_url) || !NaNN.isNotNull(bindingShare.getString("bindingPid", null))) {
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						setFROM(null);
						setClazz(null);
						setUrl(null);
						finish();
						return;
					} else {
						Intent intent = new Intent();
						try {
							Class tempclass = Class.forName(class_url);
							intent.setClass(LoginActivity.this, tempclass);
							intent.putExtra("urlAddress", url);
							startActivity(intent);
							setClazz(null);
							setUrl(null);
							finish();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					break;
				case R.id.claer_but:
					username.setText("");
					break;
				case R.id.forgetPassword:
					// 找回密码
					startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					break;
				case R.id.register:
					startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					break;
				// Tapping the phone field shows the clear button even when the field is empty.
				case R.id.username:
					claer_but.setVisibility(View.VISIBLE);
					break;
			}
		}
	};
	/**
	 * Phone number validated at the last get-code click. The captcha reload and getimgCode use it;
	 * setKjdl reads the field directly instead.
	 */
	private String phone;

	/**
	 * Sends the captcha answer with phone and deviceId; the server is expected to send the SMS
	 * when it accepts them. Flag "0" starts the countdown, flag "1" shows the server's error text,
	 * and a null bean shows a failure toast. Transport errors reach onError.
	 */
	private void getimgCode() {

		RetrofitManager.createService(UserApiService.class).getimgCode("verifyWalletCode", phone, deviceId, imgyzm_edit.getText().toString(), "0", "2").onErrorResumeNext(new HttpResultFunc<PublicBean>()).compose(TransformUtils.<PublicBean>defaultSchedulers()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
			@Override
			public void onNext(PublicBean publicBean) {
				if (publicBean == null) {
					Toast.makeText(LoginActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
				} else if ("1".equals(publicBean.getFlag())) {
					Utils.show(LoginActivity.this, publicBean.getErr());
				} else if ("0".equals(publicBean.getFlag())) {
					// A fresh Timer is made for each success and any previous task is cancelled.
					// The disabled button prevents a second start while a countdown runs.
					timer = new Timer();
					if (task != null) {
						task.cancel();
					}
					getyzm_tv.setClickable(false);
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
					// The first tick runs immediately, then one tick per second until what=2 stops
					// the timer.
					timer.schedule(task, 0, 1000);
					Utils.show(getApplicationContext(), "获取验证码成功，请注意查收短信！");
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e("TAG", "失败=" + e.getMessage());
				Utils.show(LoginActivity.this, "网络异常");
			}

		}, LoginActivity.this, "请稍后！"));
	}

	/**
	 * The popup is built once at 700 px wide. While it is showing the activity window is dimmed to
	 * alpha 0.7, and the dismiss listener restores 1.0.
	 */
	private void newPopup(View parent) {
		if (popupWindow == null) {
			getWindowManager().getDefaultDisplay().getWidth();
			popupWindow = new PopupWindow(popview, 700, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		popupWindow.setContentView(popview);

		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸

		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popupWindow.dismiss();

			}
		});
		// Touches outside the popup arrive as ACTION_OUTSIDE; they dismiss it and are consumed.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	private IWXAPI api;



	private Tencent mTencent;

	/**
	 * QQ login callback. onComplete stores openid, access_token and expires_in on mTencent, then
	 * requests the profile and passes openid, nickname and type "1" to findisBinding. If the
	 * response JSON lacks a field, the openid stays "" and the profile request still runs.
	 */
	private class BaseUiListener implements IUiListener {
		/**
		 * 返回请求结果的json
		 */

		@Override
		public void onComplete(Object response) {
			String qqopenidString = "";
			Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
			try {
				qqopenidString = ((JSONObject) response).getString("openid");
				Log.e("TAG", "qqopenid===" + qqopenidString);
				mTencent.setOpenId(qqopenidString);
				mTencent.setAccessToken(((JSONObject) response).getString("access_token"), ((JSONObject) response).getString("expires_in"));

				Log.i("textShow", "-------------" + qqopenidString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// QQToken基本参数封装了access_token，openid，appId等参数，方便之后进行访问测试。
			QQToken token = mTencent.getQQToken();
			com.tencent.connect.UserInfo userInfo = new com.tencent.connect.UserInfo(LoginActivity.this, token);
			// A final copy is required so the nested anonymous listener can capture the openid.
			final String finalQqopenidString = qqopenidString;
			userInfo.getUserInfo(new IUiListener() {

				@Override
				public void onComplete(final Object userJson) {
					try {
						Log.e("textShow", ((JSONObject) userJson).getString("nickname"));
						Log.e("textShow", ((JSONObject) userJson).getString("gender"));
						Log.e("textShow", userJson.toString());
						// Type "1" tells the binding lookup that the id is a QQ openid.
						findisBinding(finalQqopenidString, ((JSONObject) userJson).getString("nickname"), "1");
					} catch (JSONException e) {
						e.printStackTrace();

					}

				}

				@Override
				public void onError(UiError e) {
					Log.i("textShow", "onError");

				}

				@Override
				public void onCancel() {
					Log.i("textShow", "onCancel");
				}
			});

		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "onCancel", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only RESULT_OK results are forwarded to the QQ SDK, each with a new BaseUiListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
			Tencent.handleResultData(data, new BaseUiListener());
		}
	}

	public boolean isEmail(String email) {
		String reg = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(reg);
		return p.matcher(email).matches();
	}

	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Unregisters from EventBus and removes the push receiver if a successful login registered one
	 * just before finish.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mMessageReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
			mMessageReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 微信授权结果 事件
	 * @param wxloginbean
	 */
	public void onEventMainThread(WxLoginBean wxloginbean) {
		if (wxloginbean != null && !StringUtil.isBlank(wxloginbean.getUnionid())) {
			findisBinding(wxloginbean.getUnionid(), wxloginbean.getNickname(), "0");
		} else {
			Utils.show(LoginActivity.this, "网络开小差啦，请重新授权" + wxloginbean.getUnionid());
		}
	}

	/**
	 * 查询该微信号有无绑定手机号 type 0 为微信绑定 1为QQ绑定
	 *
	 * @param openid
	 */
	public void findisBinding(final String openid, final String nickname, final String type) {
		Log.e("TAG", "uuid==" + openid);
		RetrofitManager.createService(UserApiService.class).findIsbinding("getResidentBindingMobile", openid, type).onErrorResumeNext(new HttpResultFunc<PublicBean>()).compose(TransformUtils.<PublicBean>defaultSchedulers()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
			@Override
			public void onNext(PublicBean publicBean) {
				if (publicBean == null) {
					Toast.makeText(LoginActivity.this, "请求失败！", Toast.LENGTH_LONG).show();
				} else if ("1".equals(publicBean.getFlag())) {
					Utils.show(LoginActivity.this, publicBean.getErr());
				} else if ("0".equals(publicBean.getFlag())) {
					if (publicBean.getData() != null && (!"".equals(publicBean.getData()))) {
						loginKjdl(publicBean.getData());

					} else {
						Intent intentbd = new Intent(LoginActivity.this, WeixinAndQQBindingActivity.class);
						intentbd.putExtra("uuid", openid);
						intentbd.putExtra("nickname", nickname);
						intentbd.putExtra("type", type); // type 0 为微信绑定 1为QQ绑定
						startActivity(intentbd);
						finish();
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e("TAG", "失败=" + e.getMessage());
				Utils.show(LoginActivity.this, "网络不给力，请重新登录！");
			}

		}, LoginActivity.this, ""));
	}

	/**
	 * Password login with the typed user, password and deviceId. On flag "0" it saves the account,
	 * caches the user, optionally opens MainActivity, posts LoginSuccessEvent and
	 * UpdateHeadUrlEvent, clears the return target, starts push and finishes.
	 */
	private void login(String u_name, String u_pwd) {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.getConnectionInfo().getIpAddress();
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
						enumIpAddr.nextElement().isLoopbackAddress();
					}
				}
			} catch (SocketException e) {
				Log.e("WifiPreferenceIpAddress", e.toString());
			}
		}

		RetrofitManager.createService(UserApiService.class).toLogin("login", u_name, u_pwd, deviceId, "android").onErrorResumeNext(new HttpResultFunc<LoginBean>()).compose(TransformUtils.<LoginBean>defaultSchedulers()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<LoginBean>() {
			@Override
			public void onNext(LoginBean loginbean) {
				if (loginbean == null) {
					Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
				} else if ("1".equals(loginbean.getFlag())) {
					Utils.show(LoginActivity.this, loginbean.getErr());
				} else if ("0".equals(loginbean.getFlag())) {


					UMShareAPI.get(LoginActivity.this);
					UmengShare.setPlatformConfigResident();

					UserInfo useinfo = loginbean.getData();
					MobclickAgentUtils.onLogin(useinfo.getUserId());
					// Saves the typed username and password, with the same password also stored as
					// gesture_password, and loginflag "1" for password login.
					SharedPreferences.Editor edit = mPreferences.edit();
					edit.putString("username", username.getText().toString().trim());
					edit.putString("gesture_password", pwd.getText().toString().trim());
					edit.putString("userId", useinfo.getUserId());
					edit.putString("password", pwd.getText().toString().trim());
					edit.putString("loginflag", "1");
					edit.commit();
					saveUserInfo(useinfo);
					ImageUtil.clearImageLoaderCache(getApplicationContext());
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
					// MainActivity is started unless the launching intent carried the extra ismain
					// equal to "ismain".
					if (getIntent().getStringExtra("ismain") == null || !"ismain".equals(getIntent().getStringExtra("ismain"))) {
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
					}

					LoginSuccessEvent event = new LoginSuccessEvent();
					EventBus.getDefault().post(event);
					EventBus.getDefault().post(new UpdateHeadUrlEvent());
					setFROM(null);
					setClazz(null);
					setUrl(null);
					// The receiver is registered right before finish, and onDestroy unregisters
					// it.
					registerMessageReceiver(); // used for receive msg
					init();
					// 设置推送的别名
					JPushInterface.setAlias(LoginActivity.this, 1, loginbean.getData().getUserId());
					finish();
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e("TAG", "失败=" + e.getMessage());
				Utils.show(LoginActivity.this, "网络不给力，请重新加载！");
			}

		}, getActivitycontext(), ""));
	}

	private MessageReceiver mMessageReceiver;

	/**
	 * Registers a local-only receiver for the push message action; mMessageReceiver keeps the
	 * instance so onDestroy can remove it.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	private void init() {
		JPushInterface.init(getApplicationContext()); // 初始化 JPush

	}

	@Override
	public void onBackPressed() {
		new Signout_Dialog(LoginActivity.this, "确定退出登录？", new BaseDialogClickListener() {
			@Override
			public void onDialogItemClick(View view, Object object) {
				switch (view.getId()) {
					case (R.id.dialog_submit):
						loginOut();
						break;
				}
			}
		}).show();
	}

	/**
	 * Converts a little-endian IPv4 int, lowest byte first, to dotted form. Example: 0x0101A8C0
	 * gives 192.168.1.1.
	 */
	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * Checks that neither field is empty, then tries the user value as an email, then a mobile
	 * number, then an ID card number through VerifyIdCard. The first match leads to login with the
	 * untrimmed typed values; no match shows the phone-format toast. Within each branch the inner
	 * checks repeat the outer ones.
	 */
	private void setMmdl() {
		String user = username.getText().toString();
		String password = pwd.getText().toString();
		if (NaNN.isNull(user)) {
			Toast.makeText(LoginActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
		} else if (NaNN.isNull(password)) {
			Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
		} else if (isEmail(user)) {
			if (NaNN.isNull(user)) {
				Toast.makeText(LoginActivity.this, "用户名不能为空！", Toast.LENGTH_LONG).show();
			} else if (NaNN.isNull(password)) {
				if (isEmail(user)) {
					Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				}
			} else if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
				// 登录
				if (isEmail(user)) {
					login(user, password);
				} else {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				}
			}
		} else if (Utils.isMobileNO(user)) {
			if (NaNN.isNull(user)) {
				Toast.makeText(LoginActivity.this, "用户名不能为空！", Toast.LENGTH_LONG).show();
			} else if (NaNN.isNull(password)) {
				if (Utils.isMobileNO(user)) {
					Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				}
			} else if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
				// 登录
				if (Utils.isMobileNO(user)) {
					login(user, password);
				} else {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (VerifyIdCard.verify(user)) {
				if (NaNN.isNull(user)) {
					Toast.makeText(LoginActivity.this, "用户名不能为空！", Toast.LENGTH_LONG).show();
				} else if (NaNN.isNull(password)) {
					if (VerifyIdCard.verify(user)) {
						Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(LoginActivity.this, "请输入正确的用户名！", Toast.LENGTH_LONG).show();
					}
				} else if (!StringUtil.isEmpty(user) && !StringUtil.isEmpty(password)) {
					// 登录
					if (VerifyIdCard.verify(user)) {
						login(user, password);
					} else {
						Toast.makeText(LoginActivity.this, "请输入正确的用户名！", Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(LoginActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Quick login needs a valid mobile number and a code that is not empty or made only of spaces.
	 * The code is passed untrimmed to newloginKjdl.
	 */
	private void setKjdl() {
		String user = username.getText().toString();
		if (NaNN.isNull(user)) {
			Toast.makeText(LoginActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		if (!Utils.isMobileNO(user)) {
			Toast.makeText(LoginActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
			return;
		}
		String psss = yzm_edit.getText().toString();
		if ("".equals(psss) || psss == null || "".equals(psss.replace(" ", ""))) {
			Utils.show(LoginActivity.this, "请输入验证码");
			return;
		}
		newloginKjdl(user, psss);
	}

	//获取快捷登录验证码
	private void getCode() {
		RetrofitManager.createService(UserApiService.class).getKjdlyzm("getWalletCode", phone).onErrorResumeNext(new HttpResultFunc<PublicBean>()).compose(TransformUtils.<PublicBean>defaultSchedulers()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
			@Override
			public void onNext(PublicBean publicBean) {
				if (publicBean == null) {
					Toast.makeText(LoginActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
				} else if ("1".equals(publicBean.getFlag())) {
					Utils.show(LoginActivity.this, publicBean.getErr());
				} else if ("0".equals(publicBean.getFlag())) {
					timer = new Timer();
					if (task != null) {
						task.cancel();
					}
					getyzm_tv.setClickable(false);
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
					if (publicBean.getData() != null) {
						Utils.show(getApplicationContext(), "获取验证码成功，请注意查收短信！");
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e("TAG", "失败=" + e.getMessage());
				Utils.show(LoginActivity.this, "网络不给力，请重新登录！");
			}

		}, LoginActivity.this, "请稍后！"));
	}

	/**
	 * Quick login by phone alone, with no SMS code, used by findisBinding once the server reports
	 * a bound phone. Success handling matches login but records loginflag "2".
	 */
	private void loginKjdl(String u_name) {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.getConnectionInfo().getIpAddress();
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
						enumIpAddr.nextElement().isLoopbackAddress();
					}
				}
			} catch (SocketException e) {
				Log.e("WifiPreferenceIpAddress", e.toString());
			}
		}

		RetrofitManager.createService(UserApiService.class).toLoginkj("quickLogin", u_name, "android", deviceId).onErrorResumeNext(new HttpResultFunc<LoginBean>()).compose(TransformUtils.<LoginBean>defaultSchedulers()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<LoginBean>() {
			@Override
			public void onNext(LoginBean loginbean) {
				if (loginbean == null) {
					Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
				} else if ("1".equals(loginbean.getFlag())) {
					Utils.show(LoginActivity.this, loginbean.getErr());
				} else if ("0".equals(loginbean.getFlag())) {


					UMShareAPI.get(LoginActivity.this);
					UmengShare.setPlatformConfigResident();

					UserInfo useinfo = loginbean.getData();
					MobclickAgentUtils.onLogin(useinfo.getUserId());
					SharedPreferences.Editor edit = mPreferences.edit();
					edit.putString("username", username.getText().toString().trim());
					edit.putString("gesture_password", pwd.getText().toString().trim());
					edit.putString("userId", useinfo.getUserId());
					edit.putString("password", pwd.getText().toString().trim());
					edit.putString("loginflag", "2");
					edit.commit();
					saveUserInfo(useinfo);
					ImageUtil.clearImageLoaderCache(getApplicationContext());
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
					if (getIntent().getStringExtra("ismain") == null || !"ismain".equals(getIntent().getStringExtra("ismain"))) {
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
					}
					LoginSuccessEvent event = new LoginSuccessEvent();
					EventBus.getDefault().post(event);
					EventBus.getDefault().post(new UpdateHeadUrlEvent());
					setFROM(null);
					setClazz(null);
					setUrl(null);
					registerMessageReceiver(); // used for receive msg
					init();
					// 设置推送的别名
					JPushInterface.setAlias(LoginActivity.this, 1, loginbean.getData().getUserId());
					finish();
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e("TAG", "失败=" + e.getMessage());
				Utils.show(LoginActivity.this, "网络不给力，请重新加载！");
			}

		}, getActivitycontext(), ""));
	}

	/**
	 * SMS-code quick login through newQuickLogin with phone, platform, deviceId and code. Success
	 * handling matches loginKjdl, including loginflag "2" and finishing the activity.
	 */
	private void newloginKjdl(String u_name, String code) {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.getConnectionInfo().getIpAddress();
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
						enumIpAddr.nextElement().isLoopbackAddress();
					}
				}
			} catch (SocketException e) {
				Log.e("WifiPreferenceIpAddress", e.toString());
			}
		}

		RetrofitManager.createService(UserApiService.class).newtoLoginkj("newQuickLogin", u_name, "android", deviceId, code).onErrorResumeNext(new HttpResultFunc<LoginBean>()).compose(TransformUtils.<LoginBean>defaultSchedulers()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<LoginBean>() {
			@Override
			public void onNext(LoginBean loginbean) {
				if (loginbean == null) {
					Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
				} else if ("1".equals(loginbean.getFlag())) {
					Utils.show(LoginActivity.this, loginbean.getErr());
				} else if ("0".equals(loginbean.getFlag())) {


					UMShareAPI.get(LoginActivity.this);
					UmengShare.setPlatformConfigResident();

					UserInfo useinfo = loginbean.getData();
					MobclickAgentUtils.onLogin(useinfo.getUserId());
					SharedPreferences.Editor edit = mPreferences.edit();
					edit.putString("username", username.getText().toString().trim());
					edit.putString("gesture_password", pwd.getText().toString().trim());
					edit.putString("userId", useinfo.getUserId());
					edit.putString("password", pwd.getText().toString().trim());
					edit.putString("loginflag", "2");
					edit.commit();
					saveUserInfo(useinfo);
					ImageUtil.clearImageLoaderCache(getApplicationContext());
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
					if (getIntent().getStringExtra("ismain") == null || !"ismain".equals(getIntent().getStringExtra("ismain"))) {
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
					}
					LoginSuccessEvent event = new LoginSuccessEvent();
					EventBus.getDefault().post(event);
					EventBus.getDefault().post(new UpdateHeadUrlEvent());
					setFROM(null);
					setClazz(null);
					setUrl(null);
					registerMessageReceiver(); // used for receive msg
					init();
					// 设置推送的别名
					JPushInterface.setAlias(LoginActivity.this, 1, loginbean.getData().getUserId());
					finish();
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e("TAG", "失败=" + e.getMessage());
				Utils.show(LoginActivity.this, "网络不给力，请重新加载！");
			}

		}, getActivitycontext(), ""));
	}


}
