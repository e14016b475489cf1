/*
 * Shows one medical service's details. The MedicalServiceBean passed under "TAG_CLASS" supplies
 * the service code and title, and the detail is read both from a local cache and from the server.
 * A cached result goes through the Handler to handleMessage and is used only while the server's
 * answer has not yet set the shared data field. The server's answer renders its HTML in the
 * WebView, shows any coupon and is written back to the cache. Most buttons wait on data; from it
 * the page toggles the collected state, dials a consult number after a permission check, opens
 * terms pages, shares, or moves on to order submission after login and profile checks.
 */
package com.dallerio.medicalhome.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonix.lib.java.rxcache.entity.CacheResponse;
import com.belvonix.lib.java.rxcache.util.RxUtil;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.PersonalInformationActivity;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindServiceDetailBean;
import com.dallerio.medicalhome.bean.FindServiceDetailResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public_title;

import io.reactivex.functions.Consumer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 服务详情
 *
 */
public class MedicalHomeServiceDetailsActivity extends ActivitySupport implements Handler.Callback {

	/**
	 * Read from the intent in onCreate before any other use; initData and loadData dereference it
	 * at once, so it must be present.
	 */
	private MedicalServiceBean item;
	private LinearLayout online_ask_lay;
	private RelativeLayout buy_lay;
	private TextView sure_btn, iscollection_tv;
	private TextView content_tv;
	private PopupWindow popupWindow;
	private View poptishiview, thisview;
	private WebView webview;
	private ProgressBar progressBar;
	private ImageView share_btn;
	private LinearLayout ll;
	private MedicalHomeServiceDetailsActivity mActivity;
	private LinearLayout coupon_ll;
	private TextView couponmoney_tv;
	private Handler handler = null;
	// 服务收藏标记
	private boolean iscollection = false;
	/**
	 * Null until a detail arrives from the cache or the server; the click listener and
	 * handleMessage both test it to decide what may run.
	 */
	private FindServiceDetailBean data;
	// 等待拨号权限时要拨打的号码
	private String callPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_home_service_details_activity_lay);
		mActivity = this;
		this.item = (MedicalServiceBean) getIntent().getSerializableExtra(
				"TAG_CLASS");
		// The Handler is created on the main thread with this activity as its callback, so cached
		// results posted from the cache subscriber reach handleMessage on the main thread.
		handler = new Handler(this);
		// initView must run first because initData and initListener use the views it looks up;
		// loadData runs last since its callbacks touch those views.
		initView();
		initData();
		initListener();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The progress drawable is a flat color clipped horizontally from the left, so the bar
		// appears filled in proportion to the current progress.
		ClipDrawable clip = new ClipDrawable(new ColorDrawable(
				getResources().getColor(R.color.bg_color_ededed)),
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(clip);
		// 异步加载数据
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webview != null) {
			webview.onPause();
			// pauseTimers pauses JavaScript timers for every WebView in the process, not just this
			// one; onResume calls resumeTimers to undo it.
			webview.pauseTimers();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		   // (1)获得网络配置控件
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(
                R.id.network_setting);
        // (2)如果没有连接网络
        if(!NetworkUtils.isConnected(this)){
            // (3)给控件设置可点击监听事件
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // (4)打开网络配置界面
                    Intent intent = new Intent(Settings.ACTION_SETTINGS); // android.settings.SETTINGS
                    // Opens the system settings screen; the banner is checked again on every
                    // onResume, so coming back after connecting hides it.
                    startActivity(intent);
                }
            });
            // (5)设置控件可见
            networkSetting.setVisibility(View.VISIBLE);
        }else{
            // (6)如果已经连接网络，控件不可见
            networkSetting.setVisibility(View.GONE);
        }
		// Undoes the pause done in onPause; the null check covers a resume before the WebView has
		// been looked up.
		if (webview != null) {
			webview.resumeTimers();
			webview.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webview.destroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		backImg = (ImageButton) findViewById(R.id.backImg);
		online_ask_lay = (LinearLayout) findViewById(R.id.online_ask_lay);
		buy_lay = (RelativeLayout) findViewById(R.id.buy_lay);
		couponmoney_tv = (TextView) findViewById(R.id.couponmoney_tv);
		coupon_ll = (LinearLayout) findViewById(R.id.coupon_ll);
		iscollection_tv = (TextView) findViewById(R.id.iscollection_tv);
		LayoutInflater inflater = LayoutInflater.from(this);
		thisview = inflater.inflate(
				R.layout.medical_home_service_details_activity_lay, null);
		// Inflated once here and reused as the content of every popup that newPopup creates.
		poptishiview = inflater.inflate(R.layout.poptishiview_layout, null);
		sure_btn = (TextView) poptishiview.findViewById(R.id.sure_btn);
		content_tv = (TextView) poptishiview.findViewById(R.id.content_tv);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webview = (WebView) findViewById(R.id.webview);
		share_btn = (ImageView) findViewById(R.id.share_btn);
		ll = (LinearLayout) findViewById(R.id.ll);
	}

	private void initData() {
		title.setText(item.serviceName);
	}

	private void initListener() {
		backImg.setOnClickListener(mYOnClickListener);
		online_ask_lay.setOnClickListener(mYOnClickListener);
		buy_lay.setOnClickListener(mYOnClickListener);
		iscollection_tv.setOnClickListener(mYOnClickListener);
		share_btn.setOnClickListener(mYOnClickListener);
		findViewById(R.id.service_terms_tv).setOnClickListener(mYOnClickListener);
		findViewById(R.id.insurance_guide_tv).setOnClickListener(mYOnClickListener);
		// Mirrors page load progress in the bar and replaces the page's JavaScript alert and
		// confirm with native dialogs.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden; any lower value shows it again, so a new load after a
				// finished one brings the bar back.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}

			@Override
			public void onReceivedTitle(WebView view, String Title) {
				super.onReceivedTitle(view, Title);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				// Returning true tells the WebView the alert is handled here; the page stays
				// blocked until result.confirm runs from the OK button.
				AlertDialog.Builder builder = new AlertDialog.Builder(MedicalHomeServiceDetailsActivity.this);
				builder.setTitle("提示");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				// Not cancelable, so the only way out is a button, and the JsResult is always
				// resolved.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
									   String message, final JsResult result) {
				// OK resolves the page's confirm() as true through result.confirm, Cancel as false
				// through result.cancel.
				AlertDialog.Builder b = new AlertDialog.Builder(MedicalHomeServiceDetailsActivity.this);
				b.setTitle("提示");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				b.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber,
										 String sourceID) {
				// Page console output is logged at error level with its source and line.
				Log.e("HttpsWebViewActivity", message + " -- From line "
						+ lineNumber + " of " + sourceID);
			}
		});
	}

	/**
	 * 拨打电话的权限
	 */
	private void getPhonePermissionbeyuan(String telePhone) {
		// Below Android M the permission is granted at install time, so the call goes straight
		// through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断拨打电话是否被允许
			if (ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// Kept because the permission answer arrives later in onRequestPermissionsResult,
				// which needs the number to dial.
				callPhoneNumber = telePhone;
				// Request code 114 must match the case in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 114);
			} else {
				Utils.callPhone(mActivity,telePhone);
			}
		} else {
			Utils.callPhone(mActivity,telePhone);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// 拨打电话的权限请求
			case 114:
				// An empty grantResults array, as when the request is interrupted, is handled the
				// same as a denial and shows the toast.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Utils.callPhone(mActivity,callPhoneNumber);
				} else {
					ToastUtil.makeShortToast(mActivity, "请在手机设置界面打开允许打电话的权限");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}

	}

	public  void loadData(){
		try {
			// The cache key is the service code followed by "findServiceDetail"; for code "S01" it
			// is "S01findServiceDetail", the same key the server branch writes.
			SystemApplcation.getInstance().getRxcacheInstance()
					.get(item.serviceCode+"findServiceDetail", false, FindServiceDetailResult.class )
					.compose(RxUtil.<FindServiceDetailResult>io_main())
					.subscribe(new Consumer<CacheResponse<FindServiceDetailResult>>(){
						@Override
						public void accept(CacheResponse<FindServiceDetailResult> response) throws Exception {
							// A cache miss gives null data and nothing is posted; the server
							// request below still runs.
							if(response.getData()!=null){
								Log.e("TAG","数据"+response.getData().flag);
								Message messag=new Message();
								messag.obj=response.getData();
								messag.what=1;
								handler.sendMessage(messag);
							}
						}
					}, new Consumer<Throwable>(){
						@Override
						public void accept(Throwable throwable) throws Exception {
							throwable.printStackTrace();
						}
					});
		}catch (Exception e){

		}
		// Runs right after the cache read starts, so both race; whichever sets data first decides,
		// and handleMessage ignores a cached result that comes after the server's.
		RetrofitManager.createService(UserApiService.class)
				.findServicedetail(item.serviceCode,"findServiceDetail","android","",getUserInfo().getUserId())
				.onErrorResumeNext(new HttpResultFunc<FindServiceDetailResult>())
				.compose(TransformUtils.<FindServiceDetailResult>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<FindServiceDetailResult>() {
					@Override
					public void onNext(FindServiceDetailResult bean) {
						if (bean== null){
							return;
						}
						// Flag "1" marks a server error: the collect, share and ll views are
						// hidden and the error text is shown, and data stays null so buttons other
						// than back stay inert.
						if ("1".equals(bean.flag)) {
							iscollection_tv.setVisibility(View.GONE);
							share_btn.setVisibility(View.GONE);
							ll.setVisibility(View.GONE);
							Utils.show(MedicalHomeServiceDetailsActivity.this,bean.err);
						}else{
							// Any other flag is a success; the result is saved under the cache key
							// so the next visit can show it before the network answers.
							try {
								//异步保存数据
								SystemApplcation.getInstance().getRxcacheInstance()
										.put(item.serviceCode+"findServiceDetail", bean, 1000000000L )
										.subscribe(new Consumer<Boolean>() {
											@Override
											public void accept(Boolean aBoolean) throws Exception {
												if (aBoolean) {
													Log.e("Cache", "cache successful!");
												}
											}
										}, new Consumer<Throwable>() {
											@Override
											public void accept(Throwable throwable) throws Exception {
												throwable.printStackTrace();
											}
										});
							}catch (Exception e){

							}
							//判断优惠券金额是否为空或者为0
							if (bean.data != null && bean.data.couponPrice != null && !"".equals(bean.data.couponPrice) && !"0".equals(bean.data.couponPrice)) {
								// Reached only when data exists and the price is neither null,
								// empty nor exactly "0"; a price of "15" shows "¥ 15".
								coupon_ll.setVisibility(View.VISIBLE);
								couponmoney_tv.setText("¥ " + bean.data.couponPrice);
							} else {
								coupon_ll.setVisibility(View.GONE);
							}
							if(bean.data!=null) {
								// The HTML is loaded before setData; setData assigns data, which
								// enables the buttons and makes any later cached message a no-op.
								loadUrl(bean.data.serviceDetail);
								setData(bean.data);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						// Network failures only log and toast; the page keeps whatever the cache
						// supplied.
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(MedicalHomeServiceDetailsActivity.this,"网络不给力，请重新加载！");
					}
				},getActivitycontext(),""));

	}
	/**
	 * A collectId of "" means not collected; any other value, including null, is taken as
	 * collected and selects the collect view.
	 */
	private void setData(FindServiceDetailBean bean) {
		this.data=bean;
		//判断当前服务是否收藏
		if("".equals(bean.collectId)){
			iscollection =false;
		}else{
			iscollection=true;
		}
		//设置收藏提示
		iscollection_tv.setSelected(iscollection);
	}

	/**
	 * message.what 1 carries a cached FindServiceDetailResult, dropped once the server's answer has
	 * set data. Returning false lets the Handler go on to its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message message) {
		if(message.what==1 && data==null){
			FindServiceDetailResult	mServiceDetail   = (FindServiceDetailResult) message.obj;
			// The cached path only fills data and the collected state; the coupon row and the web
			// page are left for the server's answer.
			if (mServiceDetail.data != null) {
				setData(mServiceDetail.data);
			}
		}
		return false;
	}




	/**
	 * 收藏服务
	 */
	public void coolectionService() {
		// Collects the service for the current user; on flag "0" the server's returned value
		// becomes the collectId used later to cancel.
		RetrofitManager.createService(UserApiService.class)
				.collectionService("colleteService",getUserInfo().getUserId(),item.serviceCode)
				.onErrorResumeNext(new HttpResultFunc<PublicBean>())
				.compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean bean) {
						if (bean== null){
							return;
						}
						if ("1".equals(bean.getFlag())) {
							Utils.show(MedicalHomeServiceDetailsActivity.this,bean.getErr());
						}else if ("0".equals(bean.getFlag())) {
							iscollection =true;
							iscollection_tv.setSelected(iscollection);
							// data is non-null here, since the click listener returns early while
							// it is null.
							data.collectId=bean.getData();
							Utils.show(MedicalHomeServiceDetailsActivity.this,"收藏成功");
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(MedicalHomeServiceDetailsActivity.this,"网络不给力，请重新加载！");
					}
				},getActivitycontext(),""));
	}

	/**
	 * 取消收藏服务
	 */
	public void cancelcoolectionService(){
		// Cancels by the collectId that came from setData or from a successful collect; the view
		// is deselected only on flag "0".
		RetrofitManager.createService(UserApiService.class)
				.cancelcollectionService("cancalCollectService",data.collectId)
				.onErrorResumeNext(new HttpResultFunc<PublicBean>())
				.compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean bean) {
						if (bean== null){
							return;
						}
						if ("1".equals(bean.getFlag())) {
							Utils.show(MedicalHomeServiceDetailsActivity.this,bean.getErr());
						}else if ("0".equals(bean.getFlag())) {
							iscollection =false;
							iscollection_tv.setSelected(iscollection);
							Utils.show(MedicalHomeServiceDetailsActivity.this,"取消收藏成功");
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(MedicalHomeServiceDetailsActivity.this,"网络不给力，请重新加载！");
					}
				},getActivitycontext(),""));
	}

	/**
	 * Shared by every clickable view wired in initListener and dispatched on the view id.
	 */
	private View.OnClickListener mYOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Until a detail has arrived, only the back button does anything.
			if (id != R.id.backImg && data == null) {
				return;
			}
			if (id == R.id.backImg) {
				finish();

			} else if (id == R.id.service_terms_tv) {
				// An empty terms URL shows a toast instead of opening the web page activity.
				if (TextUtils
						.isEmpty(data.informationContentUrl)) {
					ToastUtil.makeShortToast(mActivity,
							"服务条款路径为空，不可访问");
					return;
				}
				Intent intent1 = new Intent();
				intent1.setClass(MedicalHomeServiceDetailsActivity.this,
						HttpsWebViewActivity.class);
				intent1.putExtra(
						"urlAddress",
						data.informationContentUrl);
				startActivity(intent1);

			} else if (id == R.id.insurance_guide_tv) {
				if (TextUtils
						.isEmpty(data.insuranceContractUrl)) {
					ToastUtil.makeShortToast(mActivity,
							"保险指南路径为空，不可访问");
					return;
				}
				Intent intent1 = new Intent();
				intent1.setClass(MedicalHomeServiceDetailsActivity.this,
						HttpsWebViewActivity.class);
				intent1.putExtra(
						"urlAddress",
						data.insuranceContractUrl);
				startActivity(intent1);

			} else if (id == R.id.online_ask_lay) {
				// Dial order: counseTel first, then telePhone, and a hint popup when both are null
				// or empty.
				if (data.counseTel!=null&&!"".equals(data.counseTel)) {
					getPhonePermissionbeyuan(data.counseTel);
				}else if(data.telePhone!=null&&!"".equals(data.telePhone)){
					getPhonePermissionbeyuan(data.telePhone);
				}else{
					newPopup(online_ask_lay);
				}
			} else if (id == R.id.buy_lay) {
				// A user with no user id is sent to login with an "ismain" extra instead of
				// ordering.
				if (TextUtils.isEmpty(getUserInfo().getUserId())) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					intent.putExtra("ismain", "ismain");
					startActivity(intent);
					return;
				}
				// Ordering also needs mobile number, name and ID number; if any is blank, a dialog
				// offers to open the personal information screen.
				if(StringUtil.isBlank(getUserInfo().getMobileTel())
						||StringUtil.isBlank(getUserInfo().getName())
						||StringUtil.isBlank(getUserInfo().getIdNo())){
					new Common_Dialog_Public_title(mActivity, "提示", "请完善您的个人信息（姓名，身份证号）", new BaseDialogClickListener() {
						@Override
						public void onDialogItemClick(View view, Object data) {
							if (view.getId()==R.id.dialog_submit){
								startActivity(new Intent(MedicalHomeServiceDetailsActivity.this, PersonalInformationActivity.class));
							}
						}
					}).show();
					return;
				}
				Intent intent = new Intent(mActivity, SubmitOrderActivity.class);
				intent.putExtra("TAG_CLASS", item);
				// hspName is passed on unchanged from the intent that opened this activity.
				intent.putExtra("hspName", getIntent().getStringExtra("hspName"));
				intent.putExtra("residentProtocalLink",data.residentProtocalLink);
				startActivity(intent);

			}else if(id==R.id.is_look_tv){


			}else if(id==R.id.iscollection_tv){
				//判断是否已经收藏
				if (iscollection) {
					//取消收藏
					cancelcoolectionService();
				}else{
					coolectionService();
				}
			}else if(id==R.id.share_btn){
				//分享
				UmengShare.openShareAction(MedicalHomeServiceDetailsActivity.this, item.serviceIntroduce, item.servicePictureUrl, data.serviceName, data.serviceDetailUrl);
			}
		}
	};

	/**
	 * 点击在线咨询按钮的点击事件
	 */
	private void newPopup(View view) {
		// Rebound on each call so the button dismisses the popup created in this call.
		sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// A new focusable popup is built on each call around the same reused content view.
		popupWindow = new PopupWindow(poptishiview,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(poptishiview);
		popupWindow.setOutsideTouchable(true); // 设置可允许在外点击消失
		popupWindow.setFocusable(true);
		// A background drawable is set so touches outside the popup are delivered and can dismiss
		// it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 弹出时背景变暗
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Dims the whole activity window to 0.7 alpha while the popup shows; the dismiss listener
		// restores 1.
		lp.alpha = 0.7f;
		this.getWindow().setAttributes(lp);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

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
			// 在窗口外触摸时关闭

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the popup close it and are consumed; all other touches pass on
				// to the popup.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Enables JavaScript and clears the cache on every call, then renders the server's HTML as a
	 * string instead of fetching a URL.
	 */
	private void loadUrl(String html) {
		final WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.setFocusable(true);
		webview.setClickable(true);
		webview.setHapticFeedbackEnabled(true);
		webview.setFocusableInTouchMode(true);
		webview.clearCache(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page follows is loaded inside this same WebView.
				view.loadUrl(url);
				return true;
			}
		});
		// A null or empty HTML string leaves the WebView without content.
		if (html != null && !"".equals(html)){
			webview.loadDataWithBaseURL("about:blank", getNewContent(html),
					"text/html", "utf-8", null);
		}
	}

	/**
	 * 处理富文本过宽
	 */
	private String getNewContent(String htmltext) {
		// Each img tag gets width 100% and height auto, so wide images scale down to the screen
		// width and keep their ratio.
		Document doc = Jsoup.parse(htmltext);
		Elements elements = doc.getElementsByTag("img");
		for (Element element : elements) {
			element.attr("width", "100%").attr("height", "auto");
		}
		Log.d("VACK", doc.toString());
		// Returns the whole parsed document, with the html, head and body wrapping that Jsoup adds
		// to a fragment.
		return doc.toString();
	}
}
