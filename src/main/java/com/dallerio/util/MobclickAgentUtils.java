/*
 * Thin static wrappers over the Umeng MobclickAgent that report page views, events, and user
 * sign-in and sign-off, using the context's fully qualified class name as the page name.
 */
package com.dallerio.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计用户操作统计工具包
 *
 */
public class MobclickAgentUtils {

	/**
	 * 初始化友盟
	 */
	public static void initUmeng(){
		MobclickAgent.setDebugMode( true );
	}
	/**
	 * 上报当前页面对应的事件
	 */
	public static void initEvent(Context context){
		// The event id is whatever FileUtils.getFileExtension derives from the context's class
		// name.
		MobclickAgent.onEvent(context, FileUtils.getFileExtension(context.getClass().getName()));
	}
	/**
	 * 跳转到每个activity的时候需要调用
	 */
	public static void onResumeToActivity(Context context){
		// The activity hooks pair page tracking with session onResume/onPause, while the fragment
		// variants below report only the page; start and end use the same class name so they
		// match.
		MobclickAgent.onPageStart(context.getClass().getName());
		MobclickAgent.onResume(context);
	}
	/**
	 * 跳离开每个activity的时候需要调用
	 */
	public static void onPauseToActivity(Context context){
		MobclickAgent.onPageEnd(context.getClass().getName());
		MobclickAgent.onPause(context);
	}
	/**
	 * 跳转到每个fragment 可调用
	 */
	public static void onResumeToFragment(Context context){
		MobclickAgent.onPageStart(context.getClass().getName());
	}
	/**
	 * 离开每个fragment 可调用
	 */
	public static void onPauseToFragment(Context context){
		MobclickAgent.onPageEnd(context.getClass().getName());
	}
	/**
	 * 用户登录调用
	 */
	public static void onLogin(String userId){
		MobclickAgent.onProfileSignIn(userId);
	}
	/**
	 * 用户登出调用
	 */
	public static void onLogout(){
		MobclickAgent.onProfileSignOff();
	}
}
