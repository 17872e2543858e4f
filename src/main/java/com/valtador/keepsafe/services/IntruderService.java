/*
 * Started service that holds a camera open on an offscreen SurfaceTexture and takes pictures on
 * request, recording each request in the database. Commands arrive as intent actions: INIT_CAMERA
 * opens the camera once, TAKE_PHOTO stores an Intruder record and shoots on a background thread,
 * and RELEASE_CAMERA stops the service or, while isCameraLock is set, only sets mLockActivityExit.
 * Captures are serialized through mLock and the static isCameraLock flag, and mLock is handed to
 * TakePictureCallback. onDestroy releases the camera and texture.
 */
package com.valtador.keepsafe.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.model.Intruder;
import com.valtador.keepsafe.util.CameraUtils;
import com.valtador.keepsafe.util.TakePictureCallback;

import java.util.Date;

public class IntruderService extends Service {
    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Monitor shared with TakePictureCallback; capture threads wait on it while isCameraLock is
     * true.
     */
    private final Object mLock = new Object();
    public static final String  INIT_CAMERA = "init_camera";
    public static final String  RELEASE_CAMERA = "release_camera";
    public static final String  TAKE_PHOTO = "take_photo";
    public static final String  ERROR_CODE = "error_code";
    private boolean mLockActivityExit;


    /**
     * Static, so other classes can read and set it; this class sets it and never clears it, and
     * while it is true new captures wait and RELEASE_CAMERA does not stop the service.
     */
    public static boolean isCameraLock = false;
    private String mErrorCode;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means a sticky restart with no command, so there is nothing to do.
        if (intent == null) {
            return START_STICKY_COMPATIBILITY;
        }

        switch (intent.getAction()) {
            case INIT_CAMERA:
                // The camera is opened only once per service instance; a repeated INIT_CAMERA only
                // resets mLockActivityExit.
                if (mCamera == null) {
                    // Gives the camera a preview target without a visible view; the argument is
                    // the OpenGL texture name.
                    mSurfaceTexture = new SurfaceTexture(10);
                    mCamera = CameraUtils.initCamera(mSurfaceTexture);
                }
                mLockActivityExit = false;
                break;
            case RELEASE_CAMERA:
                DebugLog.e("camera lock = " + isCameraLock);
                // Stopping runs onDestroy, which releases the camera, so while a capture holds the
                // flag the exit is only recorded.
                if (!isCameraLock) {
                    stopService(new Intent(IntruderService.this, IntruderService.class));
                } else {
                    mLockActivityExit = true;
                }
                break;
            case TAKE_PHOTO:
                if (mCamera == null) {
                    DebugLog.e("Camera not init");
                    return START_STICKY_COMPATIBILITY;
                }
                // Kept in a field read by getErrorCode, so each TAKE_PHOTO overwrites the previous
                // code.
                mErrorCode = intent.getStringExtra(ERROR_CODE);
                final Intruder intruder = new Intruder(null, null, new Date(), mErrorCode);
                // The record is inserted before the picture is taken and passed to the callback,
                // so it stays even if takePicture throws.
                DBHelper.getDaoSession().getIntruderDao().insert(intruder);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The wait happens off the main thread; the loop rechecks the flag after
                        // each wakeup, and setting it in the same synchronized block lets only one
                        // thread claim the camera.
                        synchronized (mLock) {
                            while (isCameraLock) {
                                try {
                                    mLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            isCameraLock = true;
                        }
                        try {
                            mCamera.takePicture(null, null, new TakePictureCallback(IntruderService
                                    .this, mLock, intruder));
                        } catch (Exception e) {
                            DebugLog.e(e.getMessage());
                        }
                    }
                }).start();
                break;
            default:
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public boolean isLockActivityExit() {
        return mLockActivityExit;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release runs only if the camera was opened; nulling the field keeps a later INIT_CAMERA
        // on a new instance from reusing it.
        if (mCamera != null) {
            mCamera.unlock();
            mCamera.release();
            mCamera = null;
            DebugLog.e("camera release");
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
    }
}
