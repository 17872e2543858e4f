/*
 * Decrypts files written with the shared Crypto from CryptoHolder. decryptStream opens an
 * encrypted file and wraps it in a cipher stream whose entity is that file's own name. decryptFile
 * copies this stream into a target file, and decryptToBitmap decodes it directly into a Bitmap.
 * Whoever calls decryptStream owns the returned stream and must close it.
 */
package com.valtador.keepsafe.security;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.talbetec.android.utils.DebugLog;

import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class Decrypt {

    /**
     * 将已经加过密的文件解密
     */
    public static File decryptFile(File encryptedFile, File decryptionFile) throws KeyChainException, CryptoInitializationException, IOException {

        OutputStream out = null;
        BufferedInputStream bis = null;
        DebugLog.e("准备解密文件 ---- " + encryptedFile.getAbsolutePath());
        DebugLog.e("解密后保存到 ---- " + decryptionFile.getAbsolutePath());
        try {
            // The decrypting stream is created before the output file, so a key or setup failure
            // throws before decryptionFile is created or truncated.
            InputStream inputStream = decryptStream(encryptedFile);
            bis = new BufferedInputStream(inputStream);
            out = new FileOutputStream(decryptionFile);
            byte[] buffer = new byte[1024];
            int len;
            // The copy goes in 1024-byte chunks. read returns -1 only at the end of the decrypted
            // data, and each write copies only the len bytes actually read.
            while ((len = bis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return decryptionFile;
        } finally {
            // Close failures are swallowed here, while read and write failures still reach the
            // caller.
            IOUtils.closeQuietly(bis);
            IOUtils.closeQuietly(out);
        }
    }


    public static Bitmap decryptToBitmap(String encryptedFile) throws IOException, KeyChainException, CryptoInitializationException {
        InputStream inputStream = decryptStream(encryptedFile);
        try {
            // BitmapFactory.decodeStream returns null when the decrypted bytes are not a decodable
            // image. The stream is closed either way.
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static InputStream decryptStream(String encryptedFile) throws IOException, KeyChainException, CryptoInitializationException {
        // Convenience overload that only wraps the path in a File.
        return decryptStream(new File(encryptedFile));
    }

    /**
     * 将被加密过的文件转为解密后的流
     *
     * @param encryptedFile -- 加过密的文件
     */
    public static InputStream decryptStream(File encryptedFile) throws IOException, KeyChainException, CryptoInitializationException {

        // Opening fails with FileNotFoundException, an IOException, if the file is missing.
        InputStream in = new FileInputStream(encryptedFile);
        try {
            return CryptoHolder.getInstance().getCipherInputStream(
                    in,
                    new Entity(encryptedFile.getName()));
        } catch (IOException | KeyChainException | CryptoInitializationException e) {
            // On failure the raw file stream is closed before rethrowing so the handle is not
            // leaked. On success, closing the returned cipher stream is the caller's job.
            in.close();
            throw e;
        }
    }
}
