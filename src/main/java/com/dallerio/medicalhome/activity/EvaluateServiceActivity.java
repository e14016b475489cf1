/*
 * Lets the user review one completed service: it loads the record named by the "id" intent extra,
 * shows the doctor and institution details, and posts a star score, a text review and a toggle
 * flag. onCreate binds views, attaches listeners and starts loadData. A successful load keeps the
 * first returned record in hspbean and fills the views through setData. The submit button does
 * nothing until hspbean is set. It then resolves the two record IDs, turns isniming into type and
 * calls subEvaluate, which closes the screen once the server accepts the review.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.NoEvaluateServiceListBean;
import com.dallerio.medicalhome.bean.NoEvaluateServiceListDataBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.RatingBar;

/**
 * 签约服务 评价页面
 */
public class EvaluateServiceActivity extends ActivitySupport implements RatingBar.OnRatingChangeListener {

    /**
     * Starts true and flips on each tap of is_look_tv. It sets that view's selected state, and at
     * submit time true becomes type "0" and false becomes "1".
     */
    private boolean isniming=true;

    private ImageView dochead_img, hsphead_img;
    private TextView docname_tv, doczhicheng_tv, servicename_tv, time_tv, hspname_tv, hsp_tv, dengji_tv, address_tv, text_number_tv;
    private TextView next_tv;
    private EditText describe_et;

    private RatingBar ratingbar;
    private TextView statusname_tv;
    private TextView is_look_tv;
    /**
     * First element of the loaded data list. It stays null until a load returns a non-empty list,
     * and while null both setData and the submit button return early.
     */
    private NoEvaluateServiceListDataBean hspbean;

