/*
 * Handles a photo the camera takes for an intruder record. The camera callback hands the image
 * bytes to a new thread. That thread restarts the preview, wakes whoever waits on the shared lock,
 * may stop the intruder service, and then saves the image. Saving rotates the photo, writes it as
 * a JPEG under a random name in the intruder folder, and stores that path, or null on failure, on
 * the Intruder before updating it in the database. The context must be the IntruderService,
 * because the thread casts it to that type.
 */
package com.valtador.keepsafe.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.model.Intruder;
import com.valtador.keepsafe.security.SafeHelper;
import com.valtador.keepsafe.services.IntruderService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class TakePictureCallback implements Camera.PictureCallback {
    /**
     * Monitor shared with the code that created this callback; the saving thread calls notify on
     * it.
     */
    private final Object mLock;
    private Context mContext;
    private Intruder mIntruder;

    public TakePictureCallback(Context context, Object lock, Intruder intruder) {
        mContext = context;
        mLock = lock;
        mIntruder = intruder;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The decoding and writing run on a separate thread, not inside the camera callback.
        new ImageSaver(data, camera).start();
    }

    public void saver(byte[] data) {
        File localFile = SafeHelper.getIntruderFolder();
        BufferedOutputStream out = null;
        String picName = null;
        try {
            // A random UUID is the file name, with no extension, so each capture gets its own
            // file.
            picName = localFile.getAbsolutePath() + File.separator + UUID.randomUUID();
            out = new BufferedOutputStream(new FileOutputStream(new File(picName)));
            Matrix m = new Matrix();
            // A 270 degree rotation. createBitmap applies it, so width and height swap, e.g. a
            // 640x480 photo is saved as 480x640.
            m.preRotate(270);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // Quality 50 gives up image detail in return for smaller files.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            newBitmap.recycle();
        } catch (Exception e) {
            DebugLog.e(e.getMessage());
            // No portrait was saved: the record keeps no path to the broken file.
            FileUtils.deleteQuietly(new File(picName));
            picName = null;
        } finally {
            IOUtils.closeQuietly(out);
            // Runs on success and on failure alike, so the record is always updated, with either
            // the new path or null.
            mIntruder.setPortraitPath(picName);
            DBHelper.getDaoSession().getIntruderDao().update(mIntruder);
        }
    }


    public class ImageSaver extends Thread {
        private byte[] data;
        private Camera camera;

        public ImageSaver(byte[] data, Camera camera) {
            this.data = data;
            this.camera = camera;
        }

        @Override
        public void run() {
            try {
                // Capturing a picture stops the camera preview, so it is started again here to
                // keep the camera live.
                camera.stopPreview();
                camera.startPreview();
                // notify and clearing the static isCameraLock flag happen together under the lock.
                // A waiter that wakes can reacquire the lock only after this block exits, so it
                // already sees the flag as false.
                synchronized (mLock) {
                    mLock.notify();
                    IntruderService.isCameraLock = false;
                }
                //windows Close 之后,service 自动停止
                boolean isLockActivityExit = ((IntruderService) mContext).isLockActivityExit();
                // The service is stopped only when the lock screen has exited and the service's
                // current error code equals this intruder's. A record with a different code leaves
                // the service running.
                if(isLockActivityExit && ((IntruderService) mContext).getErrorCode().equals(mIntruder.getErrorCode())){
                    mContext.stopService(new Intent(mContext,IntruderService.class));
                }
                /**
                 * 这里一定要注意,不要在UI线程运行,不然前台相机不会正常关闭
                 */
                saver(data);
            } catch (Exception e) {
                // Any exception thrown in this thread, including during the save, is logged here
                // and ends the thread.
                DebugLog.e(e.getMessage());
            }
        }
    }
}
