/*
 * Shows a pending-payment order screen. It reads an orderId from the intent, shows an offline
 * banner when there is no network, lets the user pick one of two payment options and requests the
 * order's details on start. The two selection flags are kept mutually exclusive and mirrored into
 * the selected state of their indicator views. A response is handed to setData unless its flag is
 * "1", in which case its error text is shown.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindMyOrderRecordDetailResult;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;

public class PendingpayActivity extends ActivitySupport {
    private TextView wx_isselecter_tv;
    private TextView zfb_isselecter_tv;
    private RelativeLayout weixin_rl;
    private RelativeLayout zfb_rl;
    /**
     * Only one option is selected at a time, and wx is the default.
     */
    private boolean wxisselect = true;
    private boolean zfbisselect = false;
    /**
     * Read from the "orderId" extra and sent with the detail request.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pendingpay_layout);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        // networkSetting, title and backImg are inherited fields, not fields declared in this
        // class.
        networkSetting = (RelativeLayout) getWindow().getDecorView()
                .findViewById(R.id.network_setting);
        // Connectivity is checked once, at startup. The banner and its shortcut to the system
        // settings appear only when offline and are not updated later.
        if (!NetworkUtils.isConnected(this)) {
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("待付款订单");
        backImg = (ImageButton) findViewById(R.id.backImg);
        weixin_rl = (RelativeLayout) findViewById(R.id.weixin_rl);
        zfb_rl = (RelativeLayout) findViewById(R.id.zfb_rl);
        wx_isselecter_tv = (TextView) findViewById(R.id.wx_isselecter_tv);
        zfb_isselecter_tv = (TextView) findViewById(R.id.zfb_isselecter_tv);
        // The indicators start in sync with the default flags.
        wx_isselecter_tv.setSelected(wxisselect);
        zfb_isselecter_tv.setSelected(zfbisselect);
    }

    private void initListener() {
        backImg.setOnClickListener(listener);
        weixin_rl.setOnClickListener(listener);
        zfb_rl.setOnClickListener(listener);
    }

    /**
     * One handler serves all three views and picks its action by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.weixin_rl:
                    // Selecting one option clears the other, and both indicators are refreshed so
                    // the views keep matching the flags.
                    wxisselect = true;
                    zfbisselect = false;
                    wx_isselecter_tv.setSelected(wxisselect);
                    zfb_isselecter_tv.setSelected(zfbisselect);
                    break;
                case R.id.zfb_rl:
                    wxisselect = false;
                    zfbisselect = true;
                    wx_isselecter_tv.setSelected(wxisselect);
                    zfb_isselecter_tv.setSelected(zfbisselect);
                    break;
            }
        }
    };

    private void loadData() {
        // The order detail is requested with the order id and a fixed "android" argument.
        RetrofitManager.createService(UserApiService.class).findMyOrderRecordDetail("findMyOrderRecordDetail",  orderId, "android")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindMyOrderRecordDetailResult>(new SubscriberOnNextListener<FindMyOrderRecordDetailResult>() {
                    @Override
                    public void onNext(FindMyOrderRecordDetailResult result) {

                        if (result == null) {
                            return;
                        }
                        // Flag "1" marks a failed response whose err text is shown. A null result
                        // is ignored without any message.
                        if ("1".equals(result.flag)) {
                            Utils.show(PendingpayActivity.this, result.err);
                            return;
                        }
                        setData(result.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged, and a toast asks the user to try again.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(PendingpayActivity.this, "网络不给力，请重新加载！");
                    }
                }, getActivitycontext(), ""));
    }

    private void setData(MyOrderRecordDetailBean bean) {

    }

}
