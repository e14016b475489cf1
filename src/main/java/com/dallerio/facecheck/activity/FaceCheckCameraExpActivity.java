/*
 * Extends the Baidu face liveness screen so that a passed check saves the best captured face as a
 * JPEG temp file and returns its path to the caller. The path goes under the extra
 * "bestimage_path" with RESULT_OK. Detection, liveness or overall timeouts only show a toast. The
 * superclass completion call runs first, so its own result UI logic still happens.
 */
package com.dallerio.facecheck.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FaceCheckCameraExpActivity extends FaceLivenessActivity {
    public static final String BEST_IMG = "best_head.jpg";

    public String bestImagePath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 活体检测完成获取实验结果，其他结果页面UI逻辑都在super.onLivenessCompletion(status,
     * message, base64ImageMap);方法里进行
     *
     * @param status
     *            检测结束状态码
     * @param message
     *            检测提示信息
     * @param base64ImageMap
     *            活体检测图片集合
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // 检测通过
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveImage(base64ImageMap);


        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // 显示超时提示
            Toast.makeText(FaceCheckCameraExpActivity.this, "人脸识别超时", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveImage(HashMap<String, String> image) {
        // Uses only the "bestImage0" entry of the base64 image map, turned into a bitmap by the
        // inherited base64ToBitmap.
        Bitmap bitmap = base64ToBitmap(image.get("bestImage0"));
        try {
            // createTempFile picks a new unique name in the default temp directory each time, so
            // every passed check writes a separate file, which FaceCheckInput later deletes in
            // some outcomes.
            File file = File.createTempFile("face", ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 80 on a 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            bestImagePath = file.getAbsolutePath();
            Intent intent = new Intent();
            intent.putExtra("bestimage_path", bestImagePath);
            // The result must be set before finish so that it reaches the caller's
            // onActivityResult; on an IOException neither runs and the screen stays open.
            setResult(RESULT_OK, intent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
