/*
 * Shows the camera preview on a SurfaceView and decodes QR codes frame by frame. The camera opens
 * only when the surface exists and camera permission is granted, from onResume or from
 * surfaceCreated. Each preview frame is decoded on a background HandlerThread and the result is
 * handed back to the UI thread, which asks for one more frame on failure or stops and shows a
 * dialog on success. The scanning flag is checked on arrival of each frame and again when its
 * result returns, so frames after a pause or a hit are dropped. The dialog offers rescanning, and
 * http or https results can be opened in a web view.
 */
package com.dallerio.zxing;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.util.LightControl;
import com.dallerio.util.Utils;
import com.dallerio.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：相机预览逐帧识别二维码，显示识别结果，网址可直接打开
 */
public class QRScannerActivity extends ActivitySupport implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION = 400;
    private SurfaceView preview_view;
    private TextView light_tv;
    /**
     * Tracks whether the preview surface exists; onResume uses it to open the camera now or wait
     * for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * True from camera start until a code is found or the screen pauses.
     */
    private boolean scanning;
    /**
     * Mirrors the torch state so the button can show the opposite action.
     */
    private boolean lightOn;
    private LightControl lightControl = new LightControl();
    /**
     * A single reader, used only from the decode thread.
     */
    private QRCodeReader reader = new QRCodeReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrscanner_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("扫一扫");
        backImg = (ImageButton) findViewById(R.id.backImg);
        preview_view = (SurfaceView) findViewById(R.id.preview_view);
        light_tv = (TextView) findViewById(R.id.light_tv);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        light_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lightOn) {
                    lightControl.turnOff();
                } else {
                    lightControl.turnOn();
                }
                lightOn = !lightOn;
                light_tv.setText(lightOn ? "关灯" : "开灯");
            }
        });
        // 识别在后台线程进行
        decodeThread = new HandlerThread("QRDecode");
        decodeThread.start();
        // The handler is bound to the background looper, so posted decodes run off the UI thread.
        decodeHandler = new Handler(decodeThread.getLooper());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Nothing is opened here; startCamera checks the permission again and returns early
            // until it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = preview_view.getHolder();
        // A surface that survived the pause lets the camera open at once; otherwise the camera
        // waits for surfaceCreated.
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the camera closes, so a decode result still in flight is discarded on the
        // UI thread.
        scanning = false;
        CameraManager.get().close();
        // Torch state and label are reset so the button reads as off when the screen returns.
        lightOn = false;
        light_tv.setText("开灯");
        if (!hasSurface) {
            // If the surface still exists the callback stays registered, so surfaceDestroyed can
            // still clear hasSurface.
            preview_view.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the decode looper after the activity is torn down; posting to it afterwards no
        // longer runs anything.
        decodeThread.quit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 授权后回到onResume时打开相机
        if (requestCode == CAMERA_PERMISSION && (grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // closes the screen.
            Utils.show(this, "没有相机权限，无法扫描");
            finish();
        }
    }

    private void startCamera(SurfaceHolder holder) {
        // Returns silently without permission, so a resume before the user answers does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // If opening fails, a message is shown and scanning stays false, so no frames are
            // requested.
            CameraManager.get().open(holder);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Utils.show(this, "无法打开相机");
            return;
        }
        CameraManager.get().startPreview();
        scanning = true;
        // Only one frame is requested at a time. Each further request comes from a failed decode,
        // so at most one frame is decoded at once.
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames arriving after a pause or after a result are ignored.
        if (!scanning) {
            return;
        }
        // The preview size is read here, on the camera callback, before the decode is posted.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, width, height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because a pause or a hit may have happened while the frame
                        // was decoding.
                        if (!scanning) {
                            return;
                        }
                        if (result == null) {
                            // No code found: ask for the next frame to keep the one-at-a-time loop
                            // going.
                            CameraManager.get().requestPreviewFrame(QRScannerActivity.this);
                        } else {
                            scanning = false;
                            showResult(result.getText());
                        }
                    }
                });
            }
        });
    }

    /**
     * 预览帧（YUV）中识别二维码，识别不到返回null
     */
    private Result decode(byte[] data, int width, int height) {
        // The whole frame is the crop area; PlanarYUVLuminanceSource reads the luminance plane
        // from the start of the array, unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // HybridBinarizer turns luminance into black and white. A frame with no readable code
            // raises a ReaderException subclass, which becomes null.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reader is reset after every attempt, success or failure, so the next frame
            // starts clean.
            reader.reset();
        }
    }

    private void showResult(final String text) {
        DialogInterface.OnClickListener rescan = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rescanning sets the flag again and requests a single frame, restarting the
                // decode loop.
                scanning = true;
                CameraManager.get().requestPreviewFrame(QRScannerActivity.this);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("扫描结果");
        builder.setMessage(text);
        // The dialog can't be dismissed without a button, so a choice always either restarts
        // scanning or leaves the screen.
        builder.setCancelable(false);
        if (text.startsWith("http://") || text.startsWith("https://")) {
            builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(QRScannerActivity.this, HttpsWebViewActivity.class);
                    intent.putExtra("urlAddress", text);
                    startActivity(intent);
                    // The scanner closes after launching the web view, so going back skips it.
                    finish();
                }
            });
            builder.setNegativeButton("继续扫描", rescan);
        } else {
            builder.setPositiveButton("继续扫描", rescan);
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        builder.show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera a second time for a surface it is already using.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is closed in onPause.
        hasSurface = false;
    }
}
