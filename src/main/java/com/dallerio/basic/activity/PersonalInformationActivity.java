/*
 * Edits the user's profile: the avatar, a masked phone number, the name, and an ID number typed on
 * a custom keyboard. Tapping the avatar checks permissions and opens a picker. The chosen image
 * goes to ClipImageActivity, and the crop result (222 or 333) replaces mPhotoList and triggers the
 * save button's handler straight away. Saving checks the stored phone, the name and the ID number.
 * Then upImg shows a progress dialog and hands the image path and fields to UpYunToolHeadimg. Its
 * callback sends 1 or 2 through the Handler, and handleMessage closes the dialog and reports the
 * outcome.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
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
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.NetworkUtils;
import com.dallerio.okhttp.ProgressSubscriberdialogtwo;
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

/**
 * Implementing Handler.Callback lets handler be built with this activity, so messages sent to it
 * are routed to handleMessage.
 */
public class PersonalInformationActivity extends ActivitySupport implements Handler.Callback  {
	private ImageView backimg;
	private ImageView head_img;
	private EditText phone_edit;
	private EditText name_edit;
	private EditText idno_edit;
	private Handler handler;
	private TakeAndGetPictureDialoggalleryfinal takeAndGetPictureDialog;
	/**
	 * Holds the first path UpImgHelper returned. upImg falls back to it when mPhotoList is empty.
	 */
	private String headimgurl = "";
	/**
	 * upImg uploads the path of the first entry. Crop results clear the list and put one entry in
	 * it.
	 */
	private List<PhotoInfo> mPhotoList = new ArrayList<>();
	private KeyboardUtil keyboardUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinformation_layout);
		// A Handler built in onCreate uses the main looper, so upload results reach handleMessage
		// on the UI thread whatever thread the callback runs on.
		handler = new Handler(this);
		keyboardUtil = new KeyboardUtil(this);
		UpImgHelper.getInstance().initalize(this, 1, 800);
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is looked up again on every resume. When offline the banner is shown and opens
		// system settings when tapped; when online it is hidden.
		networkSetting = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.network_setting);
		if (!NetworkUtils.isConnected(this)){
			networkSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			});
			networkSetting.setVisibility(View.VISIBLE);
		}else {
			networkSetting.setVisibility(View.GONE);
		}
	}

	private void initView() {
		backimg = (ImageView) findViewById(R.id.backImg);
		title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
		title.setText("个人信息");
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("保存");
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		idno_edit = (EditText) findViewById(R.id.idno_edit);
		phone_edit.setEnabled(false);
		name_edit.setEnabled(true);
		idno_edit.setEnabled(true);
		head_img = (ImageView) findViewById(R.id.head_img);
		// The remote photo is loaded only when the photo flag is "1". skipMemoryCache(true) makes
		// Glide skip its memory cache for this request.
		if(getUserInfo ().getPhotoFlag()!=null && "1".equals(getUserInfo().getPhotoFlag())){
			Glide.with(this).load(getUserInfo().getPhoto())
					.apply(RequestOptions.bitmapTransform(new CircleCrop())
							.error(R.mipmap.headdefault).placeholder(R.mipmap.headdefault)
							.skipMemoryCache(true)
					).into(head_img);
		}
		if(getUserInfo ().getMobileTel()!=null && getUserInfo ().getMobileTel().length()>10){
			// Length above 10 guarantees substring(7) is valid. For example, "13812345678" becomes
			// "138" + "****" + "5678".
			phone_edit.setText(getUserInfo ().getMobileTel().substring(0,3)+"****"+getUserInfo ().getMobileTel().substring(7,getUserInfo ().getMobileTel().length()));
		}
		int currentapiVersion= Build.VERSION.SDK_INT;
		// API level 10 or lower gets TYPE_NULL so the system keyboard stays away. Newer levels
		// call setShowSoftInputOnFocus(false) by reflection, and any failure there is silently
		// ignored.
		if (currentapiVersion <= 10) { // 3.0以下
			idno_edit.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Class<EditText> cls = EditText.class;
				Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(idno_edit, false);
			} catch (Exception e) {
			}
		}

	}
	private void initListener() {
		backimg.setOnClickListener(listener);
		functionTextview.setOnClickListener(listener);
		head_img.setOnClickListener(listener);
		idno_edit.setOnClickListener(listener);
		idno_edit.setTransformationMethod(new TransInformation());
		idno_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					// When the field gains focus while empty, it is filled with the stored ID
					// number.
					if (idno_edit.length() == 0) {
						idno_edit.setText(getUserInfo().getIdNo());
					}
					// The custom keyboard from KeyboardUtil is attached on focus and hidden again
					// when focus leaves.
					keyboardUtil.attachTo(idno_edit);
				}else{
					keyboardUtil.hideKeyboard();
				}
			}
		});
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backImg:
				finish();
				break;
			case  R.id.function_textview:
				ImageUtil.clearImageLoaderCache(PersonalInformationActivity.this);
				// The phone is checked from the stored user info, not from phone_edit, which is
				// disabled and shows the masked text.
				if (StringUtil.isBlank(getUserInfo ().getMobileTel())) {
					Utils.show(PersonalInformationActivity.this, "请输入手机号码");
					return;
				}else {
					if (!Utils.isMobileNO(getUserInfo ().getMobileTel())) {
						Utils.show(PersonalInformationActivity.this, "手机号码格式不正确");
						return;
					}
				}
				// Spaces are stripped before both checks and sending, so "a b" is checked and sent
				// as "ab", and an all-space name counts as blank.
				if (StringUtil.isBlank(name_edit.getText().toString().replace(" ",""))) {
					Utils.show(PersonalInformationActivity.this, "请输入姓名");
					return;
				}
				if (StringUtil.isBlank(idno_edit.getText().toString().replace(" ",""))) {
					Utils.show(PersonalInformationActivity.this, "请输入身份证号");
					return;
				}else {
					if (!VerifyIdCard.verify(idno_edit.getText().toString().replace(" ",""))) {
						Utils.show(getApplicationContext(), "身份证号码格式不正确!");
						return;
					}
				}
				if (mPhotoList.size() == 0 && "".equals(headimgurl) ) {
					// upImg picks the upload path itself from mPhotoList, headimgurl or neither,
					// so the same call covers every case here.
					upImg();
				}else {
					upImg();
				}

				break;
			case R.id.head_img:
				// Cleared before each pick so the new results are not appended to an older
				// selection.
				mPhotoList.clear();
				// If either permission is missing, both are requested with code 1 and no picker
				// opens. The dialog opens only on a tap made while both are granted.
				if (ActivityCompat.checkSelfPermission(PersonalInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(PersonalInformationActivity.this, Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(PersonalInformationActivity.this,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 1);

				} else {
					takeAndGetPictureDialog = new TakeAndGetPictureDialoggalleryfinal(PersonalInformationActivity.this, mPhotoList,
							mOnHanlderResultCallback, 1);
					takeAndGetPictureDialog.show();
				}
				break;
				case R.id.idno_edit:
					keyboardUtil.attachTo(idno_edit);
				break;
			default:
				break;
			}
		}
	};

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

			if (resultList != null) {
				// A null list does nothing. Otherwise the first path is parsed as a Uri: a plain
				// path such as "/storage/a.jpg" has no scheme, which getRealFilePathFromUri reads
				// with getPath.
				mPhotoList.addAll(resultList);
				for (int m=0;m<mPhotoList.size();m++){
					Log.e("TAG","图片路径=="+mPhotoList.get(m).getPhotoPath());
				}
				gotoClipActivity(Uri.parse(mPhotoList.get(0).getPhotoPath()),222);
			}

		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			Toast.makeText(PersonalInformationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 截取图片
	 */
	private void gotoClipActivity(Uri uri,int i) {
		// The request code i comes back in onActivityResult: 222 for a picker result, 333 for an
		// UpImgHelper result.
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(this, ClipImageActivity.class);
		intent.putExtra("type", 1);
		intent.setData(uri);
		startActivityForResult(intent,i);
	}

	@Override
	public boolean handleMessage(Message arg0) {
		// The upload listener sends what == 1 when the upload succeeded and 2 when it failed.
		if (arg0.what == 1) {
			// On success the head-image event is posted, the progress dialog is closed, the image
			// and data caches are cleared and the screen closes. On failure only the dialog closes
			// and a message is shown.
			EventBus.getDefault().post(new UpdateHeadUrlEvent());
			stopProgressDialog();
			ImageUtil.clearImageLoaderCache(getApplicationContext());
			CacheDataUtils.clearCache();
			Utils.show(PersonalInformationActivity.this, "保存成功");
			finish();
		} else if (arg0.what == 2) {
			stopProgressDialog();
			Utils.show(PersonalInformationActivity.this, "保存失败");
		}
		// Returning false lets the Handler go on to its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Codes 333 and 222 are crop results. The cropped file replaces mPhotoList and is saved at
		// once through the save button's checks, together with the name and ID fields.
		if (requestCode == 333 && resultCode == RESULT_OK) {
			// The cropper's Uri is turned into a file path, and Picasso loads it through a "file:"
			// prefix with a circle transform.
			String path=getRealFilePathFromUri(PersonalInformationActivity.this,data.getData());
			Picasso.with(this).load("file:"+path).placeholder(R.mipmap.headdefault).transform(new CircleTransform())
					.error(R.mipmap.headdefault).into(head_img);
			mPhotoList.clear();
			PhotoInfo info =new PhotoInfo();
			info.setPhotoPath(path);
			mPhotoList.add(info);
			// The save handler is called directly, so if validation fails the cropped image stays
			// on screen but nothing is uploaded.
			listener.onClick(functionTextview);
		} else if (requestCode == 222 && resultCode == RESULT_OK) {
			String path=getRealFilePathFromUri(PersonalInformationActivity.this,data.getData());
			Picasso.with(this).load("file:"+path).placeholder(R.mipmap.headdefault).transform(new CircleTransform())
					.error(R.mipmap.headdefault).into(head_img);
			mPhotoList.clear();
			PhotoInfo info =new PhotoInfo();
			info.setPhotoPath(path);
			mPhotoList.add(info);
			listener.onClick(functionTextview);
		}else if (requestCode == 101 && resultCode == RESULT_OK) {

		}else{
			// Any other result goes to UpImgHelper. Its first selected path is sent to the cropper
			// as 333, then imagePaths is cleared so a later result cannot reuse it.
			UpImgHelper.getInstance().onUpImgActivityResult(PersonalInformationActivity.this, requestCode, resultCode, data);
			// When no path was selected, nothing happens.
			if (UpImgHelper.getInstance().imagePaths.size() == 0) {
				return;
			}
			File imageFile = UpImgHelper.getInstance().getImageFile(UpImgHelper.getInstance().imagePaths.get(0));
			headimgurl=UpImgHelper.getInstance().imagePaths.get(0);
			Picasso.with(this).load(imageFile).placeholder(R.mipmap.headdefault).error(R.mipmap.headdefault).into(head_img);
			gotoClipActivity(Uri.parse(UpImgHelper.getInstance().imagePaths.get(0)), 333);
			UpImgHelper.getInstance().imagePaths.clear();

		}
	}
	/**
	 * 通过uri获取文件的绝对路径
	 */
	public static String getRealFilePathFromUri(Context context, Uri uri) {
		// Returns the file path. A Uri with no scheme or the file scheme gives its path; a content
		// Uri gives the first row's media DATA column. Other schemes, an empty cursor or a missing
		// column give null, and the cursor is always closed once it is obtained.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}
	private void saveData(){
		// Sends updateUserInfo with the space-stripped ID and name and an empty last field,
		// without any image. Flag "0" shows success and closes, flag "1" shows the server's err
		// text, and any other flag only closes the progress dialog.
		RetrofitManager.createService(
				UserApiService.class).saveHead("updateUserInfo",getUserInfo().getUserId(),getUserInfo().getMobileTel(),idno_edit.getText().toString().replace(" ",""),name_edit.getText().toString().replace(" ",""),""
		).onErrorResumeNext(new HttpResultFunc<PublicBean>())
				.compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriberdialogtwo(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean basicBean) {
						stopProgressDialog();
						if (null == basicBean) {
							return;
						}
						if ("1".equals(basicBean.getFlag())) {
							Utils.show(PersonalInformationActivity.this, basicBean.getErr());
						} else if ("0".equals(basicBean.getFlag())) {
							Utils.show(PersonalInformationActivity.this, "保存成功");
							finish();
						}
					}

					@Override
					public void onError(Throwable e) {
						stopProgressDialog();
						Log.e("TAG","失败="+e.getMessage());
						Utils.show(PersonalInformationActivity.this, "网络不给力，请重新加载！");
					}
				}, this.getActivitycontext(),"请稍后！"));

	}
	private void upImg() {
		// Path priority: the first mPhotoList entry, then UpImgHelper's compressed copy of
		// headimgurl, otherwise the literal string "false" is handed to the uploader.
		String path = "";
		if (mPhotoList.size() != 0){
			path = mPhotoList.get(0).getPhotoPath();
		}else if (!"".equals(headimgurl)){
			path = UpImgHelper.getInstance().getImageCompressPath(headimgurl);
		}else {
			path = "false";
		}
		// The dialog started here is closed only in handleMessage, on what 1 or 2.
		startProgressDialog();
		UpYunToolHeadimg up = new UpYunToolHeadimg(PersonalInformationActivity.this, path,
				getUserInfo().getMobileTel(),name_edit.getText().toString().replace(" ",""),idno_edit.getText().toString().replace(" ",""), new UpyunFileListener() {
					@Override
					public void onUpyunFileBack(UpYunResult result) {
						// isTrueUpYun maps to 1 for success and 2 for failure, and the message is
						// handled on the thread that built handler.
						handler.sendEmptyMessage(result.isTrueUpYun ? 1 : 2);
					}
				});
		up.doUpyunImage();
	}

}
