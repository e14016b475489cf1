/*
 * Shows the contents of an order's consumables package as one comma-separated line, built from the
 * materialDetailList of the "bean" extra. onCreate must read that extra before initView, which
 * builds and sets the text. The back arrow closes the screen through a listener that switches on
 * view id.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;

public class ConsumablespackageDetailActivity extends ActivitySupport {
    private MyOrderRecordDetailBean bean;
    private TextView detail_tv;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.consumablespackagedetail_layout);
       bean = (MyOrderRecordDetailBean) getIntent().getSerializableExtra("bean");
       initView();
       initListener();
   }

    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        title.setText("耗材包内容");
        // Each entry renders as name*unit, joined by commas, so entries (A, u1) and (B, u2) give
        // "A*u1,B*u2". A null or empty list leaves the text empty.
        if (bean.materialDetailList != null) {
            if (bean.materialDetailList.size() > 0) {
                String content = "";
                for (int i = 0 ; i < bean.materialDetailList.size() ; i++) {
                    // Only the first entry has no leading comma, and every later entry is prefixed
                    // with ",".
                    if (i == 0) {
                        content = content + bean.materialDetailList.get(i).getConsumablesName() + "*" + bean.materialDetailList.get(i).getConsumablesUnit();
                    } else {
                        content = content + "," + bean.materialDetailList.get(i).getConsumablesName()+ "*" + bean.materialDetailList.get(i).getConsumablesUnit();
                    }
                }
                detail_tv.setText(content);
            } else {
                detail_tv.setText("");
            }
        } else {
            detail_tv.setText("");
        }
    }

    private void initListener() {
        backImg.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // backImg is the only view registered with this listener, so any other id falls
            // through and nothing happens.
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
            }
        }
    };
}
