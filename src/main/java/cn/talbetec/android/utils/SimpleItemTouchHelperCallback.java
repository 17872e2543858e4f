/*
 * Turns ItemTouchHelper drag and swipe gestures into adapter calls. A row may be dragged up or
 * down and swiped toward start or end. A move passes the two adapter positions to onItemMove, and
 * a swipe passes the position to onItemDismiss. Selection and release are forwarded to holders
 * that implement ItemTouchHelperViewHolder.
 */
package cn.talbetec.android.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cn.talbetec.android.interfaces.ItemTouchHelperAdapter;
import cn.talbetec.android.interfaces.ItemTouchHelperViewHolder;

/**
 * Drags rows up and down and swipes them sideways, handing both to the adapter. Holders that are
 * ItemTouchHelperViewHolder hear when they are picked up and let go.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The same flags are returned for every holder, so no row is fixed in place.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // The adapter's answer tells ItemTouchHelper whether the move happened.
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On release the helper reports ACTION_STATE_IDLE, often with a null holder, so only the
        // start of a drag or swipe calls onItemSelected; release is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class restores the row's view first, then the holder hears onItemClear.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
