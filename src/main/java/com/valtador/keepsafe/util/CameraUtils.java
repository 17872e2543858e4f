package com.valtador.keepsafe.util;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import cn.talbetec.android.utils.DebugLog;

public class CameraUtils {

    /**
     * Opens the front camera, else the first one, and previews into the texture. Returns null
     * when no camera opens.
     */
    public static Camera initCamera(SurfaceTexture surfaceTexture) {
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            Camera camera = Camera.open(cameraId);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            return camera;
        } catch (Exception e) {
            DebugLog.e(e.getMessage());
            return null;
        }
    }
}
