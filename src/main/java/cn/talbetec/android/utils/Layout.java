package cn.talbetec.android.utils;

/**
 * List arrangements: one column, or a grid of columns.
 */
public enum Layout {
    Liner,
    Gird
}
