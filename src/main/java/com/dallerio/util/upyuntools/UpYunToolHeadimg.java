/*
 * Uploads one local file to UpYun storage under a generated remote path, and reports the outcome
 * through a single UpyunFileListener callback. Each public upload method first clears the relevant
 * fields of the shared UpYunResult. It then builds a path from a folder prefix, the current hour
 * and a dash-free UUID, and hands the file to FileUploadThreadHead (audio, image) or
 * UpYunUpLoadTask (generic file). The success or failure handler fills that same UpYunResult and
 * calls sendEvent, so every upload on one instance overwrites one result object. The logged-in
 * user's id, read from the userInfo preferences, is passed to the upload call and is also used in
 * the image path.
 */
package com.dallerio.util.upyuntools;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallerio.basic.bean.UserInfo;
import com.dallerio.fileUpload.FileUploadThreadHead;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.util.FileUtils;
import com.dallerio.util.ImageUtils;
import com.dallerio.util.TimeUtils;
import com.upyun.block.api.listener.CompleteListener;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.UUID;

/** 对又拍云操作的封装：头像图片上传、音频上传、文件上传
 */

public class UpYunToolHeadimg {
    private final String filePath;
    private final UpyunFileListener upyunFileListener;
    private final Context mContext;
    /**
     * One result object is reused by every upload on this instance, and listeners receive this
     * same reference, so a later upload changes what an earlier receiver holds.
     */
    private final UpYunResult upYunResult;
    private boolean isUpThumb = true;//是否要上传缩略图

    private String phone;
    private String name;
    private String idno;

    /**
     * The phone, name and idno values are only forwarded to FileUploadThreadHead.uploadFile and
     * play no part in the remote path.
     */
    public UpYunToolHeadimg(Context mContext, String filePath, String phone, String name, String idno, UpyunFileListener upyunFileListener) {
        this.mContext = mContext;
        this.filePath = filePath;
        this.upyunFileListener = upyunFileListener;
        upYunResult = new UpYunResult();

        this.phone = phone;
        this.name = name;
        this.idno = idno;
    }

    /**
     * Returns this, so the call can be chained after the constructor.
     */
    public UpYunToolHeadimg setIsUpThumb(boolean isUpThumb) {
        this.isUpThumb = isUpThumb;
        return this;
    }

    /**
     * 功能描述： 上传音频
     */
    public void doUpyunSound() {
        // Cleared first so that a failed or still pending upload does not expose the URL left by
        // an earlier call.
        upYunResult.fileUrl = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH");
        String dateTime = TimeUtils.formatTime(TimeUtils.getCurrentTime(), sdf);
        String upPathSdate = "/upload/askmp3/" + dateTime;
        // No separator follows the hour folder, so the 32 hex characters of the UUID (36
        // characters minus 4 dashes) join the hour directly, followed by .mp3.
        final String uppathSound = upPathSdate + UUID.randomUUID().toString().replace("-", "") + ".mp3";
        new FileUploadThreadHead.Builder(new FileUploadThreadHead.FileUploadListener() {
            // On success the reported URL is the remote path built above, not a value taken from
            // resultBeanMap.
            @Override
            public void uploadFileResult(Map<String, FileResultBean> resultBeanMap) {
                //上传音频成功
                upYunResult.fileUrl = uppathSound;
                upYunResult.isTrueUpYun = true;
                sendEvent();
            }

            // Per-file results are ignored; only the overall success or the failure reaches the
            // listener.
            @Override
            public void uploadSingleFileResult(FileResultBean resultBean) {

            }

            @Override
            public void uploadFileFail(int code, String message) {
                //上传音频失败
                upYunResult.fileUrl = "";
                upYunResult.isTrueUpYun = false;
                sendEvent();
            }
        }).uploadFile(filePath, uppathSound, getUserInfo().getUserId(), phone, name, idno,mContext);
    }

    /**
     * 功能描述： 上传图片
     */
    public void doUpyunImage() {
        upYunResult.fileUrl = "";
        upYunResult.thumbUrl = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH");
        String dateTime = TimeUtils.formatTime(TimeUtils.getCurrentTime(), sdf);
        String upPathSdate = "/upload/ask/" + dateTime;
        // The user id is read from preferences at call time; if it is missing, string
        // concatenation puts the text null into the file name.
        final String uppathImage = upPathSdate + UUID.randomUUID().toString().replace("-", "") + "/nurse_head_thumb/" + getUserInfo().getUserId() + ".jpg";

        new FileUploadThreadHead.Builder(new FileUploadThreadHead.FileUploadListener() {
            @Override
            public void uploadFileResult(Map<String, FileResultBean> resultBeanMap) {
                //上传原图成功
                upYunResult.fileUrl = uppathImage;
                // Both URLs point to the same uploaded image, since this path uploads no separate
                // thumbnail.
                upYunResult.thumbUrl = uppathImage;
                upYunResult.isTrueUpYun = true;
                sendEvent();
            }

            @Override
            public void uploadSingleFileResult(FileResultBean resultBean) {

            }

            @Override
            public void uploadFileFail(int code, String message) {
                //上传原图失败
                upYunResult.fileUrl = "";
                upYunResult.thumbUrl = "";
                upYunResult.isTrueUpYun = false;
                sendEvent();
            }
        }).uploadFile(filePath, uppathImage, getUserInfo().getUserId(), phone, name, idno,mContext);

    }

