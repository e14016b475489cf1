/*
 * Lists medical services of one type, identified by the intent's "tag_text", page by page from the
 * server in pages of 20, with pull to refresh and pull to load more on an XListView. onCreate
 * first asks the application's RxCache for a saved copy of page one, which reaches handleMessage
 * through a Handler, and then requests page one from the server. The serverShown flag lets the
 * cached copy show only until a successful server page has been applied. Each successful page one
 * with data is written back to the cache. Around each request a MoreServicelistCacheEvent is
 * posted on EventBus, false at the start and true at the end.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonix.lib.java.rxcache.entity.CacheResponse;
import com.belvonix.lib.java.rxcache.util.RxUtil;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.event.BacktoHomeEvent;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ServiceListFragmentAdapter;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.event.MoreServicelistCacheEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends ActivitySupport implements XListView.IXListViewListener, Handler.Callback {

    private ServiceListFragmentAdapter mAdapter;
    private List<MedicalServiceBean> mDataList = new ArrayList<MedicalServiceBean>();
    private XListView more_service_XListView;
    /**
     * Page requested by loadData, starting at 1; onRefresh resets it and onLoadMore advances it
     * before each request.
     */
    private int currentPage = 1;
    /**
     * True when the last applied page held at least 20 items, the page size loadData asks for.
     */
    private boolean enableLoadMore;
    private MoreServiceListActivity activity;
    private String typeId;
    private LinearLayout noservicecanvas_ll;
    private String cityname="";
    private String quname="";
    private TextView findservice_tv,address_tv,servicetype_tv;
    private Handler  handler;
    /**
     * Set once a server page with flag "0" has been applied; from then on, cached pages posted to
     * handleMessage are ignored. Nothing here clears it again.
     */
    private boolean serverShown;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_list_activity_lay);
        // typeId selects the services and also prefixes the cache key; cityname is sent with every
        // request and shown on the empty panel.
        typeId = getIntent().getStringExtra("tag_text");
        cityname = getIntent().getStringExtra("cityname");
        quname = getIntent().getStringExtra("quname");
        activity = new MoreServiceListActivity();
        // The Handler takes this activity as its callback, so messages from getCache land in
        // handleMessage on the thread that created it, here the main thread running onCreate.
        handler = new Handler(this);
        initView();
        initAdapter();
        initListener();
        // The cached page goes through the handler and is shown only until the server's page is.
        getCache();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network banner is checked on every resume: when offline it is shown and a tap opens
        // the system settings screen; when online it is hidden.
        networkSetting = (RelativeLayout)getWindow().getDecorView().findViewById(R.id.network_setting);
        if(!NetworkUtils.isConnected(this)){
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        }else{
            networkSetting.setVisibility(View.GONE);
        }
    }

    private void initView() {
        more_service_XListView = (XListView) findViewById(R.id.more_service_XListView);
        // Both pull gestures start enabled, but loadData turns them off for the first request and
        // re-enables them from its callbacks.
        more_service_XListView.setPullLoadEnable(true);
        more_service_XListView.setPullRefreshEnable(true);
        more_service_XListView.setXListViewListener(this);


        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        String name = getIntent().getStringExtra("title");

        title.setText(name);
        backImg = (ImageButton) findViewById(R.id.backImg);
        noservicecanvas_ll = (LinearLayout) findViewById(R.id.noservicecanvas_ll);
        findservice_tv = (TextView) findViewById(R.id.findservice_tv);

        address_tv = (TextView) findViewById(R.id.address_tv);
        servicetype_tv = (TextView) findViewById(R.id.servicetype_tv);
    }

    private void initAdapter() {
        mAdapter = new ServiceListFragmentAdapter(this, mDataList);
        more_service_XListView.setAdapter(mAdapter);
    }

    private void initListener() {

        more_service_XListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Without a user id the login screen opens with the "ismain" extra instead of the
                // details.
                if(TextUtils.isEmpty(getUserInfo().getUserId())){
                    Intent it = new Intent(ServiceListActivity.this, LoginActivity.class);
                    it.putExtra("ismain","ismain");
                    startActivity(it);
                    return;
                }

                // The item comes from the parent rather than by index into mDataList, so list
                // header rows need no offset here; unlike the hospital screen, no hospital code or
                // name is passed on.
                MedicalServiceBean bean = (MedicalServiceBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(ServiceListActivity.this, MedicalHomeServiceDetailsActivity.class);
                intent.putExtra("TAG_CLASS", bean);
                startActivity(intent);
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findservice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts BacktoHomeEvent with ishome set for its subscribers, then asks the
                // application to return to the main screen.
                BacktoHomeEvent e = new BacktoHomeEvent();
                e.ishome = "ishome";
                EventBus.getDefault().post(e);
                SystemApplcation.getInstance().backToMain();
            }
        });
    }

    private void getCache() {
        // Any exception thrown while building the cache read is caught and ignored, so onCreate
        // still goes on to loadData.
        try {
            // Reads the result stored under typeId plus "findServiceListByDeptCode", the key
            // loadData writes page one to, and forwards it as a what=1 message only when it holds
            // data; a read error is only printed.
            SystemApplcation.getInstance().getRxcacheInstance().get(typeId+"findServiceListByDeptCode",false, FindRecommendServiceListResult.class).compose(RxUtil.<CacheResponse<FindRecommendServiceListResult>>io_main()).subscribe(new Consumer<CacheResponse<FindRecommendServiceListResult>>() {
                @Override
                public void accept(CacheResponse<FindRecommendServiceListResult> r) throws Exception {
                    if (r.getData()!=null){
                        Log.e("TAG","数据"+r.getData().flag);
                        Message  message = new Message();
                        message.obj = r.getData();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                }
            },new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    e.printStackTrace();
                }
            });
        }catch (Exception e){

        }
    }

    public void loadData() {
        // Posts a MoreServicelistCacheEvent with isrequestok false before the request; both
        // callbacks post one with true, so subscribers see each request start and end.
        MoreServicelistCacheEvent event = new
                MoreServicelistCacheEvent();
        event.setIsrequestok(false);
        EventBus.getDefault().post(event);
        // Loading and refreshing are locked while the request runs; onNext and onError re-enable
        // refreshing, while loading comes back only when a full page arrives.
        more_service_XListView.setCanLoading(false);
        more_service_XListView.setCanRefreshing(false);
        // Asks for page currentPage with page size "20", together with MainActivity's city code
        // and the city name from the intent.
        RetrofitManager.createService(UserApiService.class)
                .getMoreservicelist(typeId, currentPage + "", "20", "findServiceListByDeptCode", "android",MainActivity.citycode,cityname)
                .onErrorResumeNext(new HttpResultFunc<FindRecommendServiceListResult>())
                .compose(TransformUtils.<FindRecommendServiceListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindRecommendServiceListResult>(
                        new SubscriberOnNextListener<FindRecommendServiceListResult>() {
                            @Override
                            public void onNext(FindRecommendServiceListResult result) {
                                more_service_XListView.setCanRefreshing(true);
                                MoreServicelistCacheEvent event = new
                                        MoreServicelistCacheEvent();
                                event.setIsrequestok(true);
                                EventBus.getDefault().post(event);
                                if (result == null) {
                                    return;
                                }

                                // Flag "1" shows err unless it is null or contains the city-code
                                // text, which is passed over silently; such a result then falls to
                                // the else branch below.
                                if("1".equals(result.flag)&&result.err!=null&&!result.err.contains("城市代码")){
                                    Utils.show(ServiceListActivity.this,result.err);
                                }

                                if("0".equals(result.flag)) {
                                    serverShown = true;
                                    // On the first page the list is replaced and the empty panel
                                    // toggled; later pages are appended without touching the
                                    // panel.
                                    if (currentPage == 1) {
                                        mDataList.clear();
                                        if (result.data != null) {
                                            mDataList.addAll(result.data);
                                        }
                                        if (mDataList.size() == 0) {
                                            setCanvas(false);//无数据
                                        } else {
                                            setCanvas(true);
                                        }

                                        // Page one with data is written under the same key
                                        // getCache reads, so a later visit can show it before the
                                        // server answers; any exception from the write is ignored.
                                        if (result.data!=null){
                                            try{
                                                SystemApplcation.getInstance().getRxcacheInstance().put(typeId+"findServiceListByDeptCode", result,1000000000L).subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean value)throws Exception {
                                                        if (value) {
                                                            Log.e("Cache", "cache successful!");
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable)throws Exception {
                                                        throwable.printStackTrace();
                                                    }
                                                });
                                            }catch (Exception e){

                                            }
                                        }

                                    } else if (result.data != null) {
                                        mDataList.addAll(result.data);
                                    }

                                    // Example: 20 items enable load more, since another page may
                                    // follow; 7 items, or no data, disable it.
                                    if (result.data != null && result.data.size() >= 20) {
                                        enableLoadMore = true;
                                    } else {
                                        enableLoadMore = false;
                                    }

                                    more_service_XListView.setCanLoading(enableLoadMore);
                                    more_service_XListView.stopRefreshAndLoading();
                                    mAdapter.notifyDataSetChanged();
                                }else{

                                    // Any flag other than "0", a null flag included, turns load
                                    // more off and keeps the shown list as it is.
                                    enableLoadMore = false;
                                    more_service_XListView.setCanLoading(enableLoadMore);

                                    more_service_XListView.stopRefreshAndLoading();
                                    mAdapter.notifyDataSetChanged();
                                }

                                // Footer colours are set after every non-null response, whatever
                                // its flag.
                                more_service_XListView.setFootercolor();
                                more_service_XListView.setFooterfinishbgcolor();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure refreshing is re-enabled and the end event posted,
                                // but loading stays off as loadData left it; the list is kept, and
                                // a pull to refresh retries from page 1.
                                more_service_XListView.setCanRefreshing(true);
                                MoreServicelistCacheEvent event = new
                                        MoreServicelistCacheEvent();
                                event.setIsrequestok(true);
                                EventBus.getDefault().post(event);
                                more_service_XListView.stopRefreshAndLoading();
                                Log.e("TAG","失败="+e.getMessage());
                                Utils.show(ServiceListActivity.this,"网络不给力，请重新加载！");
                            }
                        }, ServiceListActivity.this, ""));
    }

    private void setCanvas(boolean isShowData) {
        if (isShowData) {
            noservicecanvas_ll.setVisibility(View.GONE);
            more_service_XListView.setVisibility(View.VISIBLE);
        } else {
            // The empty panel names the city and the title from the intent, and the list is hidden
            // in its place.
            address_tv.setText(cityname);
            servicetype_tv.setText(getIntent().getStringExtra("title"));
            noservicecanvas_ll.setVisibility(View.VISIBLE);
            more_service_XListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Requests from page 1 again; onNext clears mDataList once that page arrives with flag
        // "0".
        currentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page; onNext appends its items to mDataList.
        currentPage = currentPage + 1;
        loadData();
    }

    /**
     * Applies the cached response the same way onNext applies a flag "0" result, but without
     * toggling the empty panel or writing the cache again; dropped once the server's page is shown.
     */
    @Override
    public boolean handleMessage(Message message) {
        // what 1 is the code getCache uses. A cached page arriving after the server's is dropped
        // because serverShown is true; if the server only failed, serverShown stays false and the
        // cache is still applied.
        if (message.what==1 && !serverShown){
            FindRecommendServiceListResult result = (FindRecommendServiceListResult) message.obj;
            if ("0".equals(result.flag)){
                if (currentPage == 1) {
                    mDataList.clear();
                    mDataList.addAll(result.data);
                } else {
                    mDataList.addAll(result.data);
                }

                // The value set here does not reach the list, which keeps loading off; the
                // server's page sets enableLoadMore again when it arrives.
                if (result.data.size() >= 20) {
                    enableLoadMore = true;
                } else {
                    enableLoadMore = false;
                }

                // Loading stays off until the server's first page has been applied.
                more_service_XListView.setCanLoading(false);
                more_service_XListView.stopRefreshAndLoading();
                mAdapter.notifyDataSetChanged();
            } else {
                enableLoadMore = false;
                more_service_XListView.setCanLoading(enableLoadMore);

                more_service_XListView.stopRefreshAndLoading();
                mAdapter.notifyDataSetChanged();
            }
        }

        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
