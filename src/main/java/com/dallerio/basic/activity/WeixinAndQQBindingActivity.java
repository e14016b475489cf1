/*
 * Binds a phone number to a third-party account passed in through the intent extras "uuid", "type"
 * and "nickname", then logs the user in with that phone. Tapping getyzm_tv checks the number and
 * opens a popup with a captcha image; submitting it calls getimgCode, which requests an SMS code
 * and starts a one-second Timer that posts countdown messages to timeHandler. Tapping sure_btn
 * calls findphoneIsbinding, which either asks the user to confirm a rebind or goes straight to
 * newbindingPhone. A successful bind leads to loginKjdl, which saves the account, posts login
 * events, starts push handling and finishes. phone, deviceId, countdown and timer/task are the
 * state shared along this path.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallerio.basic.bean.FindPhoneisBindingBean;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.bean.UserInfo;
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
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public_title;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class WeixinAndQQBindingActivity extends ActivitySupport {

	/**
	 * Request code passed with the phone-state permission request in getPhoneDeviceId.
	 */
	public static final int READ_PHONE_STATE = 101;
	private Button sure_btn;
	private EditText phone_edit, yzm_edit;
	private TextView getyzm_tv;
	/**
	 * Set from the phone field by both click branches of listener, and sent with the captcha URL,
	 * the SMS request, the bind calls and the quick login.
	 */
	private String phone = "";
	/**
	 * Holds the data field of a successful getCode response.
	 */
	private String code = "";
	private Common_Dialog_Public_title common_dialog_public;
	private MessageReceiver mMessageReceiver;
	private Button tijiao;
	private EditText imgyzm_edit;
	private PopupWindow popupWindow;
	private View popview;
	private ImageView yzm_img;
	private SharedPreferences mPreferences;
	/**
	 * Filled once in initView. The same value goes into the captcha image URL, the image-code
	 * check and the quick login, so all three requests carry one identifier.
	 */
	private String deviceId = "";
	// 计时器
	private Timer timer;
	/**
	 * The one countdown task at a time; a successful code request cancels the previous task before
	 * replacing it.
	 */
	private TimerTask task;

	// 获取验证码
	private int countdown = 60;
	/**
	 * initView replaces this with the handler that drives the countdown label; timer threads post
	 * to it so label changes run on the thread that created it.
	 */
	private Handler timeHandler = new Handler();
	private View thisview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.weixinandqqbinding_layout);
		// The "account" preferences that loginKjdl writes after a successful login.
		mPreferences = getSharedPreferences("account", Context.MODE_PRIVATE);
		// Must come after initView, because the listeners attach to views that initView looks up.
		this.initView();
		this.initListtener();
	}

	private void initView() {
		// title and backImg are not declared here, so they come from ActivitySupport; the title id
		// comes from another module's R class.
		this.title = (TextView) this.findViewById(com.baidu.ocr.ui.R.id.title);
		this.title.setText("绑定手机号");
		this.backImg = (ImageButton) this.findViewById(R.id.backImg);
		this.sure_btn = (Button) this.findViewById(R.id.sure_btn);
		this.phone_edit = (EditText) this.findViewById(R.id.phone_edit);
		this.yzm_edit = (EditText) this.findViewById(R.id.yzm_edit);
		this.getyzm_tv = (TextView) this.findViewById(R.id.getyzm_tv);
		// 获取验证码倒计时
		timeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Shows the value and then decrements it, so the label reads 60秒, 59秒, … 1秒 on
				// successive ticks.
				case 1:
					getyzm_tv.setText(countdown-- + "秒");

					break;
				// End of the countdown: the label text and clickability come back, and the timer
				// is stopped, purged and dropped. countdown was already reset to 60 by the task
				// before it sent this message.
				case 2:
					getyzm_tv.setText("获取验证码");
					getyzm_tv.setClickable(true);
					timer.cancel();
					timer.purge();
					timer = null;
					// 当计时器结束以后对剩余的任务进行暂停

					break;
				default:
					break;
				}
			}
		};

		// Computed once per activity. If the permission has not been granted yet, the random
		// fallback stays in use for the life of this screen.
		deviceId = getPhoneDeviceId();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated once, and newPopup reuses this same view every time the popup is shown.
		popview = inflater.inflate(R.layout.yzmpopview_layout, null);
		yzm_img = popview.findViewById(R.id.yzm_img);
		tijiao = popview.findViewById(R.id.tijiao);
		imgyzm_edit = popview.findViewById(R.id.imgyzm_edit);
		thisview = inflater.inflate(R.layout.findpassword_layout, null);
		yzm_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 刷新图形验证码
				GlideCacheUtil.getInstance().clearImageAllCache(WeixinAndQQBindingActivity.this);
				// The URL carries phone and deviceId; getimgCode later sends the same pair with
				// the typed answer.
				Glide.with(WeixinAndQQBindingActivity.this)
						.load(Constant.AREA_API_SERVER_ROOT + "/registerAction.do?verbId=kaptcha&userName="
								+ phone + "&deviceId=" + deviceId + "&type=3&clientType=0")
						.apply(new RequestOptions().error(R.mipmap.imgdefault).override(200, 80)
								.placeholder(R.mipmap.imgdefault).skipMemoryCache(true))
						.into(yzm_img);
			}
		});
		tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only checks that something was typed. The popup is dismissed before the request
				// so the progress dialog shows over the activity.
				if ("".equals(imgyzm_edit.getText().toString())) {
					Utils.show(WeixinAndQQBindingActivity.this, "请填写图形验证码");
				} else {
					popupWindow.dismiss();
					getimgCode();
				}

			}
		});
	}

	// 获取验证码
	private void getimgCode() {
		// Sends the typed image code with phone, deviceId and the fixed values "0" and "3". A null
		// response shows a toast, flag "1" shows the server's error text, and flag "0" starts the
		// countdown.
		RetrofitManager.createService(UserApiService.class).getbdimgCode("verifyWalletCode",
				phone, deviceId, imgyzm_edit.getText().toString(), "0", "3")
				.onErrorResumeNext(new HttpResultFunc<>()).compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean e) {
						if (null == e) {
							Toast.makeText(WeixinAndQQBindingActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
							return;
						}
						if ("1".equals(e.getFlag())) {
							Utils.show(WeixinAndQQBindingActivity.this, e.getErr());
							return;
						}
						if ("0".equals(e.getFlag())) {
							timer = new Timer();
							if (task != null) {
								task.cancel();
							}
							// getyzm_tv stays unclickable while counting, so no second request can
							// start; message 2 makes it clickable again.
							getyzm_tv.setClickable(false);
							task = new TimerTask() { // 新建一个任务
								public void run() {
									Message msg = new Message();
									if (countdown > 0) {
										msg.what = 1;
										timeHandler.sendMessage(msg);
									} else {
										countdown = 60;
										msg.what = 2;
										timeHandler.sendMessage(msg);
									}
								}
							};
							// Runs with no delay and a 1000 ms period. Ticks at about 0–59 s show
							// 60…1, and the tick after countdown reaches 0 resets it and sends
							// message 2.
							timer.schedule(task, 0, 1000); // 立即启动任务，每秒执行一次
							Utils.show(getApplicationContext(), "获取验证码成功，请注意查收短信！");

						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(WeixinAndQQBindingActivity.this, "网络异常");
					}
				}, WeixinAndQQBindingActivity.this, "请稍后！"));
	}

	private void initListtener() {
		this.getyzm_tv.setOnClickListener(listener);
		this.sure_btn.setOnClickListener(listener);
		this.backImg.setOnClickListener(listener);
	}

	/**
	 * Returns the telephony device id when READ_PHONE_STATE is already granted. Otherwise it asks
	 * for the permission and falls through with deviceId still "", which triggers the UUID
	 * fallback.
	 */
	private String getPhoneDeviceId() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, READ_PHONE_STATE);

		} else { // 检查权限同意，启动进程
			TelephonyManager tm;
			tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();

		}

		// Handles both a missing permission and a null or empty id. A 36-character UUID minus its
		// 4 hyphens gives 32 uppercase hex characters.
		if (deviceId == null || "".equals(deviceId)) { // 如果无法获取到手机的IMEI码
			deviceId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
		return deviceId;
	}

	// 弹出框
	private void newPopup(View view) {
		// Built once with a fixed width of 700 px and wrap-content height. The focusable flag lets
		// the captcha EditText inside receive input.
		if (popupWindow == null) {
			int width = getWindowManager().getDefaultDisplay().getWidth();
			popupWindow = new PopupWindow(popview, 700, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setContentView(popview);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A transparent background drawable, together with outside-touchable, lets touches outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 弹出时将窗口背景调暗
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window while the popup is up; onDismiss restores alpha to 1.0.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Set again on each show. Every way of dismissing, whether submit or outside touch, passes
		// through here and undims the window.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// alpha取值范围为0.0f-1.0f
				// alpha为1.0f是整个窗口全在显示，为0则是完全透明，这里我们设置视图完全显示
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_OUTSIDE arrives because the popup is outside-touchable. Consuming it and
				// dismissing closes the popup.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// 如果在pop外面触碰，pop消失
					popupWindow.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});

	}

	/**
	 * 
	 * 查询手机号是否已绑定
	 *
	 */
	private void findphoneIsbinding() {
		// Sends phone and the "type" extra. If the response's bindingFlag is "true", the phone is
		// already bound, and a dialog naming the existing nickname asks before rebinding; any
		// other value binds straight away. The SMS code is not sent here but in newbindingPhone.
		RetrofitManager.createService(UserApiService.class).findphoneIsbinding("getResidentBindingNick", phone,
				getIntent().getStringExtra("type")).onErrorResumeNext(new HttpResultFunc<>())
				.compose(TransformUtils.<FindPhoneisBindingBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<FindPhoneisBindingBean>() {
					@Override
					public void onNext(FindPhoneisBindingBean e) {
						if (null == e) {
							Toast.makeText(WeixinAndQQBindingActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
							return;
						}
						if ("1".equals(e.getFlag())) {
							Utils.show(WeixinAndQQBindingActivity.this, e.getErr());
							return;
						}
						if ("0".equals(e.getFlag())) {
							if ("true".equals(e.getData().getBindingFlag())) {
								// A "type" of "0" chooses one account wording for the dialog and
								// any other value the other; both dialogs act the same.
								if ("0".equals(getIntent().getStringExtra("type"))) {
									common_dialog_public = new Common_Dialog_Public_title(
											WeixinAndQQBindingActivity.this, "提示",
											"此手机号已绑定微信号（" + e.getData().getNickName() + "）是否更换绑定？",
											new BaseDialogClickListener() {
												@Override
												public void onDialogItemClick(View v, Object o) {
													// Confirming runs newbindingPhone and then dismisses
													// the dialog. Cancelling only dismisses it, leaving
													// the user on this screen with the fields as typed.
													if (v.getId() == R.id.dialog_submit) {
														newbindingPhone();
														common_dialog_public.dismiss();

													} else if (v.getId() == R.id.dialog_cancle) {
														common_dialog_public.dismiss();

													}

												}

											});
									common_dialog_public.show();

								} else {
									common_dialog_public = new Common_Dialog_Public_title(
											WeixinAndQQBindingActivity.this, "提示",
											"此手机号已绑定QQ号（" + e.getData().getNickName() + "）是否更换绑定？",
											new BaseDialogClickListener() {
												@Override
												public void onDialogItemClick(View v, Object o) {
													if (v.getId() == R.id.dialog_submit) {
														newbindingPhone();
														common_dialog_public.dismiss();

													} else if (v.getId() == R.id.dialog_cancle) {
														common_dialog_public.dismiss();

													}

												}

											});
									common_dialog_public.show();

								}

							} else {
								newbindingPhone();
							}

						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(WeixinAndQQBindingActivity.this, "网络不给力，请重新登录！");
					}
				}, WeixinAndQQBindingActivity.this, "请稍后！"));
	}

	/**
	 * 
	 * 换绑微信或者QQ
	 *
	 */
	private void newbindingPhone() {
		// Sends phone, the uuid, type and nickname extras, the platform "android" and the typed
		// SMS code. On flag "0" it logs in with the same phone through loginKjdl.
		RetrofitManager.createService(UserApiService.class)
				.newbindingPhone("newBingingResidentUuid", phone, getIntent().getStringExtra("uuid"),
						getIntent().getStringExtra("type"), "android", getIntent().getStringExtra("nickname"),
						yzm_edit.getText().toString())
				.onErrorResumeNext(new HttpResultFunc<>()).compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean e) {
						if (null == e) {
							Toast.makeText(WeixinAndQQBindingActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
							return;
						}
						if ("1".equals(e.getFlag())) {
							Utils.show(WeixinAndQQBindingActivity.this, e.getErr());
							return;
						}
						if ("0".equals(e.getFlag())) {
							Utils.show(WeixinAndQQBindingActivity.this, "绑定成功");
							loginKjdl(phone);

						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(WeixinAndQQBindingActivity.this, "网络不给力，请重新登录！");
					}
				}, WeixinAndQQBindingActivity.this, "请稍后！"));
	}

	/**
	 * 
	 * 绑定微信或QQ
	 *
	 */
	private void bindingPhone() {
		// The same request and result handling as newbindingPhone, under another verb and without
		// the SMS code.
		RetrofitManager.createService(UserApiService.class)
				.bindingPhone("bingingResidentUuid", phone, getIntent().getStringExtra("uuid"),
						getIntent().getStringExtra("type"), "android", getIntent().getStringExtra("nickname"))
				.onErrorResumeNext(new HttpResultFunc<>()).compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean e) {
						if (null == e) {
							Toast.makeText(WeixinAndQQBindingActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
							return;
						}
						if ("1".equals(e.getFlag())) {
							Utils.show(WeixinAndQQBindingActivity.this, e.getErr());
							return;
						}
						if ("0".equals(e.getFlag())) {
							Utils.show(WeixinAndQQBindingActivity.this, "绑定成功");
							loginKjdl(phone);
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(WeixinAndQQBindingActivity.this, "网络不给力，请重新登录！");
					}
				}, WeixinAndQQBindingActivity.this, "请稍后！"));
	}

	// 获取验证码
	private void getCode() {
		// Requests an SMS code with phone only. It runs the same countdown as getimgCode, but also
		// keeps the response data in code and shows the success toast only when that data is
		// non-null.
		RetrofitManager.createService(UserApiService.class).getKjdlyzm("getWalletCode", phone)
				.onErrorResumeNext(new HttpResultFunc<>()).compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean e) {
						if (null == e) {
							Toast.makeText(WeixinAndQQBindingActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
							return;
						}
						if ("1".equals(e.getFlag())) {
							Utils.show(WeixinAndQQBindingActivity.this, e.getErr());
							return;
						}
						if ("0".equals(e.getFlag())) {
							timer = new Timer();
							if (task != null) {
								task.cancel();
							}
							getyzm_tv.setClickable(false);
							task = new TimerTask() { // 新建一个任务
								public void run() {
									Message msg = new Message();
									if (countdown > 0) {
										msg.what = 1;
										timeHandler.sendMessage(msg);
									} else {
										countdown = 60;
										msg.what = 2;
										timeHandler.sendMessage(msg);
									}
								}
							};
							timer.schedule(task, 0, 1000); // 立即启动任务，每秒执行一次
							if (e.getData() != null) {
								code = e.getData();
								Utils.show(getApplicationContext(), "获取验证码成功，请注意查收短信！");
							}

						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(WeixinAndQQBindingActivity.this, "网络不给力，请重新登录！");
					}
				}, WeixinAndQQBindingActivity.this, ""));
	}

	/**
	 * Quick login by phone and deviceId. On flag "0" it stores credentials, clears caches,
	 * optionally opens MainActivity, posts events, resets LoginActivity's redirect state, starts
	 * push handling and closes this screen.
	 */
	private void loginKjdl(String phone) {
		RetrofitManager.createService(UserApiService.class)
				.toLoginkj("quickLogin", phone, "android", deviceId)
				.onErrorResumeNext(new HttpResultFunc<>()).compose(TransformUtils.<LoginBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<LoginBean>() {
					@Override
					public void onNext(LoginBean e) {
						if (null == e) {
							Toast.makeText(WeixinAndQQBindingActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
							return;
						}
						if ("1".equals(e.getFlag())) {
							Utils.show(WeixinAndQQBindingActivity.this, e.getErr());
							return;
						}
						if ("0".equals(e.getFlag())) {
							UserInfo data = e.getData();
							MobclickAgentUtils.onLogin(data.getUserId());
							SharedPreferences.Editor editor = mPreferences.edit();
							// Writes the phone field, which holds the same value as the parameter
							// because the only callers pass phone.
							editor.putString("username", WeixinAndQQBindingActivity.this.phone);
							// 将手势密码最为登录的密码
							editor.putString("gesture_password", e.getData().getPassword());

							editor.putString("userId", data.getUserId());
							editor.putString("password", e.getData().getPassword());// 记录密码
							editor.putString("loginflag", "2");
							// commit writes synchronously, so the stored account is in place
							// before the events below are posted.
							editor.commit();
							saveUserInfo(data);
							/** 清除缓存 */
							ImageUtil.clearImageLoaderCache(getApplicationContext());
							Toast.makeText(WeixinAndQQBindingActivity.this, "登录成功", Toast.LENGTH_LONG).show();

							// MainActivity starts unless the "ismain" extra equals "ismain"; a
							// missing extra also starts it.
							if (getIntent().getStringExtra("ismain") == null
									|| !"ismain".equals(getIntent().getStringExtra("ismain"))) {
								Intent intentm = new Intent(WeixinAndQQBindingActivity.this, MainActivity.class);
								startActivity(intentm);
							}

							// 发送登录成功事件
							EventBus.getDefault().post(new LoginSuccessEvent());
							EventBus.getDefault().post(new UpdateHeadUrlEvent());
							// Clears the static FROM, class_url and url values of LoginActivity,
							// so no earlier redirect is reused after this login.
							LoginActivity.setFROM(null);
							// 清除跳转的url
							setClazz(null);
							setUrl(null);
							// 注册接收消息处理器
							registerMessageReceiver();
							// 并开始接收消息
							init();
							// Uses the user id as the push alias, with sequence number 1.
							JPushInterface.setAlias(WeixinAndQQBindingActivity.this, 1, e.getData().getUserId());
							finish();
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(WeixinAndQQBindingActivity.this, "网络不给力，请重新加载！");
					}
				}, getActivitycontext(), ""));
	}

	/**
	 * Writes a static field of LoginActivity that is shared with other screens.
	 */
	public static void setUrl(String os_url) {
		LoginActivity.url = os_url;
	}

	/**
	 * Same as setUrl, but for LoginActivity.class_url.
	 */
	public static void setClazz(String os_clazz) {
		LoginActivity.class_url = os_clazz;
	}

	/**
	 * Initialises JPush with the application context rather than this activity, which is about to
	 * finish.
	 */
	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// The null check is needed because the receiver only exists after a successful login.
		if (mMessageReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
			mMessageReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 注册接收消息处理器
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
		// this app reach it.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Builds a text from the broadcast's "message" and "extras" extras. Any exception
				// is caught and ignored, so a malformed intent cannot crash the activity.
				if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
					String messge = intent.getStringExtra("message");
					String extras = intent.getStringExtra("extras");
					StringBuilder showMsg = new StringBuilder();
					showMsg.append("message : " + messge + "\n");
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append("extras : " + extras + "\n");
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * One listener shared by getyzm_tv, sure_btn and backImg; it dispatches on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.getyzm_tv:
				// Spaces are removed before the checks, so a number typed in spaced groups still
				// passes Utils.isMobileNO.
				phone = phone_edit.getText().toString().replaceAll(" ", "");
				if ("".equals(phone)) {
					startPromptdialog("请输入手机号码");
				} else if (!Utils.isMobileNO(phone)) {
					Utils.show(getApplicationContext(), "手机号码格式不正确");
				} else {
					// Clears the previous captcha answer, shows the popup and loads a fresh image.
					// Unlike the refresh tap, this load sets no override size.
					imgyzm_edit.setText("");
					newPopup(v);
					GlideCacheUtil.getInstance().clearImageAllCache(WeixinAndQQBindingActivity.this);
					Glide.with(WeixinAndQQBindingActivity.this)
							.load(Constant.AREA_API_SERVER_ROOT + "/registerAction.do?verbId=kaptcha&userName="
									+ phone + "&deviceId=" + deviceId + "&type=3&clientType=0")
							.apply(new RequestOptions().error(R.mipmap.imgdefault).placeholder(R.mipmap.imgdefault)
									.skipMemoryCache(true))
							.into(yzm_img);
				}
				break;
			case R.id.sure_btn:
				// Uses the raw text, spaces included, and copies it into phone only after
				// NaNN.isNull and Utils.isMobileNO accept it.
				String phonenumber = phone_edit.getText().toString();
				if (NaNN.isNull(phonenumber)) {
					Toast.makeText(WeixinAndQQBindingActivity.this, "手机号不能为空！", Toast.LENGTH_LONG).show();
				} else if (!Utils.isMobileNO(phonenumber)) {
					Toast.makeText(WeixinAndQQBindingActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				} else if ("".equals(yzm_edit.getText().toString().replace(" ", ""))) {
					Utils.show(WeixinAndQQBindingActivity.this, "请输入验证码");
				} else {
					phone = phonenumber;
					findphoneIsbinding();
				}

				break;
			case R.id.backImg:
				// Leaves without binding or logging in.
				finish();
				break;
			default:
				break;
			}
		}
	};

}
