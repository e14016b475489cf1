package com.dallerio.basic.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.CropSquareTransformation;
import com.dallerio.view.photoview.PhotoView;
import com.dallerio.view.photoview.PhotoViewAttacher;
import com.dallerio.viewpager.view.Indicator;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.MutipleTouchViewPager;

import java.util.ArrayList;

public class PhotoViewViewPagerActivity extends ActivitySupport {

    private Context mContext;
    public static final String IMAGE_PATH_LIST = "IMAGE_PATH_LIST";
    public static final String IMAGE_PATH_INDEX = "IMAGE_PATH_INDEX";
    private ImageViewPagerAdapter mBannerAdapter;
    private IndicatorViewPager indicatorViewPager;
    private TextView cancel_tv;
    private int index;
    private ArrayList<String> piclist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_viewpager_act);
        mContext=getApplicationContext();
        initView();
    }

    MutipleTouchViewPager Imagetab_viewPager;
    Indicator guide_indicator;
    private void initView() {
        Imagetab_viewPager = (MutipleTouchViewPager) findViewById(R.id.Imagetab_viewPager);
        guide_indicator = (Indicator) findViewById(R.id.guide_indicator);
        piclist = getIntent().getStringArrayListExtra(IMAGE_PATH_LIST);
        index = getIntent().getIntExtra(IMAGE_PATH_INDEX, 0);
        indicatorViewPager=new IndicatorViewPager(guide_indicator,Imagetab_viewPager);
        mBannerAdapter=new ImageViewPagerAdapter();
        indicatorViewPager.setAdapter(mBannerAdapter);
        indicatorViewPager.setCurrentItem(index, false);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class ImageViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{
        @Override
        public int getCount(){
            return piclist.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if(convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.tab_guide,container,false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if(convertView==null){
                convertView  = LayoutInflater.from(mContext). inflate(R.layout.photoview_viewpager_item, container, false);
            }
            PhotoView imagePhotoView = (PhotoView) convertView.findViewById(R.id.imageView);
            String url = Constant.ARE_APP_FILE + piclist.get(position);
            Picasso.with(mContext).load(url).placeholder(R.mipmap.list_placeholder).transform(new CropSquareTransformation(600,800,false)).into(imagePhotoView);
            imagePhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            return convertView;
        }
    }
}
