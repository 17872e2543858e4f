/*
 * Selection contract whose chosen items SafeHelper's batch methods read by position, then remove
 * or clear and refresh.
 */
package com.valtador.keepsafe.security;

import android.util.SparseArray;

public interface SelectableAdapter<T> {

    SparseArray<T> getSelectArray();

    int getSelectCount();

    void selectItem(int position);

    void toggleSelect();

    void clearSelect();

    void selectAll();

    void remove(T t);

    void notifyDataSetChange();
}
