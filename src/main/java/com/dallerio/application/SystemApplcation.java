/*
 * Process-wide Application subclass that holds the state that screens share. That state is a list
 * of open activities used to finish groups of screens, the current user object, a free-form map, a
 * network-failure flag, one listener slot each for message counts, network status, network failure
 * and main-screen tab switching, and a lazily built cache. onCreate fills the static context and
 * instance, installs the crash handler, fetches the vibrator and initialises RxCache. Face SDK
 * setup (initLib, setFaceConfig, initAccessToken) is not run by onCreate and waits for callers.
 */
package com.dallerio.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.belvonix.lib.java.rxcache.RxCache;
import com.belvonix.lib.java.rxcache.converter.GsonConverter;
import com.belvonix.lib.java.rxcache.mode.CacheMode;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.facecheck.common.Config;
import com.dallerio.facecheck.model.AccessToken;
import com.dallerio.facecheck.network.APIService;
import com.dallerio.facecheck.utils.FaceException;
import com.dallerio.facecheck.utils.OnResultListener;
import com.dallerio.medicalhome.activity.MedicalHomeActivity;
import com.dallerio.util.MobclickAgentUtils;
import com.dallerio.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SystemApplcation extends Application {
	/**
	 * Assigned in onCreate. volatile so the double-checked getInstance sees a fully published
	 * reference.
	 */
	private static volatile SystemApplcation instance;
	/**
	 * Application context captured in onCreate. It stays null until onCreate has run.
	 */
	private static Context mContext;
	public static  String locationcityname = "";
	public TextView mLocationResult, logMsg;
	public TextView trigger, exit;
	public Vibrator mVibrator;
	/**
	 * Boxed Boolean that onCreate sets to true. isDownload() unboxes it.
	 */
	public Boolean isDownload;
	/**
	 * Static and built on first getRxcacheInstance call, so every caller shares one cache.
	 */
	private static RxCache rxcacheinstance;

	public static Context getmContext() {
		return mContext;
	}

	/**
	 * Plain shared flag that any screen can set and read through the application object.
	 */
	private boolean netRequestFailedFlag = false;

	public boolean isNetRequestFailedFlag() {
		return netRequestFailedFlag;
	}

	public void setNetRequestFailedFlag(boolean netRequestFailedFlag) {
		this.netRequestFailedFlag = netRequestFailedFlag;
	}

	public interface NewMsgCountCallBack {
		void callBack();
	}

	public interface ShowMsgCountCallBack {
		void callBack();
	}

	/**
	 * Each listener kind holds one slot, so calling a setter replaces the previous listener.
	 */
	private NewMsgCountCallBack callBack;
	private NetWorkConnectedFailed netWorkConnectedFailed;

	public void setCallBack(NewMsgCountCallBack callBack) {
		this.callBack = callBack;
	}

	public void setNetWorkConnectedFailed(NetWorkConnectedFailed netWorkConnectedFailed) {
		this.netWorkConnectedFailed = netWorkConnectedFailed;
	}

	/**
	 * Does nothing when no listener is registered.
	 */
	public void notifyMainActivity() {
		if (callBack != null)
			callBack.callBack();
	}

	public interface NetWorkConnectedFailed {
		void netWorkConnectedFailed();
	}

	/**
	 * Shared across activities through the application object. setMap swaps in a new map rather
	 * than merging.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	private UserInfo userInfo;

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * ActivitySupport.onCreate appends every activity and its onDestroy removes it. finish() only
	 * schedules destruction, so the loops below do not see the list change mid-iteration.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * 添加Activity到容器中
	 *
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Analytics logout runs after every tracked activity has been asked to finish.
		MobclickAgentUtils.onLogout();
	}

	public void exitByPackageName(String packageName) {
		for (Activity activity : activityList) {
			// Substring match on the fully qualified class name. For example,
			// "com.dallerio.medicalhome" finishes MedicalHomeActivity and every other class whose
			// name contains that text.
			if (activity.getClass().getName().contains(packageName)) {
				activity.finish();
			}
		}
	}

	public void backToMain() {
		for (Activity activity : activityList) {
			// Every MainActivity instance is kept and all other tracked activities are finished.
			if (activity instanceof MainActivity) {
			} else {
				activity.finish();
			}
		}
	}


	public void backToMedicineMain(){
		for (Activity activity : activityList){
			// Same as backToMain, but the instances kept are of MedicalHomeActivity.
			if (activity instanceof MedicalHomeActivity){

			}else {
				activity.finish();
			}
		}
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * SDK版本大于某一版本时
	 *
	 * @return
	 */
	public static boolean isMethodsCompat(int VersionCode) {
		// On an API 21 device, isMethodsCompat(19) is true and isMethodsCompat(23) is false.
		int currentVersion = Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}

	/**
	 * APP第一次启动
	 */
	@Override
	public void onCreate() {

		super.onCreate();
		mContext = getApplicationContext();
		instance = this;
		isDownload = true;

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext(), this);

		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// Gives RxCache this application before any screen can build a cache through
		// getRxcacheInstance.
		RxCache.init(this);

	}

	public void initLib() {
		// Licence id and file name both come from Config.
		FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
	}

	/**
	 * 获取聚合access_token
	 */
	public void initAccessToken() {
		// 应用上下文
		APIService.getInstance().init(this);	
		// init(this) runs first so the service has a context before the request. The request is
		// asynchronous; success is only logged and errors are logged with their stack trace.
		APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
				@Override
				public void onResult(AccessToken result) {
					Log.i("wtf","AccessToken received");
				}

				@Override
				public void onError(FaceException error) {
					Log.e("xx", "AccessTokenError:" + error);
					error.printStackTrace();
				}
			}, Config.apiKey, Config.secretKey);
	}

	/**
	 * 设置参数
	 */
	public void setFaceConfig() {
		// Edits the SDK's current config object and then sets it back, so settings not touched
		// here keep their existing values.
		FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

		// Two liveness types are listed and the random count is 2.
		List<LivenessTypeEnum> livenessList = new ArrayList<>();
		livenessList.add(LivenessTypeEnum.Mouth);
		livenessList.add(LivenessTypeEnum.Eye);
		config.setLivenessTypeList(livenessList);
		config.setLivenessRandom(true);
		config.setLivenessRandomCount(2);
		config.setBlurnessValue(0.5F);
		config.setBrightnessValue(40.0F);
		config.setCropFaceValue(400);
		config.setHeadPitchValue(10);
		config.setHeadRollValue(10);
		config.setHeadYawValue(10);
		config.setMinFaceSize(200);
		config.setNotFaceValue(0.6F);
		config.setOcclusionValue(0.5F);
		config.setCheckFaceQuality(true);
		config.setVerifyLive(true); // 可根据实际情况进行赋值
		config.setFaceDecodeNumberOfThreads(2);

		FaceSDKManager.getInstance().setFaceConfig(config);
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}

	public void notifyNetWorkConnectedFailed(){
		if (netWorkConnectedFailed != null){
			netWorkConnectedFailed.netWorkConnectedFailed();
		}
	}

	private NetWorkStatusListener netWorkStatus;

	public void setNetWorkStatus(NetWorkStatusListener netWorkStatus) {
		this.netWorkStatus = netWorkStatus;
	}

	public NetWorkStatusListener getNetWorkStatus() {
		return netWorkStatus;
	}

	/**
	 * The status of the network has changed
	 */
	public void notifyNetWorkStatusChange() {
		if (netWorkStatus != null) {
			// Status 0 and 1 are passed unchanged to netWorkRecovery; every other value is
			// reported as noNetWork.
			switch (NetWorkUtil.netWorkStatus(SystemApplcation.this)) {
				case 0:
					netWorkStatus.netWorkRecovery(0);
					break;
				case 1:
					netWorkStatus.netWorkRecovery(1);
					break;
				default:
					netWorkStatus.noNetWork();
			}
		}
	}

	public interface NetWorkStatusListener {
		void netWorkRecovery(int workType);
		void noNetWork();
	}

    private MainActivityFragmentCheck mainActivityFragmentCheck;

    public void setMainActivityFragmentCheck(MainActivityFragmentCheck mainActivityFragmentCheck)
    {
        this.mainActivityFragmentCheck = mainActivityFragmentCheck;
    }
    /**
     * Ignored when no fragment-check listener is registered.
     */
    public void notifyCheckMainActivityFragment (final int index)
    {
        if (mainActivityFragmentCheck != null)
        {
            mainActivityFragmentCheck.checkFragment(index);
        }
    }



    public interface MainActivityFragmentCheck {
        void checkFragment(int index);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installs secondary dex files before onCreate, so classes outside the main dex can load.
        MultiDex.install(this);
    }

    /**
     * Returns the object stored by onCreate. If onCreate has not run yet, it constructs a plain
     * instance instead.
     */
    public static SystemApplcation getInstance() {
        if (instance == null) {
            synchronized (SystemApplcation.class) {
                if (instance == null) {
                    instance = new SystemApplcation();
                }
            }
        }
        return instance;
    }
    public RxCache getRxcacheInstance() {
        if (rxcacheinstance == null) {
            synchronized (RxCache.class) {
                if (rxcacheinstance == null) {
                    // Built once with debug on, a Gson converter, memory plus disk caching (50 MB
                    // and 100 MB) and a fixed disk directory name.
                    rxcacheinstance = new RxCache.Builder()
                            .setDebug(true)
                            .setConverter(new GsonConverter<>())
                            .setCacheMode(CacheMode.BOTH)
                            .setMemoryCacheSizeByMB(50)
                            .setDiskCacheSizeByMB(100)
                            .setDiskDirName("JZResidenthome")
                            .build();
                }
            }
        }
        return rxcacheinstance;
    }


}
