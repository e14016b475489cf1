/*
 * Builds a tabbed screen of service categories, with one list page per category and a "全部" tab
 * added first. loadData starts two loads: a read of the "findDeptList" cache entry and a network
 * request. A cache hit is posted through the Handler to handleMessage, and the network result is
 * handled in onNext, which also writes it back to the cache. Both paths refill the shared
 * mServiceTypeList, which MyAdapter holds by reference, and then call notifyDataSetChanged so the
 * indicator and pager rebuild. An EventBus event switches whether the tabs respond to clicks.
 */
package com.dallerio.medicalhome.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvonix.lib.java.rxcache.entity.CacheResponse;
import com.belvonix.lib.java.rxcache.util.RxUtil;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindDeptListResult;
import com.dallerio.medicalhome.bean.ServiceTypeBean;
import com.dallerio.medicalhome.event.MoreServicelistCacheEvent;
import com.dallerio.medicalhome.fragment.ServiceListFragment;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.LayoutBar;
import com.dallerio.viewpager.view.NoScrollViewPager;
import com.dallerio.viewpager.view.OnTransitionTextListener;
import com.dallerio.viewpager.view.ScrollBar;
import com.dallerio.viewpager.view.ScrollIndicatorView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Handler.Callback so that cached data reaches the UI through handleMessage rather than
 * being applied inside the cache subscriber.
 */
