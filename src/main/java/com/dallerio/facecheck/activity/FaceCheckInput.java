/*
 * Runs an identity check for the signed-in user. After asking for camera and storage permissions,
 * a tap on the confirm text opens FaceCheckCameraExpActivity, and the image path it returns is
 * sent with the user's name and ID number to APIService.policeVerify. A score of 80 or more
 * deletes the image and calls saveHead; a server flag "0" then shows success and writes rnsbFlag
 * "1" to the "userInfo" preferences. A flag of "1", a low score or a verification error shows a
 * retry dialog that relaunches the camera with the same request code, so the loop repeats until
 * success or the user gives up.
 */
package com.dallerio.facecheck.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.basic.event.BacktoHomeEvent;
import com.dallerio.dochomeresident.R;
import com.dallerio.facecheck.model.LivenessVsIdcardResult;
import com.dallerio.facecheck.network.APIService;
import com.dallerio.facecheck.utils.FaceException;
import com.dallerio.facecheck.utils.OnResultListener;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Public_title;
import com.dallerio.view.dialog.Common_Dialog_SurePublic;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceCheckInput extends ActivitySupport {
    /**
     * Request code used both to launch the camera screen and to match its result; every launch
     * site in this class passes it.
     */
    private int OFFLINE_FACE_LIVENESS_REQUEST = 100;
    private TextView sure_tv;
    /**
     * Set from the camera result in onActivityResult and read later by delete, so it always names
     * the most recent captured image.
     */
    private String filePath;

    /**
     * Shared by all three failure paths; a new dialog is built only when none exists or the
     * previous one is not showing, so repeated failures never stack dialogs.
     */
    private Common_Dialog_Public_title common_dialog_public;

    /**
     * One listener serves both the back button and the confirm text, branching on the clicked view
     * id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.sure_tv:
                    Intent intent = new Intent(FaceCheckInput.this, FaceCheckCameraExpActivity.class);
                    // Launched for a result so the saved image path comes back through
                    // onActivityResult with request code 100.
                    startActivityForResult(intent, OFFLINE_FACE_LIVENESS_REQUEST);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facecheckinput_layout);

        initView();
        initListener();
        // Asks for any missing runtime permissions as soon as the screen is built, using request
        // code 99.
        requestPermissions(99);

    }

    /**
     * Collects those of camera, read storage and write storage not yet granted and requests only
     * them; below Android M (API 23) permissions are granted at install, so nothing happens. If
     * only the camera is missing, the request array is just the CAMERA permission.
     */
    private void requestPermissions(int requestCode) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> sList = new ArrayList<>();
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    sList.add(Manifest.permission.CAMERA);
                }
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    sList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    sList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Everything already granted means no prompt is shown.
                if (sList.size() < 1) {
                    return;
                }
                // The list is copied into an array because the framework requestPermissions takes
                // a String array.
                String[] permissions = new String[sList.size()];
                for (int i = 0; i < sList.size(); i++) {
                    permissions[i] = sList.get(i);
                }
                // This two-argument call resolves to Activity.requestPermissions, not to this
                // private one-argument method.
                requestPermissions(permissions, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // The title id comes from the Baidu OCR UI resource class; title and backImg are fields
        // inherited from ActivitySupport.
        title = (TextView) findViewById(com.baidu.ocr.ui.R.id.title);
        title.setText("人证核验");
        backImg = (ImageButton) findViewById(R.id.backImg);
        sure_tv = (TextView) findViewById(R.id.sure_tv);

    }

    private void initListener() {
        // Must run after initView, because the views are looked up there and would otherwise be
        // null.
        backImg.setOnClickListener(listener);

        sure_tv.setOnClickListener(listener);
    }

    /**
     * 公安核实获取
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code or a null intent, such as when the camera screen closes without
        // setting a result, ends this screen too.
        if (requestCode == OFFLINE_FACE_LIVENESS_REQUEST && data != null) {
            filePath = data.getStringExtra("bestimage_path");
            // An empty path means no image was saved, so the user is told and the screen closes.
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(this, "离线活体图片没找到", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            BitmapFactory.decodeFile(filePath);
            // Name and ID number come from the inherited getUserInfo and are checked together with
            // the saved face image.
            policeVerify(getUserInfo().getName(), getUserInfo().getIdNo(), filePath);
        } else {
            finish();
        }

    }

    /**
     * 公安核实
     *
     * @param name
     * @param idCardNumber
     * @param liveImage
     */
    private void policeVerify(String name, String idCardNumber, String liveImage) {
        // Returns silently with no dialog if the path is empty or the file is gone, so the
        // progress dialog never appears in those cases.
        if (TextUtils.isEmpty(liveImage)) {
            return;
        }
        File file = new File(liveImage);
        if (!file.exists()) {
            return;
        }
        // Shown before the request and stopped at the start of both callbacks.
        startProgressDialog("正在核验中...");
        APIService.getInstance().policeVerify(name, idCardNumber, liveImage, new OnResultListener<LivenessVsIdcardResult>() {
                    @Override
                    public void onResult(LivenessVsIdcardResult result) {
                        stopProgressDialog();
                        Log.e("TAG", "公安身份核实接口获取数据==" + result);

                        // The threshold is inclusive: a score of 80.0 passes while 79.9 fails, and
                        // a null result counts as a failure.
                        if (result != null && result.getScore() >= 80.0) {
                            // The image is removed before the profile update, since it is not
                            // needed after a passing score.
                            delete();
                            saveData();
                            Log.e("TAG", "公安验证分数==" + result.getScore());
                        } else {
                            Log.e("TAG", "公安验证分数==" + (result != null ? String.valueOf(result.getScore()) : "null"));
                            if (common_dialog_public == null || !common_dialog_public.isShowing()) {
                                common_dialog_public = new Common_Dialog_Public_title(FaceCheckInput.this, "核验失败", "您录入的身份证号或姓名有误，或人脸图像不清晰", new BaseDialogClickListener() {
                                    @Override
                                    public void onDialogItemClick(View view, Object o) {
                                        // Retry relaunches the camera with the same request code,
                                        // which restarts the whole flow through onActivityResult.
                                        if (view.getId() == R.id.dialog_submit) {
                                            Intent intent = new Intent(FaceCheckInput.this, FaceCheckCameraExpActivity.class);
                                            startActivityForResult(intent, OFFLINE_FACE_LIVENESS_REQUEST);
                                            common_dialog_public.dismiss();
                                        } else if (view.getId() == R.id.dialog_cancle) {
                                            // Giving up posts a BacktoHomeEvent marked "ismy" on
                                            // the default EventBus and then asks the application
                                            // to return to the main screen.
                                            BacktoHomeEvent event = new BacktoHomeEvent();
                                            event.ishome = "ismy";
                                            EventBus.getDefault().post(event);
                                            SystemApplcation.getInstance().backToMain();
                                        }
                                    }
                                });
                                common_dialog_public.setDialogConfirmBtnText("重新认证");
                                common_dialog_public.setDialogCancleBtnText("放弃");
                                common_dialog_public.show();
                            }
                        }

                    }

                    @Override
                    public void onError(FaceException error) {
                        stopProgressDialog();
                        // On a verification error the image is deleted before the retry dialog
                        // appears, so a retry always captures a fresh file.
                        delete();
                        if (common_dialog_public == null || !common_dialog_public.isShowing()) {
                            common_dialog_public = new Common_Dialog_Public_title(FaceCheckInput.this, "核验失败", "您录入的身份证号或姓名有误，或人脸图像不清晰", new BaseDialogClickListener() {
                                @Override
                                public void onDialogItemClick(View view, Object o) {
                                    if (view.getId() == R.id.dialog_submit) {
                                        Intent intent = new Intent(FaceCheckInput.this, FaceCheckCameraExpActivity.class);
                                        startActivityForResult(intent, OFFLINE_FACE_LIVENESS_REQUEST);
                                        common_dialog_public.dismiss();
                                    } else if (view.getId() == R.id.dialog_cancle) {
                                        BacktoHomeEvent event = new BacktoHomeEvent();
                                        event.ishome = "ismy";
                                        EventBus.getDefault().post(event);
                                        SystemApplcation.getInstance().backToMain();
                                    }
                                }
                            });
                            common_dialog_public.setDialogConfirmBtnText("重新认证");
                            common_dialog_public.setDialogCancleBtnText("放弃");
                            common_dialog_public.show();
                        }
                        Log.e("TAG", "公安身份核实失败error:" + error.getMessage());
                    }
                }

        );
    }

    /**
     * Only reached after onActivityResult has stored a non-empty filePath, because policeVerify
     * returns early otherwise; the boolean result of delete is ignored.
     */
    private void delete() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Sends saveHead with the action "updateUserInfo", the user id, three empty strings and "1".
     * onErrorResumeNext hands failures to HttpResultFunc, and defaultSchedulers sets the
     * threading. ProgressSubscriber wraps the listener with an empty message.
     */
    private void saveData() {
        RetrofitManager.createService(UserApiService.class)
                .saveHead("updateUserInfo", getUserInfo().getUserId(), "", "", "", "1")
                .onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean data) {
                        // A null body is reported as a failed save with no retry dialog.
                        if (data == null) {
                            Toast.makeText(FaceCheckInput.this, "保存失败！", Toast.LENGTH_LONG).show();
                        } else {
                            // Flag "1" shows the same failure dialog as a low score, even though
                            // the face score already passed.
                            if ("1".equals(data.getFlag())) {
                                if (common_dialog_public == null || !common_dialog_public.isShowing()) {
                                    common_dialog_public = new Common_Dialog_Public_title(FaceCheckInput.this, "核验失败", "您录入的身份证号或姓名有误，或人脸图像不清晰", new BaseDialogClickListener() {
                                        @Override
                                        public void onDialogItemClick(View view, Object o) {
                                            if (view.getId() == R.id.dialog_submit) {
                                                Intent intent = new Intent(FaceCheckInput.this, FaceCheckCameraExpActivity.class);
                                                startActivityForResult(intent, OFFLINE_FACE_LIVENESS_REQUEST);
                                                common_dialog_public.dismiss();
                                            } else if (view.getId() == R.id.dialog_cancle) {
                                                BacktoHomeEvent event = new BacktoHomeEvent();
                                                event.ishome = "ismy";
                                                EventBus.getDefault().post(event);
                                                SystemApplcation.getInstance().backToMain();
                                            }
                                        }
                                    });
                                    common_dialog_public.setDialogConfirmBtnText("重新认证");
                                    common_dialog_public.setDialogCancleBtnText("放弃");
                                    common_dialog_public.show();
                                }
                            } else if ("0".equals(data.getFlag())) {

                                // Flag "0" is success; confirming the dialog closes this screen.
                                // Any other flag value produces no visible response.
                                Common_Dialog_SurePublic sure_surePublic = new Common_Dialog_SurePublic(FaceCheckInput.this, "恭喜，您人脸核身成功！", new BaseDialogClickListener() {
                                    @Override
                                    public void onDialogItemClick(View view, Object o) {
                                        if (view.getId() == R.id.dialog_submit) {
                                            finish();
                                        }
                                    }
                                });
                                sure_surePublic.show();

                                // The local flag is written right after the dialog is shown,
                                // without waiting for the user to confirm it.
                                saveUserinfo();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or server errors only log and show a toast, with no retry
                        // dialog.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(FaceCheckInput.this, "网络不给力，请重新操作！");
                    }
                }, FaceCheckInput.this, ""));
    }

    /**
     * 修改用户人证核验标识
     */
    public void saveUserinfo() {
        // Stores rnsbFlag "1" in the private "userInfo" preferences; commit writes synchronously
        // and its boolean result is ignored.
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("rnsbFlag", "1");
        editor.commit();


    }
}
