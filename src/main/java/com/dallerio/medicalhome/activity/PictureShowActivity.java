/*
 * Shows a single image full-screen. The path from the "tag_text" extra is turned into a full URL
 * and loaded into the HD image view, and tapping the image closes the screen.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.view.View;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.HttpUrlUtil;

import xyz.zpayh.hdimage.HDImageView;

public class PictureShowActivity extends ActivitySupport {

    private PictureShowActivity mActivity;
    private HDImageView pic_iv;
    private String imagUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_show_activity_lay);
        mActivity = this;
        // The image path arrives under the "tag_text" key and may be relative.
        imagUrl = getIntent().getStringExtra("tag_text");
        initView();
        initData();
        initListener();
    }

    private void initView() {
        pic_iv = (HDImageView) findViewById(R.id.pic_iv);
    }

    private void initData() {
        String url = HttpUrlUtil.getHttpUrl(imagUrl);
        pic_iv.setImageURI(url);
    }


    private void initListener() {
        // Tapping anywhere on the image finishes the activity.
        pic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
