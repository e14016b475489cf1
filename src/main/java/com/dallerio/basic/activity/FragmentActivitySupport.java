/*
 * Base activity that other screens extend to share setup and persistence helpers. On create it
 * registers itself with the application's activity list, and on destroy it removes itself.
 * Lifecycle events go to the MobclickAgentUtils helper, and activity results go to the share API.
 * It stores the user profile in the "userInfo" preferences file and the configuration JSON array
 * in the "appConfig" file, and reads both back. It also manages a single reusable progress dialog
 * and loads the user's head photo.
 */
package com.dallerio.basic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.umeng.socialize.UMShareAPI;

import org.json.JSONArray;

import java.util.Collections;

public class FragmentActivitySupport extends FragmentActivity {
	protected SystemApplcation systemApplcation;
	protected TextView title;
	protected TextView functionTextview;
	protected ImageButton backImg;
	/**
	 * Only stored by setActivity and returned by getActivity; nothing else in this class reads it.
	 */
	protected Class<?> toActivity;
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so null
	 * means no dialog is held.
	 */
	protected CustomProgressDialog progressDialog = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the helper sees each resume and pause of this
		// activity.
		MobclickAgentUtils.onResumeToActivity(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgentUtils.onPauseToActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		systemApplcation = (SystemApplcation) getApplication();
		// Paired with the removal in onDestroy; if either side changes, the application's list can
		// keep destroyed activities.
		systemApplcation.addActivity(this);
		MobclickAgentUtils.initEvent(FragmentActivitySupport.this);
	}

