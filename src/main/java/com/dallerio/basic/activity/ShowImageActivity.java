/*
 * Shows one bundled image in a PhotoView, loaded by Glide, with a back button that finishes the
 * screen.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallerio.dochomeresident.R;
import com.dallerio.view.photoview.PhotoView;

public class ShowImageActivity  extends ActivitySupport {
    private PhotoView imageView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_viewpager_item);
        initView();
        initListener();
    }

    private void initView() {
        imageView=(PhotoView) this.findViewById(R.id.imageView);
        // imgdefault is both the placeholder and the error image. skipMemoryCache keeps the image
        // out of Glide's memory cache, so each opening loads it again.
        Glide.with(this)
                .load(R.mipmap.xindiantu)
                .apply(new RequestOptions().error(R.mipmap.imgdefault).placeholder(R.mipmap.imgdefault).skipMemoryCache(true))
                .into(imageView);

        backImg = (ImageButton) this.findViewById(R.id.backImg);
        backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { // clickBack
                ShowImageActivity.this.finish();
            }
        });

    }
    
    /**
     * Left empty; the only listener, on the inherited backImg, is set in initView.
     */
    private void initListener() {
    }
}
