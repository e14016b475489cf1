/*
 * Settings screen that opens the password, feedback, about and login screens, logs out, and checks
 * for and installs app updates. onCreate builds the views, wires the listeners, starts the version
 * query and then creates the presenter. When the query reports a newer version, it arms the update
 * row, whose tap opens a progress dialog and asks the presenter to download. As the DownLoadView,
 * this activity gets setMax, downLoading, downSuccess and downFial, each posted to the UI thread.
 * downSuccess installs the APK only after its signatures match the running app.
 */
package com.dallerio.basic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.basic.bean.ChechVersionBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.dowlod.DownLoadView;
import com.dallerio.dowlod.SettingPresenterSetting;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 设置页面
 */
public class SettingActivity extends ActivitySupport implements DownLoadView {
	private ImageView backimg;
	private RelativeLayout xgmm_rl,about_rl,yjfk_rl,jcgx_rl;
	private TextView mm_tv,banbenstatus_tv,gengxinimg_tv;
	/**
	 * Download address and release notes from the version reply. They are set only when a newer
	 * version is reported, and are read by the update row's click handler.
	 */
	private String upurl="",upneirong="";
	private ProgressDialog progressDialogok;
	private SettingPresenterSetting presenter;
	private String versionLabel="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initView();
		initListener();
		chechVersion();
		// The presenter is created after chechVersion subscribes; presenter.downFile is only
		// reached through the update row, whose listener the reply sets.
		presenter=new SettingPresenterSetting(SettingActivity.this,this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// networkSetting is an inherited field looked up again on every resume, so the offline
		// banner follows the connection state each time the screen returns to the front.
		networkSetting=(RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
		if(!NetworkUtils.isConnected(this)) {

			networkSetting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			});

			networkSetting.setVisibility(View.VISIBLE);
		}else {
			networkSetting.setVisibility(View.GONE);
		}
	}

	private void initView() {
		title=(TextView) findViewById(R.id.title);
		title.setText("设置");
		backimg=(ImageView) findViewById(R.id.backImg);
		xgmm_rl=(RelativeLayout) findViewById(R.id.xgmm_rl);
		about_rl=(RelativeLayout) findViewById(R.id.about_rl);
		yjfk_rl=(RelativeLayout) findViewById(R.id.yjfk_rl);
		mm_tv=(TextView) findViewById(R.id.mm_tv);
		banbenstatus_tv=(TextView) findViewById(R.id.banbenstatus_tv);
		jcgx_rl=(RelativeLayout) findViewById(R.id.jcgx_rl);

		gengxinimg_tv=(TextView) findViewById(R.id.gengxinimg_tv);
		
		SharedPreferences accountuserPreferences =getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String password = accountuserPreferences.getString("password", null);
		// A null or empty stored password gives the set-password label, and any other value gives
		// the change-password label; the value is the one SetPwdActivity writes.
		if(password!=null){
			if(!"".equals(password)){
				mm_tv.setText("修改密码");
			}else{
				mm_tv.setText("设置密码");
			}
		}else{
			mm_tv.setText("设置密码");
		}
		
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// If the package lookup fails, the method returns early and versionLabel stays empty, so
		// the status texts carry no version suffix.
		versionLabel =" V "+pi.versionName;
	}
	private void initListener() {
		backimg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//修改密码
		xgmm_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no user id the tap leads to login. Otherwise a non-empty password from
				// getUserInfo opens ChangePwdActivity, and a null or empty one opens
				// SetPwdActivity.
				if (TextUtils.isEmpty(getUserInfo().getUserId())) {
					startActivity(new Intent(SettingActivity.this, LoginActivity.class));
				}else {
					if(getUserInfo().getPassword()!=null){
						if(!"".equals(getUserInfo().getPassword())){
							startActivity(new Intent(SettingActivity.this, ChangePwdActivity.class));
						}else{
							startActivity(new Intent(SettingActivity.this, SetPwdActivity.class));
						}
					}else{
						startActivity(new Intent(SettingActivity.this, SetPwdActivity.class));
					}
				}
			}
		});
		//退出登录
		View loginout_tv = findViewById(R.id.loginout_tv);
		// Visibility is decided once during onCreate, so signing in elsewhere does not show the
		// button until the screen is recreated.
		loginout_tv.setVisibility(TextUtils.isEmpty(getUserInfo().getUserId()) ? View.GONE : View.VISIBLE);
		loginout_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutUserInfo(getUserInfo(), true);
				finish();
			}
		});
		//关于我们
		about_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));	
			}
		});
		//意见反馈
		yjfk_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(getUserInfo().getUserId())) {
					startActivity(new Intent(SettingActivity.this, LoginActivity.class));
				}else {
					startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
				}

			}
		});
	}
	
	//检查版本
	private void chechVersion() {
		final PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Queries getAppUpdateInfo with the installed versionName, "3" and "android". Failures
		// reach onError, which only logs and shows a toast, leaving the status row unchanged.
		RetrofitManager.createService(UserApiService.class)
				.chechVersion("getAppUpdateInfo", pi.versionName + "", "3", "android")
				.onErrorResumeNext(new HttpResultFunc<ChechVersionBean>())
				.compose(TransformUtils.<ChechVersionBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<ChechVersionBean>(new SubscriberOnNextListener<ChechVersionBean>() {
					@Override
					public void onNext(ChechVersionBean data) {
						if (data == null) {
							return;
						}
						// Only flag "0" updates the row; a null reply or any other flag leaves the
						// status text as laid out and the row without a click handler.
						if ("0".equals(data.getFlag())) {
							// When WelcomeActivity.compareVersions returns true for the trimmed
							// server version against the installed one, the row turns red and only
							// then gets a click handler. Tapping it without an update does
							// nothing.
							if (WelcomeActivity.compareVersions(data.getData().getVersion().trim(), pi.versionName)) {
								gengxinimg_tv.setVisibility(View.VISIBLE);
								upurl = data.getData().getAppUpdateUrl();
								upneirong =data.getData().getUpdateInfo();
								banbenstatus_tv.setText("有新版本，请更新"+versionLabel);
								banbenstatus_tv.setTextColor(getResources().getColor(R.color.red));
								jcgx_rl.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										downFile(upurl,upneirong);
									}
								});
							} else {
								gengxinimg_tv.setVisibility(View.GONE);
								banbenstatus_tv.setText("已是最新版本"+versionLabel);
								banbenstatus_tv.setTextColor(getResources().getColor(R.color.bg_color_999999));
							}

						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(SettingActivity.this, "网络开小差啦，请稍后再试");
					}
				}, getActivitycontext(), ""));
	}

	//app下载文件
	public void downFile(String url,String message) {
		// A fresh dialog is built for each download. The empty number format hides the count, and
		// neither touch nor back can dismiss it, so it stays until downSuccess or downFial closes
		// it.
		progressDialogok = new ProgressDialog(SettingActivity.this);
		progressDialogok.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialogok.setTitle("正在下载");
		progressDialogok.setMessage(message);
		progressDialogok.setProgress(0);
		progressDialogok.setProgressNumberFormat("");
		progressDialogok.show();
		progressDialogok.setCanceledOnTouchOutside(false);// 设置是否可以通过点击Dialog 外部取消Dialog
		progressDialogok.setCancelable(false);// 设置是否可以按返回键取消Dialog
		presenter.downFile(url);
		Log.d("SettingActivity", "downFile: ");
	}
	public void downFial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialogok.cancel();
				Toast.makeText(SettingActivity.this, "更新失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	public void setMax(final long total) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The cast keeps only the low 32 bits, so a total above Integer.MAX_VALUE would
				// not give a matching maximum.
				progressDialogok.setMax((int) total);
			}
		});
	}
	public void downLoading(final int progress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialogok.setProgress(progress);
			}
		});

	}
	public void downSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {


				if (progressDialogok != null && progressDialogok.isShowing()) {
					progressDialogok.dismiss();
				}
				// The APK is expected at DochomeResident.apk under the external storage root when
				// it is mounted, otherwise under a fixed directory.
				String apkUrl = "";
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					apkUrl=Environment.getExternalStorageDirectory().getAbsolutePath();
				} else {
					apkUrl="/mnt/sdcard2/files/villPhone";
				}
				String Path = apkUrl+"/DochomeResident.apk";
				// A missing file, an unreadable one, or one signed differently from this app ends
				// the update with the failure toast instead of launching the installer.
				if (!isSignedLikeThisApp(new File(Path))) {
					Toast.makeText(SettingActivity.this, "更新失败", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				// 执行动作
				intent.setAction(Intent.ACTION_VIEW);
				Log.e("file",Path);

				FileProvider7.getUriForFile(getApplicationContext(), new File(Path));
				// 执行的数据类型
				FileProvider7.setIntentDataAndType(getApplicationContext(),
						intent,
						"application/vnd.android.package-archive",
						new File(Path), true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

	}

	/**
	 * Returns true only when the file exists, parses with at least one signature, declares this
	 * app's package name and carries exactly the installed app's set of signatures. HashSet
	 * comparison ignores order, so own {A, B} matches {B, A} but not {A}.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		if (!apk.isFile()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			return own != null && new HashSet<Signature>(Arrays.asList(own))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The back key is consumed, so hardware back does nothing here; the screen closes only through
	 * the back image or logout.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
