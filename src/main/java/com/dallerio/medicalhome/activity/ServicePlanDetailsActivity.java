/*
 * Shows one home-service plan. Its time ranges come from the ServicePlanBean passed in the intent
 * under "TAG_CLASS", while name, target, details, status and photos come from a
 * findServicePlanDetail request keyed by its servicePlanId. When the status is "2" a confirm
 * button appears. Confirming shows a dialog, then sends updateServiceStatus with status "3", posts
 * an UpdateServiceStatusEvent and reloads so the page shows the completed state. Photos appear in
 * a four-column grid, and tapping one opens PictureShowActivity. The plan bean, imageList and
 * adapter must all be set before loadData runs, which the order in onCreate ensures.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.PictureImageAdapter;
import com.dallerio.medicalhome.bean.FindServicePlanDetailBean;
import com.dallerio.medicalhome.bean.FindServicePlanDetailResult;
import com.dallerio.medicalhome.bean.ServicePlanBean;
import com.dallerio.medicalhome.bean.ServicePlanImgListBean;
import com.dallerio.medicalhome.event.UpdateServiceStatusEvent;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServicePlanDetailsActivity extends ActivitySupport{

	/**
	 * Kept so the anonymous listeners and tasks can pass the activity as their context.
	 */
	private ServicePlanDetailsActivity mActivity;
	private Button summit_bt;//确认完成按钮
	private TextView order_state_tv;//预约单状态
	private TextView service_plan_title_tv;
	private TextView service_plantime_tv;//服务计划；时间短
	private TextView service_object_tv;  //服务对象
	private TextView out_time_tv;
	private TextView perform_time_tv;
	private TextView service_details_tv;
	private ServicePlanBean item;
	private RecyclerView service_image_RecyclerView;
	private PictureImageAdapter mAdapter;
	/**
	 * Backing list owned by mAdapter; setData clears and refills it in place so the adapter keeps
	 * the same reference.
	 */
	private List<ServicePlanImgListBean> imageList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_plan_details_activity_lay);
		// Must be read before loadData, which needs its servicePlanId, and before setData, which
		// reads its dates.
		item = (ServicePlanBean) getIntent().getSerializableExtra("TAG_CLASS");
		mActivity = this;
		initView();
		initData();
		initListener();
		initAdapter();
		loadData();
	}


	private void initView() {
		title=(TextView)findViewById(R.id.title);
		backImg=(ImageButton)findViewById(R.id.backImg);
		order_state_tv=(TextView)findViewById(R.id.order_state_tv);
		service_plan_title_tv=(TextView)findViewById(R.id.service_plan_title_tv);
		service_plantime_tv=(TextView)findViewById(R.id.service_plantime_tv);
		service_object_tv=(TextView)findViewById(R.id.service_object_tv);
		out_time_tv = (TextView)findViewById(R.id.out_time_tv);
		perform_time_tv = (TextView)findViewById(R.id.perform_time_tv);
		service_details_tv = (TextView)findViewById(R.id.service_details_tv);
		service_image_RecyclerView = (RecyclerView) findViewById(R.id.service_image_RecyclerView);
		summit_bt = (Button)findViewById(R.id.summit_bt);
	}
	private void initData() {
		title.setText("我的服务");

	}

	private void initListener() {
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		summit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				final Common_Dialog_Public common_dialog_public=new Common_Dialog_Public(mActivity,"护士已完成上门服务，请确认",new BaseDialogClickListener() {

					@Override
					public void onDialogItemClick(View v, Object data) {
						// Only the dialog's submit button triggers the update; other dialog clicks
						// do nothing here.
						if(v.getId()==R.id.dialog_submit){
							doHttpUpdateServiceStatus();
							}
						}
					});
				common_dialog_public.show();
			}
		});

		service_image_RecyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Opens the full picture, passing the image value under "tag_text".
				ServicePlanImgListBean picItem  =  (ServicePlanImgListBean) adapter.getItem(position);
				Intent intent = new Intent(mActivity, PictureShowActivity.class);
				intent.putExtra("tag_text", picItem.servicePlanImg);
				startActivity(intent);
			}
		});

	}

	/**
	 * 
	 * Description变更状态为完成--已完成
	 */
	@SuppressWarnings("unchecked")
	private void doHttpUpdateServiceStatus() {
		Map<String, String> params=new HashMap<String, String>();
		// Status "3" is the completed state that setData shows as 已完成.
		params.put("id", item.servicePlanId);
		params.put("status", "3");
		params.put("verbId", "updateServiceStatus");
		params.put("deviceType", "android");
		String url= Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
		new HttpsGetDataTask(url,params, mActivity) {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String json) {
				// An empty reply or flag "1" ends silently: no message is shown and the screen
				// stays unchanged.
				if (StringUtil.isEmpty(json)){
					return;
				}
				try {
					JSONObject ret = new JSONObject(json);
					if("1".equals(ret.getString("flag"))){
						return;
					}
					UpdateServiceStatusEvent event = new UpdateServiceStatusEvent();
					EventBus.getDefault().post(event);
					// Reloading fetches the new status, which hides the confirm button.
					loadData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	private void initAdapter() {
		// Four photos per row, scrolling vertically.
		GridLayoutManager mgrid = new GridLayoutManager(mActivity, 4);
		mgrid.setOrientation(GridLayoutManager.VERTICAL);
		service_image_RecyclerView.setLayoutManager(mgrid);
		mAdapter = new PictureImageAdapter(mActivity, imageList);
		mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		// With isFirstOnly false, the alpha-in animation replays whenever a row is bound, not only
		// the first time.
		mAdapter.isFirstOnly(false);
		service_image_RecyclerView.setAdapter(mAdapter);

	}

	@SuppressWarnings("unchecked")
	private void loadData() {
		// The offline banner links to system settings, but the request below is sent either way.
		networkSetting = (RelativeLayout)getWindow().getDecorView().findViewById(R.id.network_setting);
		if (!NetworkUtils.isConnected(this)) {
			networkSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(i);
				}
			});
			networkSetting.setVisibility(View.VISIBLE);
		} else {
			networkSetting.setVisibility(View.GONE);
		}

		Map<String, String> params=new HashMap<String, String>();
		params.put("id", item.servicePlanId);
		params.put("verbId", "findServicePlanDetail");
		params.put("deviceType", "android");
		String url= Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
		new HttpsGetDataTask(url,params, mActivity) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String json) {
				// The dialog is closed before any early return so it never stays open.
				stopProgressDialog();
				if (StringUtil.isEmpty(json)){
					return;
				}
				try {
					JSONObject ret = new JSONObject(json);
					if("1".equals(ret.getString("flag"))){
						return;
					}
					// The JSON is parsed twice: first to check the flag, then into the typed
					// result.
					FindServicePlanDetailResult result = JsonUtils.fromJson(json, FindServicePlanDetailResult.class);
					setData(result.data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	private void setData(FindServicePlanDetailBean data) {
		service_plan_title_tv.setText(data.servicePlanName);
		// The plan range, overdue time and execution range come from the intent bean, not from the
		// fetched detail, so a reload does not change them.
		service_plantime_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(item.servicePlanBeginDate)) + " ~ " + TimeUtils.formatTimeSound(TimeUtils.parseTime(item.servicePlanEndDate)));
		// A null jobTitle is replaced by an empty string so the text "null" is not shown.
		service_object_tv.setText(data.hspConfigBaseinfoName + "   " + (data.jobTitle == null ? "" : data.jobTitle));
		out_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(item.outOfDate)));
		perform_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(item.executionBeginDate)) + " ~ " + TimeUtils.formatTimeSound(TimeUtils.parseTime(item.executionEndDate)));
		service_details_tv.setText(data.serviceDetail);
		// Only statuses "2" and "3" update the badge and button; any other value leaves them as
		// laid out.
		if(data.servicePlanStatus.equals("2")){
			order_state_tv.setText("订单状态：待确认");
			order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_confirmed_shape));
			summit_bt.setVisibility(View.VISIBLE);
		}else if(data.servicePlanStatus.equals("3")){
			order_state_tv.setText("订单状态：已完成");
			order_state_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_finished_shape));
			summit_bt.setVisibility(View.GONE);
		}
		// Clearing first keeps a reload from stacking photos; when ListUtils reports the list
		// empty, the grid stays empty.
		imageList.clear();
		if (!ListUtils.isEmpty(data.servicePlanImgList)){
			imageList.addAll(data.servicePlanImgList);
		}

		mAdapter.notifyDataSetChanged();

	}
}
