/*
 * Base activity that listens for network changes through the application while it is started. It
 * reacts by toggling the networkSetting banner, showing toasts and revealing noNetworkView.
 * netWorkStatus starts at -1, is read from NetWorkUtil in onCreate, and is updated to 0 or 1 by
 * the callbacks. onStart registers the activity as both listeners, and onStop and onDestroy clear
 * them only if the application still points at this activity. Subclasses assign the view fields,
 * and a null view is skipped.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.Utils;

/**
 * 惯例：onCreate 时判断网络状态；onStart 时判断是否需要显示 无网 View； onStop 时置空监听； onDestory 时置空监听
 */
public class NetWorkStatusBaseActivity extends ActivitySupport implements
        SystemApplcation.NetWorkStatusListener,
        SystemApplcation.NetWorkConnectedFailed {
    private Bundle savedInstanceState;
    protected Button noNetRefreshBtn;
    protected View noNetworkView;
    protected RelativeLayout networkSetting;
    /**
     * Starts at -1 and is overwritten in onCreate. The callbacks set it to 0 or 1 afterward.
     */
    protected int netWorkStatus = -1;
    protected static final int REFRESH_VIEW = Integer.MAX_VALUE; // 刷新view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        netWorkStatus = NetWorkUtil.netWorkStatus(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The identity check avoids clearing a registration that a newer activity made in its own
        // onStart.
        if (systemApplcation.getNetWorkStatus() == this) {
            systemApplcation.setNetWorkStatus(null);
            systemApplcation.setNetWorkConnectedFailed(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A status of -1 from NetWorkUtil makes the no-network view appear as the screen starts.
        if (netWorkStatus == -1) {
            showNoNet();
        }

        systemApplcation.setNetWorkStatus(this);
        systemApplcation.setNetWorkConnectedFailed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (systemApplcation.getNetWorkStatus() == this) {
            systemApplcation.setNetWorkStatus(null);
            systemApplcation.setNetWorkConnectedFailed(null);
        }
    }

    @Override
    public void noNetWork() {
        // Callbacks are ignored while this activity is not in the foreground, so only the visible
        // screen changes its banner or shows toasts.
        if (!Utils.isForeground(this)) {
            return;
        }
        netWorkStatus = 0;
        if (networkSetting != null) {
            networkSetting.setVisibility(View.VISIBLE);
        }
        Toast.makeText(getApplicationContext(), "手机没有任何的网络！", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void netWorkRecovery(int network) {
        if (!Utils.isForeground(this)) {
            return;
        }
        if (networkSetting != null) {
            networkSetting.setVisibility(View.GONE);
        }
        // 0 shows the mobile-network message and 1 the wireless one. Any other value hides the
        // banner but leaves netWorkStatus unchanged and shows no toast.
        if (0 == network) {
            netWorkStatus = 0;
            Toast.makeText(getApplicationContext(), "手机网络连接成功 ！", Toast.LENGTH_LONG)
                    .show();
        } else if (1 == network) {
            netWorkStatus = 1;
            Toast.makeText(getApplicationContext(), "无线网络连接成功  ！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void netWorkConnectedFailed() {
        if (!Utils.isForeground(this)) {
            return;
        }
        showNoNet();

    }

    public void showNoNet() {
        if (null != noNetworkView) {
            // The visibility change is posted with runOnUiThread, so it runs on the UI thread
            // whichever thread called showNoNet.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noNetworkView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
