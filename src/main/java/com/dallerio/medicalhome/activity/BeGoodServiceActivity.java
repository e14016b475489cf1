/*
 * Shows a provider's name, job title and the services they are good at, all read from a
 * serializable "bean" extra in the launching intent. onCreate reads that extra first, then binds
 * views, wires the back button and finally builds the list adapter. initView and initAdapter both
 * dereference docbean, so the extra has to be present before they run.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.BeGoodServiceAdapter;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailDocdetailBean;

public class BeGoodServiceActivity extends ActivitySupport {
    private TextView nursename_tv, zhicheng_tv;
    private ListView listview_listview;
    private BeGoodServiceAdapter adapter;
    private MyOrderRecordDetailDocdetailBean docbean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.begoodserviceservice_layout);
        // The caller must supply this extra under the key "bean", because initView reads its name
        // and jobTitle fields directly.
        docbean = (MyOrderRecordDetailDocdetailBean) getIntent().getSerializableExtra("bean");
        initView();
        initListener();
        initAdapter();
    }

    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("擅长的服务");
        backImg = (ImageButton) findViewById(R.id.backImg);
        nursename_tv = (TextView) findViewById(R.id.nursename_tv);
        zhicheng_tv = (TextView) findViewById(R.id.zhicheng_tv);
        listview_listview = (ListView) findViewById(R.id.listview_listview);
        nursename_tv.setText(docbean.name);
        zhicheng_tv.setText(docbean.jobTitle);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * The adapter is built over docbean.beGoodList and also receives the listener field declared
     * above.
     */
    private void initAdapter() {
        adapter =
                new BeGoodServiceAdapter(this,
                        docbean.beGoodList, listener);
        listview_listview.setAdapter(adapter);
    }

    private void initListener() {
        // The back arrow closes this screen and returns to whichever activity started it.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
