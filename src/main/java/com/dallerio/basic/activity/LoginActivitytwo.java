/*
 * Runs the login screen in one of two modes chosen by the tab listener: password login (loginflag
 * "1") or SMS-code quick login (loginflag "2"). The submit button calls setMmdl or setKjdl, which
 * validate the fields and then call login or loginKjdl. Each of those sends a Retrofit request
 * through RxJava and, on a "0" flag, saves credentials to the "account" preferences, posts
 * LoginSuccessEvent, clears the static return-route fields and finishes. Quick login needs getCode
 * to succeed first, because getCode stores the server-issued code that setKjdl checks and starts a
 * one-second Timer that drives the button countdown through timeHandler. The device ID sent with
 * both requests is read at creation, or later once READ_PHONE_STATE is granted.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.basic.event.LoginSuccessEvent;
import com.dallerio.dochomeresident.R;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.MobclickAgentUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivitytwo extends ActivitySupport {
	/** 登录 **/
	private TextView subBut;
	/** 返回 **/
	private ImageView back;
	private TextView forgetPassword, regBut;
	private ImageView claer_but;//清除键
	private EditText  username, pwd;
	private boolean toggleBut = false;// 显示密码按钮状态标识 false表示未选中 true表示选中
	private SharedPreferences mPreferences;
	private String className;
	private String jumpUrl;
	private SystemApplcation applcation;
	/**
	 * Static routing fields that other screens set through setUrl, setClazz and setFROM; they
	 * outlive this activity, so a successful login resets them to null and a later login does not
	 * reuse a stale target.
	 */
	public static String class_url;
	public static String url;
	public static String FROM;
	/**
	 * Only the back-button listener reads this, and it reopens class_url only when a non-null
	 * "bindingPid" is stored here.
	 */
	private SharedPreferences bindingShare; // 用来传递pid

	/**
	 * loginIp is filled by login and loginKjdl; deviceId stays empty in requests until
	 * READ_PHONE_STATE has been granted.
	 */
	private String loginIp = "";
	private String deviceId = "";
	private TextView servicexieyi_tv;// 服务协议

	/**
	 * Only the tab listener writes this field, and subBut treats any value other than "1" as quick
	 * login.
	 */
	private String loginflag = "1";// "1":密码登录 "2":快捷登录
	private LinearLayout mmdl_titletxt_ll, mmdl_pwd_ll, kjdl_titletxt_ll,
			kjdl_pwd_ll;
	private TextView getyzm_tv;// 获取验证码按钮
	private View mmdl_viewline, kjdl_viewline;
	private String phone;
	private EditText yzm_edit;
	/**
	 * Verification code returned by getCode; it is null until a request succeeds with data, and
	 * setKjdl rejects every input while it is null.
	 */
	private String code;
	private Timer timer;  
    private TimerTask task; 
    /**
     * Shared by the timer thread, which reads it and resets it to 60, and by timeHandler, which
     * shows it and then decrements it.
     */
    private int countdown = 60;// 验证码倒计时秒数
	// 获取验证码后更新button文字的handler
	private Handler timeHandler = new Handler();
	/**
	 * Request code that onRequestPermissionsResult matches to recognise the reply to the
	 * phone-state permission request.
	 */
	public static final int READ_PHONE_STATE = 101;
	public static void setUrl(String url2) {
		url = url2;
	}

	public static void setClazz(String class_url2) {
		class_url = class_url2;
	}

	public static void setFROM(String from) {
		FROM = from;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		applcation = (SystemApplcation) getApplication();
		applcation.addActivity(this);
		mPreferences = getSharedPreferences("account",
				Context.MODE_PRIVATE);
		bindingShare = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Adjust-pan keeps the layout size fixed and shifts the window so the focused field stays
		// visible above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		className = getIntent().getStringExtra("className");
		jumpUrl = getIntent().getStringExtra("jumpUrl");
		
		initView();
		// Gets the current field value back: the real ID when permission is already held,
		// otherwise the empty string while the request is pending.
		deviceId = getPhoneDeviceId();
	}

	/**
	 * Reads the telephony device ID only if READ_PHONE_STATE is already granted; otherwise it asks
	 * for the permission, leaves deviceId unchanged and relies on onRequestPermissionsResult to
	 * fill it in.
	 */
	private String getPhoneDeviceId() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
				PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},READ_PHONE_STATE);
		}else{
			deviceId= ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		return deviceId;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is checked because exactly one permission is requested under
		// this code; a denial leaves deviceId empty.
		if (requestCode == READ_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			deviceId= ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
	}

	private void loginOut() {
		// 调用System.exit()之前要先把所有的Activity杀死
		systemApplcation.exit();
		// Ends the process with status 0 once the application has closed every activity it tracks.
		System.exit(0);
		systemApplcation = null;
	}

	private void initView() {
		title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
		title.setText("登录");
		back = (ImageView) findViewById(R.id.back);
		// The back arrow is hidden, so the listener below runs only if the view is made visible.
		back.setVisibility(View.GONE);
		back.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				// Opens the screen named in class_url and passes url as urlAddress, but only when
				// class_url and a stored bindingPid both exist; otherwise it falls back to
				// MainActivity.
				if (NaNN.isNotNull(class_url)
						&& NaNN.isNotNull(bindingShare.getString(
								"bindingPid", null))) {
					Intent intent = new Intent();
					try {
						// Loads the target by its fully qualified class name; if the class is
						// missing, the stack trace is printed and this screen stays open.
						Class newClass = Class.forName(class_url);

						intent.setClass(LoginActivitytwo.this, newClass);
						intent.putExtra("urlAddress",url);
						startActivity(intent);
						setClazz(null);
						setUrl(null);
						LoginActivitytwo.this.finish();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

				} else {
					startActivity(new Intent(LoginActivitytwo.this,
							MainActivity.class));
					setFROM(null);
					setClazz(null);
					setUrl(null);
					LoginActivitytwo.this.finish();
				}
			}
		});

		claer_but = (ImageView) findViewById(R.id.claer_but);
		claer_but.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				username.setText("");
			}
		});
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);//找回密码
		forgetPassword.setText("找回密码");
		forgetPassword.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivitytwo.this,
						FindPasswordActivity.class));
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				// Finishing removes this screen from the back stack, so leaving password recovery
				// does not return here; the register link below keeps it.
				finish();
			}
		});

		regBut = (TextView) findViewById(R.id.register);
		regBut.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivitytwo.this,
						RegistrationActivity.class));
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		username = (EditText) findViewById(R.id.username);
		getResources().getDrawable(R.mipmap.login_mobile);

		pwd = (EditText) findViewById(R.id.pwd);
		getResources().getDrawable(R.mipmap.login_password);

		username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the username clears the password field, so a stored password never
				// stays paired with a different account.
				pwd.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence query, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// The stored username is set before the stored password because setting it fires the
		// watcher above, which would otherwise clear the password again. When a phone number is
		// passed in, only the username is filled and the password stays empty.
		String temp = getIntent().getStringExtra("phone");// 修改密码跳转传递过来手机号
		if (StringUtil.isEmpty(temp)) {
			username.setText(mPreferences != null ? mPreferences.getString(
					"username", null) : ""); // 初始化用户名
			pwd.setText(mPreferences != null ? mPreferences.getString("password",
					null) : ""); // 初始化密码
		} else
			username.setText(temp);

		subBut = (TextView) findViewById(R.id.subBut);
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Shows the clear button only while the username has text; this watcher is attached
			// after the initial fill, so the layout decides the button's starting state.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					claer_but.setVisibility(View.GONE);
				} else {
					claer_but.setVisibility(View.VISIBLE);
				}
			}
		});

		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		subBut.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ("1".equals(loginflag)) {
					setMmdl();
				} else {
					setKjdl();
				}
			}
		});
		// 协议显示
		servicexieyi_tv = (TextView) findViewById(R.id.servicexieyi_tv);
		servicexieyi_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivitytwo.this, HttpsWebViewActivity.class);
				// Opens the service agreement page in the in-app web view through the urlAddress
				// extra.
				intent.putExtra("urlAddress", "http://service.example:7001/yhdj/managementSide/book/agreement.html");
				startActivity(intent);
			}
		});
		// 修改界面显示
		mmdl_titletxt_ll = (LinearLayout) findViewById(R.id.mmdl_titletxt_ll);
		kjdl_titletxt_ll = (LinearLayout) findViewById(R.id.kjdl_titletxt_ll);
		mmdl_pwd_ll = (LinearLayout) findViewById(R.id.mmdl_pwd_ll);
		kjdl_pwd_ll = (LinearLayout) findViewById(R.id.kjdl_pwd_ll);
		mmdl_viewline = (View) findViewById(R.id.mmdl_viewline);
		kjdl_viewline = (View) findViewById(R.id.kjdl_viewline);
		// Both tabs and the get-code button share the listener field declared further down; it
		// already exists here because field initialisers run when the activity is constructed,
		// before onCreate.
		mmdl_titletxt_ll.setOnClickListener(listener);
		kjdl_titletxt_ll.setOnClickListener(listener);

		getyzm_tv = (TextView) findViewById(R.id.getyzm_tv);
		getyzm_tv.setOnClickListener(listener);
		yzm_edit = (EditText) findViewById(R.id.yzm_edit);

		timeHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Displays the current value and then decrements it; with countdown at 60 the
					// first tick shows "60秒" and leaves 59.
					getyzm_tv.setText(countdown-- + "秒");
					break;
				case 2:
					getyzm_tv.setText("获取验证码");
					// Case 2 arrives after the countdown reaches 0: the button is re-enabled, and
					// the timer is cancelled, purged and dropped so getCode can create a new one.
					getyzm_tv.setClickable(true);
					timer.cancel();
					timer.purge();
					timer = null;
					break;
				}
			}
		};
	}

	// 邮箱校验方法
	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * login
	 * 
	 */
	private void login(String name, String password) {
		String action = "login";
		String userAccount = name;
		 String userPwd = password;
		
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(WIFI_SERVICE);
		// With Wi-Fi on, the address comes from WifiInfo; otherwise every interface address is
		// scanned.
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			loginIp = intToIp(ipAddress);
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						// The value is overwritten on each match, so loginIp ends up as the last
						// non-loopback address enumerated, which may be an IPv6 address.
						if (!inetAddress.isLoopbackAddress()) {
							loginIp = inetAddress.getHostAddress().toString();
						}
					}
				}
			} catch (SocketException ex) {
				Log.e("WifiPreferenceIpAddress", ex.toString());
			}
		}

		// onErrorResumeNext passes stream errors through HttpResultFunc before the default
		// schedulers are applied, and ProgressSubscriber wraps the listener with an empty progress
		// message.
		RetrofitManager.createService(UserApiService.class)
                .toLogin(action, userAccount, userPwd,deviceId,"android")
				.onErrorResumeNext(new HttpResultFunc<LoginBean>())
				.compose(TransformUtils.<LoginBean> defaultSchedulers())
				.subscribe(

						new ProgressSubscriber<LoginBean>(
								new SubscriberOnNextListener<LoginBean>() {
									@Override
									public void onNext(LoginBean t) {
										if (t == null) {
											Toast.makeText(
													LoginActivitytwo.this,
													"登录失败！", Toast.LENGTH_LONG)
													.show();
											return;
										}
										// Flag "1" shows the server's error text and flag "0"
										// means success; any other flag does nothing.
										if ("1".equals(t.getFlag())) {
											Utils.show(LoginActivitytwo.this, t.getErr());
										} else if ("0".equals(t.getFlag())) {
											UserInfo userInfo = t.getData();
											// 友盟统计埋点 登录
											MobclickAgentUtils.onLogin(userInfo.getUserId());
											Editor editor = mPreferences.edit();// 获取编辑器
											editor.putString("username", username
													.getText().toString().trim());
											// The same trimmed password is stored under both
											// gesture_password and password.
											editor.putString("gesture_password", pwd
													.getText().toString().trim());
											editor.putString("userId",userInfo.getUserId());
											editor.putString("password", pwd
													.getText().toString().trim());
											// commit writes synchronously, so the values are on
											// disk before the next screen reads them.
											editor.commit();//提交修改
											saveUserInfo(userInfo);
											ImageUtil
											.clearImageLoaderCache(LoginActivitytwo.this
													.getApplicationContext());
											Toast.makeText(LoginActivitytwo.this,
													"登录成功", Toast.LENGTH_LONG)
													.show();
											// MainActivity is started unless the launching intent
											// carried the extra ismain="ismain"; in that case this
											// screen only finishes.
											if (null == getIntent().getStringExtra("ismain") || !"ismain".equals(getIntent().getStringExtra("ismain"))) {
												startActivity(new Intent(
														LoginActivitytwo.this,
														MainActivity.class));
											}
											// Notifies EventBus subscribers of the login before
											// this screen closes.
											EventBus.getDefault()
													.post(new LoginSuccessEvent());
											setFROM(null);
											setClazz(null);
											setUrl(null);
											finish();
										}
									}

									@Override
									public void onError(Throwable e) {
										Log.e("TAG", "失败=" + e.getMessage());
										Utils.show(LoginActivitytwo.this,
												"网络不给力，请重新加载！");
									}
								}, getActivitycontext(), ""));
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation and exits the whole app through loginOut only when the
		// dialog's submit button is tapped; any other dialog click does nothing.
		new Common_Dialog_Submit(LoginActivitytwo.this, "确定要退出吗？",
				new BaseDialogClickListener() {

					@Override
					public void onDialogItemClick(View view, final Object item) {

						switch (view.getId()) {
						case R.id.dialog_submit:
							loginOut();
							break;
						default:
							break;
						}

					}
				}).show();
	}

	// 修改登陆方式
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab sets loginflag and shows its own underline and input row while hiding the
			// other mode's.
			switch (v.getId()) {
			case R.id.mmdl_titletxt_ll:
				loginflag = "1";
				mmdl_viewline.setVisibility(View.VISIBLE);
				kjdl_viewline.setVisibility(View.GONE);
				mmdl_pwd_ll.setVisibility(View.VISIBLE);
				kjdl_pwd_ll.setVisibility(View.GONE);
				break;
			case R.id.kjdl_titletxt_ll:
				loginflag = "2";
				mmdl_viewline.setVisibility(View.GONE);
				kjdl_viewline.setVisibility(View.VISIBLE);
				mmdl_pwd_ll.setVisibility(View.GONE);
				kjdl_pwd_ll.setVisibility(View.VISIBLE);
				break;
			case R.id.getyzm_tv:
				// Spaces are removed, so digits typed in space-separated groups are checked and
				// sent as one run.
				phone = username.getText().toString().replaceAll(" ", "");
				
				if(phone == null || "".equals(phone)){
					startPromptdialog("请输入手机号码");
				}else{
					if (Utils.isMobileNO(phone)) {
						getCode();// 获取验证码
					} else {
						Utils.show(getApplicationContext(), "手机号码格式不正确");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rejects an empty username or password first, then sorts the account into one of three forms:
	 * an email, a number accepted by Utils.isMobileNO, or a string accepted by
	 * VerifyIdCard.verify. Any other input gets the phone-format toast. At this point both fields
	 * are non-empty and the branch's own test has passed, so every accepted branch ends in login.
	 */
	private void setMmdl() {
		String username1 = username.getText().toString();
		String pwd1 = pwd.getText().toString();
		if (NaNN.isNull(username1)) {
			Toast.makeText(LoginActivitytwo.this, "手机号不能为空！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (NaNN.isNull(pwd1)) {
			Toast.makeText(LoginActivitytwo.this, "密码不能为空！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// All three accepted forms call login with the same arguments; the form only decides
		// whether the request is sent at all.
		if (isEmail(username1)) {
			if (NaNN.isNull(username1)) {
				Toast.makeText(LoginActivitytwo.this, "用户名不能为空！", Toast.LENGTH_LONG)
						.show();
			} else if (NaNN.isNull(pwd1)) {
				if (isEmail(username1)) {
					Toast.makeText(LoginActivitytwo.this, "密码不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LoginActivitytwo.this, "请输入正确的手机号！",
							Toast.LENGTH_LONG).show();
				}
			} else if (StringUtil.isEmpty(username1)
					|| StringUtil.isEmpty(pwd1)) {
			} else if (isEmail(username1)) {
				login(username1, pwd1);
			} else {
				Toast.makeText(LoginActivitytwo.this, "请输入正确的手机号！",
						Toast.LENGTH_LONG).show();
			}
		} else if (Utils.isMobileNO(username1)) {
			if (NaNN.isNull(username1)) {
				Toast.makeText(LoginActivitytwo.this, "用户名不能为空！", Toast.LENGTH_LONG)
						.show();
			} else if (NaNN.isNull(pwd1)) {
				if (Utils.isMobileNO(username1)) {
					Toast.makeText(LoginActivitytwo.this, "密码不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LoginActivitytwo.this, "请输入正确的手机号！",
							Toast.LENGTH_LONG).show();
				}
			} else if (StringUtil.isEmpty(username1)
					|| StringUtil.isEmpty(pwd1)) {
			} else if (Utils.isMobileNO(username1)) {
				login(username1, pwd1);
			} else {
				Toast.makeText(LoginActivitytwo.this, "请输入正确的手机号！",
						Toast.LENGTH_LONG).show();
			}
		}  else if (VerifyIdCard.verify(username1)) {//身份证号也可在此登陆
			if (NaNN.isNull(username1)) {
				Toast.makeText(LoginActivitytwo.this, "用户名不能为空！", Toast.LENGTH_LONG)
						.show();
			} else if (NaNN.isNull(pwd1)) {
				if (VerifyIdCard.verify(username1)) {
					Toast.makeText(LoginActivitytwo.this, "密码不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LoginActivitytwo.this, "请输入正确的用户名！",
							Toast.LENGTH_LONG).show();
				}
			} else if (StringUtil.isEmpty(username1)
					|| StringUtil.isEmpty(pwd1)) {
			} else if (VerifyIdCard.verify(username1)) {

				login(username1, pwd1);
			} else {
				Toast.makeText(LoginActivitytwo.this, "请输入正确的用户名！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(LoginActivitytwo.this, "请输入正确的手机号！", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Checks the phone number and then compares the typed code with the one getCode stored; only
	 * an exact match calls loginKjdl, so the comparison happens on the device before any request.
	 */
	private void setKjdl(){
		String phone = username.getText().toString();
		if (NaNN.isNull(phone)) {
			Toast.makeText(LoginActivitytwo.this, "手机号不能为空！", Toast.LENGTH_LONG)
					.show();
		} else if (!Utils.isMobileNO(phone)) {
			Toast.makeText(LoginActivitytwo.this, "请输入正确的手机号！", Toast.LENGTH_LONG)
			.show();
		}else{
			String yzmcode = yzm_edit.getText().toString();
			if(yzmcode == null || "".equals(yzmcode)){
				Utils.show(LoginActivitytwo.this, "请输入验证码");
			}else{
				// A null code means no code has been fetched yet, and it is reported as a wrong
				// code.
				if(code == null || !(code.equals(yzmcode))){
					Utils.show(LoginActivitytwo.this, "验证码错误，请重新输入");
				}else{
					loginKjdl(phone, yzmcode);
				}
			}
		}
	}
	
	// 获取验证码
	private void getCode() {
    	String action = "getWalletCode";
    	RetrofitManager.createService(UserApiService.class).getKjdlyzm(action,phone)
				.onErrorResumeNext(new HttpResultFunc<PublicBean>()).compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
					@Override
					    public void onNext(PublicBean t) {
							if (t == null) {
								Toast.makeText(LoginActivitytwo.this, "获取验证码失败！",
										Toast.LENGTH_LONG).show();
								return;
							}
							if ("1".equals(t.getFlag())) {
								Utils.show(LoginActivitytwo.this, t.getErr());
							} else if ("0".equals(t.getFlag())) {
								// Each successful request creates a fresh Timer, and any earlier
								// task is cancelled before the new one is built.
								timer = new Timer();  
					            if(task!=null){  
					                task.cancel();  
					            }  
					            // The button stays disabled until handler case 2 re-enables it.
					            getyzm_tv.setClickable(false);  
					            task = new TimerTask() {  
					                @Override  
					                public void run() {  
					                    Message message = new Message();  
					                    // The task runs on the timer thread, so it only posts
					                    // messages; the handler, created on the main thread, makes
					                    // all the view changes.
					                    if(countdown>0){  
					                        message.what = 1;  
					                        timeHandler.sendMessage(message);  
					                    }else{  
					                        countdown = 60;  
					                        message.what = 2;  
					                        timeHandler.sendMessage(message);
								}
					                }  
					            };  
					  
					            // Starts at once and repeats every second: ticks at 0 to 59
					            // seconds show 60 down to 1, and the tick at 60 seconds resets the
					            // count and sends case 2.
					            timer.schedule(task, 0, 1000);
					            // The code is stored only when the response carries data;
					            // otherwise the countdown still runs and code keeps its previous
					            // value.
					            if(t.getData() !=null){
					            	code=t.getData();//验证码赋值
					            	Utils.show(LoginActivitytwo.this.getApplicationContext(),"获取验证码成功，请注意查收短信！");
					            }
							}
						}

					    @Override
					    public void onError(Throwable e) {
					    	Log.e("TAG", "失败=" + e.getMessage());
							Utils.show(LoginActivitytwo.this,"网络不给力，请重新登录！");
					    }
					}, LoginActivitytwo.this, "请稍后！"));
    }
	
	// 快捷方式登录
	private void loginKjdl(String userphone,String yzm) {
		String action = "newQuickLogin";
		String userAccount = userphone;

		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			loginIp = intToIp(ipAddress);
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							loginIp = inetAddress.getHostAddress().toString();
						}
					}
				}
			} catch (SocketException ex) {
				Log.e("WifiPreferenceIpAddress", ex.toString());
			}
		}
		
		// Sends the phone number, platform, device ID and typed code; no password is sent in this
		// mode.
		RetrofitManager.createService(UserApiService.class)
					.newtoLoginkj(action, userAccount, "android",deviceId, yzm)
					.onErrorResumeNext(new HttpResultFunc<LoginBean>())
					.compose(TransformUtils.<LoginBean> defaultSchedulers())
					.subscribe(
							
							new ProgressSubscriber<LoginBean>(
									new SubscriberOnNextListener<LoginBean>() {
										@Override
										public void onNext(LoginBean t) {
											if (t == null) {
												Toast.makeText(LoginActivitytwo.this, "登录失败！", Toast.LENGTH_LONG).show();
												return;
											}
											if ("1".equals(t.getFlag())) {
												Utils.show(LoginActivitytwo.this, t.getErr());
											} else if ("0".equals(t.getFlag())) {
												UserInfo userInfo = t.getData();
												// 友盟统计埋点 登录
												MobclickAgentUtils.onLogin(userInfo.getUserId());
												Editor editor = mPreferences.edit();// 获取编辑器
												// The password keys get whatever the hidden password
												// field currently holds, because this mode never
												// asks for a password.
												editor.putString("username", username.getText().toString().trim());
												editor.putString("gesture_password", pwd.getText().toString().trim());
												editor.putString("userId",userInfo.getUserId());
												editor.putString("password", pwd.getText().toString().trim());
												editor.commit();//提交修改
												saveUserInfo(userInfo);
												ImageUtil.clearImageLoaderCache(LoginActivitytwo.this
												.getApplicationContext());
												Toast.makeText(LoginActivitytwo.this, "登录成功", Toast.LENGTH_LONG).show();
											if (null == getIntent().getStringExtra("ismain") || !"ismain".equals(getIntent().getStringExtra("ismain"))) {
												startActivity(new Intent(LoginActivitytwo.this,MainActivity.class));
											}
											EventBus.getDefault().post(new LoginSuccessEvent());
												setFROM(null);
												setClazz(null);
												setUrl(null);
												finish();
											}
										}
	
										@Override
										public void onError(Throwable e) {
											Log.e("TAG", "失败=" + e.getMessage());
											Utils.show(LoginActivitytwo.this,
													"网络不给力，请重新加载！");
										}
									}, getActivitycontext(), ""));
	}
}
