/*
 * Wraps one UpYun block upload: it holds the local path, the remote path and the listeners, and
 * excute signs the request and starts it.
 */
package com.dallerio.util.upyuntools;

import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;
import com.upyun.block.api.main.UploaderManager;
import com.upyun.block.api.utils.UpYunUtils;

import java.io.File;
import java.util.Map;

/** 又拍云Task任务
 */
public class UpYunUpLoadTask {
    CompleteListener completeListener;//完成回调函数
    /**
     * This is null when the three-argument constructor is used, and it is passed to the uploader
     * as it is.
     */
    ProgressListener progressListener;//进度回调函数
    String filePath;//路径
    String upPath;//需要的路径

    /**
     *
     * @param upPath upyun上的路径
     * @param filePath 真实文件路径
     * @param completeListener 完成回调函数
     * @param progressListener 进度回调函数
     */
    public UpYunUpLoadTask(String filePath,String upPath, CompleteListener completeListener, ProgressListener progressListener) {
        this.completeListener = completeListener;
        this.progressListener =  progressListener;
        this.filePath = filePath;
        this.upPath = upPath;
    }
    /**
     *
     * @param upPath upyun上的路径
     * @param filePath 真实文件路径
     * @param completeListener 完成回调函数
     */
    public UpYunUpLoadTask(String filePath,String upPath, CompleteListener completeListener) {
        this.completeListener = completeListener;
        this.progressListener =  null;
        this.filePath = filePath;
        this.upPath = upPath;
    }

    /*
    * 功能描述：执行上传，出错时以失败回调
    */
    public  void excute() {
        try {
            File file = new File( filePath);
            // The manager instance is obtained by the name yktfile, and both timeouts are set on
            // it before each upload.
            UploaderManager uploaderManager = UploaderManager.getInstance("yktfile");
            uploaderManager.setConnectTimeout(60);
            uploaderManager.setResponseTimeout(60);
            Map<String, Object> paramsMap = uploaderManager.fetchFileInfoDictionaryWith(file, upPath);
            // The policy and the signature both come from the same parameter map, the signature
            // keyed with the form API secret, so the map must stay unchanged between the two
            // calls.
            String policy = UpYunUtils.getPolicy(paramsMap);
            String signature = UpYunUtils.getSignature(paramsMap, "YOUR_UPYUN_FORM_API_SECRET");
            uploaderManager.upload(policy, signature, file, progressListener, completeListener);
        } catch (Exception e) {
           // Any exception while building, signing or starting the upload is reported
           // synchronously as a failure with null result and error, and with no listener it is
           // swallowed.
           if(completeListener!=null) completeListener.result(false,null,null);
        }

    }
}
