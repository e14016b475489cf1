/*
 * Builds the medical-home screen: a header with "my orders" and "my services" links and a list of
 * qualified medical institutions, above a paged, pull-to-refresh list of recommended service
 * packages. onCreate wires the views, header, listeners and adapters in that order, then loadData
 * fires both queries. Each query first reads a cached result from the application's Rx cache
 * (keyed by query name plus city and district) and posts it through the Handler to handleMessage,
 * then asks the server and replaces the list, re-caching first-page results. Refresh, load-more
 * and location events from EventBus all change the shared cityname, quname and currentpage and
 * call the same query methods.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonix.lib.java.rxcache.entity.CacheResponse;
import com.belvonix.lib.java.rxcache.util.RxUtil;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.MedicalHomeServiceAdapter;
import com.dallerio.medicalhome.adapter.ServiceHspAdapter;
import com.dallerio.medicalhome.bean.FindHspConfigListResult;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.ServiceHspBean;
import com.dallerio.medicalhome.event.MedicalHomeLocationEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.ListViewForScrollView;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 *医护到家
 */
public class MedicalHomeActivity extends ActivitySupport implements Handler.Callback, XListView.IXListViewListener {

    /**
     * Holds this activity so the anonymous listeners and adapters can use it as a Context.
     */
    private MedicalHomeActivity mActivity;
    /*有资格的医疗机构列表*/
    private ListViewForScrollView service_hsp_listview;
    private ServiceHspAdapter mServiceHspAdapter;
    /**
     * Backing list handed to mServiceHspAdapter; it is filled and cleared in place, so the adapter
     * always sees the same instance and only needs notifyDataSetChanged.
     */
    private List<ServiceHspBean> mServiceHspList=new ArrayList<>();

    /*推荐服务列表*/
    private XListView recommended_service_listview;
    private MedicalHomeServiceAdapter mMedicalHomeServiceAdapter;
    /**
     * Backing list handed to mMedicalHomeServiceAdapter, mutated in place; list positions in the
     * XListView are offset from it by the header rows.
     */
    private List<MedicalServiceBean> mMedicalServiceList=new ArrayList<>();

    /*浏览更多服务  更多按钮*/
    private ImageView more_service_iv;
    /*我的订单  我的医护到家服务*/
    private LinearLayout my_order_lay,my_medical_home_lay;
    /**
     * Header inflated once in addHeadView and placed above the recommended list; it holds the
     * institution list, the "more" button and both login-gated links.
     */
    private View mHeaderView;
    /**
     * Created in onCreate with this activity as its Callback, so cached results posted from the
     * cache subscribers reach handleMessage on the thread that created it.
     */
    private Handler handler;

    private TextView functiontxt;
    /**
     * One-based page number sent with the recommended-service query; refresh and location events
     * set it to 1, and onLoadMore raises it.
     */
    private int currentpage=1;
    /**
     * Recomputed from each recommended-service response and passed to setCanLoading, so the footer
     * stops offering more pages once a short page arrives.
     */
    private boolean enableLoadMore=true;

