package cn.talbetec.android.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * Receives requests to start dragging a given view holder.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
