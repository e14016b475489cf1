/*
 * Runs the app's launch screen. On a launch with no stored consent it shows a consent dialog whose
 * two links open the agreement and privacy pages, and only after consent does it start the
 * analytics, push and application-level libraries. It then asks for storage permission, waits two
 * seconds, checks connectivity and sends the installed version name to the server for update info.
 * Depending on the reply it offers an optional update, forces a download through SettingPresenter
 * with progress coming back through the DownLoadView callbacks, or moves on to the feature tour on
 * first run or the main screen otherwise. The backisyes flag links the download path to the key
 * handling, so the back key is ignored while a forced download runs.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.bean.ChechVersionBean;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.dowlod.DownLoadView;
import com.dallerio.dowlod.SettingPresenter;
import com.dallerio.executorserver.ThreadExecutor;
import com.dallerio.jpush.ExampleUtil;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.service.DownloadFileService;
import com.dallerio.util.CacheDataUtils;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.MobclickAgentUtils;
import com.dallerio.util.Utils;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.util.StringUtil;
import com.dallerio.view.dialog.CustomProgressDialog;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public_title;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 启动页
 */
public class WelcomeActivity extends ActivitySupport implements SystemApplcation.NetWorkStatusListener, DownLoadView {
    // 设置启动页延迟消失时间
    private static final int SPLASH_DISPLAY_LENGHT = 2000;
    /**
     * Handle to the "NewFirst" preferences, kept so the FIRST flag can be cleared once the feature
     * tour is chosen.
     */
    private SharedPreferences setting;
    /**
     * Read in onCreate with a default of true, so a fresh install counts as a first run until
     * chechVersion clears FIRST.
     */
    private Boolean user_first;
    /**
     * Panel that nextActivity shows when no network is connected; the wifi and mobile-data tasks
     * hide it again on success.
     */
    private LinearLayout no_connection;
    private TextView connection_retry;
    /**
     * Passed to setWifiNetWork from the dialog built in setNetworkMethod.
     */
    private WifiManager wifiManager;
    /**
     * Spinner shared by the wifi and mobile-data tasks. It is created lazily once, so its message
     * is the one set by whichever task created it first.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Horizontal download progress dialog created in downFile. It must exist before downLoading,
     * setMax or downFial run, because they use it directly.
     */
    private ProgressDialog progressDialogok;
    private SettingPresenter presenter;
    /**
     * Set by startUpdate and read by getPermission when it starts DownloadFileService.
     */
    private String downloadUrl;
    private boolean mIsEngineInitSuccess = false;
    /**
     * False while an update download is in progress. onKeyDown swallows the back key while it is
     * false, and downSuccess and downFial set it back to true.
     */
    private boolean backisyes = true;
    /**
     * Request code shared by the storage permission requests in initView and getPermission;
     * onRequestPermissionsResult routes it to nextActivity.
     */
    private static final int BAIDU_READ_PHONE_STATE = 1;//权限请求
    private Common_Dialog_Public_title common_dialog_cancelsure;//平台警告框

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_welcome);
        // The assignment inside the expression keeps the preference handle in setting for later
        // writes while reading FIRST, which defaults to true.
        user_first = (setting = getSharedPreferences("NewFirst", 0)).getBoolean("FIRST", true);
        // Registers this activity as the application's network status listener; the two callbacks
        // near the end of the class receive its reports.
        systemApplcation.setNetWorkStatus(this);
        no_connection = (LinearLayout) findViewById(R.id.no_connection);
        connection_retry = (TextView) findViewById(R.id.connection_retry);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final SharedPreferences appConfigShare = getSharedPreferences("appConfig", 0);
        SharedPreferences.Editor editor = appConfigShare.edit();
        // Removes any stored appParameter on every launch, so no value from a previous run
        // survives into this session. commit writes synchronously before the image and data caches
        // are cleared below.
        editor.remove("appParameter");
        editor.commit();
        ImageUtil.clearImageLoaderCache(getApplicationContext());
        CacheDataUtils.clearCache();
        // The presenter receives this activity as its DownLoadView, so download progress is
        // reported to downLoading, setMax, downSuccess and downFial.
        presenter = new SettingPresenter(this, this);
        // An empty appPowerOk means consent was never given. Any stored value, such as the "0"
        // written on agreement, skips the dialog and goes straight to initView.
        if (StringUtil.isEmpty(appConfigShare.getString("appPowerOk",""))) {
            common_dialog_cancelsure = new Common_Dialog_Public_title(this, "温馨提示", "", new BaseDialogClickListener() {
                @Override
                public void onDialogItemClick(View view, Object obj) {
                    switch (view.getId()) {
                        case R.id.dialog_submit:
                            SharedPreferences.Editor editor = appConfigShare.edit();
                            editor.putString("appPowerOk","0");
                            editor.commit();
                            // SDK setup runs only after agreement, and the stored flag keeps the
                            // dialog from appearing on the next launch.
                            initView();
                            break;
                        case R.id.dialog_cancle:
                            // Refusing closes the launch screen without initialising any library
                            // or storing consent, so the dialog appears again on the next launch.
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
            common_dialog_cancelsure.setDialogConfirmBtnText("同意");
            common_dialog_cancelsure.setDialogCancleBtnText("拒绝");
            // The clickable link spans are placed in the dialog's body text view.
            setTextViewStr(common_dialog_cancelsure.getTextView());
            common_dialog_cancelsure.show();
        } else {
            initView();
        }
    }

    private void setTextViewStr(TextView textView) {
        SpannableStringBuilder spanText = new SpannableStringBuilder("鉴于家庭医护的服务需要，家庭医护平台需要您对我们的协议和政策的授权，如不同意，则无法继续操作。请阅读《服务协议》及《隐私权政策》");
        // Characters 50 to 56 open the service agreement through TextViewSpan1, and 57 to 64 open
        // the privacy policy through TextViewSpan2. These offsets are tied to this exact sentence,
        // so changing the wording means recomputing them; an offset past the text length makes
        // setSpan throw.
        spanText.setSpan(new TextViewSpan1(), 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextViewSpan2(), 57, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
        // LinkMovementMethod is required for ClickableSpan.onClick to fire when the text is
        // touched.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The receiver exists only when the logged-in branch of chechVersion registered it, hence
        // the null check before unregistering.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Initialises the third-party SDKs and application services in a fixed order, then gates the
     * rest of startup on storage permission. Both branches end in nextActivity: directly when both
     * permissions are held, otherwise through onRequestPermissionsResult.
     */
    private void initView() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(getApplicationContext(), 1, "");
        UmengShare.setPlatformConfigResident();// 友盟分享
        MobclickAgentUtils.initUmeng();
        systemApplcation.initLib();
        systemApplcation.initAccessToken();// 初始化token
        systemApplcation.setFaceConfig();
        JPushInterface.init(this);     // 初始化 JPush
        // 检测存储权限
        if (ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which continues startup whether or
            // not the user granted the permissions.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, BAIDU_READ_PHONE_STATE);
        } else {
            nextActivity();
        }
    }

    /**
     * Returns the external storage root path when media is mounted and null otherwise, so callers
     * must handle null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Delays the connectivity check by SPLASH_DISPLAY_LENGHT (2000 ms), so the splash layout stays
     * visible at least that long. The Handler is created on the calling main thread, so the view
     * changes in run happen on the UI thread.
     */
    private void nextActivity() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Boolean isInternetPresent = new ConnectionDetector(
                        getApplicationContext()).isConnectingToInternet();
                // When offline, this method only shows the panel and a toast and does not continue
                // startup.
                if (!isInternetPresent) {
                    no_connection.setVisibility(View.VISIBLE);
                    connection_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    Toast.makeText(WelcomeActivity.this, "你的网络出错啦！", Toast.LENGTH_LONG).show();
                } else {
                    no_connection.setVisibility(View.GONE);
                    // Online is the only branch here that continues startup; chechVersion decides
                    // where the app goes next.
                    chechVersion();
                }
            }
        }, SPLASH_DISPLAY_LENGHT);
    }


    /**
     * 设置wifi
     */
    private void setWifiNetWork(final Context context, final WifiManager wifiManager, final DialogInterface dialogInterface) {
        // Turns wifi on in the background and reports whether it came up within about ten seconds.
        // The dialog passed in is dismissed when the task finishes, whatever the result.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(WelcomeActivity.this);
                    progressDialog.setMessage("正在开启wifi,请稍等");
                }
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean ok;
                // If wifi is already enabled the result is false, so the user is told wifi is on
                // but not connected.
                if (wifiManager.isWifiEnabled()) {
                    ok = false;
                } else {
                    wifiManager.setWifiEnabled(true);
                    int i = 0;
                    Boolean isInternetPresent = new ConnectionDetector(
                            getApplicationContext()).isConnectingToInternet();
                    // Polls once per second and stops when wifi reports enabled, a network
                    // connects, or ten polls pass. If wifi reports enabled after the third poll, i
                    // is 3 and the result is true; if neither happens, i reaches 10 and the result
                    // is false.
                    while (!wifiManager.isWifiEnabled() && i < 10 && !isInternetPresent) {
                        i++;
                        try {
                            isInternetPresent = new ConnectionDetector(
                                    getApplicationContext()).isConnectingToInternet();
                            Log.e("isInternetPresent", isInternetPresent + "");
                            // An InterruptedException is only logged, so an interrupted poll still
                            // counts toward the ten.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (i >= 10) {
                        ok = false;
                    } else {
                        ok = true;
                    }
                }
                return ok;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                stopProgressDialog();
                // Closes the network settings dialog that launched this task, after the spinner is
                // stopped.
                dialogInterface.dismiss();
                if (aBoolean) {
                    no_connection.setVisibility(View.GONE);
                    Utils.show(WelcomeActivity.this, "wifi开启成功");
                } else {
                    Utils.show(WelcomeActivity.this, "wifi已经开启,但未连接可用网络");
                }
            }
        }.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
    }

    /**
     * 设置网络
     */
    private void setNetworkMethod(final Context context) {
        //提示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The wifi button passes this dialog to setWifiNetWork, which dismisses it when its task
        // ends.
        builder.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("数据流量", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton("wifi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setWifiNetWork(context, wifiManager, dialog);
            }
        }).show();
    }

    /**
     * 2G/3G
     */
    private void setMobileDataEnabled(final Context context, final boolean enabled, final DialogInterface dialogInterface) {
        // Toggles mobile data by calling ConnectivityManager's hidden
        // setMobileDataEnabled(boolean) through reflection, on the shared thread executor.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(WelcomeActivity.this);
                    progressDialog.setMessage("正在开启数据流量,请稍等");
                }
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Boolean ok = true;
                try {
                    Method setMobileDataEnabledMethod;
                    // Any failure to find or invoke the method, such as NoSuchMethodException or
                    // an access error, is caught and reported as false, which shows the "not
                    // connected" toast.
                    setMobileDataEnabledMethod = connectivityManager.getClass().getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                    setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                return ok;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                stopProgressDialog();
                dialogInterface.dismiss();
                if (aBoolean) {
                    Utils.show(WelcomeActivity.this, "数据流量开启成功");
                    no_connection.setVisibility(View.GONE);
                } else {
                    Utils.show(WelcomeActivity.this, "数据流量已经开启,但未连接可用网络");
                }
            }
        }.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
    }

    /**
     * Inner helper that queries the system connectivity service through the context it is given.
     */
    public class ConnectionDetector {
        private Context _context;

        public ConnectionDetector(Context context) {
            this._context = context;
        }

        /**
         * Checking for all possible internet providers
         **/
        @SuppressWarnings("deprecation")
        public boolean isConnectingToInternet() {
            ConnectivityManager connectivity = (ConnectivityManager) _context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // getAllNetworkInfo is deprecated, hence the suppression. The first network in
                // CONNECTED state returns true; a missing service or a null array returns false.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
            }
            return false;
        }
    }

    /**
     * 检查版本信息
     */
    private void chechVersion() {
        // Sends the installed versionName to the update endpoint and routes startup by the reply.
        // If the package lookup throws NameNotFoundException, startup stops here after logging it.
        PackageInfo pi;
        try {
            pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // onErrorResumeNext hands stream errors to HttpResultFunc before TransformUtils applies
        // the default schedulers. The progress subscriber then calls onNext or onError on the
        // listener below.
        RetrofitManager
                .createService(UserApiService.class)
                .chechVersion("getAppUpdateInfo", pi.versionName + "", "3", "android")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<ChechVersionBean>() {
                    @Override
                    public void onNext(ChechVersionBean model) {
                        // Four cases fall through to the normal navigation: a null model (also
                        // used by onError), a flag other than "0", missing data, and data with no
                        // newer version or an update flag other than "1" or "2".
                        if (model != null) {
                            if ("0".equals(model.getFlag())) {
                                if (model.getData() != null) {
                                    SharedPreferences.Editor editor = getSharedPreferences(
                                            "updateInfo", MODE_PRIVATE).edit();
                                    // The download URL is saved to "updateInfo" before any version
                                    // decision, so it is stored even when no update is offered.
                                    editor.putString("downloadUrl", model.getData()
                                            .getDownloadUrl());
                                    editor.commit();
                                    String updateFlag = model.getData().getUpdateFlag().trim();
                                    // An update is acted on only when the server version is
                                    // strictly newer by compareVersions. Flag "1" offers an
                                    // optional dialog, and flag "2" starts the download at once
                                    // and disables the back key. For example, server "1.3.0",
                                    // installed "1.2.5" and flag "2" downloads immediately.
                                    if (compareVersions(model.getData().getVersion().trim(), pi.versionName)
                                            && ("1".equals(updateFlag) || "2".equals(updateFlag))) {
                                        if (model.getData().getUpdateFlag().trim().equalsIgnoreCase("1")) {
                                            alertDialog("1", model.getData().getAppUpdateUrl(), model.getData().getUpdateInfo());
                                        } else if (model.getData().getUpdateFlag().trim().equalsIgnoreCase("2")) {
                                            downFile(model.getData().getAppUpdateUrl(), model.getData().getUpdateInfo());
                                            backisyes = false;
                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        // On a first run, FIRST is cleared synchronously before
                                        // the tour opens; later runs open MainActivity.
                                        if (user_first) {
                                            setting.edit().putBoolean("FIRST", false).commit();
                                            intent.setClass(WelcomeActivity.this, NewFeaturesActivity.class);
                                        } else {
                                            intent.setClass(WelcomeActivity.this, MainActivity.class);
                                            // With a non-empty user id, this registers the push
                                            // message receiver, re-initialises JPush and sets the
                                            // push alias to getUserInfo().getId() with sequence 1,
                                            // all before leaving the screen.
                                            if (getUserInfo().getUserId() != null && !"".equals(getUserInfo().getUserId())) {
                                                registerMessageReceiver();
                                                init();
                                                JPushInterface.setAlias(WelcomeActivity.this, 1, getUserInfo().getId());
                                            }
                                        }
                                        startActivity(intent);
                                        // Finishing leads to onDestroy, which unregisters any
                                        // receiver registered just above.
                                        WelcomeActivity.this.finish();
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    if (user_first) {
                                        setting.edit().putBoolean("FIRST", false).commit();
                                        intent.setClass(WelcomeActivity.this, NewFeaturesActivity.class);
                                    } else {
                                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                                        if (getUserInfo().getUserId() != null && !"".equals(getUserInfo().getUserId())) {
                                            registerMessageReceiver();
                                            init();
                                            JPushInterface.setAlias(WelcomeActivity.this, 1, getUserInfo().getId());
                                        }
                                    }
                                    startActivity(intent);
                                    WelcomeActivity.this.finish();
                                }
                            } else {
                                Intent intent = new Intent();
                                if (user_first) {
                                    setting.edit().putBoolean("FIRST", false).commit();
                                    intent.setClass(WelcomeActivity.this, NewFeaturesActivity.class);
                                } else {
                                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                                    if (getUserInfo().getUserId() != null && !"".equals(getUserInfo().getUserId())) {
                                        registerMessageReceiver();
                                        init();
                                        JPushInterface.setAlias(WelcomeActivity.this, 1, getUserInfo().getId());
                                    }
                                }
                                startActivity(intent);
                                WelcomeActivity.this.finish();
                            }
                        } else {
                            Intent intent = new Intent();
                            if (user_first) {
                                setting.edit().putBoolean("FIRST", false).commit();
                                intent.setClass(WelcomeActivity.this, NewFeaturesActivity.class);
                            } else {
                                intent.setClass(WelcomeActivity.this, MainActivity.class);
                                if (getUserInfo().getUserId() != null && !"".equals(getUserInfo().getUserId())) {
                                    registerMessageReceiver();
                                    init();
                                    JPushInterface.setAlias(WelcomeActivity.this, 1, getUserInfo().getId());
                                }
                            }
                            startActivity(intent);
                            WelcomeActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(WelcomeActivity.this, "异常");
                        // 检查失败时和没有答复一样继续启动
                        onNext(null);
                    }
                }, this.getActivitycontext(), ""));
    }

    /**
     * Returns true only when version1 is strictly newer than version2, comparing the dot-separated
     * parts as integers. An empty string on either side gives false, and a non-numeric part makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static boolean compareVersions(String version1, String version2) {
        if (TextUtils.equals(version1, "")
                || TextUtils.equals(version2, "")) {
            return false;
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int len1 = versionArr1.length;
        int len2 = versionArr2.length;
        // With equal lengths, the first differing part decides. "1.2.10" against "1.2.9" is true
        // because 10 > 9, and equal strings fall through to false.
        if (len1 == len2) {
            for (int i = 0; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > Integer
                        .parseInt(versionArr2[i])) {
                    return true;
                } else if (Integer.parseInt(versionArr1[i]) < Integer
                        .parseInt(versionArr2[i])) {
                    return false;
                } else {
                    int v1 = Integer.parseInt(versionArr1[i]);
                    int v2 = Integer.parseInt(versionArr2[i]);
                }
            }
        } else if (len1 > len2) {
            // When version1 is longer and the shared prefix is equal, any nonzero extra part makes
            // it newer. "1.2.1" against "1.2" is true; "1.2.0" against "1.2" is false.
            for (int i = 0; i < versionArr2.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > Integer
                        .parseInt(versionArr2[i])) {
                    return true;
                } else if (Integer.parseInt(versionArr1[i]) < Integer
                        .parseInt(versionArr2[i])) {
                    return false;
                } else if (Integer.parseInt(versionArr1[i]) == Integer
                        .parseInt(versionArr2[i]) && len2 != 1
                        && i == versionArr2.length - 1) {
                    for (int j = i + 1; j < versionArr1.length; j++) {
                        if (Integer.parseInt(versionArr1[j]) != 0) {
                            return true;
                        } else if (j == versionArr1.length - 1) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        } else {
            // When version1 is shorter and the prefix is equal, it counts as not newer: "1.2"
            // against "1.2.3" gives false.
            for (int i = 0; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > Integer
                        .parseInt(versionArr2[i])) {
                    return true;
                } else if (Integer.parseInt(versionArr1[i]) < Integer
                        .parseInt(versionArr2[i])) {
                    return false;
                } else if (Integer.parseInt(versionArr1[i]) == Integer
                        .parseInt(versionArr2[i]) && len1 != 1
                        && i == versionArr1.length - 1) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Optional-update prompt. It shows updateInfo, or a default question when updateInfo is null
     * or empty.
     */
    private void alertDialog(String updateFlag, final String url, final String updateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
        builder.setTitle("发现新版本");
        if (updateInfo == null || "".equals(updateInfo)) {
            builder.setMessage("是否选择更新");
        } else {
            builder.setMessage(updateInfo);
        }
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Starting the download disables the back key until downSuccess or downFial runs.
                downFile(url, "请稍后...");
                backisyes = false;
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining opens MainActivity directly, skipping the first-run tour and the
                // receiver registration done in chechVersion's normal path; cancelling below does
                // the same.
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows a plain "updating" dialog with the given text and no buttons.
     */
    private void alertDialogtwo(String updateFlag, final String updateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
        builder.setTitle("正在更新");
        builder.setMessage(updateInfo);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Stores the URL for getPermission, which starts DownloadFileService once both storage
     * permissions are held.
     */
    private void startUpdate(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        getPermission();
    }

    private void getPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Uses the same request code as initView, so this permission result also goes to
            // nextActivity.
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    BAIDU_READ_PHONE_STATE);
        } else {
            Intent downloadIntent = new Intent(WelcomeActivity.this, DownloadFileService.class);
            // The service receives the app name and download address as the "appName" and "url"
            // extras.
            downloadIntent.putExtra("appName", getResources().getString(com.umeng.umzid.R.string.app_name));
            downloadIntent.putExtra("url", downloadUrl);
            startService(downloadIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults is not inspected; any answer to this request code continues startup.
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                nextActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainActivity is then started in its place, so pressing
        // back on the launch screen skips ahead instead of exiting.
        super.onBackPressed();
        Intent intent2 = new Intent();
        intent2.setClass(WelcomeActivity.this, MainActivity.class);
        startActivity(intent2);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While backisyes is false, the back key is consumed without calling super. The press is
        // therefore never tracked, and onBackPressed does not run during a download.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backisyes) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows a toast from any thread by posting it to the UI thread.
     */
    public void showError(final String Message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(WelcomeActivity.this, Message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void downFile(final String url, String upDateContent) {

        // Shows a horizontal progress dialog, then asks the presenter to download url. The empty
        // number format hides the count text, leaving the bar and percentage.
        progressDialogok = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialogok.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialogok.setTitle("正在下载");
        progressDialogok.setMessage(upDateContent);
        progressDialogok.setProgress(0);
        progressDialogok.setProgressNumberFormat("");
        progressDialogok.show();
        // Touch-outside and back cancellation are both disabled, so the dialog stays until
        // downSuccess or downFial closes it.
        progressDialogok.setCanceledOnTouchOutside(false);
        progressDialogok.setCancelable(false);
        presenter.downFile(url);
        Log.d("SettingActivity", "downFile: ");

    }

    /**
     * Progress callback, posted to the UI thread because the dialog must be updated there; the
     * value is measured against the maximum given to setMax.
     */
    public void downLoading(final int progress) {
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialogok.setProgress(progress);
            }
        });
    }

    /**
     * Success callback: re-enables back, closes the progress dialog and launches the package
     * installer for the downloaded APK.
     */
    public void downSuccess() {
        backisyes = true;
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialogok != null && progressDialogok.isShowing()) {
                    progressDialogok.dismiss();
                }

                String path;
                //挂载文件路径检查
                String pathname = "/DochomeResident.apk";
                String rootPath;
                // The APK path is the external storage root plus "/DochomeResident.apk" when media
                // is mounted, otherwise a fixed fallback directory with the same file name.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    rootPath = "/mnt/sdcard2/files/villPhone";
                }
                path = rootPath + pathname;
                Intent instal = new Intent(Intent.ACTION_VIEW);
                    Log.e("file", path);
                    FileProvider7.getUriForFile(getApplicationContext(), new File(path));
                    // FileProvider7 sets the file URI and the APK MIME type on the intent;
                    // NEW_TASK is added before the intent is started.
                    FileProvider7.setIntentDataAndType(getApplicationContext(), instal, "application/vnd.android.package-archive", new File(path), true);
                    instal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(instal);
            }
        });
    }

    /**
     * Failure callback: re-enables back, cancels the dialog and shows a toast, leaving the user on
     * the launch screen.
     */
    public void downFial() {
        backisyes = true;
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialogok.cancel();
                Toast.makeText(WelcomeActivity.this, "更新失败", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    public void setMax(final long max) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ProgressDialog takes an int maximum, hence the cast of the long size.
                progressDialogok.setMax((int) max);
            }
        });

    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;

    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts with this action
     * reach the receiver; onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new WelcomeActivity.MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Reads the message and optional extras from a matching broadcast. Exceptions are caught and
     * ignored, so a malformed intent cannot crash the activity.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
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
     * Initialises JPush again with the application context; chechVersion calls this only in the
     * branches where a user id is present.
     */
    private void init() {
        // 初始化 JPush
        JPushInterface.init(getApplicationContext());
    }

    /**
     * Network status callbacks registered in onCreate. Both are empty, so connectivity is checked
     * only once, in nextActivity.
     */
    @Override
    public void netWorkRecovery(int netType) {

    }

    @Override
    public void noNetWork() {

    }

    /**
     * Draws the agreement link blue without an underline; clicking it opens HttpsWebViewActivity
     * at Constant.ARE_APP_WEB plus the agreement page path.
     */
    private class TextViewSpan1 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, HttpsWebViewActivity.class);
            intent.putExtra("urlAddress", Constant.ARE_APP_WEB+"/yhdj/managementSide/book/agreement.html");
            WelcomeActivity.this.startActivity(intent);
        }
    }

    /**
     * Uses the same styling as TextViewSpan1 but opens the privacy policy page.
     */
    private class TextViewSpan2 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, HttpsWebViewActivity.class);
            intent.putExtra("urlAddress", Constant.ARE_APP_WEB+"/yhdj/managementSide/book/privacy.html");
            WelcomeActivity.this.startActivity(intent);
        }
    }
}
