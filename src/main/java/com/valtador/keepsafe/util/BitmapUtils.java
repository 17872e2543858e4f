/*
 * Writes a Bitmap to disk as PNG. The path-string overload wraps the path in a File and delegates
 * to the File overload. A null bitmap is skipped without any output. Write errors are logged and
 * not thrown.
 */
package com.valtador.keepsafe.util;

import android.graphics.Bitmap;

import cn.talbetec.android.utils.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

public class BitmapUtils
{
    public static void saveBitmap(String filePath,Bitmap bitmap){
        saveBitmap(new File(filePath),bitmap);
    }

    public static void saveBitmap(File saveFile,Bitmap bitmap){
        if (bitmap != null){
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(saveFile));
                // PNG is lossless, so the quality value 80 has no effect on the bytes written.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                out.flush();
                out.close();
            }catch (Exception e){
                DebugLog.e("保存Bitmap失败  "+e.getMessage());
            } finally {
                IOUtils.closeQuietly(out);
            }
            DebugLog.e("Bitmap 保存到 =" + saveFile.getAbsolutePath());
        }

    }
}
