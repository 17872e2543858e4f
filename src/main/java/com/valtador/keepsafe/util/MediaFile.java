package com.valtador.keepsafe.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File types by extension.
 */
public class MediaFile {

    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "mkv", "webm", "avi", "mov", "wmv",
            "asf", "flv", "ts", "mpg", "mpeg"));

    /**
     * The suffix of the file name with its dot, such as ".jpg"; empty when the name has none.
     */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    /**
     * Takes a file name, a full path or a bare suffix such as ".mp4".
     */
    public static boolean isVideoFileType(String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return VIDEO_EXTENSIONS.contains(extension);
    }
}
