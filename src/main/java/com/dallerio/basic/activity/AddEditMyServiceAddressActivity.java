/*
 * Provides an Android screen for adding or editing a user's service address, with the mode chosen
 * by the "tag_text" extra ("ADD" or "EDIT") and the existing address passed as "TAG_CLASS". The
 * location comes from a PoiBean delivered through EventBus once the user has picked a place on
 * LocationSelectActivity, and it is copied into the shared item bean and shown in select_area_tv.
 * Saving asks for confirmation, then posts the bean's fields plus the typed house number and
 * default flag to the serviceAddress.do endpoint; on success it broadcasts SaveAddressSueecssEvent
 * and closes. In edit mode a delete action calls the Retrofit delete service instead. A
 * province/city/district dictionary is also fetched at start and flattened into three
 * index-aligned lists for an options picker.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.dallerio.basic.bean.FindLocationDictResult;
import com.dallerio.basic.bean.LocationLevel;
import com.dallerio.basic.bean.LocationLevel3;
import com.dallerio.basic.bean.MyServiceAddressBean;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.bean.SaveServiceAddressSuccessResult;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.event.SaveAddressSueecssEvent;
import com.dallerio.gaodepoisearch.activity.LocationSelectActivity;
import com.dallerio.gaodepoisearch.bean.PoiBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public01;
import com.dallerio.view.dialog.Common_Dialog_Submit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddEditMyServiceAddressActivity extends ActivitySupport {
    private AddEditMyServiceAddressActivity mActivity;
    private TextView select_area_tv,select_detailaddress_tv;
    private EditText address_et;
    private TextView isdefault_tv;
    private LinearLayout setdefault_ll;
    private Button save_bt;

    /**
     * Raw dictionary tree from the server; loadData appends to it and setData reads it, so it must
     * be filled before setData runs.
     */
    private List<LocationLevel> mListLocationLevel = new ArrayList<>();
    /**
     * The three options lists are parallel by index: options1Items[i] is a province,
     * options2Items[i] its cities, and options3Items[i][j] the districts of city j of that
     * province.
     */
    private List<LocationLevel3> options1Items = new ArrayList<>();
    private List<List<LocationLevel3>> options2Items = new ArrayList<>();
    private List<List<List<LocationLevel3>>> options3Items = new ArrayList<>();
    //别的页面传来的标识
    private String AddEditFlag;
    private OptionsPickerView pvCustomOptions;
    /**
     * In EDIT mode this is the bean passed by the caller and keeps its server id; in ADD mode it
     * stays null until a location is picked.
     */
    private MyServiceAddressBean item;
    //是否设置默认地址
    private boolean isdefault=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag and bean are read before initView and initData, because both call
        // AddEditFlag.equals and a missing "tag_text" extra would throw there. EventBus
        // registration here pairs with the unregister in onDestroy, so PoiBean events are
        // delivered only while this screen exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_service_address_activity_lay);
        EventBus.getDefault().register(this);
        mActivity = this;
        AddEditFlag = getIntent().getStringExtra("tag_text");
        item = (MyServiceAddressBean) getIntent().getSerializableExtra("TAG_CLASS");
        initView();
        initListener();
        initData();
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 无网络显示设置网络的页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // networkSetting is inherited from ActivitySupport. The check is repeated on every resume,
        // so returning from the system settings page hides the banner once a connection exists.
        networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
        if (!NetworkUtils.isConnected(AddEditMyServiceAddressActivity.this)) {
            networkSetting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            networkSetting.setVisibility(View.VISIBLE);
        } else {
            networkSetting.setVisibility(View.GONE);
        }
    }


    private void initView() {
        title=(TextView)findViewById(R.id.title);
        backImg=(ImageButton)findViewById(R.id.backImg);
        select_area_tv=(TextView)findViewById(R.id.select_area_tv);
        address_et=(EditText)findViewById(R.id.address_et);
        save_bt=(Button)findViewById(R.id.save_bt);
        functionTextview=(TextView)findViewById(R.id.function_textview);
        functionTextview.setTextColor(getResources().getColor(R.color.bg_color_00a8ff));
        isdefault_tv=(TextView)findViewById(R.id.isdefault_tv);
        setdefault_ll=(LinearLayout)findViewById(R.id.setdefault_ll);
        // The delete action is wired only in EDIT mode; in ADD mode the function text view keeps
        // whatever the layout gives it and has no listener.
        if (AddEditFlag.equals("EDIT")){
            functionTextview.setText("删除");
            functionTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap on the dialog_submit view deletes; any other view id in the
                    // dialog leaves the address untouched.
                    new Common_Dialog_Submit(AddEditMyServiceAddressActivity.this, "地址删除后不能恢复",new BaseDialogClickListener(){
                        @Override
                        public void onDialogItemClick(View itemView, Object itemData) {
                            switch (itemView.getId()){
                                case R.id.dialog_submit:
                                    deleteData();
                                    break;
                            }
                        }
                    }).show();
                }
            });
        }
        select_detailaddress_tv=(TextView)findViewById(R.id.select_detailaddress_tv);
    }

    private void initListener() {
        backImg.setOnClickListener(myOnClickListener);
        select_area_tv.setOnClickListener(myOnClickListener);
        save_bt.setOnClickListener(myOnClickListener);
        isdefault_tv.setOnClickListener(myOnClickListener);
        setdefault_ll.setOnClickListener(myOnClickListener);
        select_detailaddress_tv.setOnClickListener(myOnClickListener);
    }
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    AddEditMyServiceAddressActivity.this.finish();
                    break;
                case R.id.select_area_tv:
                    //所有权限都已授予时才进入定位选择页面
                    if (ActivityCompat.checkSelfPermission(AddEditMyServiceAddressActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                            &&  ActivityCompat.checkSelfPermission(AddEditMyServiceAddressActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(AddEditMyServiceAddressActivity.this,
                            Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(AddEditMyServiceAddressActivity.this,
                            Manifest.permission.INTERNET)
                            == PackageManager.PERMISSION_GRANTED){
                        Intent intent= new Intent(AddEditMyServiceAddressActivity.this, LocationSelectActivity.class);
                        startActivity(intent);
                    }else{
                        ActivityCompat.requestPermissions(AddEditMyServiceAddressActivity.this, new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET},BAIDU_READ_PHONE_STATE);
                    }

                    break;
                case R.id.save_bt:
                    // The area text is non-empty only after a location has been picked (or, in
                    // EDIT mode, filled by initData). This guarantees that item is non-null by the
                    // time doHttpSaveAddress reads it in ADD mode.
                    final String area=select_area_tv.getText().toString();
                    // The value is trimmed, so a house number made only of spaces counts as empty
                    // and is rejected.
                    final String address=address_et.getText().toString().trim();
                    if (TextUtils.isEmpty(area)){
                        ToastUtil.makeShortToast(mActivity,"请选择地址");
                        return;
                    }
                    if (TextUtils.isEmpty(address)){
                        ToastUtil.makeShortToast(mActivity,"请输入门牌号");
                        return;
                    }
                    BaseDialogClickListener mClickListener=new BaseDialogClickListener() {
                        @Override
                        public void onDialogItemClick(View itemView, Object itemData) {
                            switch (itemView.getId()){
                                // Saving runs only for the summit_tv view of the confirm dialog;
                                // other ids do nothing.
                                case R.id.summit_tv:
                                    doHttpSaveAddress();
                                    break;
                            }
                        }
                    };
                    new Common_Dialog_Public01(mActivity,"提示", "是否保存","取消","确定",mClickListener).show();
                    break;
                case R.id.isdefault_tv:
                    // The row and the text view toggle the same flag, and the selected state
                    // mirrors it so the control shows the current choice; the value is sent as
                    // defaultFlag on save.
                    isdefault=!isdefault;
                    isdefault_tv.setSelected(isdefault);
                    break;
                case R.id.select_detailaddress_tv:
                    Intent intent=new Intent();
                    break;
                case R.id.setdefault_ll:
                    isdefault=!isdefault;
                    isdefault_tv.setSelected(isdefault);
                    break;
            }
        }
    };


    /**
     * EventBus 2 calls this on the main thread for every PoiBean posted while registered. In ADD
     * mode each pick replaces the bean with a fresh one; in EDIT mode the passed bean is
     * overwritten field by field, so its id survives for the modify request.
     */
    public void onEventMainThread(PoiBean poiBean) {
        double latitude = poiBean.getPoint().getLatitude();
        double longitude = poiBean.getPoint().getLongitude();
        Log.e("TAG", "经度==" + longitude + ";纬度==" + latitude);
        String address = poiBean.getLocAddress();
        if (AddEditFlag.equals("ADD")){
            item=new MyServiceAddressBean();
        }
        item.setProvinceName(poiBean.getProvince());//省份名称
        item.setProvinceId(poiBean.getProvincecode());//省份编码
        item.setCityName(poiBean.getCityName());//城市名称
        item.setCityId(poiBean.getCitycode());//城市编码
        item.setAreaName(poiBean.getAd());//区县名称
        item.setAreaId(poiBean.getAdcode());//区县编码
        // The doubles become strings by concatenation, e.g. 39.9 gives "39.9", and are sent in
        // that form.
        item.setLongitude(longitude+"");
        item.setLatitude(latitude+"");
        item.setAddress(poiBean.getTitleName());
        Log.e("TAG","实体类详细信息=="+poiBean.getAd()+";"+poiBean.getCityName()+";"+poiBean.getLocAddress()+";"+
                poiBean.getProvince()+";"+poiBean.getSnippet()+";"+poiBean.getTitleName()+";"+
                poiBean.getProvincecode()+";"+poiBean.getCitycode()+";"+poiBean.getAdcode());
        // Province, city and district are separated by spaces, but the place title is appended
        // directly after the district with no space.
        select_area_tv.setText(poiBean.getProvince()+" "+poiBean.getCityName()+" "+poiBean.getAd()+poiBean.getTitleName());
    }

    private static final int BAIDU_READ_PHONE_STATE =100;//定位权限请求
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted entries need nothing. For a denied one on API 23 and above, a false rationale
        // result means the system will not show the prompt again, so the app settings page is
        // opened. The break ensures that happens at most once per result.
        if (requestCode == BAIDU_READ_PHONE_STATE) {//定位权限请求
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//已授权
                } else {
                    /* 选择禁止 */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!shouldShowRequestPermissionRationale(permissions[i])) {
                            goToSetting();
                            break;
                        }
                    }
                }
            }
        }
    }

    private void goToSetting() {
        Utils.show(this, "请开启App定位权限");
        // Opens this app's own details page in system settings; the request code 100 is reused for
        // this launch.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, BAIDU_READ_PHONE_STATE);
    }


    private void doHttpSaveAddress() {
        Map<String, String> param = new HashMap<>();
        // EDIT identifies the record by its id and uses the modify verb; ADD sends the current
        // user's id and the save verb. Any other flag value sends neither id nor verbId.
        if (AddEditFlag.equals("EDIT")){
            param.put("id", item.getId());
            param.put("verbId", "modifyServiceAddress");
        }else if (AddEditFlag.equals("ADD")){
            param.put("securityId", getUserInfo().getUserId());
            param.put("verbId", "saveServiceAddress");
        }
        param.put("areaId", item.getAreaId());//区县编码

        param.put("areaName", item.getAreaName());//区县名称

        // Street-level fields are always sent empty, since neither the PoiBean handler nor the
        // picker sets them.
        param.put("townId", "");//街道编码

        param.put("townName", "");//街道名称

        param.put("provinceId", item.getProvinceId());//省份编码

        param.put("provinceName", item.getProvinceName());//省份名称

        param.put("cityId", item.getCityId());//城市编码

        param.put("cityName", item.getCityName());//城市名称

        param.put("longitude", item.getLongitude());//经度

        param.put("latitude", item.getLatitude());//纬度
        Log.e("TAG","address详细地址=="+item.getAddress());
        param.put("address", item.getAddress());//详细地址

        // The house number is read again here rather than taken from the click handler, so any
        // edit made while the confirm dialog was open is included.
        param.put("houseNumber",address_et.getText().toString().trim());//门牌号
        // The boolean maps to "1" when true and "0" when false, for example a toggled-on switch
        // sends defaultFlag=1.
        if (isdefault){
            param.put("defaultFlag","1");//是否默认地址 （1-是，0-否）
        }else {
            param.put("defaultFlag","0");//是否默认地址 （1-是，0-否）
        }
        param.put("deviceType", "android");//设备类型
        String url = Constant.AREA_API_INTERFACE_ADDRESS +"/serviceAddress.do";
        // The progress dialog opens before the request and always closes in onPostExecute, before
        // any check on the response.
        new HttpsGetDataTask(url, param, mActivity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String res) {
                stopProgressDialog();
                // An empty response only closes the progress dialog; no message is shown and the
                // page stays open.
                if (StringUtil.isEmpty(res))
                    return;
                try {
                    JSONObject authvlidate = new JSONObject(res);
                    String flag = authvlidate.getString("flag");
                    // A flag of "1" marks a failed save. The page stays open and a message is shown. A
                    // missing flag makes getString throw, and the catch below logs it and shows a message.
                    if ("1".equals(flag)) {
                        ToastUtil.makeShortToast(mActivity,"保存失败");
                        return;
                    }
                    // A non-"1" flag counts as success. The success event is posted before finish,
                    // and the result is parsed first, so a response that fails to parse as
                    // SaveServiceAddressSuccessResult lands in the catch as a failure.
                    SaveServiceAddressSuccessResult saveResult = JsonUtils.fromJson(res, SaveServiceAddressSuccessResult.class);
                    ToastUtil.makeShortToast(mActivity,"保存成功");
                    EventBus.getDefault().post(new SaveAddressSueecssEvent());
                    mActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeShortToast(mActivity,"保存失败");
                }
            }
        }.execute();
    }

    //选择省市区
    private void doSelectAreaDiag() {
        // Hides the soft keyboard, if a view has focus, so it does not cover the bottom picker.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (AddEditFlag.equals("ADD")){
                    item=new MyServiceAddressBean();
                }
                item.setProvinceId( options1Items.get(options1).itemCode);//省份编码
                item.setProvinceName(options1Items.get(options1).itemName);//省份名称
                item.setCityId(options2Items.get(options1).get(options2).itemCode);//城市编码
                item.setCityName(options2Items.get(options1).get(options2).itemName);//城市名称
                item.setAreaId(options3Items.get(options1).get(options2).get(options3).itemCode);//区县编码
                item.setAreaName(options3Items.get(options1).get(options2).get(options3).itemName);//区县名称

                String addressinfo=item.getProvinceName()+" "+item.getCityName()+" "+item.getAreaName()+" "+item.getAddress();
                select_area_tv.setText(addressinfo);
            }


        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
                        final TextView summitTv = (TextView) v.findViewById(R.id.summit_tv);
                        summitTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        cancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(false)//非弹出效果,就是布局
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(3.3f)//设置文字的间距
                .isCenterLabel(true)
                .setDividerColor(Color.WHITE)
                .build();
        pvCustomOptions.setPicker(options1Items, options2Items, options3Items);
        pvCustomOptions.show();
    }


    /**
     * EDIT pre-fills the area text, house number and default state from the passed bean. The
     * default state is true only when defaultFlag equals "1", so null or any other value gives
     * false. ADD sets only the title.
     */
    private void initData() {
        if (AddEditFlag.equals("EDIT")){
            title.setText("修改服务地址");
            select_area_tv.setText(item.getProvinceName()+" "+item.getCityName()+" "+item.getAreaName()+" "+item.getAddress());
            address_et.setText(item.getHouseNumber());
            if ("1".equals(item.getDefaultFlag())){
                isdefault=true;
            }else {
                isdefault=false;
            }
        }else if (AddEditFlag.equals("ADD")){
            title.setText("新增服务地址");
        }
        // Runs in both modes, so the control starts out matching isdefault.
        isdefault_tv.setSelected(isdefault);
    }

    //字典查询
    private void loadData() {
        // Requests the top dictionary level ("1") with an empty parent code. Per the nested loops
        // in setData, the reply carries provinces with their cities and districts nested inside.
        String verbId = "findLocationDict";
        String deviceType = "android";
        String dictParentLevel = "1";
        String dictParentCode = "";
        RetrofitManager.createService(UserApiService.class)
                .findLocationDict(verbId, deviceType, dictParentLevel, dictParentCode)
                .onErrorResumeNext(new HttpResultFunc<FindLocationDictResult>())
                .compose(TransformUtils.<FindLocationDictResult>defaultSchedulers())
                .subscribe(
                new ProgressSubscriber<FindLocationDictResult>(new SubscriberOnNextListener<FindLocationDictResult>() {
                    @Override
                    public void onNext(FindLocationDictResult resp) {
                        if (resp == null)
                            return;
                        // A flag of "1" shows the server's err text and leaves the lists empty.
                        // Otherwise the data is appended, not replaced, and the picker lists are
                        // rebuilt from the whole list.
                        if ("1".equals(resp.flag)){
                            Utils.show(AddEditMyServiceAddressActivity.this,resp.err);
                        }else {
                            mListLocationLevel.addAll(resp.data);
                            setData();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(AddEditMyServiceAddressActivity.this, "网络不给力，请重新加载！");
                    }

                }, getActivitycontext(), "请稍后！"));

    }
    /**
     * Rebuilds the three picker lists from mListLocationLevel after clearing them. Each province
     * adds exactly one entry to every list, even if it has no cities, which keeps the indexes
     * aligned. For example, one province with two cities having 3 and 1 districts gives options1
     * size 1, options2 [[c0, c1]] and options3 [[[d0, d1, d2], [d3]]].
     */
    private void setData() {
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < mListLocationLevel.size(); i++) {
            LocationLevel3 lv1 = new LocationLevel3();
            lv1.itemCode = mListLocationLevel.get(i).itemCode;
            lv1.itemName = mListLocationLevel.get(i).itemName;
            options1Items.add(lv1);
            List<LocationLevel3> lv1CityList = new ArrayList<LocationLevel3>();
            List<List<LocationLevel3>> lv1CityCountyList = new ArrayList<List<LocationLevel3>>();

            // level1 holds a province's cities and each city's level2 its districts; a null level1
            // or level2 would throw here.
            for (int j = 0; j < mListLocationLevel.get(i).level1.size(); j++) {
                LocationLevel3 lv2 = new LocationLevel3();
                lv2.itemCode = mListLocationLevel.get(i).level1.get(j).itemCode;
                lv2.itemName = mListLocationLevel.get(i).level1.get(j).itemName;
                lv1CityList.add(lv2);
                List<LocationLevel3> lv2CityCountyList = new ArrayList<LocationLevel3>();
                for (int k = 0; k < mListLocationLevel.get(i).level1.get(j).level2.size(); k++) {
                    LocationLevel3 lv3 = new LocationLevel3();
                    lv3.itemCode = mListLocationLevel.get(i).level1.get(j).level2.get(k).itemCode;
                    lv3.itemName = mListLocationLevel.get(i).level1.get(j).level2.get(k).itemName;
                    lv2CityCountyList.add(lv3);
                }
                lv1CityCountyList.add(lv2CityCountyList);
            }
            options2Items.add(lv1CityList);
            options3Items.add(lv1CityCountyList);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reached only from the EDIT-mode delete dialog, so item holds the existing bean and its id.
     */
    private void deleteData() {
        RetrofitManager.createService(UserApiService.class)
                .delServiceAddressList("deleteServiceAddress", item.getId(), "android")
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(
                        new ProgressSubscriberdialogtwo<>(new SubscriberOnNextListener<PublicBean>() {
                            @Override
                            public void onNext(PublicBean res) {
                                if (res == null)
                                    return;
                                // A flag of "1" shows the server's err text and keeps the page
                                // open. Any other flag finishes the page with no toast, and unlike
                                // a save, no SaveAddressSueecssEvent is posted here.
                                if ("1".equals(res.getFlag())) {
                                    Utils.show(AddEditMyServiceAddressActivity.this, res.getErr());
                                    return;
                                }else {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network or stream failures log the message and show a generic
                                // retry message; the page stays open.
                                Log.e("TAG", "失败=" + e.getMessage());
                                Utils.show(AddEditMyServiceAddressActivity.this, "网络不给力，请重新加载！");

                            }
                        }, getActivitycontext(), "请稍后！"));

    }
}
