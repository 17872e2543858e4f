/*
 * Reads image and video rows from the media store and groups them into a map keyed by the name of
 * each file's parent folder. query fills one map from both the image table and the video table,
 * and queryVideo fills it from videos only. subGroupOfFolder then turns such a map into one
 * representative entry per folder, carrying that folder's file count.
 */
package com.valtador.keepsafe.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaQueryUtils {

    /**
     * 查询多媒体文件,包含 image 和 video
     */
    public static HashMap<String, List<FileInfo>> query(Context context) {
        HashMap<String, List<FileInfo>> fileList = new HashMap<String, List<FileInfo>>();
        // Both passes share one map, so a folder that holds both images and videos ends up with a
        // single list mixing the two.
        queryMedia(context, fileList, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME});
        queryMedia(context, fileList, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DISPLAY_NAME});
        return fileList;
    }


    /**
     * 查询手机中的视频,存放到 HashMap
     */
    public static HashMap<String, List<FileInfo>> queryVideo(Context context) {
        HashMap<String, List<FileInfo>> fileList = new HashMap<String, List<FileInfo>>();
        queryMedia(context, fileList, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DISPLAY_NAME});
        return fileList;
    }

    /**
     * 获取手机中的文件,按父文件夹名保存到 HashMap
     */
    private static void queryMedia(Context context, HashMap<String, List<FileInfo>> result, Uri providerUri, String[] columns) {
        // Rows are sorted by the file path column, so files inside each folder list come out in
        // path order.
        Cursor cursor = context.getContentResolver().query(providerUri, columns, null, null, MediaStore.Images.Media.DATA);
        try {
            // moveToFirst is only reached when there is at least one row, so the do-while never
            // reads from an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.path = cursor.getString(cursor.getColumnIndex(columns[0]));
                    fileInfo.name = cursor.getString(cursor.getColumnIndex(columns[1]));
                    // Grouping uses only the last segment of the parent directory, so /a/Camera
                    // and /b/Camera fall into the same "Camera" list.
                    fileInfo.parentName = new File(fileInfo.path).getParentFile().getName();
                    if (result.containsKey(fileInfo.parentName)) {
                        result.get(fileInfo.parentName).add(fileInfo);
                    } else {
                        List<FileInfo> data = new ArrayList<FileInfo>();
                        data.add(fileInfo);
                        result.put(fileInfo.parentName, data);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 把查询出来的 list 集合降层,按照名字分组
     */
    public static List<FileInfo> subGroupOfFolder(HashMap<String, List<FileInfo>> map) {
        // An empty map yields null rather than an empty list, so callers must handle null.
        List<FileInfo> folders = map.size() == 0 ? null : new ArrayList<FileInfo>();
        for (String key : map.keySet()) {
            List<FileInfo> f = map.get(key);
            try {
                // The first file of each folder stands in for the whole folder. count is set on
                // that same FileInfo object, so the entry inside the map's list changes as well.
                // An empty list throws here, and that folder is logged and skipped.
                FileInfo fileInfo = f.get(0);
                fileInfo.count = f.size();
                folders.add(fileInfo);
            } catch (IndexOutOfBoundsException ex) {
                DebugLog.e( ex.getMessage());
            }
        }
        return folders;
    }

}
