package cn.talbetec.android.utils;

import android.util.Log;

/**
 * Error log that can be switched off. A null message, such as a null e.getMessage(), is logged
 * as "null".
 */
public class DebugLog {
    private static final String TAG = "DebugLog";
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String msg) {
        if (sDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
