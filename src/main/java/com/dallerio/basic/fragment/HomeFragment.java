/*
 * Runs the home screen: a banner carousel that turns every 5 seconds, a header list of service
 * units, and a paged list of recommended services with pull-to-refresh and load-more. City state
 * is kept in this fragment's cityname/quname and in MainActivity's static city fields, and both
 * are read and written here. Loading starts from a LocationEvent, a MedicalHomeLocationEvent, a
 * pull-to-refresh, or a fallback runnable that runs 2 seconds after the view is built.
 * onActivityCreated must build the views (initView, then addHeadView) before initListener and
 * initAdapter attach to them. Scrolling fades the title bar and switches which search bar is
 * shown.
 */
package com.dallerio.basic.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.medicalhome.activity.HttpsServicenamedetailActivity;
import com.dallerio.basic.adapter.MainHeaderPagerAdapter;
import com.dallerio.basic.bean.FindAdvertingListBean;
import com.dallerio.basic.bean.FindAdvertingListDataAdvertisingBean;
import com.dallerio.basic.bean.TenantIdBean;
import com.dallerio.basic.event.LocationEvent;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.LocationCityActivity;
import com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity;
import com.dallerio.medicalhome.activity.MoreServiceListActivity;
import com.dallerio.medicalhome.activity.ServiceHspActivity;
import com.dallerio.medicalhome.activity.ServiceListActivity;
import com.dallerio.medicalhome.adapter.MedicalHomeServiceAdapter;
import com.dallerio.medicalhome.adapter.ServiceHspAdapter;
import com.dallerio.medicalhome.bean.FindHspConfigListResult;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.ServiceHspBean;
import com.dallerio.medicalhome.event.MedicalHomeLocationEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ChenColorUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.Utils;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.view.HomeSearchLinearLayoutView;
import com.dallerio.view.ListViewForScrollView;
import com.dallerio.view.xlistview.XListView;
import com.dallerio.viewpager.view.ChildViewPager;
import com.dallerio.viewpager.view.FixedIndicatorView;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.zxing.QRScannerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener, AbsListView.OnScrollListener {
	/**
	 * 1-based page number sent with each recommended-list request. onLoadMore raises it, a "flag"
	 * reload sets it back to 1, and a failed load-more lowers it again.
	 */
	private int currentpage = 1;

	/**
	 * Load-more switch taken from the last reply. onError also passes it to setCanLoading, so a
	 * failed request keeps the previous state.
	 */
	private boolean enableLoadMore = true;
	/**
	 * Backing list for the recommended adapter. Only "flag" reloads clear it; each later page is
	 * appended to it.
	 */
	private List<MedicalServiceBean> mMedicalServiceList = new ArrayList<>();
	private MedicalHomeServiceAdapter mMedicalHomeServiceAdapter;
	private View mHeaderView;
	/**
	 * 轮播图
	 */
	private ChildViewPager banner_viewpager;
	private TextView city_tv;
	/**
	 * City and district names sent with the service-unit request and passed to the list screens.
	 * They are set by location events, by the fallback runnable and by the service-unit reply.
	 */
	private String cityname = "";
	private String quname = "";
	private IndicatorViewPager indicatorViewPager;
	private MainHeaderPagerAdapter mBannerAdapter;
	private FixedIndicatorView banner_guide_indicator;
	/**
	 * 上部分服务列表
	 */
	private ListViewForScrollView service_hsp_listview;
	private XListView recommended_service_listview;
	private ServiceHspAdapter mServiceHspAdapter;
	/**
	 * 首页轮播
	 */
	private List<FindAdvertingListDataAdvertisingBean> adList = new ArrayList<>();

	/**
	 * 更新首页轮播图
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 5:
					// With zero or one ad there is nothing to rotate. With three ads, for example,
					// page 2 wraps to page 0.
					if (adList.size() > 1) {
						// 获取当前显示的图片的position
						int item = banner_viewpager.getCurrentItem();
						if (item == adList.size() - 1) {
							banner_viewpager.setCurrentItem(0);
						} else {
							banner_viewpager.setCurrentItem(item + 1);
						}
					}
					// The next tick is scheduled whether or not a page turn happened, so after
					// initData starts it the 5000 ms loop keeps running until the view is destroyed.
					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(5, 5000);
					}
					break;
			}
		}
	};
	private RelativeLayout title_rl;
	private LinearLayout nurseph_ll;
	private LinearLayout nursesm_ll;
	private RelativeLayout pdhl_ll;
	private RelativeLayout zdhl_ll;
	private RelativeLayout myhl_ll;
	private RelativeLayout zjlhl_ll;
	private HomeSearchLinearLayoutView search_ll;
	private List<ServiceHspBean> mServiceHspList = new ArrayList<>();
	private LinearLayout nodata_ll;
	private ImageView scan_img;
	private RelativeLayout scan_rl;
	/**
	 * Stays true until a recommended-list reply arrives whose flag is not "1". Until then onResume
	 * and onHiddenChanged do not reload, so the first load comes only from the location or
	 * fallback path.
	 */
	private boolean isfirstrun = true;
	private LinearLayout fwjg_ll;
	private LinearLayout tjfw_ll;
	private View fwjglineone_view;
	private View fwjglinetwo_view;
	private View tjfwlineone_view;
	private LinearLayout titlesearch_ll;
	/**
	 * Window y coordinate of the header's top edge, refreshed on every scroll. It becomes negative
	 * once the header moves above the window's top.
	 */
	private int height;
	private int headViewHeight;
	private TextView share_tv;
	/**
	 * Full city name behind the shortened label, passed to the city picker as its current city.
	 */
	private String citytvstr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Clears the pending banner tick and any fallback work that the runnable has already
		// posted to this handler.
		mHandler.removeCallbacksAndMessages(null);
		// Pairs with the register call in onActivityCreated, so each view lifetime holds exactly
		// one registration.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this);
		initView(getView());
		// Must come before initListener and initAdapter, because most of the views they use exist
		// only in the header layout inflated here.
		addHeadView();// 添加头部
		initListener();
		initAdapter();
		initData();
		// The dialog is closed either by the LocationEvent handler or by the fallback runnable
		// after its 2000 ms sleep, whichever comes first.
		startProgressDialog(getActivity());
		// The runnable runs directly on this background thread and not on the main thread. Its
		// 2000 ms sleep therefore never blocks the UI; the work after it is posted to the main thread.
		new Thread() {
			public void run() {
				runnable.run();
			}

			;
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first run the list is still loaded by the location or fallback chain, so only
		// later resumes reload page 1.
		if (!isfirstrun) {
			doHttpFindRecommendServiceList("flag");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only a fragment that is becoming visible reloads. A hide does nothing.
		if (hidden) {
			return;
		}
		if (!isfirstrun) {
			doHttpFindRecommendServiceList("flag");
		}
	}

	/**
	 * 定位完成后按当前城市加载数据
	 */
	public void onEventMainThread(LocationEvent event) {
		stopProgressDialog();
		// Takes the names MainActivity stored during location, then starts the whole chain.
		this.cityname = MainActivity.cityaddress;
		this.quname = MainActivity.quaddress;
		loadData();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.homefragment_layout, null);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// This starts a fixed chain: service units, then tenant id, then banner ads, then the
		// recommended list ("flag" mode). Each step moves on to the next step even when its own
		// request fails. That way the recommended list is still requested.
		doHttpFindHspConfigList();
	}

	private void initView(View view) {
		title = (TextView) view.findViewById(com.baidu.ocr.ui.R.id.title);
		recommended_service_listview = (XListView) view.findViewById(R.id.recommended_service_listview);
		city_tv = (TextView) view.findViewById(R.id.city_tv);
		city_tv.setVisibility(View.VISIBLE);
		// Names longer than 4 characters show their first 4 followed by "...", so a 6-character
		// name shows 4 characters and the dots. Shorter names get two trailing spaces before the
		// arrow. MainActivity.cityaddress must be non-null here, because length() is called on it.
		if (com.dallerio.basic.activity.MainActivity.cityaddress.length() > 4) {
			city_tv.setText(com.dallerio.basic.activity.MainActivity.cityaddress.substring(0, 4) + "...");
		} else {
			city_tv.setText( com.dallerio.basic.activity.MainActivity.cityaddress + "  ");
		}
		citytvstr=com.dallerio.basic.activity.MainActivity.cityaddress;
		Drawable drawable = getResources().getDrawable(R.mipmap.homearrowdown);
		// setCompoundDrawables draws using the drawable's own bounds, so the arrow needs explicit
		// 30×30 px bounds or it would not appear at a usable size.
		drawable.setBounds(0, 0, 30, 30);
		city_tv.setCompoundDrawables(null, null, drawable, null);
		// The scroll callback drives the title bar colour and decides which search bar is visible.
		recommended_service_listview.setOnScrollListener(this);
		title_rl = (RelativeLayout) view.findViewById(R.id.title_rl);
		scan_img = (ImageView) view.findViewById(R.id.scan_img);
		scan_rl = (RelativeLayout) view.findViewById(R.id.scan_rl);
		titlesearch_ll = (LinearLayout) view.findViewById(R.id.titlesearch_ll);
	}

	private void initListener() {
		city_tv.setOnClickListener(this);
		scan_img.setOnClickListener(this);
		scan_rl.setOnClickListener(this);
		nursesm_ll.setOnClickListener(this);
		nurseph_ll.setOnClickListener(this);
		pdhl_ll.setOnClickListener(this);
		zdhl_ll.setOnClickListener(this);
		myhl_ll.setOnClickListener(this);
		zjlhl_ll.setOnClickListener(this);
		search_ll.setOnClickListener(this);
		share_tv.setOnClickListener(this);
		titlesearch_ll.setOnClickListener(this);
		service_hsp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The inner list has its own adapter with no header rows, so position indexes
				// mServiceHspList directly.
				ServiceHspBean itemContent = mServiceHspList.get(position);
				Intent intent = new Intent(mActivity, ServiceHspActivity.class);
				intent.putExtra("TAG_CLASS", itemContent);
				startActivity(intent);
			}
		});

		banner_viewpager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// The pager's current index is used directly as an index into adList, so an empty
				// list must return before get is called.
				if (adList.isEmpty()) return;
				FindAdvertingListDataAdvertisingBean item = adList.get(banner_viewpager.getCurrentItem());
				if (item == null) return;
				// Mode 0 is a private preferences file. A missing userId sends the user to login
				// and finishes the host activity.
				SharedPreferences sp = mActivity.getSharedPreferences("userInfo", 0);
				String userId = sp.getString("userId",
						null);
				if (NaNN.isNull(userId)) {
					mActivity.startActivity(new Intent(mActivity
							.getApplicationContext(), LoginActivity.class));
					mActivity.finish();
				} else {
					// contentUrl wins over innerContentUrl. When both are null or empty, the tap
					// does nothing.
					if (item.getContentUrl() != null && !"".equals(item.getContentUrl())) {
						Intent intent = new Intent();
						intent.setClass(mActivity, HttpsServicenamedetailActivity.class);
						intent.putExtra("url", item.getContentUrl());
						Log.e("TAG", "路径==" + item.getContentUrl());
						intent.putExtra("title", "详情");
						intent.putExtra("imgurl", item.getPicUrl());
						intent.putExtra("newtitle", item.getTitle());
						intent.putExtra("htmlContent", item.getContent());
						startActivity(intent);
					} else if (item.getInnerContentUrl() != null && !"".equals(item.getInnerContentUrl())) {
						Intent intent = new Intent();
						intent.setClass(mActivity, HttpsServicenamedetailActivity.class);
						intent.putExtra("url", item.getInnerContentUrl());
						intent.putExtra("title", "详情");
						intent.putExtra("imgurl", item.getPicUrl());
						intent.putExtra("newtitle", item.getTitle());
						intent.putExtra("htmlContent", item.getContent());
						startActivity(intent);
					}


				}
			}
		});

	}

	/**
	 * 适配器
	 */
	private void initAdapter() {
		mServiceHspAdapter = new ServiceHspAdapter(mActivity, mServiceHspList);
		service_hsp_listview.setAdapter(mServiceHspAdapter);
		mMedicalHomeServiceAdapter = new MedicalHomeServiceAdapter(mActivity, mMedicalServiceList, listener);
		recommended_service_listview.setAdapter(mMedicalHomeServiceAdapter);
		// Refresh calls onRefresh and load-more calls onLoadMore through the listener set on the
		// next line.
		recommended_service_listview.setCanRefreshing(true);
		recommended_service_listview.setCanLoading(true);
		recommended_service_listview.setXListViewListener(this);
	}

	/**
	 * 添加头部
	 */
	private void addHeadView() {
		mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.homefragment_headview_layout, null);
		recommended_service_listview.removeHeaderView(mHeaderView);
		recommended_service_listview.addHeaderView(mHeaderView);
		// These views belong to the header, so they are looked up in mHeaderView and not in the
		// fragment's root view.
		banner_viewpager = (ChildViewPager) mHeaderView.findViewById(R.id.banner_viewpager);
		banner_guide_indicator = (FixedIndicatorView) mHeaderView.findViewById(R.id.banner_guide_indicator);
		service_hsp_listview = (ListViewForScrollView) mHeaderView.findViewById(R.id.service_hsp_listview);
		nurseph_ll = (LinearLayout) mHeaderView.findViewById(R.id.nurseph_ll);
		nursesm_ll = (LinearLayout) mHeaderView.findViewById(R.id.nursesm_ll);
		pdhl_ll = (RelativeLayout) mHeaderView.findViewById(R.id.pdhl_ll);
		zdhl_ll = (RelativeLayout) mHeaderView.findViewById(R.id.zdhl_ll);
		myhl_ll = (RelativeLayout) mHeaderView.findViewById(R.id.myhl_ll);
		zjlhl_ll = (RelativeLayout) mHeaderView.findViewById(R.id.zjlhl_ll);
		search_ll = (HomeSearchLinearLayoutView) mHeaderView.findViewById(R.id.search_ll);
		nodata_ll = (LinearLayout) mHeaderView.findViewById(R.id.nodata_ll);
		fwjg_ll = (LinearLayout) mHeaderView.findViewById(R.id.fwjg_ll);
		tjfw_ll = (LinearLayout) mHeaderView.findViewById(R.id.tjfw_ll);
		share_tv = (TextView) mHeaderView.findViewById(R.id.share_tv);
		fwjglineone_view = (View) mHeaderView.findViewById(R.id.fwjglineone_view);
		fwjglinetwo_view = (View) mHeaderView.findViewById(R.id.fwjglinetwo_view);
		tjfwlineone_view = (View) mHeaderView.findViewById(R.id.tjfwlineone_view);
	}

	@Override
	public void onClick(View v) {
		// The five category tiles open ServiceListActivity with tag_text codes "1" to "5" and a
		// fixed title. Search tiles open MoreServiceListActivity with the current city and
		// district.
		switch (v.getId()) {
			case R.id.nurseph_ll:
				Intent phintent = new Intent(mActivity, ServiceListActivity.class);
				phintent.putExtra("tag_text", "5");
				phintent.putExtra("cityname", cityname);
				phintent.putExtra("quname", quname);
				phintent.putExtra("title", "护士陪诊");
				startActivity(phintent);
				break;
			case R.id.nursesm_ll:
				Intent smintent = new Intent(mActivity, MoreServiceListActivity.class);
				smintent.putExtra("cityname", cityname);
				smintent.putExtra("quname", quname);
				startActivity(smintent);
				break;
			case R.id.pdhl_ll:
				// The guard applies only while on page 1. It shows "no service in this city" when
				// the recommended list is empty. After a load-more (page above 1) the tile always
				// opens.
				if (currentpage == 1) {
					if (mMedicalServiceList.size() == 0) {
						Utils.show(getActivity(), "所在城市暂无服务");
						return;
					}
				}
				Intent pdintent = new Intent(mActivity, ServiceListActivity.class);
				pdintent.putExtra("tag_text", "1");
				pdintent.putExtra("cityname", cityname);
				pdintent.putExtra("quname", quname);
				pdintent.putExtra("title", "基础护理");
				startActivity(pdintent);
				break;
			case R.id.zdhl_ll:
				if (currentpage == 1) {
					if (mMedicalServiceList.size() == 0) {
						Utils.show(getActivity(), "所在城市暂无服务");
						return;
					}
				}
				Intent zdintent = new Intent(mActivity, ServiceListActivity.class);
				zdintent.putExtra("tag_text", "2");
				zdintent.putExtra("cityname", cityname);
				zdintent.putExtra("quname", quname);
				zdintent.putExtra("title", "专科护理");
				startActivity(zdintent);
				break;
			case R.id.myhl_ll:
				if (currentpage == 1) {
					if (mMedicalServiceList.size() == 0) {
						Utils.show(getActivity(), "所在城市暂无服务");
						return;
					}
				}
				Intent myintent = new Intent(mActivity, ServiceListActivity.class);
				myintent.putExtra("tag_text", "3");
				myintent.putExtra("cityname", cityname);
				myintent.putExtra("quname", quname);
				myintent.putExtra("title", "母婴护理");
				startActivity(myintent);
				break;
			case R.id.zjlhl_ll:
				if (currentpage == 1) {
					if (mMedicalServiceList.size() == 0) {
						Utils.show(getActivity(), "所在城市暂无服务");
						return;
					}
				}
				Intent zjlintent = new Intent(mActivity, ServiceListActivity.class);
				zjlintent.putExtra("tag_text", "4");
				zjlintent.putExtra("cityname", cityname);
				zjlintent.putExtra("quname", quname);
				zjlintent.putExtra("title", "康复护理");
				startActivity(zjlintent);
				break;
			case R.id.city_tv: // 切换城市
				Intent casecityintent = new Intent(getActivity(), LocationCityActivity.class);
				// Passes the full name, not the possibly shortened label text.
				casecityintent.putExtra("dqcityname", citytvstr);
				startActivity(casecityintent);
				break;
			case R.id.scan_img://扫一扫
				startActivity(new Intent(getActivity(), QRScannerActivity.class));
				break;
			case R.id.scan_rl://扫一扫
				startActivity(new Intent(getActivity(), QRScannerActivity.class));
				break;
			case R.id.titlesearch_ll:
				if (currentpage == 1) {
					if (mMedicalServiceList.size() == 0) {
						Utils.show(getActivity(), "所在城市暂无服务");
						return;
					}
				}
				Intent titlesearchintent = new Intent(mActivity, MoreServiceListActivity.class);
				titlesearchintent.putExtra("cityname", cityname);
				titlesearchintent.putExtra("quname", quname);
				startActivity(titlesearchintent);
				break;
			case R.id.search_ll: // 搜索
				if (currentpage == 1) {
					if (mMedicalServiceList.size() == 0) {
						Utils.show(getActivity(), "所在城市暂无服务");
						return;
					}
				}
				Intent searchintent = new Intent(mActivity, MoreServiceListActivity.class);
				searchintent.putExtra("cityname", cityname);
				searchintent.putExtra("quname", quname);
				startActivity(searchintent);
				break;
			case R.id.share_tv: // 分享
				// The download link comes from the "updateInfo" preferences and defaults to an
				// empty string.
				String download = getActivity().getSharedPreferences("updateInfo", 0).getString("downloadUrl", "");
				UmengShare.openShareAction(getActivity(), "正规医院服务，专业护士上门，保险保障", "", "家庭医护", download);
				break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reruns the whole chain (units, tenant, banner, list), not just the
		// recommended list.
		currentpage = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request. onError lowers it again on failure, so the same
		// page is asked for next time.
		currentpage++;
		doHttpFindRecommendServiceList("");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Binds the dot indicator to the pager. getCarouselFigureInfos later refills adList and
		// calls notifyDataSetChanged on this object.
		indicatorViewPager = new IndicatorViewPager(banner_guide_indicator, banner_viewpager);
		mBannerAdapter = new MainHeaderPagerAdapter(mActivity, adList);
		indicatorViewPager.setAdapter(mBannerAdapter);
		// First banner tick. The handler then reschedules itself every 5000 ms.
		mHandler.sendEmptyMessageDelayed(5, 5000);
	}

	public void getTenantIdByCityName() {
		// Uses MainActivity.citycode, which doHttpFindHspConfigList may have just replaced with
		// the code the server returned.
		RetrofitManager.createService(UserApiService.class).getTenantIdByCityName("getTenantIdByCityName", MainActivity.citycode)
				.onErrorResumeNext(new HttpResultFunc<TenantIdBean>())
				.compose(TransformUtils.<TenantIdBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber<TenantIdBean>(new SubscriberOnNextListener<TenantIdBean>() {

					@Override
					public void onNext(TenantIdBean bean) {
						Log.e("TAG", "成功=" + bean.getFlag());
						// Flag "1" is treated as a failure. Its message is shown unless it
						// mentions the city code, and the banner is then requested with an empty
						// tenant id.
						if ("1".equals(bean.getFlag())) {
							if (bean.getErr() != null && !(bean.getErr().contains("城市代码"))) {
								Utils.show(getActivity(), bean.getErr());
							}
							getCarouselFigureInfos("");
						} else {
							// A missing data object or id also falls back to an empty tenant id,
							// so the banner request is always made.
							if (bean.getData() != null && bean.getData().getId() != null) {
								getCarouselFigureInfos(bean.getData().getId());
							} else {
								getCarouselFigureInfos("");
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						getCarouselFigureInfos("");
					}
				}, getActivity(), ""));
	}

	public void getCarouselFigureInfos(String tenantId) {
		RetrofitManager.createService(UserApiService.class).findAdvertingList("findAdvertingList", "首页", tenantId, "0")
				.onErrorResumeNext(new HttpResultFunc<FindAdvertingListBean>())
				.compose(TransformUtils.<FindAdvertingListBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber<FindAdvertingListBean>(new SubscriberOnNextListener<FindAdvertingListBean>() {

					@Override
					public void onNext(FindAdvertingListBean bean) {
						Log.e("TAG", "成功=" + bean.getFlag());
						// On flag "1" adList is left as it was, so the previous banners stay on
						// screen.
						if ("1".equals(bean.getFlag())) {
							Utils.show(getActivity(), bean.getErr());
							doHttpFindRecommendServiceList("flag");
						} else {
							// The ads are replaced as a whole. This branch relies on getData()
							// being non-null.
							adList.clear();
							adList.addAll(bean.getData().getAdvertisingList());
							indicatorViewPager.notifyDataSetChanged();
							doHttpFindRecommendServiceList("flag");
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						doHttpFindRecommendServiceList("flag");
					}
				}, getActivity(), "加载中。。。"));
	}

	/**
	 * 服务单位
	 */
	public void doHttpFindHspConfigList() {
		RetrofitManager.createService(UserApiService.class).findServicehsp
				("findHspConfigList",
						"android",
						cityname,
						quname,
						MainActivity.citycode,
						MainActivity.adcode)
				.onErrorResumeNext(new HttpResultFunc<FindHspConfigListResult>())
				.compose(TransformUtils.<FindHspConfigListResult>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo<FindHspConfigListResult>(new SubscriberOnNextListener<FindHspConfigListResult>() {

					@Override
					public void onNext(FindHspConfigListResult result) {
						// A null result returns at once, so neither the tenant nor the banner
						// request runs.
						if (result == null) {
							return;
						}
						mServiceHspList.clear();

						// The list was already cleared above. A flag "1" reply leaves it empty and,
						// like a failed request, still goes on to tenant id, banner and recommended list.
						if ("1".equals(result.flag)) {
							Utils.show(getActivity(), result.err);
							mServiceHspAdapter.notifyDataSetChanged();
							getTenantIdByCityName();
						} else {
							// ListUtils.isEmpty guards against an empty or absent hspList before
							// appending.
							if (!ListUtils.isEmpty(result.data.hspList)) {
								mServiceHspList.addAll(result.data.hspList);
							}

							// With no units, the no-data view is shown, both section headers and
							// their dividers are hidden, and the list footer is removed.
							if (mServiceHspList.size() == 0) {
								nodata_ll.setVisibility(View.VISIBLE);

								fwjg_ll.setVisibility(View.GONE);
								fwjglineone_view.setVisibility(View.GONE);
								fwjglinetwo_view.setVisibility(View.GONE);

								tjfw_ll.setVisibility(View.GONE);
								tjfwlineone_view.setVisibility(View.GONE);
								recommended_service_listview.setGonefooter();
							} else {
								nodata_ll.setVisibility(View.GONE);
								fwjg_ll.setVisibility(View.VISIBLE);
								fwjglineone_view.setVisibility(View.VISIBLE);
								fwjglinetwo_view.setVisibility(View.VISIBLE);

								tjfw_ll.setVisibility(View.VISIBLE);
								tjfwlineone_view.setVisibility(View.VISIBLE);
							}
							// A city name from the server takes priority for the label. An empty
							// one leaves the label on MainActivity.cityaddress when that is
							// non-empty.
							cityname = result.data.cityName == null ? "" : result.data.cityName;
							if ("".equals(cityname)) {
								if (!(com.dallerio.basic.activity.MainActivity.cityaddress == null
										|| "".equals(com.dallerio.basic.activity.MainActivity.cityaddress))) {

									if (com.dallerio.basic.activity.MainActivity.cityaddress.length() > 4) {
										city_tv.setText(com.dallerio.basic.activity.MainActivity.cityaddress.substring(0, 4) + "...");
									} else {
										city_tv.setText(com.dallerio.basic.activity.MainActivity.cityaddress + "  ");
									}
									citytvstr=com.dallerio.basic.activity.MainActivity.cityaddress;
								}
							} else {
								if (cityname.length() > 4) {
									city_tv.setText(cityname.substring(0, 4) + "...");
								} else {
									city_tv.setText(cityname + "  ");
								}
								citytvstr=cityname;
							}

							// The resolved name is written back, so an empty server name also sets
							// MainActivity.cityaddress to an empty string.
							com.dallerio.basic.activity.MainActivity.cityaddress = cityname;
							// The city code is replaced only when non-empty, and
							// getTenantIdByCityName then uses the new value.
							if (!(result.data.cityCode == null || "".equals(result.data.cityCode))) {
								com.dallerio.basic.activity.MainActivity.citycode = result.data.cityCode;
							}

							mServiceHspAdapter.notifyDataSetChanged();

							//服务单位获取完成之后，通过城市代码再次获取租户id和轮播图等
							getTenantIdByCityName();

						}
					}

					@Override
					public void onError(Throwable e) {
						Log.e("TAG", "失败=" + e.getMessage());
						//服务单位获取失败时，仍通过城市代码获取租户id和轮播图等
						getTenantIdByCityName();
					}
				}, getActivity(), ""));

	}

	public void doHttpFindRecommendServiceList(final String flag) {
		// "flag" loads the first page again.
		if ("flag".equals(flag)) currentpage = 1;
		// Requests pages of 10 items, with the page number sent as a string.
		RetrofitManager.createService(UserApiService.class).getHomeRecommendService
				("10",
						"" + currentpage,
						"findRecommendServiceList",
						"android",
						MainActivity.citycode,
						MainActivity.adcode)
				.onErrorResumeNext(new HttpResultFunc<FindRecommendServiceListResult>())
				.compose(TransformUtils.<FindRecommendServiceListResult>defaultSchedulers())
				.subscribe(new ProgressSubscriber<FindRecommendServiceListResult>(new SubscriberOnNextListener<FindRecommendServiceListResult>() {
					@Override
					public void onNext(FindRecommendServiceListResult result) {
						if (result == null) {
							return;
						}
						if ("flag".equals(flag)) {
							mMedicalServiceList.clear();
						}
						// With flag "0", a page of 7 items turns load-more off (last page) and a
						// page of 10 keeps it on. Any other flag, or null data, leaves it on.
						enableLoadMore = (result == null || !"0".equals(result.flag) || result.data == null || result.data.size() >= 10);
						recommended_service_listview.setCanLoading(enableLoadMore);
						recommended_service_listview.stopRefreshAndLoading();
						recommended_service_listview.setFootercolor();
						recommended_service_listview.setFooterfinishbgcolor();

						if ("1".equals(result.flag)) {
							Utils.show(getActivity(), result.err);
							enableLoadMore = false;
							mMedicalHomeServiceAdapter.notifyDataSetChanged();
						} else {
							// Only a reply whose flag is not "1" ends the first-run state and
							// turns on reloads from onResume and onHiddenChanged.
							isfirstrun = false;
							if (!ListUtils.isEmpty(result.data)) {
								mMedicalServiceList.addAll(result.data);
							}
							// The recommended section header is hidden while the accumulated list
							// is empty, and shown as soon as it holds any item.
							if (mMedicalServiceList.size() == 0) {
								tjfw_ll.setVisibility(View.GONE);
								tjfwlineone_view.setVisibility(View.GONE);
							} else {
								tjfw_ll.setVisibility(View.VISIBLE);
								tjfwlineone_view.setVisibility(View.VISIBLE);
							}
							mMedicalHomeServiceAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(Throwable e) {
						// A failed "flag" load stays on page 1. A failed load-more from page 3
						// goes back to 2, so the next load-more asks for 3 again.
						if (!"flag".equals(flag)) {
							currentpage--;
						}
						recommended_service_listview.setCanLoading(enableLoadMore);
						recommended_service_listview.stopRefreshAndLoading();
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(getActivity(), "网络不给力，请下滑页面重新加载！");
					}
				}, getActivity(), ""));
	}

	/**
	 * listView 中 item 子项中的点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.item_ll) {
				// The row's tag is read as an int position into mMedicalServiceList. The login
				// check comes first, so guests never index the list.
				int position = (int) v.getTag();
				if (TextUtils.isEmpty(getUserInfo().getUserId())) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					intent.putExtra("ismain","ismain");
					startActivity(intent);
				} else {
					MedicalServiceBean item = mMedicalServiceList.get(position);
					Intent intent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
					intent.putExtra("TAG_CLASS", item);
					intent.putExtra("tag_text", item.hspConfigBaseinfoCode);
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position and height are read again on every scroll event because the header moves with
		// the list.
		int[] location = new int[2];
		mHeaderView.getLocationInWindow(location);
		height = location[1];
		headViewHeight = mHeaderView.getHeight();
		handleTitleBarColorEvaluate();
		// getLocalVisibleRect is true while any part of the header search bar is on screen. Once
		// it scrolls fully out, the title bar search is shown with its background and 30 px left
		// padding.
		if (search_ll.getLocalVisibleRect(rect)) {
			titlesearch_ll.setVisibility(View.GONE);
		} else {
			titlesearch_ll.setVisibility(View.VISIBLE);
			titlesearch_ll.setBackgroundResource(R.drawable.homesearchbg_f6f6f6);
			titlesearch_ll.setPadding(30, 0, 0, 0);
		}
	}

	private Rect rect = new Rect();

	private void handleTitleBarColorEvaluate() {
		float fraction;
		if (height > 0) {
			fraction = ((float) height) * ((float) 1) / ((float) 60);
			fraction = fraction > (float) 0 ? (float) 1 - fraction : (float) 1;
			// 头部仍完整可见时不改变标题栏颜色
			return;
		} else {
			// While the header is above the top, fraction is the scrolled distance over the header
			// height, clamped to 0 to 1. With a 600 px header at −30 px, fraction is 0.05 and the
			// colour is a blend; at −60 px it reaches 0.1 and turns solid white.
			fraction = Math.abs(height) * ((float) 1) / (float) headViewHeight;
			fraction = fraction < (float) 0 ? (float) 0 : fraction;
			fraction = fraction > (float) 1 ? (float) 1 : fraction;
		}
		if (fraction >= 0.1f) {
			title_rl.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			title_rl.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(getActivity(), fraction, R.color.AllTransparent, R.color.white));
		}
	}

	/**
	 * Fallback run on a background thread. After 2 seconds it posts to the main thread, and if no
	 * city is known yet it picks one and starts loading.
	 */
	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				Log.e("bm", "runnable线程： " + Thread.currentThread().getId()
						+ " name:" + Thread.currentThread().getName());
				Thread.sleep(2000);
				Log.e("bm", "执行完耗时操作了~");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
				stopProgressDialog();
				// A non-empty cityname means a location event or another path already set the
				// city, so nothing is done.
				if (!("".equals(cityname)) && cityname != null) {

				} else {
					// MainActivity.cityaddress replaces this default whenever it is non-empty.
					// Loading starts only if no service units are present, which avoids running
					// the chain twice.
					cityname = "焦作市";
					if (!("".equals(com.dallerio.basic.activity.MainActivity.cityaddress))) {
						cityname = com.dallerio.basic.activity.MainActivity.cityaddress;
						quname = com.dallerio.basic.activity.MainActivity.quaddress;
					}
					if (mServiceHspList.size() == 0) {
						loadData();
					}
				}
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	public void onEventMainThread(MedicalHomeLocationEvent event) {
		// "no" means a city other than the current location was picked. Both cityname and quname
		// take the picked city's name, its city code is also used as adcode, and the tenant id
		// comes from the event.
		if ("no".equals(event.getIscurrentcity())) {
			this.cityname = event.getCityname();
			this.quname = event.getCityname();
			if (cityname.length() > 4) {
				city_tv.setText(cityname.substring(0, 4) + "...");
			} else {
				city_tv.setText(cityname + "  ");
			}
			citytvstr=cityname;
			MainActivity.citycode = event.getCitycode();
			MainActivity.cityaddress = event.getCityname();
			MainActivity.adcode = event.getCitycode();
			MainActivity.tenantId = event.getTentid();
			loadData();
		} else {
			// Otherwise the current-location fields are restored into the active ones and the
			// tenant id is cleared before reloading.
			this.cityname = MainActivity.currentcityaddress;
			this.quname = MainActivity.currentquaddress;
			if (cityname.length() > 4) {
				city_tv.setText(cityname.substring(0, 4) + "...");
			} else {
				city_tv.setText(cityname + "  ");
			}
			citytvstr=cityname;
			MainActivity.citycode = MainActivity.currentcitycode;
			MainActivity.cityaddress = MainActivity.currentcityaddress;
			MainActivity.adcode = MainActivity.currentadcode;
			MainActivity.tenantId = "";
			loadData();
		}
	}
}
