/*
 * Shows the on-site service record for one order: the service name, the order number and up to six
 * photos, plus a full-screen viewer for any photo. onCreate binds the views, attaches one shared
 * click listener, then requests the record using the "id" extra from the launching intent. A
 * successful reply is stored in bean, and setData fills the text and the photo slots. The click
 * handlers read bean's picture list when a photo is tapped, so they depend on a reply having
 * arrived.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.PhotoViewViewPagerActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindIllnessImgBean;
import com.dallerio.medicalhome.bean.FindIllnessImgDataBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.CropSquareTransformation;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;

/**
 * 
 * 订单现场服务记录
 *
 */
public class FindIllnessImgActivity extends ActivitySupport{

    /**
     * Row containers for the six photo slots, plus the block shown when the order has no photos;
     * setData makes the rows visible to match the number of pictures.
     */
    private LinearLayout serviceimgone_ll,serviceimgtwo_ll,serviceimgthree_ll,serviceimgfour_ll,serviceimgfive_ll,
            serviceimgsex_ll,noservicecanvas_ll;
    /**
     * Photo views, one per slot; slot index 0 to 5 is also the start index handed to the viewer on
     * a tap.
     */
    private ImageView serviceimgone_img,serviceimgtwo_img,serviceimgthree_img,serviceimgfour_img,serviceimgfive_img,
            serviceimgsex_img;
    private TextView servicename_tv,dingdanhao_tv;

