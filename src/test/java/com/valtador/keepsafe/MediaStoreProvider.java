package com.valtador.keepsafe;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.valtador.keepsafe.util.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store in tests: lists the files a test adds, as pictures or videos by their
 * extension, and adds the files it is asked to scan.
 */
public class MediaStoreProvider extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    /** Adds a file and returns its content URI. */
    public Uri add(File file) {
        files.add(file);
        Uri table = MediaFile.isVideoFileType(file.getName())
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(table, files.size() - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean videos = uri.getPath().contains("/video/");
        String id = uri.getLastPathSegment();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (MediaFile.isVideoFileType(file.getName()) != videos
                    || (!"media".equals(id) && !String.valueOf(i).equals(id))) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                row[c] = MediaStore.MediaColumns.DATA.equals(projection[c]) ? file.getPath() : file.getName();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** A scan of a file (the only call) adds it, as the device's media store does. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        result.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
