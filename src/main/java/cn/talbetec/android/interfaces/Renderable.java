package cn.talbetec.android.interfaces;

import android.support.annotation.LayoutRes;

/**
 * Renderable allows user to declare their list item layout.
 * Use Renderable when your app has more than one type of ViewHolder.
 */
public interface Renderable {

    /**
     * Layout resource for the item at the given adapter position.
     */
    @LayoutRes int getRenderableResourceId(int position);
}
