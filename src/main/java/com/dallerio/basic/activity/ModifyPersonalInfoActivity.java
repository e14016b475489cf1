/*
 * Lets the user view and edit their name, ID card number and head image, with the phone number
 * shown read-only. Stored user info fills the fields, masking long values. onResume then locks or
 * unlocks name and ID by the RnsbFlag value. A head image picked through the gallery dialog or
 * UpImgHelper is sent to ClipImageActivity, and the crop result replaces mPhotoList. Saving with
 * an image uploads it first, and the Handler's message 1 then calls saveData; saving without one
 * calls saveData directly, unless nothing changed. saveData validates the fields, posts the update
 * and, on success, stores name and ID in the userInfo preferences.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.event.UpdateHeadUrlEvent;
import com.dallerio.dochomeresident.R;
import com.dallerio.facecheck.activity.FaceCheckInput;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.CacheDataUtils;
import com.dallerio.util.CircleTransform;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.KeyboardUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TransInformation;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;
import com.dallerio.util.galleryfinalutil.TakeAndGetPictureDialoggalleryfinal;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpYunToolHeadimg;
import com.dallerio.util.upyuntools.UpyunFileListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

//修改个人信息页面
public class ModifyPersonalInfoActivity extends ActivitySupport implements Handler.Callback {
    private ImageView backimg, head_img, heyanjt;
    private TextView heyanflag_tv;
    private EditText phone_edit, name_edit, idno_edit;
    private RelativeLayout facecheck_rl;
    /**
     * Custom keyboard attached to the ID field in place of the system soft keyboard.
     */
    private KeyboardUtil keyboardUtil;
    /**
     * Created in onCreate, so upload callbacks posted through it are handled on that thread's
     * looper, where views and dialogs can be touched.
     */
    private Handler handler;
    //------------------相机相关---
    private TakeAndGetPictureDialoggalleryfinal takeAndGetPictureDialog;
    /**
     * Empty means no head image came from UpImgHelper or an upload; the save button's no-change
     * check tests it together with mPhotoList.
     */
    private String headimgurl = "";//头像路径
    /**
     * Holds the chosen head image; after a crop result it has exactly one entry, whose path upImg
     * uploads.
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<>();

    /**
     * Views must exist before initListener and setData touch them, and UpImgHelper is configured
     * before any activity result is delegated to it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_modifypersonalinfo_activity);
        handler = new Handler(this);
        keyboardUtil = new KeyboardUtil(this);

        UpImgHelper.getInstance().initalize(this, 1, 800);
        initView();
        initListener();
        setData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on returning from FaceCheckInput, so this state overrides
        // the disabling done in initView.
        if ("1".equals(getUserInfo().getRnsbFlag()) ) {
            heyanjt.setVisibility(View.INVISIBLE);
            heyanflag_tv.setText("已核验");
            name_edit.setEnabled(false);
            idno_edit.setEnabled(false);
        }else{
            heyanjt.setVisibility(View.VISIBLE);
            heyanflag_tv.setText("未核验");
            name_edit.setEnabled(true);
            idno_edit.setEnabled(true);
        }
    }

    //初始化
    private void initView() {
        backimg = (ImageView) findViewById(R.id.backImg);
        title = (TextView) findViewById(R.id.title);
        title.setText("个人信息");
        functionTextview = (TextView) findViewById(R.id.function_textview);
        functionTextview.setText("保存");

        phone_edit = (EditText) findViewById(R.id.phone_edit);
        name_edit = (EditText) findViewById(R.id.name_edit);
        idno_edit = (EditText) findViewById(R.id.idno_edit);
        // 身份证号输入框不弹出系统键盘
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            idno_edit.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // Looked up by reflection; any failure is swallowed and the system keyboard may
                // then also appear on focus.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(idno_edit, new Object[]{false});
            } catch (Exception localException) {
            }
        }
        // All three start disabled; onResume re-enables name and ID when RnsbFlag is not "1",
        // while the phone stays read-only.
        phone_edit.setEnabled(false);
        name_edit.setEnabled(false);
       idno_edit.setEnabled(false);
        head_img = (ImageView) findViewById(R.id.head_img);
        facecheck_rl = (RelativeLayout) findViewById(R.id.facecheck_rl);
        heyanjt = (ImageView) findViewById(R.id.heyanjt);
        heyanflag_tv = (TextView) findViewById(R.id.heyanflag_tv);

        // The stored photo is loaded only when PhotoFlag is "1", otherwise the layout's default
        // stays; the memory cache is bypassed so the image is decoded afresh.
        if (!(getUserInfo().getPhotoFlag() == null)) {
            if ("1".equals(getUserInfo().getPhotoFlag())) {
                Glide.with(ModifyPersonalInfoActivity.this).load(getUserInfo().getPhoto())
                        .apply(new RequestOptions().bitmapTransform(new CircleCrop()).error(R.mipmap.headdefault)
                                .placeholder(R.mipmap.headdefault).skipMemoryCache(true)).into(head_img);
            }
        }

    }

    //赋值
    private void setData() {
        // Only numbers long enough are shown masked; shorter values are shown as stored. Both
        // getters must return non-null.
        if (getUserInfo().getMobileTel().length() > 10) {
            // An 11-digit mobile number (length 11 > 10) is masked; a 10-digit one is shown
            // unchanged.
            phone_edit.setText(Utils.getStarChar(getUserInfo().getMobileTel()));
        } else {
            phone_edit.setText(getUserInfo().getMobileTel());
        }
        name_edit.setText(getUserInfo().getName());
        // An 18-character ID (18 > 15) is masked; a 15-character one is shown unchanged.
        if (getUserInfo().getIdNo().length() > 15) {
            idno_edit.setText(Utils.getStarChar(getUserInfo().getIdNo()));
        } else {
            idno_edit.setText(getUserInfo().getIdNo());
        }

    }


    private void initListener() {
        backimg.setOnClickListener(listener);
        head_img.setOnClickListener(listener);//头像
        functionTextview.setOnClickListener(listener);
        facecheck_rl.setOnClickListener(listener);
        idno_edit.setOnClickListener(listener);
        idno_edit.setTransformationMethod(new TransInformation());
        idno_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View paramAnonymousView, boolean hasfocused) {
                if (hasfocused) {
                    // A masked or empty field is replaced by the full stored ID on focus, so
                    // editing starts from the real value; after that the text has no "*" and
                    // saveData validates it.
                    if (idno_edit.getText().toString().contains("*") || idno_edit.getText().length() == 0) {
                        idno_edit.setText(getUserInfo().getIdNo());
                    }
                    keyboardUtil.attachTo(idno_edit);
                } else {
                    keyboardUtil.hideKeyboard();
                }
            }
        });


    }

    //点击事件
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.backImg://返回
                    finish();
                    break;
                case R.id.function_textview://保存
                    // Posted on every save tap, before any check and whether or not anything is
                    // saved.
                    EventBus.getDefault().post(new UpdateHeadUrlEvent());
                    Log.e("TAG", "图片集合大小==" + mPhotoList.size());
                    // Neither a cropped image in mPhotoList nor a path in headimgurl means no head
                    // image to upload.
                    if (mPhotoList.size() == 0&&"".equals(headimgurl)) {
                        //没选择头像
                        if (idno_edit.getText().toString().contains("*") || getUserInfo().getIdNo().equals(idno_edit.getText().toString())) {
                            if(getUserInfo().getName().equals(name_edit.getText().toString())){
                                finish();
                                return;
                            }
                        }
                        saveData();
                        return;
                    }
                    upImg();
                    break;
                case R.id.head_img://头像
                    mPhotoList.clear();
                    // Both storage and camera access are needed before the picker dialog opens.
                    if (ActivityCompat.checkSelfPermission(ModifyPersonalInfoActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(ModifyPersonalInfoActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        takeAndGetPictureDialog = new TakeAndGetPictureDialoggalleryfinal(ModifyPersonalInfoActivity.this,
                                mPhotoList, mOnHanlderResultCallback, 1);
                        takeAndGetPictureDialog.show();
                    } else {
                        // Requests both with code 1; no dialog is shown on this tap.
                        ActivityCompat.requestPermissions(ModifyPersonalInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                    break;
                case R.id.facecheck_rl://人脸核验
                // Opens face check only while RnsbFlag is not "1".
                if (!"1".equals(getUserInfo().getRnsbFlag()) ) {
                      intent=new Intent(ModifyPersonalInfoActivity.this, FaceCheckInput.class);
                    startActivity(intent);
                  }
                    break;
                case R.id.idno_edit:
                    // The focus listener fires only on focus changes, so a tap on the
                    // already-focused field re-attaches the keyboard here.
                    keyboardUtil.attachTo(idno_edit);
                    break;
            }
        }
    };

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            //给图片集合赋值
            if (resultList != null) {
                // Appended to the list cleared on the head tap; only the first entry is cropped.
                mPhotoList.addAll(resultList);
                for (int i = 0; i < mPhotoList.size(); i++) {
                    Log.e("TAG", "图片路径==" + mPhotoList.get(i).getPhotoPath());
                }
                //打开裁剪页面
                gotoClipActivity(Uri.parse(mPhotoList.get(0).getPhotoPath()),222);

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ModifyPersonalInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * A null uri does nothing; otherwise ClipImageActivity gets type 1 and the image as data, and
     * its result returns under REQUEST_CODE_PHOTO.
     */
    private void gotoClipActivity(Uri uri,int REQUEST_CODE_PHOTO) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(ModifyPersonalInfoActivity.this, ClipImageActivity.class);
        intent.putExtra("type", 1);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }


    //上传图片
    private void upImg() {
        // A cropped entry in mPhotoList wins; with the list empty, the compressed form of
        // headimgurl is uploaded instead.
        String thumbUrl = mPhotoList.size() == 0 ? UpImgHelper.getInstance().getImageCompressPath(headimgurl) : mPhotoList.get(0).getPhotoPath();
        // Message 2 shows the progress dialog before the upload starts.
        handler.sendEmptyMessage(2);
        Log.e("TAG", "upImgthumbUrl路径==" + thumbUrl);
        //开始上传
        new UpYunToolHeadimg(ModifyPersonalInfoActivity.this, thumbUrl, getUserInfo().getMobileTel(), getUserInfo().getName(), getUserInfo().getIdNo(), new UpyunFileListener() {
            @Override
            public void onUpyunFileBack(UpYunResult result) {
                // After a successful upload headimgurl is non-empty; after a failed one the crop is
                // still in mPhotoList. Either way a later save tap takes the upload path again.
                headimgurl = result.thumbUrl;
                handler.sendEmptyMessage(result.isTrueUpYun ? 1 : 3);
            }
        }).doUpyunImage();
    }

    /**
     * Message 2 starts the progress dialog, message 3 reports a failed upload, and message 1
     * finishes the save after an upload success.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1://上传图片成功
                stopProgressDialog();
                // Same no-change test as the save button: with an unchanged ID and name the upload
                // alone completes the save and caches are cleared; otherwise saveData sends the
                // edits.
                if (idno_edit.getText().toString().contains("*") || getUserInfo().getIdNo().equals(idno_edit.getText().toString())) {
                    if (getUserInfo().getName().equals(name_edit.getText().toString())) {
                        ImageUtil.clearImageLoaderCache(getApplicationContext());
                        CacheDataUtils.clearCache();
                        Utils.show(this, "保存成功");
                        finish();
                        return false;
                    }
                }
                saveData();


                break;
            case 2://开始图片上传动画
                startProgressDialog();
                break;
            case 3://上传图片失败
                stopProgressDialog();
                Utils.show(this, "保存失败");
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any progress dialog still showing when the activity goes away.
        stopProgressDialog();
    }


    //系统相机返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 333 is the crop opened from UpImgHelper's result, 222 the crop opened from the
        // gallery dialog; both show a circular preview and leave the cropped file as the only
        // mPhotoList entry.
        if (requestCode == 333 && resultCode == RESULT_OK) {
            String realFilePath = getRealFilePathFromUri(
                    ModifyPersonalInfoActivity.this, data.getData());
            Picasso.with(ModifyPersonalInfoActivity.this).load("file:" + realFilePath).placeholder(R.mipmap.headdefault)
                    .transform(new CircleTransform()).error(R.mipmap.headdefault).into(head_img);
            mPhotoList.clear();
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(realFilePath);
            mPhotoList.add(info);
            return;
        }
        if (requestCode == 222 && resultCode == RESULT_OK) {
            String realFilePath = getRealFilePathFromUri(
                    ModifyPersonalInfoActivity.this, data.getData());
            Picasso.with(ModifyPersonalInfoActivity.this).load("file:" + realFilePath).placeholder(R.mipmap.headdefault)
                    .transform(new CircleTransform()).error(R.mipmap.headdefault).into(head_img);
            mPhotoList.clear();
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(realFilePath);
            mPhotoList.add(info);
            return;
        }
        // A successful result for 101 is ignored here.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            return;
        }
        // Any other result is left to UpImgHelper; an empty imagePaths means it produced no image.
        UpImgHelper.getInstance().onUpImgActivityResult(ModifyPersonalInfoActivity.this, requestCode, resultCode, data);
        if (UpImgHelper.getInstance().imagePaths.size() == 0)
            return;


        // The first picked path becomes headimgurl and the preview, then goes to the crop under
        // 333; clearing imagePaths keeps a later result from reusing it.
        File imageFile = UpImgHelper.getInstance().getImageFile(UpImgHelper.getInstance().imagePaths.get(0));
        headimgurl = UpImgHelper.getInstance().imagePaths.get(0);
        Picasso.with(ModifyPersonalInfoActivity.this).load(imageFile).placeholder(R.mipmap.headdefault).error(R.mipmap.headdefault).into(head_img);
        gotoClipActivity(Uri.parse(UpImgHelper.getInstance().imagePaths.get(0)),333);
        UpImgHelper.getInstance().imagePaths.clear();
    }

    /**
     * A missing or "file" scheme gives the URI path directly, "content" is resolved through the
     * MediaStore DATA column; any other scheme, an empty cursor or an absent column gives null.
     */
    public String getRealFilePathFromUri(Context context, Uri contentUri) {
        if (null == contentUri) return null;
        String scheme = contentUri.getScheme();
        String realFilePath = null;
        if (scheme == null) {
            realFilePath = contentUri.getPath();
        } else if ("file".equals(scheme)) {
            realFilePath = contentUri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        realFilePath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return realFilePath;
    }

    //保存
    private void saveData() {

        // A still-masked ID skips validation because the stored ID will be sent.
        if (!idno_edit.getText().toString().contains("*")) {
            if (StringUtil.isBlank(idno_edit.getText().toString().replace(" ",""))) {
                Utils.show(ModifyPersonalInfoActivity.this, "请输入身份证号");
                return;
            }else if (!VerifyIdCard.verify(idno_edit.getText().toString().replace(" ",""))) {//身份证验证
                Utils.show(getApplicationContext(), "身份证号码格式不正确!");
                return;
            }
        }

        if (StringUtil.isBlank(name_edit.getText().toString().replace(" ",""))) {
            Utils.show(getApplicationContext(), "请输入姓名");
            return;
        }
        final String idnostr;
        // Example: masked text "****" or text equal to the stored ID sends the stored ID;
        // otherwise the typed ID with spaces removed is sent.
        if (idno_edit.getText().toString().contains("*") || getUserInfo().getIdNo().equals(idno_edit.getText().toString())) {
            idnostr = getUserInfo().getIdNo();
        }else{
            idnostr=idno_edit.getText().toString().replace(" ","");
        }


        // Only ID and name are sent with the user id; the other fields are passed empty, and
        // HttpResultFunc converts a failed request before the default schedulers apply.
        Observable<PublicBean> requestObservable = RetrofitManager.createService(UserApiService.class).saveHead("updateUserInfo",
                getUserInfo().getUserId(), "",idnostr,name_edit.getText().toString(), "")
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers());
        requestObservable.subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
            @Override
            public void onNext(PublicBean publicBean) {

                stopProgressDialog();
                if (publicBean == null) {
                    return;
                }
                // Flag "1" shows the server's error text; "0" is success; any other flag only
                // closes the progress dialog.
                if ("1".equals(publicBean.getFlag())) {

                    Utils.show(ModifyPersonalInfoActivity.this, publicBean.getErr());
                    return;
                }
                if ("0".equals(publicBean.getFlag())) {
                    Utils.show(ModifyPersonalInfoActivity.this, "保存成功");
                    ImageUtil.clearImageLoaderCache(getApplicationContext());
                    CacheDataUtils.clearCache();
                    // finish only schedules closing, so the field reads and preference writes
                    // below still run.
                    finish();
                    SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe = sharedPreferences.edit();
                    // The name is stored as typed, spaces included, although validation ignored
                    // them.
                    spe.putString("name", name_edit.getText().toString());//姓名
                    spe.putString("idNo", idnostr);//身份证号
                    // commit writes synchronously, so the new values are on disk before onNext
                    // returns.
                    spe.commit();
                }

            }

            @Override
            public void onError(Throwable t) {
                stopProgressDialog();
                Log.e("TAG", "失败=" + t.getMessage());
                Utils.show(ModifyPersonalInfoActivity.this, "网络不给力，请重新加载！");
            }
        }, ModifyPersonalInfoActivity.this.getActivitycontext(), "请稍后！"));

    }

}