    /**
     * 功能描述： 上传图片的缩略图
     */
    private void doUpyunImageThumb(String pathThumb, final String uppathThumb) {
        new UpYunUpLoadTask(pathThumb, uppathThumb, new CompleteListener() {
            @Override
            public void result(boolean isComplete, String result, String error) {
                if (isComplete) {
                    //计算图片宽高
                    ImageRealSize mImageRealSize = ImageUtils.calImageSize(pathThumb);
                    // picTip is written as width,height, for example 640,480, and it is empty when
                    // the size cannot be read.
                    if (mImageRealSize != null)
                        upYunResult.picTip = mImageRealSize.width + "," + mImageRealSize.height;
                    else
                        upYunResult.picTip = "";
                    //缩略图
                    upYunResult.thumbUrl = uppathThumb;
                    upYunResult.isTrueUpYun = true;
                } else {
                    //上传缩略图失败
                    upYunResult.isTrueUpYun = false;
                }
                // Sent on both outcomes; on failure thumbUrl and picTip keep whatever values they
                // held before.
                sendEvent();
            }
        }).excute();
    }

    /**
     * 功能描述： 上传文件
     */
    public void doUpyunFile() {
        upYunResult.fileUrl = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH");
        String dateTime = TimeUtils.formatTime(TimeUtils.getCurrentTime(), sdf);
        String upPathSdate = "/upload/downfile/" + dateTime;
        // The extension comes from the local file name, so a local report.pdf gives a remote path
        // ending in .pdf.
        final String uppathFile = upPathSdate + UUID.randomUUID().toString().replace("-", "") + "." + FileUtils.getFileExtension(filePath);

        // Unlike audio and images, generic files go straight through UpYunUpLoadTask, whose
        // failures, including exceptions raised while preparing the upload, also arrive in this
        // callback.
        new UpYunUpLoadTask(filePath, uppathFile, new CompleteListener() {
            @Override
            public void result(boolean isComplete, String result, String error) {
                if (isComplete) {
                    //上传文件成功
                    upYunResult.fileUrl = uppathFile;
                    upYunResult.isTrueUpYun = true;
                    sendEvent();
                } else {
                    //上传文件失败
                    upYunResult.fileUrl = "";
                    upYunResult.isTrueUpYun = false;
                    sendEvent();
                }
            }
        }).excute();
    }

    /**
     * 发送事件
     */
    private void sendEvent() {
        // With no listener the result is dropped, although the upload itself still runs.
        if (upyunFileListener != null)
            upyunFileListener.onUpyunFileBack(upYunResult);
    }
    /**
     * 功能描述：通过SharedPreferences获取登录用户信息
     */
    public UserInfo getUserInfo() {
        // Builds a fresh UserInfo from preferences on each call, and any absent key becomes a null
        // field.
        SharedPreferences sp = mContext.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.setName(sp.getString("name", null));
        userInfo.setCommConfigSexId(sp.getString("commConfigSexId", null));
        userInfo.setCommConfigSexName(sp
                .getString("connConfigSexName", null));
        userInfo.setIdNo(sp.getString("idNo", null));
        userInfo.setEmail(sp.getString("email", null));
        userInfo.setMobileTel(sp.getString("mobileTel", null));
        userInfo.setBirthday(sp.getString("birthday", null));
        userInfo.setPhoto(sp.getString("photo", null));
        userInfo.setPhotoFlag(sp.getString("photoFlag", null));
        userInfo.setUserId(sp.getString("userId", null));
        userInfo.setSecurityUserBaseinfoId(sp.getString(
                "securityUserBaseinfoId", null));
        userInfo.setAddress(sp.getString("address", null));
        userInfo.setAesUserInfoJson(sp.getString("aesUserInfoJson", null));
        userInfo.setDefaultLocateCode(sp.getString("defaultLocateCode", null));
        userInfo.setDefaultLocateName(sp.getString("defaultLocateName", null));
        userInfo.setPmi(sp.getString("pmi", null));
        userInfo.setPhoto(sp.getString("photo", null));
        return userInfo;
    }
}
