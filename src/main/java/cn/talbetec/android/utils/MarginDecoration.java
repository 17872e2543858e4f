/*
 * Spaces RecyclerView items with a full space on outer edges and half a space on each side of
 * inner column gaps, so neighbouring cells together leave one full space. Grid columns are derived
 * from the position. Full-row items and non-grid managers count as a single column.
 */
package cn.talbetec.android.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talbetec.android.R;

public class MarginDecoration extends RecyclerView.ItemDecoration{

    private int space;
    private int halfSpace;

    public MarginDecoration(Context context) {
        // Spacing comes from the item_space dimension, in whole pixels.
        this(context.getResources().getDimensionPixelOffset(R.dimen.item_space));
    }

    public MarginDecoration(int space) {
        this.space = space;
        halfSpace = space/2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int spanCount;

        try {
            // A non-grid layout manager fails this cast, and the catch falls back to one column.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            if (layoutManager.getSpanSizeLookup().getSpanSize(position) == layoutManager.getSpanCount()) {
                spanCount = 1; //if we have one item in the row, then cancel column calculations, column offset
            } else {
                spanCount = layoutManager.getSpanCount();
            }
        } catch (Exception ex) {
            spanCount = 1;
        }

        //top: the first row gets margin on the top
        if (position < spanCount) {
            outRect.top = space;
        }

        //left and right
        if (spanCount == 1) {
            outRect.left = space;
            outRect.right = space;
        } else {
            // Example: with spanCount 3 and space 16, position 4 is column 1, a middle cell, so it
            // gets 8 on each side, while position 5 gets 8 on the left and 16 on the right.
            int column = position % spanCount;
            if (column == 0){ //first in the row
                outRect.left = space;
                outRect.right = halfSpace;
            } else if (column == (spanCount - 1)){ //last in the row
                outRect.left = halfSpace;
                outRect.right = space;
            } else{
                outRect.left = halfSpace;
                outRect.right = halfSpace;
            }
        }

        //bottom
        outRect.bottom = space;
    }
}