    /**
     * Both IDs are set only in the submit handler, just before subEvaluate reads them.
     */
    private String serviceRecordId="";
    private String servicePlanRecordId="";
    private String type="";   //0匿名，1非匿名
    /**
     * Score sent to the server as a string. It starts at 5 to match the five stars set in
     * initView, so a form whose stars are never touched submits "5".
     */
    private int source=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluateservice_layout);
        initView();
        initListener();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the network banner is shown or hidden again
        // after the user comes back from the system settings.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        boolean isconn = NetworkUtils.isConnected(this);
        if(!isconn){
            // The click handler is attached only while offline; tapping the banner opens the
            // system Settings screen.
            networkSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent webIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(webIntent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        }else{
            networkSetting.setVisibility(View.GONE);
        }
    }

    private void initView() {
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("服务评价");
        backImg = (ImageButton) findViewById(R.id.backImg);

        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        ratingbar.setClickable(true);
        // Five stars, the label for 5.0 and source = 5 agree, so the first screen matches what an
        // unchanged form would submit.
        ratingbar.setStar(5f);
        statusname_tv=findViewById(R.id.statusname_tv);
        statusname_tv.setText("非常满意");

        dochead_img = (ImageView) findViewById(R.id.dochead_img);
        hsphead_img = (ImageView) findViewById(R.id.hsphead_img);

        docname_tv = (TextView) findViewById(R.id.docname_tv);
        doczhicheng_tv = (TextView) findViewById(R.id.doczhicheng_tv);
        servicename_tv = (TextView) findViewById(R.id.servicename_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        hspname_tv = (TextView) findViewById(R.id.hspname_tv);
        hsp_tv = (TextView) findViewById(R.id.hsp_tv);
        dengji_tv = (TextView) findViewById(R.id.dengji_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);


        next_tv = (TextView) findViewById(R.id.next_tv);

        describe_et = (EditText) findViewById(R.id.describe_et);
        text_number_tv = (TextView) findViewById(R.id.text_number_tv);

        is_look_tv=findViewById(R.id.is_look_tv);
        // Makes the toggle's selected state match the initial isniming value.
        is_look_tv.setSelected(isniming);
    }

    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ratingbar.setOnRatingChangeListener(this);

        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the service details have not been loaded
                if(hspbean==null){
                    return;
                }
                // Both IDs come from one source: the intent extras when the servicePlanRecordId
                // extra is non-empty, otherwise the loaded record.
                if(getIntent().getStringExtra("servicePlanRecordId")!=null
                        && !"".equals(getIntent().getStringExtra("servicePlanRecordId"))){
                    servicePlanRecordId=getIntent().getStringExtra("servicePlanRecordId");
                    serviceRecordId=getIntent().getStringExtra("serviceRecordId");
                }else{
                    servicePlanRecordId=hspbean.getServicePlanRecordId();
                    serviceRecordId=hspbean.getServiceRecordId();
                }

                if(isniming){
                    type="0";
                }else{
                    type="1";
                }

                subEvaluate();

            }
        });

        describe_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length followed by "/", so 12 characters display
                // "12/".
                if(s.length()==0){
                    text_number_tv.setText("0/");
                }else{
                    text_number_tv.setText(s.length()+"/");
                }
            }
        });

        is_look_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isniming=!isniming;
                is_look_tv.setSelected(isniming);
            }
        });
    }

    @Override
    public void onRatingChange(float RatingCount) {
        Log.e("TAG","星星个数="+RatingCount);
        // Matches on the float's string form, so 3f gives "3.0" and picks the third label. A
        // fractional value such as 3.5 matches no branch and leaves the label unchanged, but the
        // cast below still sets source to 3.
        if("1.0".equals(""+RatingCount)){
            statusname_tv.setText("恶劣");
        }else if("2.0".equals(""+RatingCount)){
            statusname_tv.setText("差评");
        }else if("3.0".equals(""+RatingCount)){
            statusname_tv.setText("一般");
        }else if("4.0".equals(""+RatingCount)){
            statusname_tv.setText("满意");
        }else if("5.0".equals(""+RatingCount)){
            statusname_tv.setText("非常满意");
        }
        // The int cast drops any fraction rather than rounding, so 4.9 becomes 4.
        source=(int) RatingCount;
    }

    private void loadData(){
        // Fetches the record for the "id" extra. Errors pass through HttpResultFunc,
        // TransformUtils applies the default thread switching, and ProgressSubscriberdialogtwo
        // delivers results to the listener below using the activity context.
        UserApiService userApiService = RetrofitManager.createService(UserApiService.class);
        userApiService.findServicePlanReview("findServicePlanReview",getIntent().getStringExtra("id"))
                .onErrorResumeNext(new HttpResultFunc<NoEvaluateServiceListBean>())
                .compose(TransformUtils.<NoEvaluateServiceListBean>defaultSchedulers())//切换线程
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<NoEvaluateServiceListBean>() {
            @Override
            public void onNext(NoEvaluateServiceListBean resultBean) {
                if(resultBean==null){
                    return;
                }
                // A flag of "1" shows the server's error text. Any other flag is handled as
                // success.
                if ("1".equals(resultBean.getFlag())) {
                    Utils.show(EvaluateServiceActivity.this, resultBean.getErr());
                } else {
                    // An empty list leaves hspbean unchanged (null on a first load), so setData
                    // returns at once and submitting stays disabled.
                    if (!ListUtils.isEmpty(resultBean.getData())) {
                        hspbean=resultBean.getData().get(0);
                    }
                    setData();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG","失败="+e.getMessage());
                Utils.show(EvaluateServiceActivity.this, "网络不给力，请重新加载！");
            }
        },getActivitycontext(),""));
    }

    private void setData(){
        if(hspbean==null){
            return;
        }
        // Only the doctor photo path is passed through HttpUrlUtil.getHttpUrl before the check;
        // the institution photo URL is used as returned.
        final String doctorUrl=HttpUrlUtil.getHttpUrl(hspbean.getDoctorPhotoUrl());
        if(Utils.isAvailablePicassoUrl(doctorUrl)){
            // A valid URL loads as a circle-cropped image with the default avatar as placeholder
            // and error image, skipping the memory cache. Otherwise Picasso loads the default
            // avatar resource.
            Glide.with(this).load(doctorUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())
                    .error(R.mipmap.nursezhanweitutouxiang).placeholder(R.mipmap.nursezhanweitutouxiang).skipMemoryCache(true)).into(dochead_img);
        }else{
            Picasso.with(this).load(R.mipmap.nursezhanweitutouxiang).into(dochead_img);
        }
        final String hspUrl=hspbean.getHspConfigPhotoUrl();
        if(Utils.isAvailablePicassoUrl(hspUrl)){
            Glide.with(this).load(hspUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())
                    .error(R.mipmap.servicedefault_img).placeholder(R.mipmap.servicedefault_img).skipMemoryCache(true)).into(hsphead_img);
        }else{
            Picasso.with(this).load(R.mipmap.servicedefault_img).into(hsphead_img);
        }

        docname_tv.setText(hspbean.getDoctorName());
        doczhicheng_tv.setText(hspbean.getJobTitle());

        // When a non-empty "cishu" extra is passed, the name gets a count suffix and the time
        // comes from the "finishtime" extra. For example, cishu "2" shows "Name(第2次)". Otherwise
        // both name and time come from the loaded record.
        if(getIntent().getStringExtra("cishu")!=null && !"".equals(getIntent().getStringExtra("cishu"))){
            servicename_tv.setText(hspbean.getServiceName()+"(第"+getIntent().getStringExtra("cishu")+"次)");
            time_tv.setText(getIntent().getStringExtra("finishtime"));
        }else{
            servicename_tv.setText(hspbean.getServiceName());
            time_tv.setText(hspbean.getServicePlanCompleteDate());
        }

        hspname_tv.setText(hspbean.getHspConfigName());
        // The same institution name is shown in two places on the screen.
        hsp_tv.setText(hspbean.getHspConfigName());
        // Grade name and type name are joined with no separator.
        dengji_tv.setText(hspbean.getCommConfigUnitGradeName()+hspbean.getCommConfigUnitTypeName());
        address_tv.setText(hspbean.getAddress());

    }

    private void subEvaluate(){
        UserApiService userApiService = RetrofitManager.createService(UserApiService.class);
        // Arguments go in the order the service method expects. The score is sent as its decimal
        // string (4 becomes "4"), and the review text is sent as typed, possibly empty.
        userApiService.subEvaluate("reviewOrder",servicePlanRecordId,getUserInfo().getUserId(),
                        type,hspbean.getHspConfigId(),hspbean.getDoctorId(),""+source,describe_et.getText().toString(),serviceRecordId)
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())//切换线程
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<PublicBean>() {
            @Override
            public void onNext(PublicBean resultBean) {
                if(resultBean==null){
                    return;
                }
                // On a "1" flag the screen stays open with the server's message so the user can
                // resubmit. Any other flag shows a success toast and closes the screen.
                if ("1".equals(resultBean.getFlag())) {
                    Utils.show(EvaluateServiceActivity.this, resultBean.getErr());
                } else {
                    Utils.show(EvaluateServiceActivity.this, "评价成功");
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure is logged and shown as a toast, and the screen stays open.
                Log.e("TAG","失败="+e.getMessage());
                Utils.show(EvaluateServiceActivity.this, "网络不给力，请重新加载！");
            }
        },getActivitycontext(),""));
    }

}
