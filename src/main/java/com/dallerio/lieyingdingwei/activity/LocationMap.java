/*
 * Shows a map tracking a caregiver's trip to the logged-in patient, with an estimated arrival time
 * that keeps refreshing. onCreate starts an asynchronous geocode of the service address, which
 * fills residentlatitude/residentlongitude (0.0 until it returns). It then fills the views,
 * registers listeners and asks the server for the service and terminal ids. initMap queries the
 * terminal's latest tracked point and passes it to searchDistanceResult. onDistanceSearched draws
 * both markers, frames the camera and starts a 10-second CountDownTimer whose onFinish calls
 * initMap again, forming a polling loop. The fields point, trackdetailbean and timer carry state
 * between these asynchronous callbacks.
 */
package com.dallerio.lieyingdingwei.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.ParamErrorResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.lieyingdingwei.bean.TrackDetailBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnDistanceSearchListener so that results from distanceSearch arrive in
 * onDistanceSearched on this activity.
 */
public class LocationMap extends ActivitySupport implements DistanceSearch.OnDistanceSearchListener {
    /**
     * Entry point for track queries; used only by initMap to fetch the terminal's latest point.
     */
    private AMapTrackClient aMapTrackClient;
    /**
     * Order details passed in the intent: the service address, the caregiver's profile and the
     * service plans used to pick the track ids.
     */
    private MyOrderRecordDetailBean bean;
    private ImageView residenthead_img, mapup_img, phone_img, maplocation_img, nurseph_img;
    private ImageButton back_img;
    private TextureMapView mapView;
    private TextView servicename_tv, address_tv, nursename_tv, nursesex_tv, nursezw_tv, hspname_tv, yjsdtime_tv;
    private DistanceSearch distanceSearch;
    /**
     * Latest tracked caregiver position, set in initMap's callback and read in onDistanceSearched
     * to place the caregiver marker and frame the camera.
     */
    private Point point;
    /**
     * Metres from the most recent distance item; divided by 1000 for the marker snippet.
     */
    private float distance;
    /**
     * Caregiver marker; it is removed and re-added on every distance result so only one is on the
     * map.
     */
    private Marker marker;
    /**
     * Both stay null until initData's server call succeeds; the refresh button checks them before
     * calling initMap.
     */
    private String serviceid, terminalId;
    /**
     * One-shot 10-second timer that drives the refresh loop; replaced on each distance result and
     * cancelled in onDestroy.
     */
    private CountDownTimer timer;
    private TrackDetailBean trackdetailbean;
    private String residentcity;
    /**
     * The patient's coordinates come from the forward geocode in getLatlon and stay 0.0 until that
     * callback runs.
     */
    private double residentlatitude;
    private double residentlongitude;
    /**
     * Patient marker, replaced in showLocationOnMap so only one is shown.
     */
    private Marker locationMarker, locationnurseMarker;
    private GeocodeSearch geocodeSearch;
    private double nurselatitude, nurselongitude, nurselat, nurselng;
    private RotateAnimation rotateAnimation;
    private ImageView iv_compass;
    /**
     * Angle the compass ended on last time, so that each new rotation starts from the previous
     * one.
     */
    private float lastBearing = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationmap_layout);
        // The intent must carry a MyOrderRecordDetailBean under "bean"; otherwise the cast throws
        // ClassCastException.
        bean = (MyOrderRecordDetailBean) getIntent().getSerializableExtra("bean");
        //创建 AMapTrackClient 对象，作为轨迹上传和查询的操作入口
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        mapView = (TextureMapView) findViewById(R.id.activity_other_search_map);
        // The map view needs the activity's lifecycle calls forwarded, starting with onCreate,
        // before its map is used.
        mapView.onCreate(savedInstanceState);
        // Starts the asynchronous geocode early, so the patient coordinates are likely ready by
        // the time the distance query runs.
        getLatlon(bean.servicePersonAddress);
        // initView must run before initData, because initData's chain ends in
        // searchDistanceResult, which uses the distanceSearch created at the end of initView.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        yjsdtime_tv = (TextView) findViewById(R.id.yjsdtime_tv);
        servicename_tv = (TextView) findViewById(R.id.servicename_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        nursename_tv = (TextView) findViewById(R.id.nursename_tv);
        nursesex_tv = (TextView) findViewById(R.id.nursesex_tv);
        nursezw_tv = (TextView) findViewById(R.id.nursezw_tv);
        hspname_tv = (TextView) findViewById(R.id.hspname_tv);
        nurseph_img = (ImageView) findViewById(R.id.nurseph_img);
        mapup_img = (ImageView) findViewById(R.id.mapup_img);
        phone_img = (ImageView) findViewById(R.id.phone_img);
        maplocation_img = (ImageView) findViewById(R.id.maplocation_img);
        back_img = (ImageButton) findViewById(R.id.back_img);
        iv_compass = (ImageView) findViewById(R.id.iv_compass);
        //患者头像
        residenthead_img = (ImageView) findViewById(R.id.residenthead_img);
        // The same user-photo URL is used for the patient marker in showLocationOnMap.
        String photoUrl = Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&userId=" + getUserInfo().getUserId();
        RequestBuilder<Drawable> builder = Glide.with(this).load(photoUrl);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.headdefault);
        // Applies the placeholder and the circle crop together. No error drawable is set here,
        // unlike for the caregiver photo.
        builder.apply(options.apply(RequestOptions.bitmapTransform(new CircleCrop()))).into(residenthead_img);
        // When bean is null, everything after this point is skipped, including creating
        // distanceSearch.
        if (bean == null) {
            return;
        }
        servicename_tv.setText(bean.serviceName);
        address_tv.setText(bean.servicePersonAddress);
        String imgurl = HttpUrlUtil.getHttpUrl(bean.doctorDetail.doctorPhotoUrl);
        // Loads the caregiver photo only when the resolved URL is non-empty; otherwise the view
        // keeps its layout default.
        if (imgurl != null && !"".equals(imgurl)) {
            Glide.with(this).load(imgurl).apply(RequestOptions.bitmapTransform(new CircleCrop())
                    .error(R.mipmap.nursezhanweitutouxiang)
                    .placeholder(R.mipmap.nursezhanweitutouxiang)).into(nurseph_img);
        }
        nursename_tv.setText(bean.doctorDetail.name);
        // Sex is derived from the caregiver's ID number by Utils rather than read from a field.
        nursesex_tv.setText(Utils.getSexFromIdNo(bean.doctorDetail.idNo));
        nursezw_tv.setText(bean.doctorDetail.jobTitle);
        hspname_tv.setText(bean.doctorDetail.hspConfigName);
        distanceSearch = new DistanceSearch(this);
        distanceSearch.setDistanceSearchListener(this);
    }

    private void initListener() {
        mapup_img.setOnClickListener(listener);
        maplocation_img.setOnClickListener(listener);
        phone_img.setOnClickListener(listener);
        // This GeocodeSearch serves reverse lookups for getAddressByLatlng; getLatlon uses its own
        // separate instance.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(searchListener);
        back_img.setOnClickListener(listener);
        // Fires repeatedly while the map moves or rotates, so the compass follows the bearing
        // during gestures.
        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                startIvCompass(cameraPosition.bearing);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * 执行指南针切换效果
     *
     * @param degree 地图旋转角度
     */
    private void startIvCompass(float degree) {
        // Map bearing runs clockwise, so the compass turns the opposite way to keep pointing
        // north; a bearing of 90 gives 270.
        degree = 360 - degree;
        // Rotates from the last angle to the new one around the image centre (0.5, 0.5 relative to
        // itself).
        rotateAnimation = new RotateAnimation(lastBearing, degree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the image at the end angle after the animation; without this it would snap back to
        // its original orientation.
        rotateAnimation.setFillAfter(true);
        iv_compass.startAnimation(rotateAnimation);
        lastBearing = degree;
    }


    private GeocodeSearch.OnGeocodeSearchListener searchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            // 1000 is the AMap search success code; any other code, or a missing address, ends the
            // callback.
            if (i != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                return;
            }
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            String format_address = regeocodeAddress.getFormatAddress();
            if (residentcity != null && !"".equals(residentcity) && residentcity.equals(regeocodeAddress.getCity())) {
            }

        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        }
    };


    /**
     * Reverse-geocodes a point within a 500 m radius in AMap coordinates; the result arrives
     * asynchronously in searchListener.
     */
    private void getAddressByLatlng(LatLng latlon) {
        LatLonPoint latLonPoint = new LatLonPoint(latlon.latitude, latlon.longitude);
        //逆地址编码查询条件：逆地址编码查询的地理坐标点、查询范围、坐标类型。
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);//第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        //异步获取查询地址信息
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 获取服务计划id
     */
    private void initData() {
        // Keeps the id of the last plan whose planStatus is "1". For statuses "1","0","1" the
        // third plan's id is used. If none match, an empty string is sent.
        String servicePlanids = "";
        for (int i = 0; i < bean.servicePlanList.size(); i++) {
            if ("1".equals(bean.servicePlanList.get(i).planStatus)) {
                servicePlanids = bean.servicePlanList.get(i).servicePlanId;
            }
        }
        //获取轨迹id
        UserApiService userApiService = RetrofitManager.createService(UserApiService.class);
        // Asks the server for the track ids. HttpResultFunc maps errors, defaultSchedulers sets
        // the threads, and the subscriber shows a progress dialog.
        userApiService.getTrackdetail("findAmapServiceInfo", servicePlanids)
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(
                                new SubscriberOnNextListener<TrackDetailBean>() {
                                    @Override
                                    public void onNext(TrackDetailBean bean) {
                                        if (bean == null) {
                                            return;
                                        }
                                        // A flag of "1" means the server reported an error; its
                                        // message is shown and no map query starts.
                                        if ("1".equals(bean.getFlag())) {
                                            Utils.show(LocationMap.this, bean.getErr());
                                            return;
                                        }
                                        if (bean == null) {
                                            return;
                                        }
                                        trackdetailbean = bean;
                                        // terminalId and serviceId are stored separately. initMap
                                        // is called only when serviceId is present, and it parses
                                        // both ids as longs.
                                        if (bean != null && bean.getData() != null && bean.getData().getTerminalId() != null) {
                                            terminalId = bean.getData().getTerminalId();
                                        }
                                        if (bean != null && bean.getData() != null && bean.getData().getServiceId() != null) {
                                            serviceid = bean.getData().getServiceId();
                                            initMap(bean.getData().getServiceId(), bean.getData().getTerminalId());
                                        }


                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On network failure, logs the cause and asks the user to
                                        // reload; no polling starts.
                                        Log.e("TAG", "失败=" + e.getMessage());
                                        Utils.show(LocationMap.this, "网络不给力，请重新加载！");
                                    }
                                }, this, ""));
    }

    /**
     * Queries the newest point for this service and terminal pair. Only onLatestPointCallback
     * acts; the other callbacks are empty. Long.parseLong throws NumberFormatException if either
     * id is not numeric.
     */
    private void initMap(String serviceId, String terminalid) {
        aMapTrackClient.queryLatestPoint(
                new LatestPointRequest(
                        Long.parseLong(serviceId), Long.parseLong(terminalid)),
                new OnTrackListener() {
                    @Override
                    public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                        if (latestPointResponse.isSuccess()) {
                            // Measures from the caregiver (A) to the patient (B) with type 1,
                            // which the later log labels as driving distance.
                            point = latestPointResponse.getLatestPoint().getPoint();
                            searchDistanceResult(1, point.getLat(), point.getLng(), residentlatitude, residentlongitude);
                        } else {
                            // On failure no distance query runs, so onDistanceSearched does not
                            // restart the timer and polling stops.
                            appendLogText("终端查询失败，" + latestPointResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onAddTrackCallback(AddTrackResponse response) {

                    }

                    @Override
                    public void onQueryTerminalCallback(QueryTerminalResponse response) {

                    }

                    @Override
                    public void onQueryTrackCallback(QueryTrackResponse response) {

                    }

                    @Override
                    public void onCreateTerminalCallback(AddTerminalResponse response) {

                    }

                    @Override
                    public void onHistoryTrackCallback(HistoryTrackResponse response) {

                    }

                    @Override
                    public void onDistanceCallback(DistanceResponse distanceResponse) {

                    }
                    @Override
                    public void onParamErrorCallback(ParamErrorResponse response) {

                    }
                });

    }


    /**
     * 地址转经纬度
     *
     * @param address 地址
     */
    private void getLatlon(String address) {
        // This is a local instance with its own listener, kept apart from the reverse-geocode
        // listener on the field.
        GeocodeSearch geocodeSearch;
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
                // Only the success code is handled; for other codes the patient coordinates stay
                // at their previous values.
                if (code == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Uses the first candidate address when the geocoder returns several.
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        final double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                        final double longititude = geocodeAddress.getLatLonPoint().getLongitude();
                        String adcode = geocodeAddress.getAdcode();//地理编码
                        // Stores the patient's city for the reverse-geocode listener to compare
                        // against.
                        residentcity = geocodeAddress.getCity();//地理名称
                        Log.e("lgq地理编码", "" + geocodeAddress.getAdcode());
                        Log.e("居民城市地理名称", "" + geocodeAddress.getCity());
                        Log.e("lgq纬度latitude", "" + latitude);
                        Log.e("lgq经度longititude", "" + longititude);
                        Log.i("lgq", "dddwww====" + longititude);
                        // These fields feed the distance destination, the patient marker, the
                        // camera bounds and the locate button.
                        residentlatitude = latitude;
                        residentlongitude = longititude;
                    } else {
                        // An empty result is reported twice, once as a Toast and once through
                        // Utils.show.
                        Toast.makeText(LocationMap.this, "地名出错", Toast.LENGTH_SHORT).show();
                        Utils.show(LocationMap.this, "地址名出错");
                    }
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }
        });
        // Trims the address and passes "29" as GeocodeQuery's city argument; a null address throws
        // here.
        GeocodeQuery query = new GeocodeQuery(address.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    /**
     * 通过两个点确定一个矩形
     *
     * @param latitude1  纬度1
     * @param longitude1 经度1
     * @param latitude2  纬度2
     * @param longitude2 经度2
     * @return 西南角为较小经纬度、东北角为较大经纬度的范围
     */
    public static LatLngBounds createBounds(Double latitude1, Double longitude1, Double latitude2, Double longitude2) {
        // Swaps so that latitude1 and longitude1 hold the larger values. For (30,120) and
        // (31,121), southwest becomes (30,120) and northeast (31,121). Null arguments throw on
        // unboxing.
        Double tmp;
        if (!(latitude1 >= latitude2)) {
            tmp = latitude2;
            latitude2 = latitude1;
            latitude1 = tmp;
        }
        if (!(longitude1 >= longitude2)) {
            tmp = longitude2;
            longitude2 = longitude1;
            longitude1 = tmp;
        }
        LatLng northeast = new LatLng(latitude1, longitude1);//纬度大,经度大
        LatLng southwest = new LatLng(latitude2, longitude2);//纬度小,经度小
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Rounds half-up to the given number of decimal places.
     */
    public static float round(float value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Float.toString keeps the decimal form as printed; for example 2.345f
        // becomes "2.345", which rounds to 2.35 at scale 2.
        BigDecimal b = new BigDecimal(Float.toString(value));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at a given scale with HALF_UP is the rounding step; a negative scale was
        // rejected above.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    private void appendLogText(String msg) {
    }

    /**
     * One click handler for the back, refresh, call and locate buttons.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.mapup_img:
                    // Before initData succeeds the ids are null, so a refresh tap does nothing.
                    if (serviceid == null || terminalId == null) {
                        break;
                    }
                    // Refreshes at once; a successful result also restarts the timer from
                    // onDistanceSearched.
                    initMap(serviceid, terminalId);
                    // A new timer is started here only when one already exists; if none exists,
                    // this branch starts none.
                    if (timer != null) {
                        //首先把原来的计时结束，
                        timer.cancel();
                        timer = null;
                        //重新开启计时器
                        timer = new CountDownTimer(10000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                if (!LocationMap.this.isFinishing()) {
                                    initMap(trackdetailbean.getData().getServiceId(), trackdetailbean.getData().getTerminalId());
                                }
                            }
                        }.start();
                    }

                    break;
                case R.id.phone_img:
                    // From API 23, CALL_PHONE needs a runtime grant. When it is missing, this tap
                    // only requests it (request code 114) and places no call.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(LocationMap.this, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // 没有获取到权限，申请权限
                            ActivityCompat.requestPermissions(LocationMap.this, new String[]
                                    {Manifest.permission.CALL_PHONE}, 114);
                        } else {
                            Utils.callPhone(LocationMap.this, bean.doctorDetail.telephone);
                        }
                    } else {
                        // SDK小于23的话，直接打电话
                        Utils.callPhone(LocationMap.this, bean.doctorDetail.telephone);
                    }

                    break;
                case R.id.maplocation_img:
                    // Moves the camera to the patient's coordinates, which are 0.0 if the geocode
                    // has not returned.
                    shownurseLocationOnMap(new LatLng(residentlatitude, residentlongitude));
                    break;

            }
        }
    };

    /**
     * 显示患者的定位信息
     */

    private void showLocationOnMap(LatLng latLng) {
        // Removes the old patient marker so each refresh leaves one on the map.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = mapView.getMap().addMarker(new MarkerOptions().position(latLng));
        // The view is inflated with mapView as parent for layout parameters but is not attached to
        // it.
        View markerView = LayoutInflater.from(this).inflate(R.layout.residentmakerlayout, mapView, false);
        ImageView photo_img = (ImageView) markerView.findViewById(R.id.residentphoto_img);
        String photoUrl = Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&userId=" + getUserInfo().getUserId();
        Glide.with(this).load(photoUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())
                .error(R.mipmap.headdefault)
                .placeholder(R.mipmap.headdefault)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(photo_img);
        // The icon is a bitmap drawn from markerView at this moment, while the Glide load runs
        // asynchronously.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
        locationMarker.setIcon(bitmap);
    }

    /**
     * 将地图镜头移动到指定位置
     */
    private void shownurseLocationOnMap(LatLng latLng) {
        // The bounds contain a single point. The camera is centred on it with 160 px padding.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // 调用 include() 方法新增。
        boundsBuilder.include(latLng);
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 160));
    }

    /**
     * @param point 点对象
     * @return 点的文字描述
     */
    private String pointToString(com.amap.api.track.query.entity.Point point) {
        // Formats a track point as text, with its time rendered in the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return "{" +
                "lat: " + point.getLat() +
                ", lng: " + point.getLng() +
                ", 上传时间: " + simpleDateFormat.format(new Date(point.getTime())) +
                ", 定位精度" + point.getAccuracy() +
                ", 其他属性参考文档..." +
                '}';
    }


    /*
     * Activity 生命周期
     * */
    @Override
    protected void onResume() {
        // The map view follows the activity lifecycle; each callback forwards to the same mapView
        // method.
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView. onDestroy()
        mapView.onDestroy();
        // Cancelling stops a pending onFinish from calling initMap after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Builds a query with one origin (A) and destination B; type selects the distance kind. The
     * result arrives in onDistanceSearched.
     */
    public void searchDistanceResult(int type, double latA, double lngA, double latB, double lngB) {
        LatLonPoint latLonPointA = new LatLonPoint(latA, lngA);
        LatLonPoint latLonPointB = new LatLonPoint(latB, lngB);
        DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
        List<LatLonPoint> starts = new ArrayList<LatLonPoint>();
        starts.add(latLonPointA);
        query.setOrigins(starts);
        query.setDestination(latLonPointB);
        query.setType(type);
        // 异步计算路线规划距离或直线距离
        distanceSearch.calculateRouteDistanceAsyn(query);
    }


    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int errorCode) {
        // Only success code 1000 is processed; other codes end the refresh loop.
        if (errorCode == 1000) {
            try {
                Log.i("amap", "onDistanceSearched " + distanceResult);
                // A null result list returns early, before any marker or timer is touched.
                List<DistanceItem> mDistanceResults = distanceResult.getDistanceResults();
                DistanceSearch.DistanceQuery distanceQuery = distanceResult.getDistanceQuery();
                final List<LatLonPoint> origins = distanceQuery.getOrigins();
                final LatLonPoint destination = distanceQuery.getDestination();
                if (mDistanceResults == null) {
                    return;
                }
                int i = 1;
                for (DistanceItem item : mDistanceResults) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("\n\torid: ")
                            .append(item.getOriginId())
                            .append(" ")
                            .append(origins.get(item.getOriginId() - 1))
                            .append("\n").append("\tdeid: ")
                            .append(item.getDestId())
                            .append(" ")
                            .append(destination)
                            .append("\n").append("\tdis: ")
                            .append(item.getDistance())
                            .append(" , ").append("\tdur: ")
                            .append(item.getDuration());
                    if (item.getErrorInfo() != null) {
                        sb.append(" , ")
                                .append("err: ")
                                .append(item.getErrorCode())
                                .append(" ")
                                .append(item.getErrorInfo());
                    }
                    sb.append("\n");
                    Log.i("amap", "onDistanceSearched " + i + " : " + sb.toString());
                    Log.e("TAG", "获取到达时间==" + item.getDistance() + " 米 " + item.getDuration() + " 秒");
                    distance = item.getDistance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date(System.currentTimeMillis());
                    // The cast applies before the division, so seconds are truncated to whole
                    // minutes: 1519 s gives 25 min, and 14:10:00 becomes 14:35:00.
                    String yjsdtime = dateFormat.format(getNextDay(now, (int) item.getDuration() / 60));
                    // Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are the HH:mm part.
                    yjsdtime_tv.setText("预计到达  " + yjsdtime.substring(11, 16));
                    i++;
                    appendLogText("查询实时位置成功，实时位置：" + pointToString(point));
                    LatLng residentlatlng = new LatLng(residentlatitude, residentlongitude);
                    // Redraws the patient marker at the patient's coordinates on every distance
                    // result.
                    showLocationOnMap(residentlatlng);
                    final LatLng latlon = new LatLng(point.getLat(), point.getLng());
                    nurselat = point.getLat();
                    nurselng = point.getLng();
                    // Starts an asynchronous reverse lookup of the caregiver's position.
                    getAddressByLatlng(latlon);
                    Log.e("TAG", "开车距离==" + distance);
                    // Metres to kilometres with one decimal. The US symbols keep a dot so
                    // parseFloat accepts it: 12345 m gives "12.3", and the snippet reads 12.3千米.
                    float km = distance / 1000;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                    float jlkm = Float.parseFloat(decimalFormat.format(km));
                    // Removes the previous caregiver marker before adding the new one.
                    if (marker != null) {
                        marker.remove();
                    }
                    marker = mapView.getMap().addMarker(new MarkerOptions()
                            .position(latlon).title("距离您").snippet(round(jlkm, 2) + "千米"));
                    View markerView = LayoutInflater.from(this).inflate(R.layout.makerlayout, mapView, false);
                    ImageView photo_img = (ImageView) markerView.findViewById(R.id.photo_img);
                    Glide.with(this).load(HttpUrlUtil.getHttpUrl(bean.doctorDetail.doctorPhotoUrl))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .error(R.mipmap.nursezhanweitutouxiang)
                                    .placeholder(R.mipmap.nursezhanweitutouxiang)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(photo_img);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
                    marker.setIcon(bitmap);
                    //直接呈现最合适的地图显示范围，而不需要通过代码计算缩放等级
                    mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds
                            (createBounds(point.getLat(), point.getLng(), residentlatitude, residentlongitude), 160), 1000, null);
                    // Opens the info window so the distance snippet is visible without a tap.
                    marker.showInfoWindow();
                    // Cancels any pending timer so only one refresh is scheduled at a time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Starts a one-shot 10-second countdown with empty ticks.
                    timer = new CountDownTimer(1000 * 10, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {

                            // Skips the requery once the activity is finishing; otherwise the loop
                            // continues initMap → onDistanceSearched → timer.
                            if (!LocationMap.this.isFinishing()) {
                                initMap(trackdetailbean.getData().getServiceId(), trackdetailbean.getData().getTerminalId());
                            }
                        }
                    }.start();
                }
            } catch (Throwable e) {
                // Any exception in this block is only printed, so no timer restart happens for
                // that result.
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name, adds the given number of minutes to date; for example 25 added to 14:10
     * gives 14:35, and negative values move the time earlier.
     */
    public static Date getNextDay(Date date, int minute) {
        Calendar calendar = Calendar.getInstance();//当前日期
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

}
