/*
 * Keeps one shared camera holder that opens the default camera, sets continuous-picture focus
 * where offered and a 90-degree display rotation, shows preview on a surface, and hands single
 * preview frames to a callback. Calls go in order: open, then startPreview, then
 * requestPreviewFrame; a frame request made before preview starts is dropped. The previewing flag
 * lets repeated calls do nothing, and close undoes preview and release so a later open starts
 * afresh.
 */
package com.dallerio.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码相机（单例）：打开/关闭后置相机，预览并按帧回调
 */
public class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;
    private boolean previewing;

    public static CameraManager get() {
        // The first call creates the instance and every later call returns that same one.
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * 当前打开的相机，未打开时为null
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * 打开相机，预览显示在holder上（竖屏）
     */
    public void open(SurfaceHolder holder) throws IOException {
        // A second open while the camera is held only moves preview to the new holder, keeping the
        // focus and rotation already set.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的相机");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Focus is changed only when the device lists continuous-picture; otherwise its
            // default mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * 下一帧预览数据交给callback（每次请求只回调一次）
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void close() {
        if (camera != null) {
            if (previewing) {
                // The pending one-shot callback is cleared before stopping, so no frame reaches a
                // caller after close.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }
}
