/*
 * Gives subclass fragments shared helpers built on the host activity: image loading through
 * Universal Image Loader, analytics calls on resume and pause, a reusable progress dialog, and
 * SharedPreferences storage. saveUserInfo and getUserInfo map UserInfo fields to keys in the
 * private "userInfo" file, and loadHeadPhoto reads that file back to pick a remote or local
 * avatar. The progressDialog field is the state shared across calls: the start methods create it
 * once and show it, and stopProgressDialog dismisses and clears it. Most helpers call
 * getActivity(), so they need the fragment attached, and mActivity is only set once onCreate has
 * run.
 */
package com.dallerio.basic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.MobclickAgentUtils;
import com.dallerio.view.dialog.CustomProgressDialog;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    protected TextView title;
    protected ImageButton backImg;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rebuilt on every loadImage call, so it only holds the options from the most recent call.
     */
    protected DisplayImageOptions options;
    /**
     * Null until onCreate runs; the analytics calls in onResume and onPause pass this cached
     * reference rather than calling getActivity() again.
     */
    protected Activity mActivity;
    // 圆形的加载动画
    protected CustomProgressDialog progressDialog = null;

    /**
     * 下载图片用
     *
     * @param imageview
     *            控件
     * @param url
     *            服务端返回的图片地址
     */
    protected void loadImage(ImageView imageview, String url) {
        // 初始化ImageLoader
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // 下载图片 并显示
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.imgdefault) // 加载中显示的图片
                .showImageForEmptyUri(R.mipmap.imgdefault) // uri为空的时候显示的图片
                .showImageOnFail(R.mipmap.imgdefault) // 加载失败显示的图片
                .cacheInMemory(true) // 是否内存缓存
                .cacheOnDisk(true) // 是否磁盘缓存
                .considerExifParams(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565) // 设置最常用的位图解码器
                .build();
        // The one default image covers loading, an empty URI and failure; RGB_565 uses 2 bytes per
        // pixel instead of 4, and ImageScaleType.NONE decodes without down-sampling, so large
        // images keep their full size in memory.
        imageLoader.displayImage(url, imageview, options);
    }

    public void onResume() {
        super.onResume();
        // Reports the resume of this fragment to the analytics helper; subclasses that override
        // onResume must call super to keep this.
        MobclickAgentUtils.onResumeToFragment(mActivity);
    }

    public void onPause() {
        super.onPause();
        // Counterpart of the resume report; without the super call the paired pause is never sent.
        MobclickAgentUtils.onPauseToFragment(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreate runs before onResume, so the analytics calls always get the
        // host set at creation.
        mActivity = getActivity();
    }

    /**
     * 存储用户信息
     *
     * @param userInfo
     *            用户信息对象
     */
    public void saveUserInfo(UserInfo userInfo) {
        // Private mode keeps the file to this app; getUserInfo reads the same file, so every key
        // written here must match the key read there, including connConfigSexName, which differs
        // from the getter name.
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // 存用户姓名
        editor.putString("name", userInfo.getName());
        // 存用户性别Id
        editor.putString("commConfigSexId", userInfo.getCommConfigSexId());
        // 存用户性别Name
        editor.putString("connConfigSexName", userInfo.getCommConfigSexName());
        // 存用户身份证号
        editor.putString("idNo", userInfo.getIdNo());
        // 存用户邮箱
        editor.putString("email", userInfo.getEmail());
        // 存用户电话
        editor.putString("mobileTel", userInfo.getMobileTel());
        // 存用户生日
        editor.putString("birthday", userInfo.getBirthday());
        // 存用户头像
        editor.putString("photo", userInfo.getPhoto());
        // 存用户头像标志
        editor.putString("photoFlag", userInfo.getPhotoFlag());
        // 存用户ID
        editor.putString("userId", userInfo.getUserId());
        // 存用安全信息
        editor.putString("securityUserBaseinfoId", userInfo.getSecurityUserBaseinfoId());
        // 存用户住址
        editor.putString("address", userInfo.getAddress());
        // 拼接加密用户信息
        editor.putString("aesUserInfoJson", userInfo.getAesUserInfoJson());
        // 存用默认地区号
        editor.putString("defaultLocateCode", userInfo.getDefaultLocateCode());
        // 存用默认地区名
        editor.putString("defaultLocateName", userInfo.getDefaultLocateName());
        // 存用个人主索引代码
        editor.putString("pmi", userInfo.getPmi());
        // 存用户头像
        if ("1".equals(userInfo.getPhotoFlag())) {
            // Both puts go to the same editor, so this later put replaces the raw photo stored
            // above; with flag "1" and userId "42" the stored value is the server root plus
            // "/login.do?verbId=getUserPhoto&userId=42", and any other flag, or null, stores "".
            editor.putString("photo", Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&userId="
                    + userInfo.getUserId());
        } else {
            editor.putString("photo", "");
        }
        editor.putString("id", userInfo.getId());
        editor.putString("privateKey", userInfo.getPrivateKey());
        editor.putString("publicKey", userInfo.getPublicKey());
        editor.putString("partner", userInfo.getPartner());
        editor.putString("partnerName", userInfo.getPartnerName());
        editor.putString("appType", userInfo.getAppType());
        editor.putString("appId", userInfo.getAppId());
        editor.putString("alipayPublicKey", userInfo.getAlipayPublicKey());
        editor.putString("rnsbFlag", userInfo.getRnsbFlag());

        // commit writes synchronously on the calling thread; its boolean result is ignored, so a
        // failed write goes unnoticed.
        editor.commit();
    }

    /**
     * 获取用户信息
     *
     * @return info 用户信息对象
     */
    public UserInfo getUserInfo() {
        // Each key missing from the file comes back as null, so on a fresh install every field of
        // the returned object is null.
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        // 取用户姓名
        userInfo.setName(sp.getString("name", null));
        // 取用户性别Id
        userInfo.setCommConfigSexId(sp.getString("commConfigSexId", null));
        // 取用户性别Name
        userInfo.setCommConfigSexName(sp.getString("connConfigSexName", null));
        // 取用户身份证号
        userInfo.setIdNo(sp.getString("idNo", null));
        // 取用户邮箱
        userInfo.setEmail(sp.getString("email", null));
        // 取用户电话
        userInfo.setMobileTel(sp.getString("mobileTel", null));
        // 取用户生日
        userInfo.setBirthday(sp.getString("birthday", null));
        // 取用户头像
        userInfo.setPhoto(sp.getString("photo", null));
        // 取用户头像标志
        userInfo.setPhotoFlag(sp.getString("photoFlag", null));
        // 取用户ID
        userInfo.setUserId(sp.getString("userId", null));
        // 取用安全信息
        userInfo.setSecurityUserBaseinfoId(sp.getString("securityUserBaseinfoId", null));
        // 取用户住址
        userInfo.setAddress(sp.getString("address", null));
        // 加密用户信息
        userInfo.setAesUserInfoJson(sp.getString("aesUserInfoJson", null));
        // 取用默认地区号
        userInfo.setDefaultLocateCode(sp.getString("defaultLocateCode", null));
        // 取用默认地区名
        userInfo.setDefaultLocateName(sp.getString("defaultLocateName", null));
        // 取用个人主索引代码
        userInfo.setPmi(sp.getString("pmi", null));
        // 取用户头像
        userInfo.setPhoto(sp.getString("photo", null));
        // Photo was set twice just above from the same key, so it is the URL or "" that
        // saveUserInfo stored, not the raw value from the server.
        userInfo.setRnsbFlag(sp.getString("rnsbFlag", null));
        // ID
        userInfo.setId(sp.getString("id", null));
        // 私钥
        userInfo.setPrivateKey(sp.getString("privateKey", null));
        // 公钥
        userInfo.setPublicKey(sp.getString("publicKey", null));
        // 合作伙伴身份ID
        userInfo.setPartner(sp.getString("partner", null));
        // 合作伙伴名称
        userInfo.setPartnerName(sp.getString("partnerName", null));
        // 应用类型
        userInfo.setAppType(sp.getString("appType", null));
        // 应用Id
        userInfo.setAppId(sp.getString("appId", null));
        // 支付宝公钥
        userInfo.setAlipayPublicKey(sp.getString("alipayPublicKey", null));
        // A new object built from disk on each call, so edits to it are not saved unless passed to
        // saveUserInfo.
        return userInfo;
    }

    /**
     * Reuses an existing dialog: if one was already created, the message is left as it was and the
     * dialog is just shown again.
     */
    public void startProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage("");
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next start call build a fresh dialog, which is the only
            // way a new message is applied.
            progressDialog = null;
        }
    }

    /**
     * tips only takes effect when no dialog exists yet; after a start call with "Loading" and no
     * stop, a call with "Saving" still shows "Loading".
     */
    public void startProgressDialog(Context context, String tips) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage(tips);
        }
        progressDialog.show();
    }

    /**
     * 获取头像
     * @param imageView 需要加载头像的ImageView
     */
    public void loadHeadPhoto(ImageView imageView){
        // Every getUserInfo call rereads the whole preferences file, so this method does four full
        // reads, and this first result is discarded.
        getUserInfo().getPhoto();
        String photoFlag = getUserInfo().getPhotoFlag();
        String sexId = getUserInfo().getCommConfigSexId();
        String userID = getUserInfo().getUserId();

        // Flag "1" means a server photo exists; the sex value picks the placeholder, and the
        // initial woman image is always overwritten by one of the three branches.
        if ("1".equals(photoFlag)) {
            int defaultImageID = R.mipmap.sex_woman_default;
            if ("男".equals(sexId)) {
                defaultImageID = R.mipmap.sex_man_default;
            } else if ("女".equals(sexId)) {
                defaultImageID = R.mipmap.sex_woman_default;
            } else {
                defaultImageID = R.mipmap.home_people;
            }
            // Unlike the URL stored by saveUserInfo, this one appends contentType=image/png and is
            // rebuilt from userId rather than read from the saved photo key.
            ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&userId="
                    + userID + "&contentType=image/png", imageView, getActivity(), defaultImageID);
        } else {
            // Without a server photo, a local drawable is chosen by sex, falling back to the
            // generic person image for any other value, including null.
            if ("男".equals(sexId)) {
                imageView.setImageResource(R.mipmap.sex_man_default);
            } else if ("女".equals(sexId)) {
                imageView.setImageResource(R.mipmap.sex_woman_default);
            } else {
                imageView.setImageResource(R.mipmap.home_people);
            }
        }
    }

    /**
     * 没有网络的时候现实无网络的图片，以及重新加载的文字
     * @param view 无网络图片与重新加载文字的View
     */
    public void showNoNet(final View view){
        // A null view is ignored; posting to the UI thread lets network callbacks on background
        // threads call this, though getActivity() must still be non-null.
        if(view != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 无特殊意义的SharedPreferences存储
     * @param fileName 存储文件名
     * @param key 存储的键
     * @param value 存储的值
     */
    public void saveShareInfo(String fileName, String key, String value){
        SharedPreferences sp;
        // Opens the named file in private mode; a file that does not yet exist is created on the
        // first commit.
        sp = getActivity().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // Synchronous write on the caller's thread; the result is not checked.
        editor.commit();
    }


    /**
     * 无特殊意义的SharedPreferences查询
     * @param fileName 查询的文件名
     * @param key 查询的KEY
     */
    public String getShareInfo(String fileName, String key){
        SharedPreferences sp = getActivity().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        // Returns null when the key is absent, so callers must null-check before use.
        return sp.getString(key, null);
    }

    /**
     * 清除SharedPreferences值
     * @param fileName 删除键所在的文件
     * @param key 删除的键
     */
    public void removeShareInfo(String fileName, String key) {
        SharedPreferences sp;
        sp = getActivity().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.commit();
    }

    /**
     * 删除SharedPreferences值
     * @param fileName 删除值所在的文件
     */
    public void clearShareInfo(String fileName){
        SharedPreferences sp;
        sp = getActivity().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Deletes every key in the named file, not just one; passing "userInfo" wipes all data
        // saved by saveUserInfo.
        editor.clear().commit();
    }
}
