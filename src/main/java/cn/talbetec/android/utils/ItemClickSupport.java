/*
 * Gives a RecyclerView's rows item-level click and long-click callbacks. The constructor stores
 * the instance as the view's tag and adds a child-attach listener that puts two shared view
 * listeners on each row as it attaches. When a row is clicked, those listeners look up its adapter
 * position and call whichever item listener is set. The setters can be called at any time, since
 * the listeners are read at click time.
 */
package cn.talbetec.android.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talbetec.android.R;

/**
 * Click and long-click listeners by adapter position for a RecyclerView's rows. One instance
 * serves each RecyclerView: it is kept as the view's tag, so addTo returns the same one again.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * One listener object serves every row; the row is found from the clicked view.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Asks the RecyclerView for the holder of the clicked row view; the position is
                // the adapter's, not the layout's.
                int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
            // Returning false leaves the long click unconsumed when no listener is set.
            if (mOnItemLongClickListener == null) return false;
            int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
            return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, position, v);
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        // Rows get the listeners each time they attach, so recycled and newly created rows are
        // both covered; detaching leaves them set.
        mRecyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override public void onChildViewAttachedToWindow(View view) {
                        view.setOnClickListener(mOnClickListener);
                        view.setOnLongClickListener(mOnLongClickListener);
                    }

                    @Override public void onChildViewDetachedFromWindow(View view) {
                    }
                });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        // Reuses the instance stored under R.id.item_click_support, so calling addTo twice neither
        // adds a second attach listener nor loses the listeners already set.
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
