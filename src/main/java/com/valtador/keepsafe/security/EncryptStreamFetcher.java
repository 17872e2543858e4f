/*
 * Lets Glide read encrypted files. Glide calls loadData, which opens a stream and also keeps it in
 * the stream field, and later calls cleanup, which closes that same stream. getId returns only the
 * file name, so files with the same name in different directories share one Glide cache key.
 */
package com.valtador.keepsafe.security;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.valtador.keepsafe.util.MediaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * 供 Glide 加载加密文件：视频返回其缩略图的流，其他文件返回解密后的流
 */
public class EncryptStreamFetcher implements DataFetcher<InputStream> {
    private File encryptedFile;
    private InputStream stream;
    public EncryptStreamFetcher(File file) {
        encryptedFile = file;
    }
    
    @Override
    public InputStream loadData(Priority priority) throws Exception {
        // Video names read the stored thumbnail file looked up by name, without decryption. Every
        // other file goes through Decrypt.decryptStream.
        return stream = MediaFile.isVideoFileType(encryptedFile.getName()) ?
                new FileInputStream(SafeHelper.getThumbnailFile(encryptedFile.getName())) :
                Decrypt.decryptStream(encryptedFile);
    }

    @Override
    public void cleanup() {
        // closeQuietly ignores a null stream, so cleanup is harmless if loadData failed or never
        // ran.
        IOUtils.closeQuietly(stream);
    }

    @Override
    public String getId() {
        return encryptedFile.getName();
    }

    @Override
    public void cancel() {

    }

}