public class MoreServiceListActivity extends FragmentActivitySupport implements
        Handler.Callback {
    private MyAdapter myAdapter;
    private Handler handler;
    private ScrollIndicatorView service_indicator;
    private IndicatorViewPager indicatorViewPager;
    private NoScrollViewPager service_viewPager;
    private EditText search_edit; // 用来搜索
    private TextView locationcityname_tv;
    private TextView cancel_tv;

    private MoreServiceListActivity mActivity;

    /**
     * The same list instance is given to MyAdapter, so the load paths change the tabs by clearing
     * and refilling it. Replacing it with a new list would leave the adapter on the old one.
     */
    private List<ServiceTypeBean> mServiceTypeList = new ArrayList<ServiceTypeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_service_list_activity_lay);

        // Turns off the translucent status bar and lets the window paint its own bar background.
        // On API 21 and above the bar is painted white.
        Window window = this.getWindow();
        // 取消透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        // The light status bar flag draws dark status icons, which keeps them readable on the
        // white bar set above.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mActivity = this;
        // The Handler is built on the main thread, so messages sent from the cache callback are
        // handled on the main looper by handleMessage below.
        handler = new Handler(this);
        // Registration is undone in onDestroy. Without that, EventBus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this);

        // Order matters. The later init steps use the views found here, and initAdapter must
        // create indicatorViewPager before loadData, because both result paths call its
        // notifyDataSetChanged.
        initView();
        initData();
        initAdapter();
        initListener();

        loadData();
    }

    /**
     * EventBus calls this on the main thread. It lets the tab indicator take clicks only when the
     * event reports a successful request.
     */
    public void onEventMainThread(MoreServicelistCacheEvent event) {
        if (event.isIsrequestok()) {
            service_indicator.setIsclick(true);
        } else {
            service_indicator.setIsclick(false);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);

        service_indicator = (ScrollIndicatorView) findViewById(R.id.service_indicator);
        service_viewPager = (NoScrollViewPager) findViewById(R.id.service_viewPager);

        search_edit = (EditText) findViewById(R.id.search_edit);

        locationcityname_tv = (TextView) findViewById(R.id.locationcityname_tv);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);

        // If the "cityname" extra is absent, getStringExtra returns null and the TextView shows
        // empty text.
        locationcityname_tv.setText(getIntent().getStringExtra("cityname"));
    }

    private void initData() {
        title.setText("护士上门");

    }

    private void initAdapter() {
        service_indicator
                .setOnTransitionListener(new OnTransitionTextListener()
                        .setColorId(mActivity, R.color.color_white,
                                R.color.color_white));
        service_indicator.setScrollBar(new LayoutBar(mActivity,
                R.layout.newstype_tab_slider, ScrollBar.Gravity.BOTTOM_FLOAT)
                .setPaddingHorizontal(16));
        service_viewPager.setOffscreenPageLimit(0);
        // Links the tab indicator to the pager, so selecting a tab switches the page and the
        // adapter feeds both of them.
        indicatorViewPager = new IndicatorViewPager(service_indicator,
                service_viewPager);
        myAdapter = new MyAdapter(this.getSupportFragmentManager(),
                mServiceTypeList);
        indicatorViewPager.setAdapter(myAdapter);

    }

    /**
     * Supplies one tab view and one fragment per entry in the shared category list. Position 0 is
     * the "全部" entry that the load paths insert.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final List<ServiceTypeBean> list;

        public MyAdapter(FragmentManager fragmentManager,
                         List<ServiceTypeBean> list) {
            super(fragmentManager);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero tabs. In practice the field passed in is never null.
            return list == null ? 0 : list.size();
        }

        @Override
        public View getViewForTab(int position, View convertView,
                                  ViewGroup container) {
            // Inflates the tab layout only when no recycled view is given. The cast below needs
            // that layout's root to be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.newstype_tab_top, container, false);
            }

            TextView textView = (TextView) convertView;
            //根据位置获取数据
            textView.setText(list.get(position).itemName);

            // Flips the view's selected state each time the tab is bound.
            if (textView.isSelected()) {
                textView.setSelected(false);
            } else {
                textView.setSelected(true);
            }

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            ServiceTypeBean itemBean = list.get(position);
            // A new fragment is made for each requested page, and each one is handed the
            // activity's search EditText.
            Fragment mFragment = new ServiceListFragment(search_edit);
            Bundle bundle = new Bundle();
            // Appending "" turns itemCode into a String. The "全部" entry has itemCode "", so it
            // yields "". A null itemCode would yield "null".
            bundle.putString("tag_text", itemBean.itemCode + "");
            bundle.putString("name", itemBean.itemName);
            // City and district come from the extras that started this activity and are passed
            // through to every page unchanged.
            bundle.putString("cityname", getIntent().getStringExtra("cityname"));
            bundle.putString("quname", getIntent().getStringExtra("quname"));
            mFragment.setArguments(bundle);
            return mFragment;
        }
    }


    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Handles what == 1, the cached category result posted by loadData. It returns false, so the
     * Handler goes on to its own handleMessage, which does nothing here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            FindDeptListResult findDeptListResult = (FindDeptListResult) msg.obj;
            // Clears the list before refilling it. This keeps a second delivery from duplicating
            // tabs.
            mServiceTypeList.clear();
            if (!ListUtils.isEmpty(findDeptListResult.data)) {
                for (int i = 0; i < findDeptListResult.data.size(); i++) {
                    // Drops items whose itemCode is "5" from the result before the categories are
                    // added as tabs.
                    if ("5".equals(findDeptListResult.data.get(i).itemCode)) {
                        findDeptListResult.data.remove(i);
                    }

                }

                mServiceTypeList.addAll(findDeptListResult.data);
            }
            // Builds the "全部" tab with an empty itemCode. Inserting it at index 0 makes it the
            // first tab. For example, three categories from the server give four tabs.
            ServiceTypeBean serviceTypeBean = new ServiceTypeBean();
            serviceTypeBean.itemCode = "";
            serviceTypeBean.itemName = "全部";

            mServiceTypeList.add(0, serviceTypeBean);
            // Rebuilds the indicator and pages from the refilled list.
            indicatorViewPager.notifyDataSetChanged();
        }
        return false;
    }

    public void loadData() {
        // Reads the cache first. Any exception here is swallowed, so the network request below
        // still runs.
        try {
            SystemApplcation
                    .getInstance()
                    .getRxcacheInstance()
                    .get("findDeptList", false, FindDeptListResult.class)
                    .compose(RxUtil.<FindDeptListResult>io_main())
                    .subscribe(new Consumer<CacheResponse<FindDeptListResult>>() {
                                   @Override
                                   public void accept(CacheResponse<FindDeptListResult> cacheResponse) throws Exception {
                                       // Only a non-null cached value is posted. On a cache miss
                                       // the tabs stay empty until the network result arrives.
                                       if (cacheResponse.getData() != null) {
                                           Log.e("TAG", "数据" + cacheResponse.getData().flag);

                                           Message msg = new Message();
                                           msg.obj = cacheResponse.getData();
                                           msg.what = 1;
                                           handler.sendMessage(msg);
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
        } catch (Exception e) {

        }

        // Runs whether or not the cache read succeeded. Both paths rebuild the list in the same
        // way, so whichever finishes last decides the tabs shown.
        RetrofitManager.createService(UserApiService.class).getMoreservicelisttitle("", "", "findDeptList", "android")
                .onErrorResumeNext(new HttpResultFunc<FindDeptListResult>())
                .compose(TransformUtils.<FindDeptListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindDeptListResult>(new SubscriberOnNextListener<FindDeptListResult>() {
                    @Override
                    public void onNext(FindDeptListResult data) {

                        // A null result leaves the current tabs untouched.
                        if (data == null) return;

                        // Clears after the flag check. An error response ("1") therefore keeps
                        // the tabs already shown.
                        if ("1".equals(data.flag)) {
                            Utils.show(mActivity, data.err);
                            return;
                        }
                        mServiceTypeList.clear();
                        try {
                            // Saves the fresh result under the same "findDeptList" key that the
                            // cache read uses. Cache failures are only printed, and the exception
                            // guard keeps the tabs updating either way.
                            SystemApplcation
                                    .getInstance()
                                    .getRxcacheInstance()

                                    //缓存key,实体,缓存时间
                                    .put("findDeptList", data, 1000000000L)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean success) throws Exception {
                                            if (success) {
                                                Log.e("Cache", "cache successful!");
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                        } catch (Exception e) {

                        }


                        // Applies the same "5" filter and the same "全部" prefix as handleMessage,
                        // so cached and fresh results give the same tab layout.
                        if (!ListUtils.isEmpty(data.data)) {
                            for (int i = 0; i < data.data.size(); i++) {
                                if ("5".equals(data.data.get(i).itemCode)) {
                                    data.data.remove(i);
                                }

                            }

                            mServiceTypeList.addAll(data.data);
                        }
                        ServiceTypeBean serviceTypeBean = new ServiceTypeBean();
                        serviceTypeBean.itemCode = "";
                        serviceTypeBean.itemName = "全部";

                        mServiceTypeList.add(0, serviceTypeBean);
                        indicatorViewPager.notifyDataSetChanged();
                        // Only this network path turns off swiping; the cache path in
                        // handleMessage leaves it unchanged.
                        service_viewPager.setNoScroll(true);//设置viewpager禁止滑动，只能点击切换viewpager的页面


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(MoreServiceListActivity.this, "网络不给力，请重新加载！");
                    }
                }, getActivitycontext(), ""));
    }


}
