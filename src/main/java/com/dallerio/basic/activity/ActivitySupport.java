/*
 * Base Activity for the app's screens. onCreate gives a white status bar with dark icons,
 * registers the screen in the application's activity list and starts analytics for every screen
 * except WelcomeActivity; onDestroy removes the entry and releases the share SDK. It also keeps
 * the user profile in the "userInfo" SharedPreferences file, looks up app parameters stored as a
 * JSON array in "appConfig", and offers generic preference helpers plus reusable progress and
 * prompt dialogs.
 */
package com.dallerio.basic.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.bean.AppParameters;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.MobclickAgentUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.view.dialog.CustomProgressDialog;
import com.dallerio.view.dialog.PromptDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ActivitySupport extends Activity {

	protected SystemApplcation systemApplcation;
	protected TextView title;
	protected TextView functionTextview;
	protected ImageButton backImg;
	protected Class<?> toActivity;
	protected RelativeLayout networkSetting;
	protected CustomProgressDialog progressDialog = null;
	protected PromptDialog promptdialog = null;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Activity's default toString starts with the class name, so any screen whose name
		// contains "WelcomeActivity" skips analytics.
		if (!this.toString().contains("WelcomeActivity")){
			//结束统计页面
			MobclickAgentUtils.onPauseToActivity(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// setStatusBarColor exists only from API 21, hence the guard.
		if (Build.VERSION.SDK_INT >= 21) {
			window.setStatusBarColor(getResources().getColor(R.color.white));
		}
		//注意：状态栏字体颜色黑色
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		// The cast requires the manifest's application class to be SystemApplcation, otherwise a
		// ClassCastException is thrown here.
		systemApplcation = (SystemApplcation) getApplication();
		systemApplcation.addActivity(this);
		if (!this.toString().contains("WelcomeActivity")){
			//友盟统计初始化
			MobclickAgentUtils.initEvent(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so its callbacks receive the outcome.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeAll with a singleton removes every occurrence of this activity, even if it was
		// added more than once.
		systemApplcation.getActivityList().removeAll(Collections.singleton(this));
		UMShareAPI.get( this ).release();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Removes the profile keys written by saveUserInfo from the "userInfo" file, then either opens
	 * the login screen or shuts the app down.
	 */
	public void logoutUserInfo(UserInfo userInfo, boolean jump) {
		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences("userInfo", 0);
		Editor editor = settings.edit();
		editor.remove("name");
		editor.remove("commConfigSexId");
		editor.remove("connConfigSexName");
		editor.remove("idNo");
		editor.remove("email");
		editor.remove("mobileTel");
		editor.remove("birthday");
		editor.remove("photo");
		editor.remove("photoFlag");
		editor.remove("userId");
		editor.remove("securityUserBaseinfoId");
		editor.remove("address");
		editor.remove("aesUserInfoJson");
		editor.remove("defaultLocateCode");
		editor.remove("defaultLocateName");
		editor.remove("pmi");
		editor.remove("password");
		editor.remove("privateKey");
		editor.remove("publicKey");
		editor.remove("partner");
		editor.remove("partnerName");
		editor.remove("appId");
		editor.remove("alipayPublicKey");
		editor.commit();
		// With jump true, LoginActivity is started on top and this screen is not finished.
		if (jump) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// Finishes every tracked activity and records an analytics logout, then System.exit(0)
			// terminates the process.
			systemApplcation.exit();
			System.exit(0);
			systemApplcation = null;
		}
	}
 
	/**
	 * Each getUserInfo call re-reads the preferences, so this shows the last saved profile.
	 */
	public void loadHeadPhoto(ImageView imageView) {
		getUserInfo().getPhoto();
		String photoFlag = getUserInfo().getPhotoFlag();
		String commConfigSexId = getUserInfo().getCommConfigSexId();
		String userId = getUserInfo().getUserId();
		// With photoFlag "1" the photo is fetched remotely, using a default image chosen by sex id
		// as the fallback: "2" gives woman, and "1" or anything else gives man.
		if ("1".equals(photoFlag)) {
			int sexId;
			if ("1".equals(commConfigSexId)) {
				sexId = R.mipmap.sex_man_default;
			} else if ("2".equals(commConfigSexId)) {
				sexId = R.mipmap.sex_woman_default;
			} else {
				sexId = R.mipmap.sex_man_default;
			}
			// With userId "42" this becomes the API root followed by
			// "/login.do?verbId=getUserPhoto&userId=42&contentType=image/png".
			String path = Constant.AREA_API_SERVER_ROOT
					+ "/login.do?verbId=getUserPhoto&userId="
					+ userId + "&contentType=image/png";
			ImageUtil.loadImage(path, imageView, this, sexId);
		} else {
			// Without a remote photo, a local default is set by comparing the sex field with the
			// characters 女 and 男; any other value shows the male default.
			if ("女".equals(commConfigSexId)) {
				imageView.setImageResource(R.mipmap.sex_woman_default);
			} else if ("男".equals(commConfigSexId)) {
				imageView.setImageResource(R.mipmap.sex_man_default);
			} else {
				imageView.setImageResource(R.mipmap.sex_man_default);
			}
		}
	}

	/**
	 * Key names here must match those read by getUserInfo and removed by logoutUserInfo; the sex
	 * name, for instance, is stored under "connConfigSexName".
	 */
	public void saveUserInfo(UserInfo userInfo) {
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences(
				"userInfo", 0);
		Editor editor = settings.edit();
		editor.putString("name", userInfo.getName());
		editor.putString("commConfigSexId", userInfo.getCommConfigSexId());
		editor.putString("connConfigSexName", userInfo.getCommConfigSexName());
		editor.putString("idNo", userInfo.getIdNo());
		editor.putString("email", userInfo.getEmail());
		editor.putString("mobileTel", userInfo.getMobileTel());
		editor.putString("birthday", userInfo.getBirthday());
		editor.putString("photo", userInfo.getPhoto());
		editor.putString("photoFlag", userInfo.getPhotoFlag());
		editor.putString("userId", userInfo.getUserId());
		editor.putString("securityUserBaseinfoId",
				userInfo.getSecurityUserBaseinfoId());
		editor.putString("address", userInfo.getAddress());
		editor.putString("aesUserInfoJson", userInfo.getAesUserInfoJson());
		editor.putString("defaultLocateCode", userInfo.getDefaultLocateCode());
		editor.putString("defaultLocateName", userInfo.getDefaultLocateName());
		editor.putString("pmi", userInfo.getPmi());
		editor.putString("password", userInfo.getPassword());
		// This overwrites the "photo" value put above, because the later put wins. With flag "1"
		// and userId "42", the stored value is the API root plus
		// "/login.do?verbId=getUserPhoto&userId=42" (no contentType); with any other flag it is
		// "".
		if ("1".equals(userInfo.getPhotoFlag())) {
			editor.putString("photo",
					Constant.AREA_API_SERVER_ROOT
							+ "/login.do?verbId=getUserPhoto&userId="
							+ userInfo.getUserId());
		} else {
			editor.putString("photo", "");
		}
		editor.putString("id",userInfo.getId());
		editor.putString("privateKey",userInfo.getPrivateKey());
		editor.putString("publicKey",userInfo.getPublicKey());
		editor.putString("partner",userInfo.getPartner());
		editor.putString("partnerName",userInfo.getPartnerName());
		editor.putString("appType",userInfo.getAppType());
		editor.putString("appId",userInfo.getAppId());
		editor.putString("alipayPublicKey",userInfo.getAlipayPublicKey());
		editor.putString("rnsbFlag",userInfo.getRnsbFlag());

		// commit writes synchronously before returning, so a getUserInfo call right after sees the
		// new values.
		editor.commit();
	}

	/**
	 * Builds a fresh UserInfo from "userInfo" on every call, and any key that was never saved
	 * yields null. This is independent of SystemApplcation's userInfo field.
	 */
	public UserInfo getUserInfo() {
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences(
				"userInfo", 0);
		UserInfo userInfo = new UserInfo();
		userInfo.setName(settings.getString("name", null));
		userInfo.setCommConfigSexId(settings.getString("commConfigSexId", null));
		userInfo.setCommConfigSexName(settings.getString("connConfigSexName",
				null));
		userInfo.setIdNo(settings.getString("idNo", null));
		userInfo.setEmail(settings.getString("email", null));
		userInfo.setMobileTel(settings.getString("mobileTel", null));
		userInfo.setBirthday(settings.getString("birthday", null));
		userInfo.setPhoto(settings.getString("photo", null));
		userInfo.setPhotoFlag(settings.getString("photoFlag", null));
		userInfo.setUserId(settings.getString("userId", null));
		userInfo.setSecurityUserBaseinfoId(settings.getString(
				"securityUserBaseinfoId", null));
		userInfo.setAddress(settings.getString("address", null));
		userInfo.setAesUserInfoJson(settings.getString("aesUserInfoJson", null));
		userInfo.setDefaultLocateCode(settings.getString("defaultLocateCode",
				null));
		userInfo.setDefaultLocateName(settings.getString("defaultLocateName",
				null));
		userInfo.setPmi(settings.getString("pmi", null));
		userInfo.setPhoto(settings.getString("photo", null));
		userInfo.setPassword(settings.getString("password", null));

		userInfo.setId(settings.getString("id",null));
		userInfo.setPrivateKey(settings.getString("privateKey",null));
		userInfo.setPublicKey(settings.getString("publicKey",null));
		userInfo.setPartner(settings.getString("partner",null));
		userInfo.setPartnerName(settings.getString("partnerName",null));
		userInfo.setAppType(settings.getString("appType",null));
		userInfo.setAppId(settings.getString("appId",null));
		userInfo.setAlipayPublicKey(settings.getString("alipayPublicKey",null));
		userInfo.setRnsbFlag(settings.getString("rnsbFlag",null));
		return userInfo;
	}

	/**
	 * Overwrites only the basic profile fields and stores photo as given, without the URL rewrite
	 * saveUserInfo applies. All other keys keep their previous values.
	 */
	public void saveUpdateInfo(UserInfo userInfo) {
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences(
				"userInfo", 0);
		Editor editor = settings.edit();
		editor.putString("name", userInfo.getName());
		editor.putString("commConfigSexId", userInfo.getCommConfigSexId());
		editor.putString("connConfigSexName", userInfo.getCommConfigSexName());
		editor.putString("idNo", userInfo.getIdNo());
		editor.putString("email", userInfo.getEmail());
		editor.putString("mobileTel", userInfo.getMobileTel());
		editor.putString("birthday", userInfo.getBirthday());
		editor.putString("photo", userInfo.getPhoto());
		editor.putString("userId", userInfo.getUserId());
		editor.commit();
	}

	public void setActivity(Class<?> activity) {
		this.toActivity = activity;
	}

	public Class<?> getActivity() {
		return toActivity;
	}

	/**
	 * One dialog is created lazily and reused, and its message is replaced on each call.
	 */
	public void startPromptdialog(String text) {
		if (promptdialog == null) {
			promptdialog = PromptDialog.createDialog(ActivitySupport.this);
		}
		promptdialog.setMessage(text);
		promptdialog.show();
	}

	/**
	 * Created once with a fixed loading message. After stopProgressDialog clears the field, the
	 * next call builds a new dialog.
	 */
	public void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(ActivitySupport.this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/**
	 * 带提示语的进度条
	 *
	 * @param text
	 */
	public void startProgressDialog(String text) {
		// The text is applied only when the dialog is created. For example,
		// startProgressDialog("A") followed by startProgressDialog("B") without a stop in between
		// still shows "A".
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(text);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next start call build a new dialog with its own
			// message.
			progressDialog = null;
		}
	}

	public void saveAppParameter(String appParameter) {
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences("appConfig", 0);
		Editor editor = settings.edit();
		editor.putString("appParameter", appParameter);
		editor.commit();
	}

	/**
	 * Returns the first stored entry whose paramCode, tenantId and authorityId, each passed
	 * through StringUtil.doEmpty and concatenated, equal the same concatenation built from the
	 * arguments. It returns null when NaNN.isNotNull rejects the stored string, when nothing
	 * matches, or when parsing throws.
	 */
	public AppParameters getAppParameter(String paramCode, String tenantId, String authorityId) {
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences("appConfig", 0);
		String appParameter = settings.getString("appParameter", null);
		if (!NaNN.isNotNull(appParameter)) {
			return null;
		}
		try {
			JSONArray paramJSONArray = new JSONArray(appParameter);
			if (paramJSONArray.length() > 0) {
				for (int i = 0; i < paramJSONArray.length(); i++) {
					AppParameters result = JsonUtils.fromJson(paramJSONArray.getString(i), AppParameters.class);
					if (result != null) {
						String sourceParams = StringUtil
								.doEmpty(paramCode) + StringUtil.doEmpty(tenantId) + StringUtil.doEmpty(authorityId);
						String targetParams = StringUtil
								.doEmpty(result.getParamCode()) + StringUtil.doEmpty(result.getTenantId()) + StringUtil
								.doEmpty(result.getAuthorityId());
						if (sourceParams.equals(targetParams)) {
							return result;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 刷新Activity
	 */
	public void refresh() {
		// Restarts this screen with its own intent and finishes the current instance.
		// overridePendingTransition(0, 0) after both startActivity and finish suppresses the enter
		// and exit animations.
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		//overridePendingTransition是自己做的动画，如果没有，则没有动画。
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
		overridePendingTransition(0, 0);
	}

	public void saveShareInfo(String type, String key, String value) {
		// type names the preferences file and mode 0 is MODE_PRIVATE.
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences(type, 0);
		Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getShareInfo(String type, String key) {
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences(type, 0);
		// Returns null when the key is absent from that file.
		return settings.getString(key, null);
	}

	/**
	 * 移除缓存信息
	 * @param type
	 * @param key
	 */
	public void removeShareInfo(String type, String key){
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences(type, 0);
		Editor editor = settings.edit();
		editor.remove( key );
		editor.commit();
	}


	/**
	 * 清除缓存
	 * @param type
	 */
	public void clearShareInfo(String type){
		SharedPreferences settings = ActivitySupport.this.getSharedPreferences(type, 0);
		Editor editor = settings.edit();
		// Removes every key in the named file; for example, clearShareInfo("userInfo") wipes the
		// whole stored profile.
		editor.clear().commit();
	}

	/**
	 * 判断服务是否开启
	 *
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String ServiceName) {
		// Checks at most 30 entries from getRunningServices and compares each fully qualified
		// class name exactly, returning false when none match.
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName()
					.equals(ServiceName)) {
				return true;
			}
		}
		return false;
	}

	public Activity getActivitycontext() {
		return this;
	}
}
