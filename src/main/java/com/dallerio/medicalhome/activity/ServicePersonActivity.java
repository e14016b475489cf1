/*
 * Lets the user pick a department and then a nurse (or the department as a whole) from a
 * server-fetched list, and posts the choice as a ServicePersonEvent before closing. loadData fills
 * dataList with departments and fills doctorList with the first department's staff, headed by a
 * synthetic "指定到<department>" entry whose id is empty. One click listener serves the back button,
 * the "爱有选" row and the rows of both adapters. They are told apart by view id, and rows carry
 * their list position in the view tag. The dept adapter shows dataList and the nurse adapter shows
 * doctorList; each click edits these lists in place and then notifies the adapters.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ServicePersonDeptAdapter;
import com.dallerio.medicalhome.adapter.ServicePersonNurseAdapter;
import com.dallerio.medicalhome.bean.ServicePersonBean;
import com.dallerio.medicalhome.bean.ServicePersonDataListBean;
import com.dallerio.medicalhome.bean.ServicePersonDataListDoclistBean;
import com.dallerio.medicalhome.event.ServicePersonEvent;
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

public class ServicePersonActivity extends ActivitySupport {
	private ListView servicepersondept_listview, servicepersonnurse_listview;
	private ServicePersonDeptAdapter deptadapter;
	private ServicePersonNurseAdapter nurseadapter;
	private RelativeLayout aiyouxuan_rl;
	/**
	 * Departments shown by the left list; the entry with ischeck set marks the current department
	 * whose doctors fill doctorList.
	 */
	private List<ServicePersonDataListBean> dataList = new ArrayList<ServicePersonDataListBean>();
	/**
	 * Staff of the selected department as shown by the nurse list; after a load or department
	 * click, index 0 is the synthetic department entry.
	 */
	private List<ServicePersonDataListDoclistBean> doctorList = new ArrayList<ServicePersonDataListDoclistBean>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceperson_layout);
		initView();
		initListener();
		initAdapter();
		// Adapters must exist before loadData, since its callback notifies them.
		loadData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("服务人员");
		backImg = (ImageButton) findViewById(R.id.backImg);
		servicepersondept_listview = (ListView) findViewById(R.id.servicepersondept_listview);
		servicepersonnurse_listview = (ListView) findViewById(R.id.servicepersonnurse_listview);
		aiyouxuan_rl = (RelativeLayout) findViewById(R.id.aiyouxuan_rl);
	}

	private void initListener() {
		backImg.setOnClickListener(listener);
		aiyouxuan_rl.setOnClickListener(listener);
	}

	private void initAdapter() {
		deptadapter = new ServicePersonDeptAdapter(this, dataList, listener);
		nurseadapter = new ServicePersonNurseAdapter(this, doctorList, listener);
		servicepersondept_listview.setAdapter(deptadapter);
		servicepersonnurse_listview.setAdapter(nurseadapter);
	}

	/**
	 * A field initializer runs at construction, so the listener is already set when initListener
	 * and initAdapter hand it out.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.backImg:
					finish();
					break;
				case R.id.dept_ll://科室
					// The row's tag holds its list position; e.g. tapping the third department
					// gives index 2, checks only that entry and rebuilds doctorList as the
					// "指定到"+name entry followed by that department's doctors.
					int index = (int) v.getTag();
					for(int i=0;i<dataList.size();i++){
						if(index == i){
							dataList.get(i).setIscheck(true);
							doctorList.clear();
							ServicePersonDataListDoclistBean persondoctorlistbean=new ServicePersonDataListDoclistBean();
							persondoctorlistbean.setNuserName("指定到" + dataList.get(index).getHomeDeptName());
							persondoctorlistbean.setNursePositionName("");
							persondoctorlistbean.setNuserId("");
							doctorList.add(persondoctorlistbean);
							doctorList.addAll(dataList.get(i).getDoctorList());
						}else{
							dataList.get(i).setIscheck(false);
						}
					}
					// Both lists changed, so both adapters are refreshed.
					deptadapter.notifyDataSetChanged();
					nurseadapter.notifyDataSetChanged();
					break;
				case R.id.nurse_ll://护士
					int i = (int) v.getTag();
					String nurseid = "";
					String nursename = "";
					// Marks only the tapped row and takes its name and id; for row 0 the id is the
					// empty string set on the synthetic entry.
					for(int j=0;j<doctorList.size();j++){
						if(i == j){
							doctorList.get(j).setIscheck(true);
							nursename = doctorList.get(i).getNuserName();
							nurseid = doctorList.get(i).getNuserId();
						}else{
							doctorList.get(j).setIscheck(false);
						}
					}
					String deptname = "";
					String deptid = "";
					// The department comes from the checked flag, not from this click; if several
					// were flagged the last one would win.
					for(int k=0;k<dataList.size();k++){
						if (dataList.get(k).isIscheck()){
							deptname = dataList.get(k).getHomeDeptName();
							deptid = dataList.get(k).getHomeDeptCode();
						}
					}
					nurseadapter.notifyDataSetChanged();
					ServicePersonEvent servicepersonevent=new ServicePersonEvent();
					servicepersonevent.setDeptid(deptid);
					servicepersonevent.setDeptname(deptname);
					servicepersonevent.setNurseid(nurseid);//工号
					// Row 0 names the department itself; substring(3) drops the three-character
					// prefix "指定到", so "指定到X" becomes "X".
					if (i==0){//第一个为指定到科室，去掉前缀"指定到"
						nursename=nursename.substring(3,nursename.length());
					}
					servicepersonevent.setNursename(nursename);//名称
					Log.e("TAG","护士名称=="+servicepersonevent.getNursename());
					// Subscribers elsewhere receive the selection, and the screen closes right
					// after.
					EventBus.getDefault().post(servicepersonevent);
					finish();
					break;
				// Posts an event with every field empty, meaning no specific department or nurse
				// was chosen.
				case R.id.aiyouxuan_rl://爱有选
					ServicePersonEvent servicepersonevent1=new ServicePersonEvent();
					servicepersonevent1.setDeptid("");//科室id
					servicepersonevent1.setDeptname("");//科室名称
					servicepersonevent1.setNurseid("");//工号
					servicepersonevent1.setNursename("");//名称
					EventBus.getDefault().post(servicepersonevent1);
					finish();
					break;
			}
		}
	};

	public void loadData() {
		// Requests departments with their doctors for the intent extra "id"; errors are routed
		// through HttpResultFunc and the result arrives through the progress-dialog subscriber.
		RetrofitManager.<UserApiService>createService(UserApiService.class)
				.findDeptAndDoctor("findDeptAndDoctor", getIntent().getStringExtra("id"))
				.onErrorResumeNext(new HttpResultFunc<ServicePersonBean>())
				.compose(TransformUtils.<ServicePersonBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<>(new SubscriberOnNextListener<ServicePersonBean>() {
					@Override
					public void onNext(ServicePersonBean servicePersonBean) {
						if (servicePersonBean==null){
							return;
						}
						// Flag "1" is an error reply whose message is shown; any other flag is
						// handled as success.
						if ("1".equals(servicePersonBean.getFlag())) {
							Utils.show(ServicePersonActivity.this, servicePersonBean.getErr());
						} else {
							dataList.addAll(servicePersonBean.getData().getDataList());
							// The first department starts selected so the nurse list is filled
							// without a click, built the same way as in the dept_ll branch.
							if (dataList!=null&&dataList.size()>0){
								dataList.get(0).setIscheck(true);
								ServicePersonDataListDoclistBean persondoctorlistbean=new ServicePersonDataListDoclistBean();
								persondoctorlistbean.setNuserName("指定到" + dataList.get(0).getHomeDeptName());
								persondoctorlistbean.setNursePositionName("");
								persondoctorlistbean.setNuserId("");
								doctorList.add(persondoctorlistbean);
								doctorList.addAll(dataList.get(0).getDoctorList());
							}
							deptadapter.notifyDataSetChanged();
							nurseadapter.notifyDataSetChanged();
						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(ServicePersonActivity.this, "网络不给力，请下滑页面重新加载！");
					}
				}, getActivitycontext(), ""));
	}
}
