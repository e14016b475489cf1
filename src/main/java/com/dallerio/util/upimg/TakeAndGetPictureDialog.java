/*
 * Bottom-anchored dialog for choosing how images are supplied for upload: take a new photo with
 * the camera or pick existing images through UpImageActivity. Clicks on both item views go through
 * one listener. The camera branch checks the upload limit kept by UpImgHelper, stores a target
 * file path in the path field, then checks the camera permission before starting capture with
 * request code 201. The picker starts with request code 202. Both launches cast mContext to
 * Activity, so the dialog needs an Activity context.
 */
package com.dallerio.util.upimg;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.dallerio.dochomeresident.R;

import java.io.File;

/**
 * 上传资料 dialog
 */

public class TakeAndGetPictureDialog extends BaseDialogUserConfig {
    public String path;
    // 判断是否是病历需求点
    public String iscase;

    /**
     * iscase stays null here, so the picker intent never carries the case extra.
     */
    public TakeAndGetPictureDialog(Context context) {
        super(context, R.layout.upimg_popupwindows, R.style.dialogStyle_floating_bgdark);

        setDialogLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        setBaseDialogClick(baseDialogClickListener);
        setListener(R.id.upimg_popupwindows_camera);
        setListener(R.id.upimg_popupwindows_photo);
        setListenerCancle(R.id.upimg_popupwindows_cancel);
        iscase = null;
    }

    // 病历需求
    public TakeAndGetPictureDialog(Context context, String iscase) {
        super(context, R.layout.upimg_popupwindows, R.style.dialogStyle_floating_bgdark);

        setDialogLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        setBaseDialogClick(baseDialogClickListener);
        setListener(R.id.upimg_popupwindows_camera);
        setListener(R.id.upimg_popupwindows_photo);
        setListenerCancle(R.id.upimg_popupwindows_cancel);
        // Only the exact value "iscase" adds the case extra; any other value, including null,
        // behaves like the one-argument constructor.
        this.iscase = iscase;
    }

    private final com.dallerio.util.upimg.BaseDialogClickListener baseDialogClickListener = new BaseDialogClickListener() {
        @Override
        public void onDialogItemClick(View v, Object extraObj) {
            switch (v.getId()) {
                case R.id.upimg_popupwindows_camera:
                    photo();
                    break;
                case R.id.upimg_popupwindows_photo:
                    Intent intent = new Intent(mContext, UpImageActivity.class);
                    // The picker learns about the record requirement only through this "case"
                    // extra.
                    if (iscase != null && ("iscase").equals(iscase)) {
                        intent.putExtra("case", "case");
                    }
                    if (iscase != null && ("iscase").equals(iscase)) {
                        ((Activity) mContext).startActivityForResult(intent, 202);
                    } else {
                        ((Activity) mContext).startActivityForResult(intent, 202);
                    }
                default:
                    break;
            }
        }

    };

    private void photo() {
        // Refuses capture once the helper's count reaches its total: with a total of 9 and 9
        // already held, the toast shows the limit and no path is created.
        if (UpImgHelper.getInstance().getSize() >= UpImgHelper.getInstance().getTotalSize()) {
            Toast.makeText(mContext, "最多上传" + UpImgHelper.getInstance().getTotalSize() + "图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = UpImgHelper.getInstance().getTakePicImagePath(true);
        // TextUtils.isEmpty is true for null as well as "", so either result is reported as a
        // missing SD card.
        if (TextUtils.isEmpty(fileName)) {
            Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
        } else if (fileName != null) {
            // 获取拍照路径
            path = fileName;
            // The path is kept in the field so seturl can later start capture with the same file.
            onCall(path);
        } else {
            Toast.makeText(mContext, "路径为空", Toast.LENGTH_LONG).show();
        }
    }

    public void seturl() {
        callphoto(this.path);
    }

    public void callphoto(String paths) {
        Intent intentImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File protraitFile = new File(paths);
        // Nothing is launched when no installed app handles ACTION_IMAGE_CAPTURE.
        if (intentImage.resolveActivity(mContext.getPackageManager()) != null) {
            final int currentapiVersion = Build.VERSION.SDK_INT;
            Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
            // Below API 24 a file Uri is passed directly. From API 24 on, the path is inserted
            // into the MediaStore images table and the returned content Uri becomes the output
            // target, so the camera app receives a content Uri instead.
            if (currentapiVersion < 24) {
                //7.0以下执行该方法
                intentImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(protraitFile));
                ((Activity) mContext).startActivityForResult(intentImage, 201);
            } else {
                //安卓7.0文件访问权限机制需要使用一下方式跳转才能正常访问
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, protraitFile.getAbsolutePath());
                Uri uri = getContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intentImage.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                ((Activity) mContext).startActivityForResult(intentImage, 201);
            }
        }
    }
    /**调用相机之前查看是否需要相机权限申请
     * */
    public void onCall(String paths) {
        // Runtime permissions apply from API 23. If the camera permission is missing, only a
        // request with code 23 is made and no capture starts in this call; seturl can start it
        // afterwards with the stored path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, (Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 23);
            } else {
                callphoto(paths);
            }
        }else{
            callphoto(paths);
        }
    }


}
