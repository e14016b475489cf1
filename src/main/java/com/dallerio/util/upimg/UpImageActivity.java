/*
 * Shows device images in a grid, lets the user tick up to the number of slots left in the
 * UpImgHelper singleton, and returns the ticked paths to the caller in a "paths" extra. onCreate
 * reads the quota (total minus already held), wires the grid and buttons, then either asks for
 * read permission or loads images at once. onRequestPermissionsResult loads them once permission
 * is granted. loadImages fills mImageList, and the adapter draws it, marking ticked cells from
 * selectedPaths. The quota is read once at creation and not refreshed afterwards.
 */
package com.dallerio.util.upimg;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 从手机相册多选图片，返回所选图片路径（paths）
 */
public class UpImageActivity extends ActivitySupport {
    /**
     * Request code that ties the permission callback to this activity's own request.
     */
    private static final int READ_STORAGE = 300;
    /**
     * Backs the adapter: a grid position is an index into this list.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * Keeps selection order and is returned as-is under "paths".
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    // 还能选择的张数
    private int maxCount;
    private TextView upimagefinish_tv;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upimage_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择图片");
        backImg = (ImageButton) findViewById(R.id.backImg);
        upimagefinish_tv = (TextView) findViewById(R.id.upimagefinish_tv);
        GridView upimage_grid = (GridView) findViewById(R.id.upimage_grid);
        // Example: a total of 9 with 3 already held gives maxCount 6. If the helper is already
        // full, maxCount is 0, and every tap on an unticked image shows the limit message.
        maxCount = UpImgHelper.getInstance().getTotalSize() - UpImgHelper.getInstance().getSize();
        mAdapter = new ImageAdapter();
        upimage_grid.setAdapter(mAdapter);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upimagefinish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Sent even when nothing is ticked, in which case the list is empty.
                // UpImgHelper.onUpImgActivityResult reads this extra for request code 202.
                data.putStringArrayListExtra("paths", selectedPaths);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        upimage_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImageList.get(position);
                // Tapping a ticked image always unticks it. Only adding is blocked once the
                // selection size reaches maxCount.
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                } else if (selectedPaths.size() >= maxCount) {
                    Utils.show(UpImageActivity.this, "最多选择" + maxCount + "张图片");
                    return;
                } else {
                    selectedPaths.add(path);
                }
                // Shows picked over allowed, for example "完成(2/6)". It changes only after a tap,
                // so it starts with whatever text the layout sets.
                upimagefinish_tv.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
                // Redraws every visible cell so the check boxes follow selectedPaths.
                mAdapter.notifyDataSetChanged();
            }
        });

        // Android 13 起读取媒体不再使用此权限
        if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Images load only when the answer reaches onRequestPermissionsResult. Until then the
            // grid stays empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_STORAGE) {
            // An empty grantResults means the request was interrupted, and it is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Utils.show(this, "没有读取相册的权限");
            }
        }
    }

    /**
     * 相册图片（新的在前）；媒体库没有结果时列出Pictures和DCIM目录下的图片文件
     */
    private void loadImages() {
        // Cleared first so that a repeated load does not duplicate entries.
        mImageList.clear();
        // Asks only for the file path column, and rows whose path is null are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    mImageList.add(cursor.getString(0));
                }
            }
            cursor.close();
        }
        // The directory scan runs only when the media store gave nothing: a null cursor or no rows
        // with a path.
        if (mImageList.isEmpty()) {
            List<File> files = new ArrayList<>();
            addImageFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            addImageFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
            // Comparing b against a sorts newest first by modification time, matching the media
            // store's order.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                mImageList.add(file.getAbsolutePath());
            }
        }
        // Reached on both paths, so the grid always shows the final list.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Walks dir recursively and appends files whose lower-cased name ends with one of the listed
     * image extensions. listFiles gives null for a missing or unreadable directory, and that
     * branch then simply ends.
     */
    private void addImageFiles(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addImageFiles(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                out.add(file);
            }
        }
    }

    /**
     * Reads the activity's lists directly, so any change to them needs notifyDataSetChanged.
     */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when no recycled cell is offered. Later calls just rebind the
                // image and the check state.
                convertView = getLayoutInflater().inflate(R.layout.upimage_item_layout, parent, false);
            }
            String path = mImageList.get(position);
            ImageView img = (ImageView) convertView.findViewById(R.id.upimageitem_img);
            // Picasso loads a 200x200 centre-cropped thumbnail. A new request into a recycled
            // ImageView replaces that view's earlier request.
            Picasso.with(UpImageActivity.this).load(new File(path)).resize(200, 200).centerCrop().into(img);
            ((CheckBox) convertView.findViewById(R.id.upimageitem_cb)).setChecked(selectedPaths.contains(path));
            return convertView;
        }
    }
}
