/*
 * Moves media files into and out of hidden per-album folders. Each stored file is renamed to the
 * Base64 of its original path plus an extension, so decryption can rebuild where it goes back to.
 * Videos are moved whole and only their leading block is transformed in place by
 * rc4EncryptNDecrypt, with a thumbnail saved first. Other files go through Encrypt into a new
 * file, and Decrypt restores them. The batch methods walk an adapter's selection, handle each item
 * and broadcast an ACTION_PROCESS progress intent per file.
 */
package com.valtador.keepsafe.security;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.widget.Toast;

import cn.talbetec.android.utils.DebugLog;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.model.Classify;
import com.valtador.keepsafe.model.FileInfo;
import com.valtador.keepsafe.util.Base64Utils;
import com.valtador.keepsafe.util.BitmapUtils;
import com.valtador.keepsafe.util.Constant;
import com.valtador.keepsafe.util.MediaFile;
import com.valtador.keepsafe.util.RC4;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class SafeHelper {

    /**
     * Upper bound on the bytes rc4EncryptNDecrypt reads and rewrites: 512 * 1024 = 524288, so only
     * the first 512 KiB of a video is changed.
     */
    private final static int sBlockSize = 512 * 1024;//单次操作大小
    /**
     * Keys for the extras of the ACTION_PROCESS broadcast sent once per file by the batch methods;
     * EXTRA_TYPE carries ENCRYPT or DECRYPT.
     */
    public final static String EXTRA_MAX_FILE = "extra_max_file";
    public final static String EXTRA_CURRENT_FILE = "extra_current_file";
    public final static String EXTRA_PATH = "extra_path";
    public final static String EXTRA_TYPE = "extra_type";
    public final static String EXTRA_PROGRESS = "extra_progress";
    public final static String ACTION_PROCESS = "action_process";
    public final static int ENCRYPT = 100;
    public final static int DECRYPT = 200;

    /**
     * Creates the folder and its parents on first use; the mkdirs result is only logged, so the
     * folder is returned even if creation failed.
     */
    public static File getThumbnailFolder() {
        File file = new File(Constant.HIDDEN_ENCRYPT_VIDEO_THUMBNAIL);
        if (!file.exists()) {
            DebugLog.e("创建视频缩略图文件夹：" + file.mkdirs());
        }
        return file;
    }

    /**
     * Same create-on-demand pattern, for the folder that holds intruder photos.
     */
    public static File getIntruderFolder() {
        File folder = new File(Constant.HIDDEN_INTRUDER_PATH);
        if (!folder.exists()) {
            DebugLog.e("创建入侵者文件夹：" + folder.mkdirs());
        }
        return folder;
    }

    /**
     * The name is appended to the folder constant with no separator added; callers pass the stored
     * video's name, so thumbnail and encrypted video share one name.
     */
    public static File getThumbnailFile(String name) {
        return new File(Constant.HIDDEN_ENCRYPT_VIDEO_THUMBNAIL + name);
    }

    /**
     * 获取存放加密文件的文件夹
     */
    public static File getEncryptedFolder(Context context, String name) {
        // The localized names of the main album and main video map to fixed constants, so their
        // folders stay the same whatever the device language.
        if (TextUtils.equals(name, context.getString(R.string.main_album))) {
            name = Constant.MAIN_ALBUM;
        } else if (TextUtils.equals(name, context.getString(R.string.main_video))) {
            name = Constant.MAIN_VIDEO;
        }
        // The folder name is the Base64 of the album name's bytes in the default charset, so one
        // album name always maps to the same folder.
        File folder = new File(Constant.HIDDEN_ENCRYPT_PATH + Base64Utils.androidEncode(name.getBytes()));
        DebugLog.e("encryptedFolder = " + folder.getAbsolutePath());
        if (!folder.exists()) {
            DebugLog.e("创建加密文件存放文件夹(" + name + ")：" + folder.mkdirs());
        }
        return folder;
    }

    public static String decodeFilePath(String name) {
        // Cuts from the first dot onward, removing the extension added by encodeFilePath; this
        // assumes the encoded part holds no dot, e.g. "abc.mp4" decodes "abc".
        int nIndex = name.indexOf(".");
        if (nIndex != -1) {
            name = name.substring(0, nIndex);
        }
        // The decoded bytes, read in the default charset, give back the original absolute path the
        // file was encrypted from.
        return new String(Base64Utils.androidDecode(name));
    }

    //将原路径Base64编码后拼接后缀
    public static String encodeFilePath(String path, String suffix) {
        // The suffix is appended unchanged; encryptCameraFile passes ".jpg" with its dot.
        return Base64Utils.androidEncode(path.getBytes()) + suffix;
    }

    /**
     * 批量解密
     */
    public static String[] decryptMultipleFile(Context context, SelectableAdapter<File> adapter)
            throws IOException, KeyChainException, CryptoInitializationException {
        // The selection is keyed by position; keyAt(i) visits the selected files in ascending key
        // order.
        SparseArray<File> array = adapter.getSelectArray();
        // Stays null when nothing is selected, whereas encryptMultipleFile returns an empty array.
        String[] paths = null;
        if (array.size() > 0) {
            paths = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                File file = array.get(array.keyAt(i));
                // Decryption runs before the broadcast, so an exception leaves the loop without
                // reporting that file and without clearing the selection.
                paths[i] = decryptSingleFile(file);
                Intent intent = new Intent(SafeHelper.ACTION_PROCESS);
                intent.putExtra(SafeHelper.EXTRA_PATH, file.getName());
                intent.putExtra(SafeHelper.EXTRA_TYPE, SafeHelper.DECRYPT);
                // EXTRA_PROGRESS is the zero-based index and EXTRA_CURRENT_FILE the one-based
                // count; with three files the last broadcast carries 2 and 3, with a maximum of 3.
                intent.putExtra(SafeHelper.EXTRA_PROGRESS, i);
                intent.putExtra(SafeHelper.EXTRA_MAX_FILE, array.size());
                intent.putExtra(SafeHelper.EXTRA_CURRENT_FILE, i + 1);
                context.sendBroadcast(intent);
            }
            array.clear();
        }
        return paths;
    }

    public static String decryptSingleFile(File file) throws IOException, KeyChainException,
            CryptoInitializationException {
        // The destination is the original path recovered from the stored name, so the file returns
        // to where it was.
        File outFile = new File(SafeHelper.decodeFilePath(file.getName()));
        String suffix = MediaFile.getFileExtension(file.getAbsolutePath());
        // Videos were moved and had their first block transformed in place, so the same transform
        // is run again before moving them back and deleting their thumbnail; other types are
        // decrypted into a new file and the stored copy deleted.
        if (MediaFile.isVideoFileType(suffix)) {
            rc4EncryptNDecrypt(file);//解密文件
            FileUtils.moveFile(file, outFile);
            // Looked up by the encrypted file's name, the same name used when encryptSingleFile
            // saved it.
            File thumbnailFile = new File(Constant.HIDDEN_ENCRYPT_VIDEO_THUMBNAIL + file.getName());
            DebugLog.e("删除视频缩略图" + thumbnailFile.delete());
        } else {
            Decrypt.decryptFile(file, outFile);
            boolean delete = file.delete();
            DebugLog.e("删除加密文件  " + delete);
        }
        return outFile.getAbsolutePath();
    }

    /**
     * 批量加密
     */
    public static String[] encryptMultipleFile(Context context, SelectableAdapter<FileInfo> adapter, String name)
            throws KeyChainException, CryptoInitializationException, IOException {
        SparseArray<FileInfo> array = adapter.getSelectArray();
        // Sized to the selection, so an empty selection returns a zero-length array.
        String[] paths = new String[array.size()];
        if (array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                FileInfo info = array.get(array.keyAt(i));
                // Each entry is the original path returned by encryptSingleFile, not the stored
                // location, and that path is also broadcast as EXTRA_PATH.
                paths[i] = encryptSingleFile(context, info.path, name);
                Intent intent = new Intent(SafeHelper.ACTION_PROCESS);
                intent.putExtra(SafeHelper.EXTRA_TYPE, SafeHelper.ENCRYPT);
                intent.putExtra(SafeHelper.EXTRA_PATH, paths[i]);
                intent.putExtra(SafeHelper.EXTRA_PROGRESS, i);
                intent.putExtra(SafeHelper.EXTRA_MAX_FILE, array.size());
                intent.putExtra(SafeHelper.EXTRA_CURRENT_FILE, i + 1);
                context.sendBroadcast(intent);
            }
            array.clear();
        }
        return paths;
    }

    public static String encryptSingleFile(Context context, String path, String name) throws IOException,
            KeyChainException, CryptoInitializationException {
        String suffix = MediaFile.getFileExtension(path);
        DebugLog.e("name = " + name);
        // For a video whose source is missing nothing is done, but its path is still returned.
        if (MediaFile.isVideoFileType(suffix)) {
            File encryptFile = new File(path);
            if (encryptFile.exists()) {
                String locationPath;
                // Videos chosen for the main album are redirected to the main video folder; any
                // other album keeps its own folder.
                if (TextUtils.equals(name, context.getResources().getString(R.string.main_album))) {
                    locationPath = getEncryptedFolder(context, context.getString(R.string.main_video))
                            .getAbsolutePath() + "/" + encodeFilePath(path, suffix);
                } else {
                    locationPath = getEncryptedFolder(context, name).getAbsolutePath()
                            + "/" + encodeFilePath(path, suffix);
                }
                File outFile = new File(locationPath);
                File thumbnailFile = getThumbnailFile(outFile.getName());

                File file = thumbnailFile.getParentFile();
                if (!file.exists()) {
                    DebugLog.e("创建视频缩略图文件夹 :" + file.mkdirs());
                }
                // The thumbnail is made from the original path before the move, because after
                // moveFile that path no longer exists.
                BitmapUtils.saveBitmap(thumbnailFile, ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));//存储视频缩略图
                // Moving first means the in-place transform below hits the stored copy; commons-io
                // moveFile throws if the destination already exists.
                FileUtils.moveFile(encryptFile, outFile);//移动文件,将原视频从文件路径上删除
                rc4EncryptNDecrypt(locationPath);//加密视频
            }
        } else {
            String locationPath = getEncryptedFolder(context, name).getAbsolutePath()
                    + "/" + encodeFilePath(path, suffix);
            Encrypt.encryptFile(path, locationPath);
        }
        // Returns the input path, not the stored location.
        return path;
    }

    public static void encryptCameraFile(Context context, File sourceFile, String name) {
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar
                .getInstance(Locale.CHINA)) + ".jpg";
        // The stored name encodes a DCIM path the photo never had, so decrypting it later writes
        // the picture into DCIM under this timestamp name.
        File outFile = new File(getEncryptedFolder(context, name) + "/" +
                encodeFilePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath() + "/" + fileName, ".jpg"));
        try {
            Encrypt.encryptFile(sourceFile, outFile);
        } catch (IOException | KeyChainException | CryptoInitializationException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void moveSingleFile(Context context, Classify classify, File file){
        try {
            // Files keep their encoded name, so the path they decode to and any video thumbnail
            // keyed by that name stay valid after the move.
            FileUtils.moveFile(file, new File(SafeHelper.getEncryptedFolder(context, classify.getName()).
                    getAbsolutePath() + "/" + file.getName()));
        } catch (IOException e) {
            DebugLog.e("文件移动失败 " + e.getMessage());
        }
    }

    /**
     * 批量移动文件
     */
    public static void moveMultipleFile(Context context, SelectableAdapter<File> adapter, Classify classify) {
        // Unlike the encrypt and decrypt batches, this loop does not clear the selection.
        SparseArray<File> array = adapter.getSelectArray();
        if (array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                File file = array.get(array.keyAt(i));
                moveSingleFile(context, classify, file);
            }
        }
    }

    /**
     * 批量删除文件
     */
    public static void deleteMultipleFile(SelectableAdapter<File> adapter) {
        SparseArray<File> array = adapter.getSelectArray();
        if (array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                File file = array.get(array.keyAt(i));
                // The delete result is only logged; the item is removed from the adapter either
                // way.
                DebugLog.e("deleteFile = " + file.delete());
                adapter.remove(file);
            }
        }
        // Refreshes even when nothing was selected.
        adapter.notifyDataSetChange();
    }

    public static void rc4EncryptNDecrypt(String path) throws IOException {
        rc4EncryptNDecrypt(new File(path));
    }

    /**
     * The same routine both scrambles and restores: it reads up to sBlockSize bytes from the
     * start, runs them through RC4 with the fixed key and writes them back over the same bytes,
     * leaving the rest and the length unchanged. A 2 MiB video has only its first 524288 bytes
     * changed; a 100 KB file is transformed whole.
     */
    public static void rc4EncryptNDecrypt(File file) throws IOException {
        // 读取文件
        InputStream is = new FileInputStream(file);
        byte[] input;
        try {
            int inputLength = is.available(); // 读取输入流中的字节数。
            // Buffer length is the smaller of the reported available bytes and sBlockSize.
            input = new byte[inputLength <= sBlockSize ? inputLength : sBlockSize];
            is.read(input);
        } finally {
            is.close();
        }
        // 加密
        byte[] output = RC4.decrypt_RC4(input, Constant.RC4_KEY);
        // 保存文件
        RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
        try {
            accessFile.write(output);
        } finally {
            accessFile.close();
        }
    }

    /**
     * 保存文件后，进行重新扫描
     */
    public static void rescanFiles(Context context, String[] paths) {
        // Asks the media scanner to index the paths, with no MIME types and no completion
        // callback.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
