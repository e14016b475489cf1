/*
 * Lets the user pick one consumables package from a server-loaded list and returns the choice
 * through EventBus. onCreate binds the views, wires the shared click listener, attaches the
 * adapter over datalist, then starts the request in lodData. The response fills datalist and
 * preselects a row: the first one, or the one whose id equals the "materialid" extra. A row tap
 * then moves the selection. Both paths store the chosen item in bean and write its contents into
 * the detail box, and the confirm button posts an event built from bean and closes the screen.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.SelectConsumablespackageListAdapter;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListBean;
import com.dallerio.medicalhome.bean.SelectConsumablespackageListDataBean;
import com.dallerio.medicalhome.event.SelectConsumablespackageEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectConsumablespackageListActivity extends ActivitySupport{
    private ListView listview;
    private SelectConsumablespackageListAdapter adapter;
    /**
     * Never reassigned: lodData clears and refills this same instance in place, and every change
     * to it or to its selection flags is followed by adapter.notifyDataSetChanged.
     */
    private List<SelectConsumablespackageListDataBean> datalist = new ArrayList<>();
    private EditText haocaipackagedetail_tv;
    private TextView sure_tv;
    /**
     * Currently chosen package. It stays null until a row is selected by a tap or by lodData, and
     * the confirm button does nothing while it is null.
     */
    private SelectConsumablespackageListDataBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectconsumablespackagelist_layout);
        // Views must be bound before initListener and initAdapter run, because both use the fields
        // set here.
        initView();
        initListener();
        initAdapter();
        lodData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("选择耗材包");
        backImg = (ImageButton) findViewById(R.id.backImg);
        listview = (ListView) findViewById(R.id.listview);
        haocaipackagedetail_tv = (EditText) findViewById(R.id.haocaipackagedetail_tv);
        sure_tv = (TextView) findViewById(R.id.sure_tv);
    }

    private void initAdapter() {
        // The same click listener is handed to the adapter; its item_rl case expects the tapped
        // row's tag to be that row's position in datalist.
        adapter = new SelectConsumablespackageListAdapter(this, datalist, listener);
        listview.setAdapter(adapter);
    }


    private void initListener() {
        backImg.setOnClickListener(listener);
        sure_tv.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.item_rl:
                    // The tag is unboxed to int, so it must be an Integer index inside datalist,
                    // or this cast or the get calls below throw.
                    int position = (int) v.getTag();
                    // Exactly one row ends up selected: the tapped one is set true and every other
                    // row false.
                    for (int i = 0; i < datalist.size(); i++) {
                        if (position == i) {
                            datalist.get(i).setIsselect(true);
                        } else {
                            datalist.get(i).setIsselect(false);
                        }
                    }
                    bean = datalist.get(position);

                    // The detail text is a header line followed by name*unit pairs joined by
                    // commas. For example, items (gauze, box) and (tape, roll) give "耗材包内容：\n"
                    // followed by "gauze*box,tape*roll". A package with a null or empty detail
                    // list clears the box.
                    if (datalist.get(position).getMaterialDetailList() != null && datalist.get(position).getMaterialDetailList().size() > 0) {
                        String str = "耗材包内容：\n";
                        for (int i = 0; i < datalist.get(position).getMaterialDetailList().size(); i++) {
                            if (i == 0) {
                                str += datalist.get(position).getMaterialDetailList().get(i).getConsumablesName() + "*" + datalist.get(position).getMaterialDetailList().get(i).getConsumablesUnit();
                            } else {
                                str += "," + datalist.get(position).getMaterialDetailList().get(i).getConsumablesName() + "*" + datalist.get(position).getMaterialDetailList().get(i).getConsumablesUnit();
                            }
                        }
                        haocaipackagedetail_tv.setText(str);
                    } else {
                        haocaipackagedetail_tv.setText("");
                    }

                    // Needed so the list redraws with the new selection flags.
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.sure_tv:
                    // With no selection the tap is ignored and the screen stays open.
                    if (bean != null) {
                        SelectConsumablespackageEvent event = new SelectConsumablespackageEvent();
                        event.setMaterialPackageName(bean.getMaterialPackageName());
                        event.setMaterialPackageId(bean.getMaterialPackageId());
                        // The price string must parse as a float. It is sent back with exactly two
                        // decimals, e.g. "12.5" becomes "12.50" and "3" becomes "3.00", and
                        // Locale.US keeps the dot as the decimal separator whatever the device
                        // locale.
                        float currentPricel = Float.parseFloat(bean.getMaterialPackagePrice());
                        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        event.setMaterialPackagePrice(df.format(currentPricel));
                        event.setMaterialDetailList(bean.getMaterialDetailList());
                        // The result goes back through EventBus rather than setResult, so the
                        // opening screen only receives it if it is registered for
                        // SelectConsumablespackageEvent.
                        EventBus.getDefault().post(event);
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * Requests the package list for the "packageid" intent extra; the listener below decides what
     * to show by the response's flag value.
     */
    private void lodData() {
        RetrofitManager.createService(UserApiService.class)
                .findMaterialList("findMaterialList", getIntent().getStringExtra("packageid"))
                .onErrorResumeNext(new HttpResultFunc<SelectConsumablespackageListBean>())
                .compose(TransformUtils.<SelectConsumablespackageListBean>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<SelectConsumablespackageListBean>(new SubscriberOnNextListener<SelectConsumablespackageListBean>() {
                    @Override
                    public void onNext(SelectConsumablespackageListBean bean) {
                        // A null result returns before the notify, leaving the list, bean and
                        // detail box untouched.
                        if (bean == null) {
                            return;
                        }
                        // Flag "1" shows the server's err text and returns before
                        // notifyDataSetChanged, so the previous list stays on screen.
                        if ("1".equals(bean.getFlag())) {
                            Utils.show(SelectConsumablespackageListActivity.this, bean.getErr());
                            return;
                        } else {
                            // Only flag "0" replaces the list. Any other flag leaves datalist as
                            // it is but still reaches the notify at the end.
                            if ("0".equals(bean.getFlag())) {
                                datalist.clear();
                                datalist.addAll(bean.getData());
                                // With no preselected id (extra absent or empty) the first row is
                                // selected. Unlike a tap, a first package with no details leaves
                                // the box's existing text in place.
                                if (getIntent().getStringExtra("materialid") == null || "".equals(getIntent().getStringExtra("materialid"))) {
                                    if (datalist.size() != 0) {
                                        datalist.get(0).setIsselect(true);
                                        SelectConsumablespackageListActivity.this.bean = datalist.get(0);

                                        if (datalist.get(0).getMaterialDetailList() != null && datalist.get(0).getMaterialDetailList().size() > 0) {
                                            String str = "耗材包内容：\n";
                                            for (int i = 0; i < datalist.get(0).getMaterialDetailList().size(); i++) {
                                                if (i == 0) {
                                                    str += datalist.get(0).getMaterialDetailList().get(i).getConsumablesName() + "*" + datalist.get(0).getMaterialDetailList().get(i).getConsumablesUnit();
                                                } else {
                                                    str += "," + datalist.get(0).getMaterialDetailList().get(i).getConsumablesName() + "*" + datalist.get(0).getMaterialDetailList().get(i).getConsumablesUnit();
                                                }
                                            }
                                            haocaipackagedetail_tv.setText(str);
                                        }
                                    }
                                } else {
                                    // Otherwise every row whose id equals the extra is selected
                                    // and the rest are cleared. With no match, bean keeps its
                                    // previous value (null on first load), so confirm stays
                                    // inactive. Duplicate ids would leave several rows marked and
                                    // bean on the last one.
                                    for (int i = 0; i < datalist.size(); i++) {
                                        if (getIntent().getStringExtra("materialid").equals(datalist.get(i).getMaterialPackageId())) {
                                            datalist.get(i).setIsselect(true);
                                            SelectConsumablespackageListActivity.this.bean = datalist.get(i);
                                            if (datalist.get(i).getMaterialDetailList() != null && datalist.get(i).getMaterialDetailList().size() > 0) {
                                                String str = "耗材包内容：\n";
                                                for (int j = 0; j < datalist.get(i).getMaterialDetailList().size(); j++) {
                                                    if (j == 0) {
                                                        str += datalist.get(i).getMaterialDetailList().get(j).getConsumablesName() + "*" + datalist.get(i).getMaterialDetailList().get(j).getConsumablesUnit();
                                                    } else {
                                                        str += "," + datalist.get(i).getMaterialDetailList().get(j).getConsumablesName() + "*" + datalist.get(i).getMaterialDetailList().get(j).getConsumablesUnit();
                                                    }
                                                }
                                                haocaipackagedetail_tv.setText(str);
                                            }else{
                                                haocaipackagedetail_tv.setText("");
                                            }

                                        } else {
                                            datalist.get(i).setIsselect(false);
                                        }
                                    }
                                }
                            }


                        }
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request logs the message and shows a network notice through
                        // Utils.show; datalist, bean and the detail box are left unchanged.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(SelectConsumablespackageListActivity.this, "网络不给力");
                    }
                }, this, ""));
    }

}
