package com.dallerio.util.upyuntools;

import android.content.Context;

import com.dallerio.fileUpload.FileUploadThread;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UpYunListTool {
    /**
     * Grows by one entry per successful upload, in listImg order, and this same list object is
     * what the listener receives.
     */
    private final ArrayList<UpYunResult> listResult = new ArrayList<>();
    private final UpyunImageListListener upyunImageListListener;
    private final List<String> listImg;
    /**
     * Starts true and is only ever set false by a failed upload.
     */
    private boolean isUpTure = true;
    private final Context mContext;
    private boolean isUpThumb = true;

    public UpYunListTool(Context mContext, List<String> listImg, UpyunImageListListener upyunImageListListener) {
        this.mContext = mContext;
        this.listImg = listImg;
        this.upyunImageListListener = upyunImageListListener;
    }

    public void doUpyunImage() {
        // With a null or empty list the listener gets true and an empty list without any upload
        // being started.
        if (listImg == null || listImg.size() < 1) {
            if (upyunImageListListener != null) {
                upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
            }
        } else {
            doUpItemImg(0);
        }

    }

    public UpYunListTool setIsUpThumb(boolean isUpThumb) {
        this.isUpThumb = isUpThumb;
        return this;
    }

    // Uploads the images one after another; reports back once all are done or after the first failure.
    private void doUpItemImg(final int index) {
        // Checked before the failure flag, so reaching the end reports normally; with 3 paths, the
        // call with index 3 fires the callback.
        if (index == listImg.size()) {
            if (upyunImageListListener != null) {
                upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
            }
        } else if (!isUpTure) {
            if (upyunImageListListener != null) {
                upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
            }
        } else {
            String imagePath = listImg.get(index);
            SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd/HH");
            // The folder is /order_record/ plus the current time formatted as yyyy/MM/dd/HH, and
            // the dash-stripped UUID (32 hex characters) is appended directly after it, followed
            // by /l.jpg.
            final String folderPath = "/order_record/" + TimeUtils.formatTime(TimeUtils.getCurrentTime(), simple);
            final String uppathImage = folderPath + UUID.randomUUID().toString().replace("-", "") + "/l.jpg";
            FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener() {
                // Each listener instance gets its own result object, so every upload fills a
                // separate entry.
                UpYunResult upYunResult = new UpYunResult();

                @Override
                public void uploadFileResult(Map<String, FileResultBean> stringFileResultBeanMap) {
                    // Both URL fields receive the same remote path; the returned result map is not
                    // read.
                    upYunResult.fileUrl = uppathImage;
                    upYunResult.thumbUrl = uppathImage;
                    upYunResult.isTrueUpYun = true;
                    listResult.add(upYunResult);
                    doUpItemImg(index + 1);
                }


                @Override
                public void uploadSingleFileResult(FileResultBean fileResultBean) {

                }

                @Override
                public void uploadFileFail(int i, String s) {
                    upYunResult.fileUrl = "";
                    upYunResult.thumbUrl = "";
                    // The recursive call then sees the cleared flag and reports the results
                    // gathered so far instead of uploading the next image.
                    setUpStausFalse();
                    doUpItemImg(index + 1);
                }
            });
            builder.uploadFile(imagePath, uppathImage);
        }
    }

    private void setUpStausFalse() {
        isUpTure = false;
    }

    private void sendEventError() {
        if (upyunImageListListener != null) {
            upyunImageListListener.onUpyunImageBack(false, null);
        }
    }
}
