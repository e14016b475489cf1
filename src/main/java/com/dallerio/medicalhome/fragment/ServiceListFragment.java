/*
 * Lists the services for one type id, read from the "tag_text" argument, and filters them as the
 * user types into a search box that belongs to the host screen. On creation it reads a stored
 * result from the app's RxCache under a key built from the type id, and it also requests the same
 * list from the server; a successful server result is written back under that key. A cached result
 * reaches the view through the Handler and handleMessage, and serverShown keeps it from replacing
 * a list the server has already filled. Tapping a row opens its details for a logged-in user, or
 * the login screen otherwise. The empty-state button posts BacktoHomeEvent and goes back to the
 * main screen.
 */
package com.dallerio.medicalhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvonix.lib.java.rxcache.entity.CacheResponse;
import com.belvonix.lib.java.rxcache.util.RxUtil;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.event.BacktoHomeEvent;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity;
import com.dallerio.medicalhome.activity.MoreServiceListActivity;
import com.dallerio.medicalhome.adapter.ServiceListFragmentAdapter;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.event.MoreServicelistCacheEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务列表
 */

public class ServiceListFragment extends BaseFragment implements Handler.Callback {
    /**
     * Holds the service list for one type id. mAllServiceList keeps the full result from the
     * network or cache, and mShownServiceList is what the adapter shows after filtering with the
     * shared search box.
     */
    private View mView;
    private ListView more_service_XListView;
    private ServiceListFragmentAdapter mAdapter;
    private List<MedicalServiceBean> mShownServiceList = new ArrayList<MedicalServiceBean>();//筛选过的
    private List<MedicalServiceBean> mAllServiceList = new ArrayList<MedicalServiceBean>();//原始
    private MoreServiceListActivity activity;
    private LinearLayout noservicecanvas_ll;
    private TextView findservice_tv;
    private TextView ts_tv;
    /**
     * This comes from the "tag_text" argument. It is the request's first argument and the prefix
     * of the cache key.
     */
    private String typeId;
    /**
     * Built with this fragment as its callback, so cache messages end up in handleMessage.
     */
    private Handler handler;
    /**
     * Becomes true once a flag "0" server response has filled the lists. After that, handleMessage
     * drops cache messages, so a late cache read cannot replace the server's rows.
     */
    private boolean serverShown;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.service_list_fragment_lay, null);
        // Arguments must be set on the fragment. name and cityname are used in the empty-state
        // text, and cityname is also sent with the request.
        typeId = getArguments().getString("tag_text");
        name = getArguments().getString("name");
        cityname = getArguments().getString("cityname");
        quname = getArguments().getString("quname");
        activity = new MoreServiceListActivity();
        // When the fragment was made with the no-argument constructor, search_edit is still null
        // here, so the box is taken from the host activity, which must contain R.id.search_edit.
        if (search_edit == null) {
            search_edit = (EditText) getActivity().findViewById(R.id.search_edit);
        }
        handler = new Handler(this);
        // Views, then the adapter, then listeners, then the cache read and the request. Each step
        // uses fields set by the one before.
        initView();
        initAdapter();
        initListener();
        // getCache is called before loadData, but both finish asynchronously, so either can arrive
        // first. When the server arrives first, serverShown makes the cache result be ignored.
        getCache();
        loadData();
        return mView;
    }

    private void initView () {
        more_service_XListView = (ListView) mView.findViewById(R.id.more_service_XListView);

        noservicecanvas_ll = (LinearLayout) mView.findViewById(R.id.noservicecanvas_ll);
        findservice_tv = (TextView) mView.findViewById(R.id.findservice_tv);
        ts_tv = (TextView) mView.findViewById(R.id.ts_tv);
    }

    private void initAdapter () {
        mAdapter = new ServiceListFragmentAdapter(mActivity, mShownServiceList);
        more_service_XListView.setAdapter(mAdapter);
    }

    private void initListener () {

        more_service_XListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                // TextUtils.isEmpty is true for a null or empty id. In that case the user is sent
                // to LoginActivity with the "ismain" extra instead of the details page.
                if (TextUtils.isEmpty(getUserInfo().getUserId())) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("ismain", "ismain");
                    startActivity(intent);
                } else {
                    // getItemAtPosition reads from the adapter, so the bean comes from the
                    // filtered list that is shown. It is passed as the "TAG_CLASS" extra.
                    MedicalServiceBean medicalServiceBean = (MedicalServiceBean) parent.getItemAtPosition(position);
                    Intent intent = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
                    intent.putExtra("TAG_CLASS", medicalServiceBean);
                    startActivity(intent);
                }
            }
        });

        //跳转首页
        findservice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The event, with ishome set to "ishome", is posted before backToMain is called.
                BacktoHomeEvent backtoHomeEvent = new BacktoHomeEvent();
                backtoHomeEvent.ishome = "ishome";
                EventBus.getDefault().post(backtoHomeEvent);
                SystemApplcation.getInstance().backToMain();

            }
        });

        //输入框搜索
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged (Editable s) {
                // Each edit filters the full list again from scratch rather than narrowing the
                // previous result.
                search();
            }
        });

    }

    //筛选
    private void search () {
        Log.e("TAG", "输入文字");
        // The trimmed text is matched as a plain, case-sensitive substring. An empty box matches
        // every row because every string contains "", so clearing the search restores the full
        // list.
        String name = search_edit.getText().toString().trim();
        mShownServiceList.clear();

        // Rows keep their original order and are kept when either hspConfigBaseinfoName or
        // serviceName contains the text. For example, "ab" keeps a row whose serviceName is
        // "xaby".
        for (int i = 0; i < mAllServiceList.size(); i++) {
            MedicalServiceBean bean = mAllServiceList.get(i);
            if (bean.hspConfigBaseinfoName.contains(name)
                    || bean.serviceName.contains(name)) {
                mShownServiceList.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getCache() {
        try {
            // The key joins typeId with the method name, so typeId "12" reads
            // "12findServiceListByDeptCode", which is the same key loadData writes after a server
            // success.
            SystemApplcation.getInstance().getRxcacheInstance()
                    .get(typeId + "findServiceListByDeptCode", false, FindRecommendServiceListResult.class)
                    .compose(RxUtil.io_main())
                    .subscribe(new Consumer<CacheResponse<FindRecommendServiceListResult>>() {
                        @Override
                        public void accept(CacheResponse<FindRecommendServiceListResult> cacheResponse)
                                throws Exception {
                            // Only a non-null cached result is forwarded, as a message with what =
                            // 1, so that handleMessage applies it.
                            if (cacheResponse.getData() != null) {
                                Log.e("TAG", "数据" + cacheResponse.getData().flag);
                                Message msg = new Message();
                                msg.obj = cacheResponse.getData();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed cache read is only printed, and the surrounding catch
                            // ignores setup exceptions, so in both cases the list waits for the
                            // server response.
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * findServiceListByDeptCode服务列表
     */
    public void loadData () {
        // A MoreServicelistCacheEvent with isrequestok false is posted before the request, and one
        // with true is posted when it ends, whether it succeeds or fails. Listeners can use the
        // pair to tell when a request is in flight.
        MoreServicelistCacheEvent moreServicelistCacheEvent = new MoreServicelistCacheEvent();
        moreServicelistCacheEvent.setIsrequestok(false);
        EventBus.getDefault().post(moreServicelistCacheEvent);
        // Sends typeId, MainActivity.citycode and cityname to findServiceListByDeptCode, and the
        // result comes back to the listener below.
        RetrofitManager.createService(UserApiService.class).getMoreservicelist(typeId, "", "", "findServiceListByDeptCode", "android", MainActivity.citycode,cityname).onErrorResumeNext(new HttpResultFunc ()).compose(TransformUtils.defaultSchedulers()).subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<FindRecommendServiceListResult>() {
            @Override
            public void onNext(FindRecommendServiceListResult findRecommendServiceListResult) {
                MoreServicelistCacheEvent moreServicelistCacheEvent = new MoreServicelistCacheEvent();
                moreServicelistCacheEvent.setIsrequestok(true);
                EventBus.getDefault().post(moreServicelistCacheEvent);
                // The "request ended" event is posted before this null check, so listeners hear
                // about it even when no result arrives.
                if (findRecommendServiceListResult == null) {
                    return;
                }

                // A flag "1" error is shown unless its err text is null or mentions the city code
                // (城市代码). Either way, this branch does not change the lists.
                if ("1".equals(findRecommendServiceListResult.flag) && findRecommendServiceListResult.err != null&&!findRecommendServiceListResult.err.contains("城市代码")) {
                    Utils.show(getActivity(), findRecommendServiceListResult.err);
                }
                // On flag "0", both lists are replaced with the new data, and any search text is
                // not applied again, so the shown rows are unfiltered until the next edit. Null
                // data leaves both lists empty.
                if ("0".equals(findRecommendServiceListResult.flag)) {
                    serverShown = true;
                    mShownServiceList.clear();
                    mAllServiceList.clear();
                    if (findRecommendServiceListResult.data != null) {
                        mShownServiceList.addAll(findRecommendServiceListResult.data);
                        mAllServiceList.addAll(findRecommendServiceListResult.data);
                    }
                    //缓存
                    if (findRecommendServiceListResult.data != null) {
                        try {
                            // Storing under the key that getCache reads means that the next time
                            // this type id is opened, these rows can appear before the server
                            // answers.
                            SystemApplcation.getInstance().getRxcacheInstance()
                                    .put(typeId + "findServiceListByDeptCode", findRecommendServiceListResult, 1000000000L)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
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
                    }

                    // An empty result shows the placeholder with a message built from cityname and
                    // name, and a non-empty one hides it.
                    if(mShownServiceList.size()==0){
                        noservicecanvas_ll.setVisibility(View.VISIBLE);
                        ts_tv.setText(cityname+"相关医院暂无"+name+"服务");
                    }else{
                        noservicecanvas_ll.setVisibility(View.GONE);
                    }


                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any flag other than "0" keeps the current rows, whether from the cache or
                    // earlier, and only redraws them.
                    mAdapter.notifyDataSetChanged();
                }


            }


            @Override
            public void onError(Throwable e) {
                // After a network failure the rows already on screen stay, for example a cached
                // list shown by handleMessage.
                MoreServicelistCacheEvent moreServicelistCacheEvent = new MoreServicelistCacheEvent();
                moreServicelistCacheEvent.setIsrequestok(true);
                EventBus.getDefault().post(moreServicelistCacheEvent);
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(getActivity(), "网络不给力，请重新加载！");
            }
        }, getActivity(), ""));
    }


    /**
     * Set by the one-argument constructor or else in onCreateView. The box belongs to the host
     * screen, and this fragment filters its own list from it.
     */
    private EditText search_edit;
    private String cityname = "", quname = "";
    private String name = "";

    /**
     * Used by the system when it restores the page; onCreateView then takes the host's search box.
     */
    public ServiceListFragment () {
    }

    /**
     * The box is cleared when the fragment is made, so filtering starts with no text.
     */
    public ServiceListFragment (EditText search_edi) {
        this.search_edit = search_edi;
        search_edit.setText("");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with what = 1 are acted on, and only while serverShown is false. The
        // method returns false in every case.
        if (msg.what == 1 && !serverShown) {
            FindRecommendServiceListResult findRecommendServiceListResult = (FindRecommendServiceListResult) msg.obj;
            // A cached success replaces both lists just as a network success does, but the empty
            // placeholder is not updated; once the server's list is shown, the cache is dropped.
            if ("0".equals(findRecommendServiceListResult.flag)) {
                mShownServiceList.clear();

                // As with the server path, the search text is not applied here, so cached rows
                // appear unfiltered. The empty-state placeholder is also left as it is.
                mShownServiceList.addAll(findRecommendServiceListResult.data);
                //筛选的资源
                mAllServiceList.clear();
                mAllServiceList.addAll(findRecommendServiceListResult.data);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }
}
