/*
 * Reports whether the device runs API level 16 (Jelly Bean) or newer.
 */
package cn.talbetec.android.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean isAPI16() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
