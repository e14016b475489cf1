/*
 * Hosts the four bottom tabs as fragments that are added once and then shown or hidden. It keeps
 * the unread message badge on the mine tab in step with the server and finds the device city for
 * the home screen. onCreate wires the tab views, registers with EventBus and with systemApplcation
 * for tab-switch and message-count callbacks, then selects tab 0 and starts locating; onDestroy
 * undoes each registration. Location flows from a last known or fresh fix through AMap reverse
 * geocoding into the public static city fields, after which a LocationEvent is posted for other
 * screens to read them.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.bean.MessageTaskTypeResult;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.basic.event.BacktoHomeEvent;
import com.dallerio.basic.event.GetMsgCountEvent;
import com.dallerio.basic.event.LocationEvent;
import com.dallerio.basic.event.LoginSuccessEvent;
import com.dallerio.basic.event.UpdateHeadUrlEvent;
import com.dallerio.basic.fragment.FindFragment;
import com.dallerio.basic.fragment.HomeFragment;
import com.dallerio.basic.fragment.MineFragment;
import com.dallerio.basic.fragment.OrderFragment;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Signout_Dialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页：首页、资讯、订单、我的 四个标签
 */
public class MainActivity extends FragmentActivitySupport implements View.OnClickListener,
        SystemApplcation.MainActivityFragmentCheck, SystemApplcation.NewMsgCountCallBack {
    // 当前选择的城市（首页、资讯按它加载）
    public static String cityaddress = "";
    public static String quaddress = "";
    public static String citycode = "";
    public static String adcode = "";
    public static String tenantId = "";
    // 定位得到的城市
    public static String currentcityaddress = "";
    public static String currentquaddress = "";
    public static String currentcitycode = "";
    public static String currentadcode = "";

    /**
     * Request code that ties onRequestPermissionsResult back to the request made in initLocation.
     */
    private static final int LOCATION_PERMISSION = 100;
    /**
     * tabs and fragments share indexes: 0 home, 1 find, 2 order, 3 mine, matching newFragment and
     * the tab view ids.
     */
    private TextView[] tabs = new TextView[4];
    private Fragment[] fragments = new Fragment[4];
    private TextView msgcount_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_lay);
        EventBus.getDefault().register(this);
        systemApplcation.setMainActivityFragmentCheck(this);
        systemApplcation.setCallBack(this);
        tabs[0] = (TextView) findViewById(R.id.tab_home_tv);
        tabs[1] = (TextView) findViewById(R.id.tab_find_tv);
        tabs[2] = (TextView) findViewById(R.id.tab_order_tv);
        tabs[3] = (TextView) findViewById(R.id.tab_mine_tv);
        msgcount_tv = (TextView) findViewById(R.id.msgcount_tv);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < 4; i++) {
            tabs[i].setOnClickListener(this);
            // 系统重建时恢复已添加的Fragment
            fragments[i] = fm.findFragmentByTag("tab" + i);
        }
        // Must run after the tag lookup above, so restored fragments are shown or hidden instead
        // of being added a second time.
        selectTab(0);
        initLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects the server count each time the screen comes
        // back.
        getMsgCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        // Clearing both callbacks stops the application object from calling into a destroyed
        // activity.
        systemApplcation.setMainActivityFragmentCheck(null);
        systemApplcation.setCallBack(null);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < 4; i++) {
            if (v == tabs[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * 切换标签：第一次选中时添加，之后显示/隐藏（各Fragment在onHiddenChanged里刷新）
     */
    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                // A fragment is created and added with tag "tab"+i only on its first selection;
                // that tag is what onCreate looks up after recreation.
                if (fragments[i] == null) {
                    fragments[i] = newFragment(i);
                    ft.add(R.id.main_content, fragments[i], "tab" + i);
                } else {
                    ft.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? 0xff00a8ff : 0xff666666);
        }
        // commitAllowingStateLoss lets a switch triggered by events or callbacks go through even
        // after state has been saved, though such a switch can be lost on recreation.
        ft.commitAllowingStateLoss();
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new FindFragment();
            case 2:
                return new OrderFragment();
            // Index 3 and any value outside 0 to 2 give MineFragment.
            default:
                return new MineFragment();
        }
    }

    @Override
    public void checkFragment(int index) {
        // An index outside 0 to 3 matches no tab, so every existing fragment is hidden and no tab
        // is selected.
        selectTab(index);
    }

    @Override
    public void callBack() {
        // Posted to the UI thread because getMsgCount may hide msgcount_tv immediately, before any
        // network call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMsgCount();
            }
        });
    }

    public void onEventMainThread(BacktoHomeEvent event) {
        // Only "ishome" and "ismy" switch tabs; any other value does nothing.
        if ("ishome".equals(event.ishome)) {
            selectTab(0);
        } else if ("ismy".equals(event.ishome)) {
            selectTab(3);
        }
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        refreshMine();
        getMsgCount();
    }

    public void onEventMainThread(UpdateHeadUrlEvent event) {
        refreshMine();
    }

    public void onEventMainThread(GetMsgCountEvent event) {
        getMsgCount();
    }

    private void refreshMine() {
        // setUserData runs only when the mine fragment exists and has a view; the cast holds
        // because index 3 always holds a MineFragment, from newFragment or the restored "tab3"
        // tag.
        if (fragments[3] != null && fragments[3].getView() != null) {
            ((MineFragment) fragments[3]).setUserData();
        }
    }

    /**
     * 未读消息数：各消息类型的unReadNum之和，显示在“我的”标签上
     */
    private void getMsgCount() {
        String userId = getUserInfo().getUserId();
        // No logged-in user means no badge and no request.
        if (TextUtils.isEmpty(userId)) {
            msgcount_tv.setVisibility(View.GONE);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("verbId", "getMessageTaskType");
        params.put("deviceType", "android");
        new HttpsGetDataTask(Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do", params, this) {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                // An empty reply leaves the badge as it was.
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                MessageTaskTypeResult msgResult = JsonUtils.fromJson(result, MessageTaskTypeResult.class);
                // Counts are summed over every message type: 50, 40 and 20 give 110, shown as
                // "99+", while a null or empty data list gives 0 and hides the badge.
                int count = 0;
                if (msgResult != null && !ListUtils.isEmpty(msgResult.data)) {
                    for (MessageTypeDataBean bean : msgResult.data) {
                        count += bean.unReadNum;
                    }
                }
                if (count > 0) {
                    msgcount_tv.setText(count > 99 ? "99+" : String.valueOf(count));
                    msgcount_tv.setVisibility(View.VISIBLE);
                } else {
                    msgcount_tv.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * 取系统定位（最近一次的，没有则等一次新的），逆地理编码出城市后通知首页；没有定位时首页2秒后用默认城市
     */
    private void initLocation() {
        boolean fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // With neither permission granted, it asks for both and returns;
        // onRequestPermissionsResult calls this method again once either one is granted.
        if (!fine && !coarse) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is queried only with fine permission; coarse permission allows only the network
        // provider.
        String[] providers = fine ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        Location location = null;
        // Keeps the newest last known fix across the providers, compared by timestamp.
        for (String provider : providers) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location != null) {
            regeocode(location);
            return;
        }
        // With no cached fix, it listens on each enabled provider with no time or distance
        // minimum. If no provider is enabled, no location arrives and no LocationEvent is posted.
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
            }
        }
    }

    /**
     * Created along with the activity, before onCreate calls initLocation, so it is never null
     * when registered or removed.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            regeocode(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 经纬度（GPS坐标）-> 城市、区县及其编码
     */
    private void regeocode(Location location) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only result code 1000 with a non-null address updates the city; any other result
                // is dropped silently.
                if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
                    setLocation(result.getRegeocodeAddress());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // GeocodeSearch.GPS marks the point as raw GPS coordinates, which is what LocationManager
        // returns.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location.getLatitude(),
                location.getLongitude()), 200f, GeocodeSearch.GPS));
    }

    private void setLocation(RegeocodeAddress address) {
        // Writes both the located fields and the selected fields, so a fix arriving later replaces
        // whatever the selected fields held.
        currentcityaddress = address.getCity();
        currentquaddress = address.getDistrict();
        currentcitycode = address.getCityCode();
        currentadcode = address.getAdCode();
        cityaddress = currentcityaddress;
        quaddress = currentquaddress;
        citycode = currentcitycode;
        adcode = currentadcode;
        SystemApplcation.locationcityname = currentcityaddress;
        // Posted after every field is set, so subscribers read a consistent city.
        EventBus.getDefault().post(new LocationEvent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One granted permission out of the two is enough to retry initLocation; a full denial
        // leaves location off until onCreate runs again.
        if (requestCode == LOCATION_PERMISSION) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                    return;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; only the dialog's submit button calls
        // systemApplcation.exit.
        new Signout_Dialog(MainActivity.this, "确定退出应用？", new BaseDialogClickListener() {
            @Override
            public void onDialogItemClick(View view, Object object) {
                if (view.getId() == R.id.dialog_submit) {
                    systemApplcation.exit();
                }
            }
        }).show();
    }
}
