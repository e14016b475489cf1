package com.dallerio.util.upyuntools;

import android.content.Context;

import com.dallerio.fileUpload.FileUploadThread;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.util.FileUtils;
import com.dallerio.util.ImageUtils;
import com.dallerio.util.TimeUtils;
import com.upyun.block.api.listener.CompleteListener;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.UUID;

public class UpYunTool {

    private final String filePath;
    private final UpyunFileListener upyunFileListener;
    /**
     * Created once per tool and handed to the listener by reference on every report, so its fields
     * reflect the most recent callback.
     */
    private final UpYunResult upYunResult;
    private final Context mContext;
    private boolean isUpThumb = true;

    public UpYunTool(Context mContext, String filePath, UpyunFileListener upyunFileListener) {
        this.mContext = mContext;
        this.filePath = filePath;
        this.upyunFileListener = upyunFileListener;
        this.upYunResult = new UpYunResult();
    }

    public UpYunTool setIsUpThumb(boolean isUpThumb) {
        this.isUpThumb = isUpThumb;
        return this;
    }

    public void doUpyunSound() {
        upYunResult.fileUrl = "";
        SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd/HH");
        final String folderPath = "/upload/askmp3/" + TimeUtils.formatTime(TimeUtils.getCurrentTime(), simple);
        // For example /upload/askmp3/ plus the yyyy/MM/dd/HH-formatted time, then 32 hex
        // characters from the dash-stripped UUID, then .mp3.
        final String uppathSound = folderPath + UUID.randomUUID().toString().replace("-", "") + ".mp3";
        FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener() {
            @Override
            public void uploadFileResult(Map<String, FileResultBean> stringFileResultBeanMap) {
                upYunResult.fileUrl = uppathSound;
                upYunResult.isTrueUpYun = true;
                sendEvent();
            }

            @Override
            public void uploadSingleFileResult(FileResultBean fileResultBean) {

            }

            @Override
            public void uploadFileFail(int i, String s) {
                upYunResult.fileUrl = "";
                // The flag is reset explicitly because the shared result may still hold true from
                // an earlier call on this instance.
                upYunResult.isTrueUpYun = false;
                sendEvent();
            }
        });
        builder.uploadFile(filePath, uppathSound);
    }

    public void doUpyunImage() {
        upYunResult.fileUrl = "";
        upYunResult.thumbUrl = "";
        SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd/HH");
        final String folderPath = "/upload/ask/" + TimeUtils.formatTime(TimeUtils.getCurrentTime(), simple);
        // On success the same remote path is stored as both fileUrl and thumbUrl, and picTip is
        // left unchanged.
        final String uppathImage = folderPath + UUID.randomUUID().toString().replace("-", "") + "/l.jpg";
        FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener() {
            @Override
            public void uploadFileResult(Map<String, FileResultBean> stringFileResultBeanMap) {
                upYunResult.fileUrl = uppathImage;
                upYunResult.thumbUrl = uppathImage;
                upYunResult.isTrueUpYun = true;
                sendEvent();
            }

            @Override
            public void uploadSingleFileResult(FileResultBean fileResultBean) {

            }

            @Override
            public void uploadFileFail(int i, String s) {
                upYunResult.fileUrl = "";
                upYunResult.thumbUrl = "";
                upYunResult.isTrueUpYun = false;
                sendEvent();
            }
        });
        builder.uploadFile(filePath, uppathImage);
    }

    /**
     * Uploads pathThumb to uppathThumb, and on completion records the local thumbnail's size as
     * width,height in picTip, for example 200,150, or an empty string when ImageUtils returns
     * null.
     */
    private void doUpyunImageThumb(final String pathThumb, final String uppathThumb) {
        UpYunUpLoadTask upYunUpLoadTask = new UpYunUpLoadTask(pathThumb, uppathThumb, new CompleteListener() {
            @Override
            public void result(boolean isComplete, String result, String error) {
                if (isComplete) {
                    ImageRealSize sizeThumb = ImageUtils.calImageSize(pathThumb);
                    if (sizeThumb != null) {
                        upYunResult.picTip = sizeThumb.width + "," + sizeThumb.height;
                    } else {
                        upYunResult.picTip = "";
                    }
                    upYunResult.thumbUrl = uppathThumb;
                    upYunResult.isTrueUpYun = true;
                } else {
                    upYunResult.isTrueUpYun = false;
                }
                sendEvent();
            }
        });
        upYunUpLoadTask.excute();
    }


    public void doUpyunFile() {
        upYunResult.fileUrl = "";
        SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd/HH");
        final String folderPath = "/upload/downfile/" + TimeUtils.formatTime(TimeUtils.getCurrentTime(), simple);
        // The extension is taken from the local path, so a local report.pdf gets a remote name
        // ending in .pdf.
        final String uppathFile = folderPath + UUID.randomUUID().toString().replace("-", "") + "." + FileUtils.getFileExtension(filePath);
        UpYunUpLoadTask upYunUpLoadTask = new UpYunUpLoadTask(filePath, uppathFile, new CompleteListener() {
            @Override
            public void result(boolean isComplete, String result, String error) {
                if (isComplete) {
                    upYunResult.fileUrl = uppathFile;
                    upYunResult.isTrueUpYun = true;
                    // Both branches report, so the listener hears exactly once per completed task.
                    sendEvent();
                } else {
                    upYunResult.fileUrl = "";
                    upYunResult.isTrueUpYun = false;
                    sendEvent();
                }
            }
        });
        upYunUpLoadTask.excute();
    }

    /**
     * Reporting is skipped silently when the tool was built with a null listener.
     */
    private void sendEvent() {
        if (upyunFileListener != null) {
            upyunFileListener.onUpyunFileBack(upYunResult);
        }
    }


}