    /**
     * City and district sent with both queries and used in both cache keys; they stay empty until
     * initData finds a city on MainActivity or a location event arrives.
     */
    private String cityname="",quname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: addHeadView needs the list found in initView, initListener
        // needs the header's views, and loadData runs last so the adapters exist when results
        // arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_home_activity_lay);
        mActivity = this;
        handler = new Handler(this);
        // Registers for MedicalHomeLocationEvent, which EventBus delivers to onEventMainThread; it
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        addHeadView();
        initData();
        initListener();
        initAdapter();
        loadData();
    }
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps location events from reaching an activity
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void initView() {
        // title, backImg and later networkSetting are fields inherited from ActivitySupport.
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        recommended_service_listview = (XListView) findViewById(R.id.recommended_service_listview);
        functiontxt = (TextView) findViewById(R.id.function_textview);
        functiontxt.setVisibility(View.VISIBLE);
        // The title-bar city label starts from MainActivity's static cityaddress, even when
        // initData leaves cityname empty.
        functiontxt.setText(MainActivity.cityaddress);
        Drawable drawable= getResources().getDrawable(R.mipmap.jiantouwhitedown);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
        // arrow would have zero size.
        drawable.setBounds(0, 0,30, 30);
        functiontxt.setCompoundDrawables(null,null,drawable,null);
    }
    private void addHeadView() {
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.medical_home_headview_layout, null);
        my_order_lay = mHeaderView.findViewById(R.id.my_order_lay);
        my_medical_home_lay = mHeaderView.findViewById(R.id.my_medical_home_lay);
        service_hsp_listview = mHeaderView.findViewById(R.id.service_hsp_listview);
        more_service_iv = mHeaderView.findViewById(R.id.more_service_iv);
        /*添加listview的头部*/
        recommended_service_listview.removeHeaderView(mHeaderView);
        recommended_service_listview.addHeaderView(mHeaderView);
    }

    private void initData() {
        title.setText("医护到家");
        // Only a non-empty city from MainActivity is copied; otherwise cityname and quname stay ""
        // and the server is queried with empty location values.
        if(!"".equals(MainActivity.cityaddress)){
            cityname=MainActivity.cityaddress;
            quname=MainActivity.quaddress;
        }

    }

    private void initListener() {
        backImg.setOnClickListener(myOnClickListener);
        more_service_iv.setOnClickListener(myOnClickListener);
        /*我的订单*/
        my_order_lay.setOnClickListener(myOnClickListener);
        /*我的医护到家服务*/
        my_medical_home_lay.setOnClickListener(myOnClickListener);
        /*有服务资格的医疗单位列表*/
        service_hsp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mServiceHspList directly, since this list's adapter rows map
                // one-to-one onto it.
                ServiceHspBean serviceHspBean=mServiceHspList.get(position);
                Intent mIntent = new Intent(mActivity,ServiceHspActivity.class);
                mIntent.putExtra("TAG_CLASS", serviceHspBean);
                startActivity(mIntent);
            }
        });
        /*浏览推荐服务     listview的条目点击事件*/
        recommended_service_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMedicalServiceList.size() == 0) return;
                // 前两项是列表头部，最后一项是加载更多
                if (position - 2 < 0 || position - 2 >= mMedicalServiceList.size()) return;
                // With the two header rows, position 2 maps to index 0 and position 5 to index 3;
                // the footer's position is at least the list size and is ignored by the check
                // above.
                MedicalServiceBean serviceBean = mMedicalServiceList.get(position - 2);
                Intent mIntent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
                mIntent.putExtra("TAG_CLASS", serviceBean);
                mIntent.putExtra("tag_text", serviceBean.hspConfigBaseinfoCode);
                startActivity(mIntent);
            }
        });
        /*选择地区 切换地区*/
        functiontxt.setOnClickListener(myOnClickListener);

    }

    private void initAdapter() {
        /*有服务资格的医疗机构*/
        mServiceHspAdapter = new ServiceHspAdapter(mActivity, mServiceHspList);
        // Both adapters receive the backing lists themselves, so later addAll and clear calls only
        // need a notify to show.
        service_hsp_listview.setAdapter(mServiceHspAdapter);
        /*推荐服务列表*/
        mMedicalHomeServiceAdapter = new MedicalHomeServiceAdapter(mActivity,mMedicalServiceList,listener);
        recommended_service_listview.setAdapter(mMedicalHomeServiceAdapter);
        //可以刷新与加载
        recommended_service_listview.setCanRefreshing(true);
        // setCanLoading is later switched off by the query when a short page shows there is
        // nothing more to load.
        recommended_service_listview.setCanLoading(true);
        recommended_service_listview.setXListViewListener(this);
    }

    /*加载数据*/
    private void loadData() {
        // The offline banner only informs: when there is no connection it is shown and opens the
        // system Settings screen on tap, but both queries are still sent below.
        networkSetting=(RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        if(!NetworkUtils.isConnected(MedicalHomeActivity.this)){
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        }else {
            networkSetting.setVisibility(View.GONE);
        }
        // The institution query goes first; its response may rewrite cityname, but the recommended
        // query below has already been sent with the old value.
        doHttpFindHspConfigList();
        // "flag" tells the recommended query to replace the list on success, where load-more
        // passes "" to append.
        doHttpFindRecommendServiceList("flag");
    }
    @Override
    public boolean handleMessage(Message msg) {
        // what 1 carries a cached institution result and what 2 a cached recommended result; each
        // is applied only while its list is still empty, so a server result that arrived first is
        // not overwritten by the cached copy.
        if(msg.what==1){
            if(mServiceHspList.size()==0){
                mServiceHspList.clear();
                FindHspConfigListResult obj = (FindHspConfigListResult) msg.obj;
                if (!ListUtils.isEmpty(obj.data.hspList)) {
                    mServiceHspList.addAll(obj.data.hspList);
                }
                mServiceHspAdapter.notifyDataSetChanged();
            }

        }else if(msg.what==2){
            if(mMedicalServiceList.size()==0){
                FindRecommendServiceListResult obj = (FindRecommendServiceListResult) msg.obj;
                if (!ListUtils.isEmpty(obj.data)) {
                    mMedicalServiceList.addAll(obj.data);
                }
                mMedicalHomeServiceAdapter.notifyDataSetChanged();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    /*有服务资格的医疗单位列表 查询医疗服务资格单位列表*/
    public void doHttpFindHspConfigList() {
        Log.e("TAG","cityname=="+cityname);
        try {
            // Reads the cached result for key "findHspConfigList" + cityname + quname, for example
            // "findHspConfigListAB" for city "A" and district "B"; a hit is posted as what 1 so
            // the UI change happens in handleMessage.
            SystemApplcation.getInstance().getRxcacheInstance().get("findHspConfigList"+cityname+quname, false,FindHspConfigListResult.class).compose(RxUtil.<CacheResponse<FindHspConfigListResult>>io_main())
                    .subscribe(new Consumer<CacheResponse<FindHspConfigListResult>>() {
                        @Override
                        public void accept(final CacheResponse<FindHspConfigListResult> jsonBeanCacheResponse) {
                            if (jsonBeanCacheResponse.getData() != null) {
                                Log.e("TAG","数据"+jsonBeanCacheResponse.getData().flag);
                                Message msg = new Message();
                                msg.obj = jsonBeanCacheResponse.getData();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {

        }
        // The server query runs whether or not the cache hit; errors are passed through
        // HttpResultFunc before reaching the ProgressSubscriberdialogtwo wrapper, whose listener
        // receives onNext or onError.
        RetrofitManager.createService(UserApiService.class).findServicehsp("findHspConfigList","android",cityname,quname,"","")
                .onErrorResumeNext(new HttpResultFunc<FindHspConfigListResult>()).compose(TransformUtils.<FindHspConfigListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindHspConfigListResult>(new SubscriberOnNextListener<FindHspConfigListResult>() {
                    @Override
                    public void onNext(FindHspConfigListResult response) {
                        if(response==null){
                            return;
                        }
                        // The list is cleared before the flag check, so a "1" error response
                        // leaves the institution list empty while its err text is shown.
                        mServiceHspList.clear();
                        if ("1".equals(response.flag)) {
                            mServiceHspAdapter.notifyDataSetChanged();
                            Utils.show(MedicalHomeActivity.this, response.err);
                            return;
                        }
                        try {
                            // Stores the response under the same key the cache read uses, built
                            // from cityname before the line below replaces it, so the next visit
                            // for this location shows it at once.
                            SystemApplcation.getInstance().getRxcacheInstance().put("findHspConfigList"+cityname+quname, response, new Long(1000000000)).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        Log.e("Cache", "cache successful!");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                        } catch (Exception e) {

                        }
                        if (!ListUtils.isEmpty(response.data.hspList)) {
                            mServiceHspList.addAll(response.data.hspList);
                        }
                        // The server's city name replaces cityname and the title label, and so
                        // also shapes later cache keys and queries.
                        cityname=response.data.cityName;
                        functiontxt.setText(cityname);
                        mServiceHspAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG","失败="+e.getMessage());
                    }
                }, getActivitycontext(), ""));
    }
    /*查询医护到家服务包列表*/
    public void doHttpFindRecommendServiceList(final String flag) {
        Log.e("TAG","cityname2=="+cityname);
        // The cache is only consulted for the first page; later pages always come from the server.
        if (currentpage == 1){
            try {
                SystemApplcation.getInstance().getRxcacheInstance().get("findRecommendServiceList"+cityname+quname, false, FindRecommendServiceListResult.class).compose(RxUtil.<CacheResponse<FindRecommendServiceListResult>>io_main())
                        .subscribe(new Consumer<CacheResponse<FindRecommendServiceListResult>>() {
                            @Override
                            public void accept(final CacheResponse<FindRecommendServiceListResult> jsonBeanCacheResponse) {
                                if (jsonBeanCacheResponse.getData() != null) {
                                    Log.e("TAG","数据"+jsonBeanCacheResponse.getData().flag);
                                    Message msg = new Message();
                                    msg.obj = jsonBeanCacheResponse.getData();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            } catch (Exception e) {

            }
        }
        // Requests pages of "10" items with currentpage as the page number.
        RetrofitManager.createService(UserApiService.class)
                .getHomeRecommendService("10",currentpage+"","findRecommendServiceList","android",cityname,quname)
                .onErrorResumeNext(new HttpResultFunc<FindRecommendServiceListResult>()).compose(TransformUtils.<FindRecommendServiceListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindRecommendServiceListResult>(new SubscriberOnNextListener<FindRecommendServiceListResult>() {
                    @Override
                    public void onNext(FindRecommendServiceListResult response) {
                        if(response==null){
                            return;
                        }
                        if ("flag".equals(flag)) {
                            // A full reload replaces the list only once a response has arrived, so
                            // a failed refresh keeps the old rows.
                            mMedicalServiceList.clear();
                        }
                        // Load-more stays on unless the flag is "0" with a data list shorter than
                        // 10; for example 7 items on flag "0" gives false, while 10 items gives
                        // true.
                        enableLoadMore = response == null || !"0".equals(response.flag) || response.data == null || response.data.size() >= 10;
                        recommended_service_listview.setCanLoading(enableLoadMore);
                        // Stops both the pull-to-refresh and load-more indicators whatever the
                        // response holds.
                        recommended_service_listview.stopRefreshAndLoading();
                        if ("1".equals(response.flag)) {
                            mMedicalHomeServiceAdapter.notifyDataSetChanged();
                            Utils.show(MedicalHomeActivity.this, response.err);
                            enableLoadMore = false;
                            return;
                        }
                        // Only page 1 is cached, matching the cache read above, so a cached result
                        // never mixes pages.
                        if(currentpage==1){
                            try {
                                SystemApplcation.getInstance().getRxcacheInstance().put("findRecommendServiceList"+cityname+quname, response, new Long(1000000000)).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            Log.e("Cache", "cache successful!");
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable t) {
                                        t.printStackTrace();
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                        if (!ListUtils.isEmpty(response.data)) {
                            // New rows are appended, which makes load-more pages follow the
                            // earlier ones; the "flag" reload cleared the list above.
                            mMedicalServiceList.addAll(response.data);
                        }
                        mMedicalHomeServiceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With flag "" this was a load-more call, so page 3 failing drops
                        // currentpage back to 2 and the next load-more asks for page 3 again.
                        if ("".equals(flag)) {
                            currentpage--;
                        }
                        // Re-applies the last known enableLoadMore so the footer state is kept
                        // after a failure.
                        recommended_service_listview.setCanLoading(enableLoadMore);
                        recommended_service_listview.stopRefreshAndLoading();
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(MedicalHomeActivity.this,"网络不给力，请下滑页面重新加载！");
                    }
                }, getActivitycontext(), ""));
    }
    @Override
    public void onRefresh() {
        // A pull-to-refresh restarts at page 1 and reruns both queries, including the cache reads,
        // through loadData.
        currentpage=1;
        loadData();
    }
    @Override
    public void onLoadMore() {
        // The page number is raised before the request and is lowered again if the request fails.
        currentpage++;
        // The "" flag makes a success append to the list and a failure roll back currentpage.
        doHttpFindRecommendServiceList("");
    }

    //各种点击事件的监听
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //点击服务详情
                case R.id.item_ll:
                    // The tag holds the index into mMedicalServiceList itself, so unlike the
                    // XListView item click no header offset is subtracted.
                    int position=(int)v.getTag();
                    MedicalServiceBean serviceBean=mMedicalServiceList.get(position);
                    Intent mIntent = new Intent(mActivity,MedicalHomeServiceDetailsActivity.class);
                    mIntent.putExtra("TAG_CLASS", serviceBean);
                    mIntent.putExtra("tag_text",serviceBean.hspConfigBaseinfoCode);
                    startActivity(mIntent);
                    break;
            }

        }
    };
    // 定义医护到家click事件
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.backImg:
                    finish();
                    break;
                case R.id.my_order_lay:
                    /*我的订单*/
                    if(TextUtils.isEmpty(getUserInfo().getUserId())){
                        Intent mIntent = new Intent(mActivity, LoginActivity.class);
                        mIntent.putExtra("MedicalHomeServiceDetailsActivity", "MedicalHomeServiceDetailsActivity");
                        startActivity(mIntent);
                        return;
                    }
                    Intent intent = new Intent(mActivity, MyOrderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.my_medical_home_lay:
                    /*我的医护到家服务*/
                    if(TextUtils.isEmpty(getUserInfo().getUserId())){
                        Intent mIntent = new Intent(mActivity, LoginActivity.class);
                        mIntent.putExtra("MedicalHomeServiceDetailsActivity",
                                "MedicalHomeServiceDetailsActivity");
                        startActivity(mIntent);
                        return;
                    }
                    Intent mMyIntent = new Intent(mActivity, MyMedicalHomeServiceActivity.class);
                    startActivity(mMyIntent);
                    break;
                case R.id.more_service_iv:
                    /*更多服务*/
                    Intent mmoreIntent = new Intent(mActivity, MoreServiceListActivity.class);
                    // The "more services" screen receives the current city and district so it can
                    // query the same location.
                    mmoreIntent.putExtra("cityname",cityname);
                    mmoreIntent.putExtra("quname",quname);
                    startActivity(mmoreIntent);
                    break;
                case R.id.function_textview:
                    /*切换地点*/
                    Intent mIntent=new Intent(mActivity, LocationCityActivity.class);
                    startActivity(mIntent);
                    break;
            }
        }
    };
    //onEvent-------定位动作
    public void onEventMainThread(MedicalHomeLocationEvent event) {
        // As on the home tab, a picked city also stands for the district ("no"); otherwise the
        // located city and district come back. The city is shown in the title bar and both lists
        // are reloaded from the first page.
        if ("no".equals(event.getIscurrentcity())) {
            cityname = event.getCityname();
            quname = event.getCityname();
        } else {
            cityname = MainActivity.currentcityaddress;
            quname = MainActivity.currentquaddress;
        }
        // Resetting the page makes loadData read the cache and request page 1, and its "flag" call
        // replaces the recommended list for the new location.
        currentpage = 1;
        functiontxt.setText(cityname);
        loadData();
    }
}
