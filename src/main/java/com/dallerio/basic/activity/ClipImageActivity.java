/*
 * Loads the image whose Uri arrives as the intent data, decodes it downsampled, cuts out the
 * centred square and shows it. Confirming writes that square as a JPEG into the cache directory
 * and returns its file Uri with RESULT_OK. decodeBitmap opens the source twice through openImage,
 * first for bounds only and then for pixels, and clipBitmap is the state shared between onCreate
 * and saveClipImage. A read or decode failure shows a toast and closes the screen without a
 * result.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.dochomeresident.R;
import com.dallerio.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪：取图片中间的正方形，确定后返回裁剪后文件的Uri
 */
public class ClipImageActivity extends ActivitySupport {
    // 采样后正方形边长不小于此值
    private static final int MIN_SIDE = 720;
    private Bitmap clipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipimage_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("裁剪图片");
        backImg = (ImageButton) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bitmap bitmap = decodeBitmap(getIntent().getData());
        // decodeStream returns null for data it cannot decode, and decodeBitmap returns null on
        // I/O errors, so both cases end here.
        if (bitmap == null) {
            Utils.show(this, "图片读取失败");
            finish();
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: a 1000×750 bitmap gives side 750, an x offset of 125 and
        // a y offset of 0.
        clipBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.clip_img)).setImageBitmap(clipBitmap);
        findViewById(R.id.clipsure_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClipImage();
            }
        });
    }

    private InputStream openImage(Uri uri) throws IOException {
        // 调用方也会传入没有scheme的文件路径
        if (uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    private Bitmap decodeBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; it
            // consumes the stream, so the second pass has to reopen it.
            options.inJustDecodeBounds = true;
            InputStream in = openImage(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles sample while one more halving still leaves the short side at least MIN_SIDE.
            // For 4000×3000, 3000/2=1500 and 3000/4=750 pass but 3000/8=375 fails, so sample is 4
            // and the decoded short side is about 750.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MIN_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = openImage(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveClipImage() {
        // The millisecond timestamp gives each save its own name, so an earlier result file is not
        // overwritten.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            clipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Utils.show(this, "图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }
}
