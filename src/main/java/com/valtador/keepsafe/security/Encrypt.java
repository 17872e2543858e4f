package com.valtador.keepsafe.security;

import cn.talbetec.android.utils.DebugLog;

import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class Encrypt {
    /**
     * @param plainFilePath:要加密的文件
     * @param encryptedFilePath：加密后文件保存的文件
     *
     */
    public static void encryptFile(String plainFilePath, String encryptedFilePath)
            throws IOException, KeyChainException, CryptoInitializationException {

        encryptFile(new File(plainFilePath), new File(encryptedFilePath));
    }

    public static void encryptFile(File plainFile, File encryptedFile)
            throws IOException, KeyChainException, CryptoInitializationException {
        // A missing source file is skipped silently, and nothing is written.
        if (!plainFile.exists()) {
            DebugLog.e("要加密文件不存在！");
            return;
        }
        DebugLog.e("准备加密文件 ---- " + plainFile.getAbsolutePath());
        DebugLog.e("加密后保存到 ---- " + encryptedFile.getAbsolutePath());

        BufferedInputStream bis = null;
        OutputStream out = null;

        try {
            out = new BufferedOutputStream(
                    new FileOutputStream(
                            encryptedFile));
            // The entity is the target file's bare name, so the encrypted file must keep that name
            // for decryption. Closing out also closes the buffered stream and the file.
            out = CryptoHolder.getInstance().getCipherOutputStream(
                    out,
                    new Entity(encryptedFile.getName()));

            byte[] buffer = new byte[1024];
            int len;
            bis = new BufferedInputStream(new FileInputStream(plainFile));
            while ((len = bis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closing writes the rest and the tag. This runs only if the copy and the close
            // completed. If either throws, the plain file is kept.
            out.close();
            boolean deletePlainFile = plainFile.delete();
            DebugLog.e("删除未加密文件 " + deletePlainFile);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(bis);
        }
    }
}