	/**
	 * 设置状态栏背景状态
	 *
	 * @param activity 需要设置的activity
	 */
	public void setStatusBarColor(Activity activity, int statusColor) {
		Window window = activity.getWindow();
		// Clearing the translucent flag and enabling bar backgrounds lets the solid colour below
		// show instead of a translucent overlay.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		//设置状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Before API 21 only the flags change and the colour is not applied.
			window.setStatusBarColor(statusColor);//设置颜色
		}
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
		// The first child of the content frame is the root view passed to setContentView; it is
		// null if no layout is set yet, hence the check.
		View mChildView = mContentView.getChildAt(0);
		if (mChildView != null) {
			// With fitsSystemWindows off, the root gets no padding for the status bar, and
			// requestApplyInsets makes the change take effect at once.
			ViewCompat.setFitsSystemWindows(mChildView, false);
			ViewCompat.requestApplyInsets(mChildView);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to the share API after the framework's own handling.
		UMShareAPI.get(FragmentActivitySupport.this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeAll with a singleton drops every entry equal to this activity, not just the first.
		systemApplcation.getActivityList().removeAll(Collections.singleton(this));
		// Releases the share API state tied to this activity when it is destroyed.
		UMShareAPI.get(FragmentActivitySupport.this).release();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	public void logoutUserInfo(UserInfo userInfo, boolean relogin) {
		// With relogin true, the login screen opens on top and this activity is not finished here.
		if (relogin == true) {
			startActivity(new Intent(FragmentActivitySupport.this,
					LoginActivity.class));
		} else {
			// 退出登录
			systemApplcation.exit();
			// Ends the process right after the application's own exit routine runs.
			System.exit(0);
			systemApplcation = null;
		}
	}

	public void saveUserInfo(UserInfo userInfo) {
		// getUserInfo and saveUpdateInfo use the same file and key names, so renaming a key here
		// breaks them; for example, the sex name lives under "connConfigSexName".
		SharedPreferences userInfoSp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor userInfoEd = userInfoSp.edit();


		userInfoEd.putString("name", userInfo.getName());
		userInfoEd.putString("commConfigSexId", userInfo.getCommConfigSexId());
		userInfoEd.putString("connConfigSexName", userInfo.getCommConfigSexName());
		userInfoEd.putString("idNo", userInfo.getIdNo());
		userInfoEd.putString("email", userInfo.getEmail());
		userInfoEd.putString("mobileTel", userInfo.getMobileTel());
		userInfoEd.putString("birthday", userInfo.getBirthday());
		userInfoEd.putString("photo", userInfo.getPhoto());
		userInfoEd.putString("photoFlag", userInfo.getPhotoFlag());
		userInfoEd.putString("userId", userInfo.getUserId());
		userInfoEd.putString("securityUserBaseinfoId", userInfo.getSecurityUserBaseinfoId());
		userInfoEd.putString("address", userInfo.getAddress());
		userInfoEd.putString("aesUserInfoJson", userInfo.getAesUserInfoJson());
		userInfoEd.putString("defaultLocateCode", userInfo.getDefaultLocateCode());
		userInfoEd.putString("defaultLocateName", userInfo.getDefaultLocateName());
		userInfoEd.putString("pmi", userInfo.getPmi());

		// 有头像时保存头像地址，否则清空
		if("1".equals(userInfo.getPhotoFlag())){
			// This put replaces the earlier "photo" value, because the last put on an editor wins.
			// For example, flag "1" with userId "42" stores the server root followed by
			// "/login.do?verbId=getUserPhoto&userId=42". Any other flag, including null, stores
			// "".
			userInfoEd.putString("photo", Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&userId=" + userInfo.getUserId());
		}else{
			userInfoEd.putString("photo", "");
		}

		userInfoEd.putString("id", userInfo.getId());
		//商家私钥
		userInfoEd.putString("privateKey", userInfo.getPrivateKey());
		//商家公钥
		userInfoEd.putString("publicKey", userInfo.getPublicKey());
		userInfoEd.putString("partner", userInfo.getPartner());
		userInfoEd.putString("partnerName", userInfo.getPartnerName());
		userInfoEd.putString("appType", userInfo.getAppType());
		userInfoEd.putString("appId", userInfo.getAppId());
		userInfoEd.putString("alipayPublicKey", userInfo.getAlipayPublicKey());

		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		userInfoEd.commit();
	}

	public UserInfo getUserInfo() {
		SharedPreferences userInfoSp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Keys that were never written come back as null fields.
		UserInfo userInfo = new UserInfo();

		userInfo.setName(userInfoSp.getString("name", null));
		userInfo.setCommConfigSexId(userInfoSp.getString("commConfigSexId", null));
		userInfo.setCommConfigSexName(userInfoSp.getString("connConfigSexName", null));
		userInfo.setIdNo(userInfoSp.getString("idNo", null));
		userInfo.setEmail(userInfoSp.getString("email", null));
		userInfo.setMobileTel(userInfoSp.getString("mobileTel", null));
		userInfo.setBirthday(userInfoSp.getString("birthday", null));
		userInfo.setPhoto(userInfoSp.getString("photo", null));
		userInfo.setPhotoFlag(userInfoSp.getString("photoFlag", null));
		userInfo.setUserId(userInfoSp.getString("userId", null));
		userInfo.setSecurityUserBaseinfoId(userInfoSp.getString("securityUserBaseinfoId", null));
		userInfo.setAddress(userInfoSp.getString("address", null));
		userInfo.setAesUserInfoJson(userInfoSp.getString("aesUserInfoJson",null));
		userInfo.setDefaultLocateCode(userInfoSp.getString("defaultLocateCode",null));
		userInfo.setDefaultLocateName(userInfoSp.getString("defaultLocateName", null));
		userInfo.setPmi(userInfoSp.getString("pmi", null));

		userInfo.setPhoto(userInfoSp.getString("photo", null));
		userInfo.setId(userInfoSp.getString("id", null));
		//商家私钥
		userInfo.setPrivateKey(userInfoSp.getString("privateKey", null));
		//商家公钥
		userInfo.setPublicKey(userInfoSp.getString("publicKey", null));
		userInfo.setPartner(userInfoSp.getString("partner", null));
		userInfo.setPartnerName(userInfoSp.getString("partnerName", null));
		userInfo.setAppType(userInfoSp.getString("appType", null));
		userInfo.setAppId(userInfoSp.getString("appId", null));
		userInfo.setAlipayPublicKey(userInfoSp.getString("alipayPublicKey", null));

		return userInfo;
	}

	public void saveUpdateInfo(UserInfo userInfo) {
		SharedPreferences userInfoSp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor userInfoEd = userInfoSp.edit();

		// Only these nine keys are overwritten, so keys, partner, location and the other keys keep
		// their earlier values. The photo is stored as given, without rebuilding the URL.
		userInfoEd.putString("name", userInfo.getName());
		userInfoEd.putString("commConfigSexId", userInfo.getCommConfigSexId());
		userInfoEd.putString("connConfigSexName", userInfo.getCommConfigSexName());
		userInfoEd.putString("idNo", userInfo.getIdNo());
		userInfoEd.putString("email", userInfo.getEmail());
		userInfoEd.putString("mobileTel", userInfo.getMobileTel());
		userInfoEd.putString("birthday", userInfo.getBirthday());
		userInfoEd.putString("photo", userInfo.getPhoto());
		userInfoEd.putString("userId", userInfo.getUserId());

		userInfoEd.commit();
	}

	public void setActivity(Class<?> clazz) {
		this.toActivity = clazz;
	}

	public Class<?> getActivity() {
		return toActivity;
	}

	public void startProgressDialog() {
		// The dialog is built once and reused until stopProgressDialog clears the field.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	public void startProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			// The message is applied only when a new dialog is built; if one already exists, it is
			// shown with its previous text.
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next start call build a fresh dialog with its own
			// message.
			progressDialog = null;
		}
	}

	public void loadHeadPhoto(ImageView headPhoto){
		getUserInfo().getPhoto();
		// Each getUserInfo call reads the preferences again and returns a new UserInfo.
		String photoFlag=getUserInfo().getPhotoFlag();
		String sex=getUserInfo().getCommConfigSexId();
		String userid=getUserInfo().getUserId();
		int defaultImg=R.mipmap.sex_man_default;
		if("1".equals(photoFlag)){
			// Sex "2" gives the woman default, while "1", null or any other value gives the man
			// default. The chosen image is the fallback passed to loadImage.
			if("1".equals(sex) ||!"2".equals(sex))
				defaultImg=R.mipmap.sex_man_default;
			else
				defaultImg=R.mipmap.sex_woman_default;
			// Same photo endpoint that saveUserInfo stores, with contentType=image/png added.
			ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&userId=" + userid + "&contentType=image/png",
					headPhoto, FragmentActivitySupport.this,
					defaultImg);
		}else{
			// Without a remote photo, the local default is chosen by the same sex mapping.
			if("1".equals(sex)){
				headPhoto.setImageResource(R.mipmap.sex_man_default);
			}else if("2".equals(sex)) {
				headPhoto.setImageResource(R.mipmap.sex_woman_default);
			}else {
				headPhoto.setImageResource(R.mipmap.sex_man_default);
			}
		}
	}

	/**
	 * 将系统配置参数保存
	 * @param appConfigs
	 */
	public void saveAppParameter(String appConfigs){
		// The whole JSON array string sits under one key, and each save replaces the previous
		// array.
		SharedPreferences config = getSharedPreferences("appConfig",Context.MODE_PRIVATE);
		SharedPreferences.Editor configEd = config.edit();
		configEd.putString("appParameter", appConfigs);
		configEd.commit();
	}

	/**
	 * 根据参数类型与参数名获取指定的系统配置
	 * @param paramCode
	 */
	public AppParameters getAppParameter(String paramCode,String tenantId,String authorityId){

		SharedPreferences config = getSharedPreferences("appConfig",Context.MODE_PRIVATE);
		String appParameterStr = config.getString("appParameter", null);
		if(NaNN.isNotNull(appParameterStr)){
			try {
				// Each element is parsed into an AppParameters, and the first one whose combined
				// key matches is returned.
				JSONArray json = new JSONArray(appParameterStr);
				if(json.length() > 0){
					for(int i=0;i<json.length();i++){
						AppParameters param =null;
						param = JsonUtils.fromJson(json.getString(i), AppParameters.class);
						if(null != param){
							// The match key joins the three parts, each passed through
							// StringUtil.doEmpty. For example, "PAY", "T1" and "A9" give
							// "PAYT1A9", which is compared with the same join of the element's
							// fields.
							String pCode = StringUtil.doEmpty(paramCode)+StringUtil.doEmpty(tenantId)+StringUtil.doEmpty(authorityId);
							String sysPCode = StringUtil.doEmpty(param.getParamCode())+StringUtil.doEmpty(param.getTenantId())+StringUtil.doEmpty(param.getAuthorityId());
							if(pCode.equals(sysPCode)){
								return param;
							}
						}
					}
				}
			} catch (Exception e) {
				// A parse error is printed and stops the search at the failing element.
				e.printStackTrace();
			}
		}
		// Reached when no config is saved, when no element matches, or after a parse error.
		return null;
	}

	/**
	 * Returns this activity typed as Activity, for callers such as inner classes where "this"
	 * refers to another object.
	 */
	public Activity getActivitycontext(){
		return this;
	}
}
