/*
 * Shows a bottom-anchored dialog offering a camera shot, a gallery pick or cancel, and starts
 * whichever flow the user taps. A camera tap checks the upload limit in UpImgHelper, takes a
 * temporary image path from it, and asks for the CAMERA permission on Android 6.0 and later. It
 * then launches the system capture activity with request code 201, so the result arrives in the
 * hosting Activity rather than here. A gallery tap rebuilds the GalleryFinal configuration from
 * the preselected photos and the limit given to the constructor. It then opens a single-selection
 * gallery whose result goes to the supplied callback.
 */
package com.dallerio.util.galleryfinalutil;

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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dallerio.dochomeresident.R;
import com.dallerio.util.upimg.BaseDialogClickListener;
import com.dallerio.util.upimg.BaseDialogUserConfig;
import com.dallerio.util.upimg.UpImgHelper;

import java.io.File;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class TakeAndGetPictureDialoggalleryfinal extends BaseDialogUserConfig {
    public String path;
    /**
     * Photos already chosen, handed to the gallery as its preselection; only the four-argument
     * constructor sets them.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * Maximum selection size written into the gallery config; it stays 1 when the two-argument
     * constructor is used.
     */
    private int photosum = 1;
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback;
    private FunctionConfig functionConfig;

    /**
     * One listener serves both option rows and tells them apart by view id; the cancel row is
     * wired separately in the constructors.
     */
    private final BaseDialogClickListener baseDialogClickListener = new BaseDialogClickListener() {
        @Override
        public void onDialogItemClick(View v, Object obj) {
            int viewId = v.getId();
            if (viewId == R.id.upimg_popupwindows_camera) {
                photo();
            } else if (viewId == R.id.upimg_popupwindows_photo) {
                setPeizhi();
                GalleryFinal.openGallerySingle(1, functionConfig, mOnHanlderResultCallback);
            }
        }
    };

    private void photo() {
        // Refuses to start the camera once the helper's current image count has reached its total,
        // and shows that total in a toast.
        if (UpImgHelper.getInstance().getSize() >= UpImgHelper.getInstance().getTotalSize()) {
            Toast.makeText(mContext, "最多上传" + UpImgHelper.getInstance().getTotalSize() + "图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String tempCameraPath = UpImgHelper.getInstance().getTakePicImagePath(true);
        // A blank path, reported as a missing SD card, ends the flow without starting the camera.
        if (StringUtil.isBlank(tempCameraPath)) {
            Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
        } else {
            // The chosen target path stays in the public path field, where code outside this class
            // can read it once the capture result comes back.
            path = tempCameraPath;
            onCall(tempCameraPath);
        }
    }

    public void onCall(String tempCameraPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing, the capture is not started here. The permission
                // result with code 23 goes to the Activity, which has to call onCall or callphoto
                // again to take the picture. mContext must be an Activity for this cast to
                // succeed.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 23);
            } else {
                callphoto(tempCameraPath);
            }
        } else {
            callphoto(tempCameraPath);
        }
    }

    public void callphoto(String tempCameraPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File out = new File(tempCameraPath);
        // If no app can handle the capture intent, nothing is launched and no message is shown.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
            if (currentapiVersion < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                ((Activity) mContext).startActivityForResult(intent, 201);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, out.getAbsolutePath());
                Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                ((Activity) mContext).startActivityForResult(intent, 201);
            }

        }
    }

    public TakeAndGetPictureDialoggalleryfinal(Context context, String src) {
        super(context, R.layout.upimg_popupwindows, R.style.dialogStyle_floating_bgdark);
        setDialogLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        setBaseDialogClick(baseDialogClickListener);
        setListener(R.id.upimg_popupwindows_camera);
        setListener(R.id.upimg_popupwindows_photo);
        setListenerCancle(R.id.upimg_popupwindows_cancel);
    }

    /**
     * Leaves the preselected photos and the gallery callback null and photosum at 1.
     */
    public TakeAndGetPictureDialoggalleryfinal(Context context, List<PhotoInfo> mPhotoList, GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback, int photosum) {
        super(context, R.layout.upimg_popupwindows, R.style.dialogStyle_floating_bgdark);
        setDialogLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        setBaseDialogClick(baseDialogClickListener);
        setListener(R.id.upimg_popupwindows_camera);
        setListener(R.id.upimg_popupwindows_photo);
        setListenerCancle(R.id.upimg_popupwindows_cancel);
        this.mPhotoList = mPhotoList;
        this.mOnHanlderResultCallback = mOnHanlderResultCallback;
        this.photosum = photosum;
    }

    /**
     * 设置配置
     */
    private void setPeizhi() {
        // 配置功能
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();

        // Runs on every gallery tap, rebuilding both configs from the current fields and passing
        // the core config to the static GalleryFinal.init before the gallery opens.
        ThemeConfig theme = ThemeConfig.DEFAULT;

        cn.finalteam.galleryfinal.ImageLoader imageLoader = new UILImageLoader();
        PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);

        functionConfigBuilder.setMutiSelectMaxSize(photosum);
        functionConfigBuilder.setEnableEdit(false);
        // The in-gallery camera is off, so shots come only through the dialog's camera row.
        functionConfigBuilder.setEnableCamera(false);
        functionConfigBuilder.setEnablePreview(false);
        functionConfigBuilder.setSelected(mPhotoList);

        // 是否截图
        functionConfigBuilder.setCropReplaceSource(true);
        // 是否旋转
        functionConfigBuilder.setRotateReplaceSource(true);
        functionConfigBuilder.setEnableCrop(false);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setForceCropEdit(true);

        // The built config is kept in a field because the click listener passes it again to
        // openGallerySingle after init has run.
        functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(mContext, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false).build();

        GalleryFinal.init(coreConfig);
    }


}
