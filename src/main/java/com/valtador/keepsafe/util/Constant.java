/*
 * Holds shared string constants: keys passed between screens and over the event bus, and absolute
 * storage paths under the external storage root. The encrypt, intruder and thumbnail paths are
 * computed once, when the class loads, from the external storage directory at that moment. The
 * thumbnail path sits inside the encrypt path and keeps its trailing slash, while the intruder
 * path has no trailing slash.
 */
package com.valtador.keepsafe.util;

import android.os.Environment;

public class Constant {

    public static final String FAKE_KEEP_SAFE = "FakeKeepSafe";
    public static final String KEEP_SAFE = "KeepSafe";
    /**
     * 选择主相册的 EventBus 传递参数
     */
    public static final String MAIN_ALBUM = "main_album_folder";
    /**
     * 选择主视频的 EventBus 传递参数
     */
    public static final String MAIN_VIDEO = "main_video_folder";
    /**
     * Unlock Pin Code Activity里传递参数 pin code password
     */
    public static final String ENTITY_PIN_CODE_PASSWORD = "pin_code_password";

    /**
     * 隐藏文件加密路径.
     */
    public static final String HIDDEN_ENCRYPT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/.keepSafe/encrypt/";
    /**
     * 回收站,恢复文件对象
     */
    public static final String RESTORE_FILE_OBJ = "restore_file_obj";
    /**
     * 入侵者路径.
     */
    public static final String HIDDEN_INTRUDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/android/.keepSafe/intruder";
    /**
     * A bare file name with no directory, so code that opens it must supply the location.
     */
    public static final String FAQ_JSON_FILE = "content.json";


    /**
     * 隐藏文件在导航上的Title
     */
    public static final String TITLE = "toolbar_title";

    /**
     * RC4 密钥.
     */
    public static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";

    /**
     * 视频缩略图存储位置.
     */
    public static final String HIDDEN_ENCRYPT_VIDEO_THUMBNAIL = HIDDEN_ENCRYPT_PATH + "thumbnail/";

    /**
     * 临时文件夹名字.
     */
    public static final String TEMP_FILE = "/kps_temp";
}
