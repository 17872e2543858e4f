/*
 * Reads the width and height in pixels from the display metrics of the given context's resources.
 */
package cn.talbetec.android.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class UIUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
