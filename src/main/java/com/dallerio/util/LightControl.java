/*
 * Switches the camera flash between torch and off through the camera that CameraManager currently
 * holds, and remembers the last state it set.
 */
package com.dallerio.util;

import android.hardware.Camera;

import com.dallerio.zxing.camera.CameraManager;

public class LightControl {
    /**
     * Changes only after setParameters succeeds; any exception in turnOn or turnOff is swallowed
     * and leaves it as it was.
     */
    boolean m_isOn = false;
    Camera m_Camera;

    public boolean getIsOn() {
        return m_isOn;
    }

    public void turnOn() {
        try {
            // The camera is fetched again on every call rather than kept, so it follows whatever
            // CameraManager holds at that moment.
            m_Camera = CameraManager.get().getCamera();
            Camera.Parameters parameters = m_Camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            m_Camera.setParameters(parameters);
            m_isOn = true;
        } catch (Exception e) {
        }
    }

    public void turnOff() {
        try {
            m_Camera = CameraManager.get().getCamera();
            Camera.Parameters parameters = m_Camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            m_Camera.setParameters(parameters);
            m_isOn = false;
        } catch (Exception e) {
        }
    }
}
