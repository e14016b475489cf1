/*
 * Shows one hospital in a list header and lists its services, fetched from the server by hospital
 * code. The hospital arrives in the intent as a ServiceHspBean under "TAG_CLASS". onCreate wires
 * the views in a fixed order: the header must exist before initData fills it, and the adapter is
 * built over mStudentBeanList, which holds what is shown. The server result fills both that list
 * and mStudentBeanList2, the full copy, and each edit of the search box rebuilds the shown list
 * from the full copy. Tapping a service opens its details, or opens the login screen when no user
 * id is set.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.adapter.ServiceListAdapter;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.ServiceHspBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ServiceHspActivity extends ActivitySupport {
    private RelativeLayout back_rl;
    private ImageButton back;
    private ImageView hsp_iv;
    private TextView hsp_name_tv,hspaddress_tv;
    private ListView xlistview;
    private ServiceListAdapter mAdapter;
    /**
     * Backs the adapter and holds only the services that match the search text; search() and the
     * server callback clear and refill it in place, so the adapter keeps working on the same list
     * object.
     */
    private List<MedicalServiceBean> mStudentBeanList = new ArrayList<MedicalServiceBean>();
    /**
     * Full, unfiltered service list from the last successful response; search() reads from it and
     * never changes it.
     */
    private List<MedicalServiceBean> mStudentBeanList2 = new ArrayList<MedicalServiceBean>();

    private View mHeaderView;
    private ServiceHspActivity mActivity;
    private ServiceHspBean serviceHspBean;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_hsp_activity_lay);
        mActivity = this;
        // Precondition: the intent must carry this bean, since initData, the item click and the
        // request all read its fields without a null check.
        serviceHspBean = (ServiceHspBean) getIntent().getSerializableExtra("TAG_CLASS");
        initView();
        // Runs after initView because it attaches the header to xlistview, and before initAdapter
        // so the header is in place when the adapter is set.
        addHeadView();
        initData();
        initListener();
        initAdapter();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        hsp_iv = (ImageView) findViewById(R.id.hsp_iv);

        hsp_name_tv = (TextView) findViewById(R.id.hsp_name_tv);
        hspaddress_tv = (TextView) findViewById(R.id.hspaddress_tv);

        xlistview = (ListView) findViewById(R.id.xlistview);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        back = (ImageButton) findViewById(R.id.back);

        et_search = (EditText) findViewById(R.id.et_search);

        Drawable drawable = getResources().getDrawable(
                R.mipmap.search_nurseposition);
        drawable.setBounds(0, 0, 30, 30);
        et_search.setCompoundDrawables(drawable, null, null, null);

        // The icon ends up 40 by 40 pixels: the 30 by 30 bounds set above are replaced here when
        // the left drawable is read back and re-bounded, while the other three compound drawables
        // are kept as they are.
        Drawable drawable1 = et_search.getCompoundDrawables()[0];
        if (drawable1 != null) {
            drawable1.setBounds(0, 0, 40, 40);
            et_search.setCompoundDrawables(drawable1,
                    et_search.getCompoundDrawables()[1],
                    et_search.getCompoundDrawables()[2],

                    et_search.getCompoundDrawables()[3]);
        }
    }

    private void addHeadView() {
        mHeaderView = LayoutInflater.from(mActivity).inflate(
                R.layout.servicehsp_headview_layout, null);
        // These replace the references initView found in the activity layout, so initData writes
        // the hospital's name, address and photo into the header row.
        hsp_iv = (ImageView) mHeaderView.findViewById(R.id.hsp_iv);

        hsp_name_tv = (TextView) mHeaderView.findViewById(R.id.hsp_name_tv);
        hspaddress_tv = (TextView) mHeaderView.findViewById(R.id.hspaddress_tv);
        xlistview.removeHeaderView(mHeaderView);
        xlistview.addHeaderView(mHeaderView);
    }

    private void initData() {
        hsp_name_tv.setText(Utils.isBlankString(serviceHspBean.hspName));
        // The address line joins the grade name and the type name with no separator, then adds
        // three spaces and the street address, each part passed through Utils.isBlankString first.
        hspaddress_tv.setText(Utils.isBlankString(serviceHspBean.commConfigUnitgradteName) + Utils.isBlankString(serviceHspBean.commConfigUnittypeName)+ "   " + Utils.isBlankString(serviceHspBean.address));

        String hspphotourlstr = HttpUrlUtil.getHttpImageUrl(serviceHspBean.hspPhotoUrl);
        // When the resolved photo URL passes Utils.isAvailablePicassoUrl, Picasso loads it with
        // hsp_bg as placeholder and error image; otherwise hsp_bg itself is shown.
        if (Utils.isAvailablePicassoUrl(hspphotourlstr)) {
            Picasso.with(mActivity).load(hspphotourlstr).placeholder(R.mipmap.hsp_bg).error(R.mipmap.hsp_bg).into(hsp_iv);
        } else {
            Picasso.with(mActivity).load(R.mipmap.hsp_bg).into(hsp_iv);
        }
    }

    private void initListener() {
        // Filtering runs on every edit, each typed or deleted character included, with no delay
        // between edits.
        et_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {//内容变化后直接重新搜索
                search();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
        xlistview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The login check comes first: with an empty user id the login screen
                        // opens with the "ismain" extra and no details screen is started.
                        if (TextUtils.isEmpty(getUserInfo().getUserId())) {
                            Intent it = new Intent(mActivity,
                                    LoginActivity.class);
                            it.putExtra("ismain", "ismain");
                            startActivity(it);
                            return;
                        }

                        // 减去列表头部视图的位置
                        position = position - 1;
                        // Position 0 is the header row, which becomes -1 and is ignored; tapping
                        // the first service gives 1, which maps to index 0 of mStudentBeanList,
                        // the filtered list the adapter shows.
                        if (position < 0) {
                            return;
                        }
                        MedicalServiceBean bean = mStudentBeanList.get(position);
                        Intent i = new Intent(mActivity, MedicalHomeServiceDetailsActivity.class);
                        i.putExtra("TAG_CLASS", bean);
                        // The details screen also receives the hospital code and name, read from
                        // the bean passed in.
                        i.putExtra("tag_text", serviceHspBean.hspCode);
                        i.putExtra("hspName", serviceHspBean.hspName);
                        startActivity(i);
                    }
                });

        back_rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search() {
        // Example: typing " ab " gives the filter "AB", so a service named "AB Check" is kept and
        // one named "ab check" is not, since only the filter is uppercased. An empty box gives "",
        // which every name contains, so the full list comes back.
        String filterCode = et_search.getText().toString().trim().toUpperCase();//获取搜索的字符内容
        mStudentBeanList.clear();
        for (int i = 0; i < mStudentBeanList2.size(); i++){
            MedicalServiceBean data = mStudentBeanList2.get(i);
            String name = data.serviceName;
            if (name.contains(filterCode)) {
                mStudentBeanList.add(data);
            }
        }

        // The adapter holds mStudentBeanList itself, so notifying it is enough to show the new
        // matches.
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        mAdapter = new ServiceListAdapter(mActivity, mStudentBeanList);
        xlistview.setAdapter(mAdapter);
    }


    private void loadData() {
        doHttpfindServiceListByHspCode();
    }

    public void doHttpfindServiceListByHspCode() {

        // Requests the hospital's services by its code; a response with flag "1" only shows its
        // err text and leaves both lists as they were.
        RetrofitManager.createService(UserApiService.class)
                .findServiceListByHspCode(serviceHspBean.hspCode,"","findServiceListByHspCode","android","")
                .onErrorResumeNext(new HttpResultFunc<FindRecommendServiceListResult>())
                .compose(TransformUtils.<FindRecommendServiceListResult>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo<FindRecommendServiceListResult>(
                        new SubscriberOnNextListener<FindRecommendServiceListResult>() {
                            @Override
                            public void onNext(FindRecommendServiceListResult findRecommendServiceListResult) {
                                if (findRecommendServiceListResult == null) {
                                    return;
                                }

                                if ("1".equals(findRecommendServiceListResult.flag)) {
                                    Utils.show(ServiceHspActivity.this,findRecommendServiceListResult.err);
                                    return;
                                }
                                // Both lists get the same data, so the shown list holds every
                                // service again whatever the search box contains, until the next
                                // edit reruns search().
                                mStudentBeanList.clear();
                                mStudentBeanList2.clear();
                                mStudentBeanList.addAll(findRecommendServiceListResult.data);
                                mStudentBeanList2.addAll(findRecommendServiceListResult.data);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {

                                // A failed request only logs and shows a message; the current
                                // lists stay untouched.
                                Log.e("TAG","失败="+e.getMessage());
                                Utils.show(ServiceHspActivity.this,"网络不给力，请下滑页面重新加载！");
                            }
                        }, getActivitycontext(), ""));
    }
}