    /**
     * Data of the last successful reply; null until onNext assigns it, and read by both setData
     * and the click listener.
     */
    private FindIllnessImgDataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderservicerecord_layout);
        // initView must run first, because initListener and setData use the fields it assigns;
        // loading comes last so that the reply always finds the views bound.
        initView();
        initListener();
        loadData();

    }

    private void initView() {
        // title and backImg are fields from ActivitySupport; the title id comes from the
        // com.baidu.ocr.ui R class, not the app's own R.
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("订单现场服务记录");
        serviceimgone_ll = (LinearLayout) findViewById(R.id.serviceimgone_ll);
        serviceimgtwo_ll = (LinearLayout) findViewById(R.id.serviceimgtwo_ll);
        serviceimgthree_ll = (LinearLayout) findViewById(R.id.serviceimgthree_ll);
        serviceimgfour_ll = (LinearLayout) findViewById(R.id.serviceimgfour_ll);
        serviceimgfive_ll = (LinearLayout) findViewById(R.id.serviceimgfive_ll);
        serviceimgsex_ll = (LinearLayout) findViewById(R.id.serviceimgsex_ll);
        serviceimgone_img = (ImageView) findViewById(R.id.serviceimgone_img);
        serviceimgtwo_img = (ImageView) findViewById(R.id.serviceimgtwo_img);
        serviceimgthree_img = (ImageView) findViewById(R.id.serviceimgthree_img);
        serviceimgfour_img = (ImageView) findViewById(R.id.serviceimgfour_img);
        serviceimgfive_img = (ImageView) findViewById(R.id.serviceimgfive_img);
        serviceimgsex_img = (ImageView) findViewById(R.id.serviceimgsex_img);
        servicename_tv = (TextView) findViewById(R.id.servicename_tv);
        dingdanhao_tv = (TextView) findViewById(R.id.dingdanhao_tv);
        backImg = (ImageButton) findViewById(R.id.backImg);
        noservicecanvas_ll = (LinearLayout) findViewById(R.id.noservicecanvas_ll);

    }

    /**
     * All six photos and the back button share the single listener below, which tells them apart
     * by view id.
     */
    private void initListener() {
        serviceimgone_img.setOnClickListener(listener);
        serviceimgtwo_img.setOnClickListener(listener);
        serviceimgthree_img.setOnClickListener(listener);
        serviceimgfour_img.setOnClickListener(listener);
        serviceimgfive_img.setOnClickListener(listener);
        serviceimgsex_img.setOnClickListener(listener);
        backImg.setOnClickListener(listener);
    }

    /**
     * Each photo case copies the whole picture list into a new ArrayList and opens the viewer at
     * that slot's index; for example, tapping the third photo of four opens the viewer on a list
     * of four at index 2.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.serviceimgone_img:
                    // A fresh ArrayList is built because putStringArrayListExtra accepts only an
                    // ArrayList<String>.
                    ArrayList<String> imagepath = new ArrayList<>();
                    for(int i = 0; i < bean.getOrderRecordPic().size(); i++){
                        imagepath.add(bean.getOrderRecordPic().get(i));
                    }
                    ShowBigImage(0,imagepath);
                    break;
                case R.id.serviceimgtwo_img:
                    ArrayList<String> imagepath1 = new ArrayList<>();
                    for(int i = 0; i < bean.getOrderRecordPic().size(); i++){
                        imagepath1.add(bean.getOrderRecordPic().get(i));
                    }
                    ShowBigImage(1,imagepath1);
                    break;
                case R.id.serviceimgthree_img:
                    ArrayList<String> imagepath2 = new ArrayList<>();
                    for(int i = 0; i < bean.getOrderRecordPic().size(); i++){
                        imagepath2.add(bean.getOrderRecordPic().get(i));
                    }
                    ShowBigImage(2,imagepath2);
                    break;
                case R.id.serviceimgfour_img:
                    ArrayList<String> imagepath3 = new ArrayList<>();
                    for(int i = 0; i < bean.getOrderRecordPic().size(); i++){
                        imagepath3.add(bean.getOrderRecordPic().get(i));
                    }
                    ShowBigImage(3,imagepath3);
                    break;
                case R.id.serviceimgfive_img:
                    ArrayList<String> imagepath4 = new ArrayList<>();
                    for(int i = 0; i < bean.getOrderRecordPic().size(); i++){
                        imagepath4.add(bean.getOrderRecordPic().get(i));
                    }
                    ShowBigImage(4,imagepath4);
                    break;
                case R.id.serviceimgsex_img:
                    ArrayList<String> imagepath5 = new ArrayList<>();
                    for(int i = 0; i < bean.getOrderRecordPic().size(); i++){
                        imagepath5.add(bean.getOrderRecordPic().get(i));
                    }
                    ShowBigImage(5,imagepath5);
                    break;
                // The back button closes the screen and returns to the previous activity.
                case R.id.backImg:
                    finish();
                    break;
            }
        }
    };

    /**
     * Passes the list under "IMAGE_PATH_LIST" and the start index under "IMAGE_PATH_INDEX" to
     * PhotoViewViewPagerActivity. The entries are the raw strings from getOrderRecordPic, not the
     * values setData gets from HttpUrlUtil.getHttpUrl.
     */
    private void ShowBigImage(int index, ArrayList<String> imagepath) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(
                "IMAGE_PATH_LIST",
                imagepath);
        intent.putExtra("IMAGE_PATH_INDEX",
                index);
        intent.setClass(FindIllnessImgActivity.this,
                PhotoViewViewPagerActivity.class);
        startActivity(intent);
    }

    /**
     * Fills the screen from bean. The photo part is one branch per list size from 1 to 6: each
     * branch converts entries 0 to n-1 with HttpUrlUtil.getHttpUrl, makes the first n rows visible
     * and loads entry i into slot i. A list of seven or more matches no branch, so no slot is
     * filled.
     */
    private void setData() {
        // The name and the order number are set only when a service name is present; a null name
        // leaves both text views as the layout defines them.
        if(bean.getServiceName() != null) {
            servicename_tv.setText(bean.getServiceName());
            // The order number shown is Utils.getDDBH applied to the payment bill number, not the
            // bill number itself.
            dingdanhao_tv.setText(Utils.getDDBH(bean.getPaymentBillNo()));
        }

        // Both a null list and an empty list show the no-photo block; for an empty list, none of
        // the size branches below match either.
        if(bean.getOrderRecordPic() == null || bean.getOrderRecordPic().size() == 0){
            noservicecanvas_ll.setVisibility(View.VISIBLE);
        }

        // This null check keeps the size calls below from running on a missing list.
        if (bean.getOrderRecordPic() != null) {
            // With six pictures, all six rows are shown and entries 0 to 5 go to slots one through
            // six in order.
            if(bean.getOrderRecordPic().size() == 6){
                String url = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(0));
                String url1 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(1));
                String url2 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(2));
                String url3 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(3));
                String url4 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(4));
                String url5 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(5));

                serviceimgone_ll.setVisibility(View.VISIBLE);
                serviceimgtwo_ll.setVisibility(View.VISIBLE);
                serviceimgthree_ll.setVisibility(View.VISIBLE);
                serviceimgfour_ll.setVisibility(View.VISIBLE);
                serviceimgfive_ll.setVisibility(View.VISIBLE);
                serviceimgsex_ll.setVisibility(View.VISIBLE);

                // Each load shows the list placeholder until the image arrives, and applies
                // CropSquareTransformation with the first photo view's current width, 300 and
                // false. Every slot uses that first view's width, not its own.
                Picasso.with(this)
                        .load(url)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgone_img);
                Picasso.with(this)
                        .load(url1)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgtwo_img);
                Picasso.with(this)
                        .load(url2)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgthree_img);
                Picasso.with(this)
                        .load(url3)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgfour_img);
                Picasso.with(this)
                        .load(url4)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgfive_img);
                Picasso.with(this)
                        .load(url5)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgsex_img);
            }else if (bean.getOrderRecordPic().size() == 5){
                // With five pictures, rows one to five are shown and the sixth row's visibility is
                // not changed here.
                String url = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(0));
                String url1 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(1));
                String url2 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(2));
                String url3 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(3));
                String url4 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(4));

                serviceimgone_ll.setVisibility(View.VISIBLE);
                serviceimgtwo_ll.setVisibility(View.VISIBLE);
                serviceimgthree_ll.setVisibility(View.VISIBLE);
                serviceimgfour_ll.setVisibility(View.VISIBLE);
                serviceimgfive_ll.setVisibility(View.VISIBLE);

                Picasso.with(this)
                        .load(url)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgone_img);
                Picasso.with(this)
                        .load(url1)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgtwo_img);
                Picasso.with(this)
                        .load(url2)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgthree_img);
                Picasso.with(this)
                        .load(url3)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgfour_img);
                Picasso.with(this)
                        .load(url4)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgfive_img);
            } else if (bean.getOrderRecordPic().size() == 4){
                // With four pictures, only rows one to four are set visible.
                String url = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(0));
                String url1 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(1));
                String url2 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(2));
                String url3 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(3));

                serviceimgone_ll.setVisibility(View.VISIBLE);
                serviceimgtwo_ll.setVisibility(View.VISIBLE);
                serviceimgthree_ll.setVisibility(View.VISIBLE);
                serviceimgfour_ll.setVisibility(View.VISIBLE);

                Picasso.with(this)
                        .load(url)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgone_img);
                Picasso.with(this)
                        .load(url1)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgtwo_img);
                Picasso.with(this)
                        .load(url2)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgthree_img);
                Picasso.with(this)
                        .load(url3)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgfour_img);
            }else if(bean.getOrderRecordPic().size() == 3){
                // With three pictures, rows one to three are set visible and rows four to six are
                // left untouched.
                String url = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(0));
                String url1 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(1));
                String url2 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(2));

                serviceimgone_ll.setVisibility(View.VISIBLE);
                serviceimgtwo_ll.setVisibility(View.VISIBLE);
                serviceimgthree_ll.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(url)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgone_img);
                Picasso.with(this)
                        .load(url1)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgtwo_img);
                Picasso.with(this)
                        .load(url2)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgthree_img);
            }else if (bean.getOrderRecordPic().size() == 2){
                // With two pictures, the third row is hidden explicitly; rows four to six are not
                // touched.
                String url = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(0));
                String url1 = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(1));
                serviceimgone_ll.setVisibility(View.VISIBLE);
                serviceimgtwo_ll.setVisibility(View.VISIBLE);
                // GONE also removes the row's space from the layout, unlike INVISIBLE.
                serviceimgthree_ll.setVisibility(View.GONE);
                Picasso.with(this)
                        .load(url)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgone_img);
                Picasso.with(this)
                        .load(url1)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgtwo_img);
            }else if(bean.getOrderRecordPic().size() == 1){
                // With one picture, rows two and three are hidden explicitly and only the first
                // slot is loaded.
                String url = HttpUrlUtil.getHttpUrl(bean.getOrderRecordPic().get(0));
                serviceimgone_ll.setVisibility(View.VISIBLE);
                serviceimgtwo_ll.setVisibility(View.GONE);
                serviceimgthree_ll.setVisibility(View.GONE);
                Picasso.with(this)
                        .load(url)
                        .placeholder(R.mipmap.list_placeholder)
                        .transform(
                                new CropSquareTransformation(serviceimgone_img
                                        .getWidth(), 300,false))
                        .into(serviceimgone_img);
            }
        }
    }

    /**
     * Requests the record with the action "findOrderRecordImg" and the intent's "id" extra. Errors
     * are routed through HttpResultFunc, then TransformUtils.defaultSchedulers, into a
     * ProgressSubscriberdialogtwo that wraps the listener below.
     */
    private void loadData() {
        RetrofitManager.createService(UserApiService.class).getIllnessimg("findOrderRecordImg",getIntent().getStringExtra("id")).onErrorResumeNext(new HttpResultFunc<FindIllnessImgBean>())
                .compose(TransformUtils.<FindIllnessImgBean>defaultSchedulers())
                .subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<FindIllnessImgBean>() {
                    @Override
                    public void onNext(FindIllnessImgBean resulst) {
                        // A null reply is dropped silently, so bean and the screen stay as they
                        // were.
                        if (resulst == null) {
                            return;
                        }
                        // A flag of "1" means the server reported an error, and its err text is
                        // shown; any other flag, including null, is treated as success, because
                        // "1".equals never throws on null.
                        if ("1".equals(resulst.getFlag())) {
                            Utils.show(FindIllnessImgActivity.this,
                                    resulst.getErr());
                            return;
                        } else {
                            // bean must be set before setData, which reads only this field.
                            bean = resulst.getData();
                            setData();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged with their message and reported to the user as a
                        // generic network error; bean stays unchanged.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(FindIllnessImgActivity.this,
                                "网络不给力，请重新加载！");
                    }
                }, FindIllnessImgActivity.this, ""));
    }
}
