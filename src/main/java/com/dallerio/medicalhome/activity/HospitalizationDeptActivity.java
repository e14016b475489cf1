/*
 * Lists the departments of one hospital in a grid so the user can pick one for a hospital stay.
 * The hospital id and the currently chosen department name come from the launching intent. After
 * the list loads, matching entries are marked as checked. A tap on a department name marks only
 * that entry, posts its code and name on the default EventBus and closes the screen.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.HospitalizationDeptAdapter;
import com.dallerio.medicalhome.bean.HospitalizationDeptBean;
import com.dallerio.medicalhome.bean.HospitalizationDeptDataListBean;
import com.dallerio.medicalhome.event.HospitalizationDeptEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 住院选择科室界面
 */
public class HospitalizationDeptActivity extends ActivitySupport {

	/**
	 * One list is shared by the adapter, the load callback and the click listener; it is filled in
	 * place, and the adapter is notified after each change.
	 */
	private List<HospitalizationDeptDataListBean> dataList = new ArrayList<>();// 科室列表bean
	private GridView gridview;// 科室列表
	private HospitalizationDeptAdapter adapter;// 适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospitalizationdept_layout);
		initView();
		initListener();
		initAdapter();
		loadData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
		title.setText("住院科室");
		backImg = (ImageButton) findViewById(R.id.backImg);
		gridview = (GridView) findViewById(R.id.gridview);
	}

	/**
	 * 适配器初始化
	 */
	private void initAdapter() {
		// The same listener goes to the adapter, which is how clicks on department name views
		// arrive in the name_tv case below.
		adapter = new HospitalizationDeptAdapter(this, dataList,listener);
		gridview.setAdapter(adapter);
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		backImg.setOnClickListener(listener);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Asks findDeptListByHspId for the departments of the hospital in the "id" extra; the
		// error path mirrors the other screens, with a flag of "1" showing the server's err text.
		RetrofitManager.createService(UserApiService.class)
				.findDeptListByHspId("findDeptListByHspId",getIntent().getStringExtra("id"))
				.onErrorResumeNext(new HttpResultFunc<HospitalizationDeptBean>())
				.compose(TransformUtils.<HospitalizationDeptBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<HospitalizationDeptBean>() {
					@Override
					public void onNext(HospitalizationDeptBean resulst) {
						if (resulst == null) {
							return;
						}
						if ("1".equals(resulst.getFlag())) {
							Utils.show(HospitalizationDeptActivity.this,
									resulst.getErr());
							return;
						} else {
							// addAll appends instead of replacing, so the list holds one copy of
							// the server's entries only because loadData runs once, from onCreate.
							dataList.addAll(resulst.getData().getDataList());
							for(int i = 0; i < dataList.size(); i++){
								// The launching intent must supply a "name" extra. Every entry
								// whose department name equals it is marked checked, so duplicate
								// names are all marked.
								if (getIntent().getStringExtra("name").equals(dataList.get(i).getHomeDeptName())){
									dataList.get(i).setIscheck(true);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(HospitalizationDeptActivity.this,
								"网络不给力，请下滑页面重新加载！");
					}
				}, getActivitycontext(), ""));
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.backImg:
					finish();
					break;
				case R.id.name_tv:
					// The name view's tag must hold its Integer list position; it is cast without
					// a check.
					int position = (Integer) v.getTag();
					HospitalizationDeptEvent event = new HospitalizationDeptEvent();
					// Only the tapped entry stays checked; for example, tapping position 2 of five
					// clears entries 0, 1, 3 and 4 and puts entry 2's code and name into the
					// event.
					for(int i = 0; i < dataList.size(); i++){
						if (i == position) {
							event.setDeptid(dataList.get(i).getHomeDeptCode());
							event.setDeptname(dataList.get(i).getHomeDeptName());
							dataList.get(i).setIscheck(true);
						} else {
							dataList.get(i).setIscheck(false);
						}
					}
					adapter.notifyDataSetChanged();
					// The choice reaches the rest of the app only through this EventBus post of
					// the department code and name; the screen then finishes.
					EventBus.getDefault().post(event);
					finish();
					break;
			}
		}
	};

}
