/*
 * Shows the user's collected services as a paged pull-to-refresh list, lets them remove an entry,
 * and opens a service's detail screen on tap. loadData fetches pages of 20 into mDataList, which
 * the adapter renders, while currentPage and enableLoadMore hold the shared paging state. Resume,
 * refresh and a successful cancel reset to page 1, and load-more advances the page. An empty
 * result swaps the list for a placeholder whose link returns to the main screen.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.event.BacktoHomeEvent;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.CollectionServiceAdapter;
import com.dallerio.medicalhome.bean.CollectionServiceListBean;
import com.dallerio.medicalhome.bean.CollectionServiceListDataBean;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.event.MoreServicelistCacheEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectionServiceActivity extends ActivitySupport implements XListView.IXListViewListener {
	private XListView service_XListView;
	// 是否有下一页
	private boolean enableLoadMore;
	private CollectionServiceAdapter mAdapter;
	private LinearLayout noservicecanvas_ll;
	private TextView findservice_tv;
    private CollectionServiceActivity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectionservice_layout);
		mActivity = this;
		initView();
		initAdapter();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The network banner is looked up again on every resume. It is shown with a
		// tap-to-open-system-settings handler while offline, and hidden otherwise.
		networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
		if (!NetworkUtils.isConnected(CollectionServiceActivity.this)) {
			networkSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(mIntent);
				}
			});
			networkSetting.setVisibility(View.VISIBLE);
		} else {
			networkSetting.setVisibility(View.GONE);
		}
		// Resetting to page 1 on every resume rebuilds the list each time the screen comes to the
		// foreground, including its first showing after onCreate.
		currentPage = 1;
		loadData();
	}

	private void initView() {
		service_XListView = (XListView) this.findViewById(R.id.service_XListView);
		service_XListView.setPullLoadEnable(true);
		service_XListView.setPullRefreshEnable(true);
		service_XListView.setXListViewListener(this);
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("我的收藏");
		backImg = (ImageButton) findViewById(R.id.backImg);
		noservicecanvas_ll = (LinearLayout) findViewById(R.id.noservicecanvas_ll);
		findservice_tv = (TextView) findViewById(R.id.findservice_tv);
	}

	/**
	 * This list is passed to the adapter in initAdapter, and loadData clears and appends to this
	 * same instance before calling notifyDataSetChanged.
	 */
	private List<CollectionServiceListDataBean> mDataList = new ArrayList<>();
	private void initAdapter() {
		mAdapter = new CollectionServiceAdapter(this, mDataList, listener);
		service_XListView.setAdapter(mAdapter);
	}

	/**
	 * 1-based page number sent to findCollectList. onLoadMore increments it before the request,
	 * and onError steps it back so the failed page is requested again next time.
	 */
	private int currentPage = 1;
	private void initListener() {
		service_XListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the service name, picture URL, code and hspConfigBaseinfoName are copied
				// from the tapped row into the MedicalServiceBean that the detail screen receives
				// under "TAG_CLASS".
				CollectionServiceListDataBean bean = (CollectionServiceListDataBean) parent.getItemAtPosition(position);
				MedicalServiceBean classbean = new MedicalServiceBean();
				classbean.serviceName = bean.getServiceName();
				classbean.servicePictureUrl = bean.getServicePictureUrl();
				classbean.serviceCode = bean.getServiceCode();
				classbean.hspConfigBaseinfoName = bean.getHspConfigBaseinfoName();
				Intent mIntent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
				mIntent.putExtra("TAG_CLASS", classbean);
				startActivity(mIntent);
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CollectionServiceActivity.this.finish();
			}
		});
		findservice_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-state link posts a BacktoHomeEvent with ishome set, then asks the
				// application to go back to the main screen.
				BacktoHomeEvent event = new BacktoHomeEvent();
				event.ishome = "ishome";
				EventBus.getDefault().post(event);
				SystemApplcation.getInstance().backToMain();
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view's tag is read as a row position, and both cancel views resolve to
			// the collectId at that position in mDataList.
			switch (v.getId()) {
				case R.id.cancel_rl:
					int poistion = (Integer) v.getTag();
					cancelcoolectionService(mDataList.get(poistion).getCollectId());
					break;
				case R.id.cancel_tv:
					int poistion1 = (Integer) v.getTag();
					cancelcoolectionService(mDataList.get(poistion1).getCollectId());
					break;
			}
		}
	};

	/**
	 * A flag of "0" shows a success toast and reloads from page 1, while "1" shows the server's
	 * error text and leaves the list as it is. A transport error only shows a retry toast.
	 */
	public void cancelcoolectionService(String collectId) {
		RetrofitManager.createService(UserApiService.class)
				.cancelcollectionService("cancalCollectService", collectId)
				.onErrorResumeNext(new HttpResultFunc<PublicBean>())
				.compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean bean) {
						if (bean == null) {
							return;
						}
						if ("1".equals(bean.getFlag())) {
							Utils.show(CollectionServiceActivity.this, bean.getErr());
						}
						if ("0".equals(bean.getFlag())) {
							Utils.show(CollectionServiceActivity.this, "取消成功");
							currentPage = 1;
							loadData();
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(CollectionServiceActivity.this, "网络不给力，请重新加载！");
					}
				}, getActivitycontext(), ""));
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so if loading page 3 fails, onError leaves
		// currentPage at 2.
		currentPage++;
		loadData();
	}

	public void loadData() {
		// Loading and refreshing are disabled while a request is in flight so overlapping requests
		// cannot mix pages. Refresh is re-enabled in both onNext and onError; loading is
		// re-enabled from a response, or restored to its last state on error.
		service_XListView.setCanLoading(false);
		service_XListView.setCanRefreshing(false);
		RetrofitManager.createService(UserApiService.class)
				.findCollectList("findCollectList", getUserInfo().getUserId(), 20 + "",
						currentPage + "")
				.onErrorResumeNext(new HttpResultFunc<CollectionServiceListBean>())
				.compose(TransformUtils.<CollectionServiceListBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<CollectionServiceListBean>() {
					@Override
					public void onNext(CollectionServiceListBean bean) {
						service_XListView.setCanRefreshing(true);
						if (bean == null) {
							return;
						}
						// Page 1 replaces the list: it is cleared before the flag is checked,
						// whatever that flag turns out to be.
						if (currentPage == 1) {
							mDataList.clear();
						}
						if ("1".equals(bean.getFlag())) {
							Utils.show(mActivity, bean.getErr());
						}
						if ("0".equals(bean.getFlag())) {
							mDataList.addAll(bean.getData());
							// The placeholder decision looks at the whole accumulated list, so an
							// empty later page keeps the list visible.
							if (mDataList.size() == 0) {
								setCanvas(false);
							} else {
								setCanvas(true);
							}
							// A page of 20 turns load-more on, and a page of 7 turns it off. A
							// last page of exactly 20 still allows one more request, which then
							// comes back short and turns it off.
							if (bean.getData().size() >= 20) {
								enableLoadMore = true;
							} else {
								enableLoadMore = false;
							}
							service_XListView.setCanLoading(enableLoadMore);
							service_XListView.stopRefreshAndLoading();
							mAdapter.notifyDataSetChanged();
						} else {
							// Any flag other than "0" turns load-more off but keeps whatever
							// mDataList already holds.
							enableLoadMore = false;
							service_XListView.setCanLoading(enableLoadMore);
							service_XListView.stopRefreshAndLoading();
							mAdapter.notifyDataSetChanged();
						}
						service_XListView.setFootercolor();
						service_XListView.setFooterfinishbgcolor();
					}

					@Override
					public void onError(Throwable e) {
						service_XListView.setCanRefreshing(true);
						// Page 1 is never decremented below 1. The previous enableLoadMore value
						// restores the footer to its state before this request.
						if (currentPage > 1) currentPage--;
						service_XListView.setCanLoading(enableLoadMore);
						service_XListView.stopRefreshAndLoading();
						// Even on failure, a MoreServicelistCacheEvent with isrequestok set to
						// true is posted on the default EventBus.
						MoreServicelistCacheEvent event = new MoreServicelistCacheEvent();
						event.setIsrequestok(true);
						EventBus.getDefault().post(event);
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(mActivity, "网络不给力，请重新加载！");
					}
				}, CollectionServiceActivity.this, ""));
	}

	/**
	 * true shows the list and hides the placeholder, and false does the reverse, so exactly one of
	 * the two is visible.
	 */
	private void setCanvas(boolean iscontent) {
		if (iscontent) {
			noservicecanvas_ll.setVisibility(View.GONE);
			service_XListView.setVisibility(View.VISIBLE);
		} else {
			noservicecanvas_ll.setVisibility(View.VISIBLE);
			service_XListView.setVisibility(View.GONE);
		}
	}
}
