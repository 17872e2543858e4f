/*
 * Backs a RecyclerView with a list of items of type T, where a subclass names each row's layout
 * and binds its views. getItemViewType returns that layout id, so the framework's
 * onCreateViewHolder(ViewGroup, int) inflates it and hands the view to the subclass's
 * onCreateViewHolder(View, int). Binding then passes the item at that position to onBindView.
 * refresh, add and remove change the shared items list and send the matching notify call, while
 * recycle and attach events go on to the holder.
 */
package cn.talbetec.android.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talbetec.android.R;
import cn.talbetec.android.utils.Layout;
import cn.talbetec.android.utils.SimpleItemTouchHelperCallback;
import cn.talbetec.android.viewholder.RenderViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose view type is the row's layout id: the layout is inflated
 * before onCreateViewHolder(View, int) gets it.
 */
public abstract class RendererAdapter<T> extends RecyclerView.Adapter<RenderViewHolder> {

    /**
     * Starts empty, and refresh puts an empty list in place of null; getItems hands out this same
     * list.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    private SimpleItemTouchHelperCallback mItemTouchCallback;

    public RendererAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Keeps the given list itself, so a subclass may still add rows to it; null shows nothing.
     */
    public void refresh(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void add(T item, int position) {
        // position may run from 0 to size; outside that range ArrayList throws before any notify
        // is sent.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(T item) {
        // indexOf matches by equals and finds the first equal item, so with duplicates only the
        // earliest row goes; an item not in the list changes nothing.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Layout getLayout() {
        return Layout.Liner;
    }

    /**
     * A grid has three columns unless the adapter says otherwise; a list has one.
     */
    public int getSpanCount() {
        // With Layout.Gird this gives 3, and with Layout.Liner, the default from getLayout, it
        // gives 1.
        return getLayout() == Layout.Gird ? 3 : 1;
    }

    public void setSpanCount(RecyclerView recyclerView, int spanCount) {
        // Only a GridLayoutManager has spans; any other manager is left as it is.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
        }
    }

    public boolean hasItemDecoration() {
        return true;
    }

    public int getItemSpace() {
        return context.getResources().getDimensionPixelOffset(R.dimen.item_space);
    }

    public void setItemTouchCallback(SimpleItemTouchHelperCallback callback) {
        mItemTouchCallback = callback;
    }

    public abstract int getItemLayoutResId(int position);

    public abstract RenderViewHolder onCreateViewHolder(View itemView, int viewType);

    public abstract void onBindView(RenderViewHolder holder, T item, int position);

    @Override public int getItemViewType(int position) {
        // Rows with the same layout id share one view type, so the RecyclerView reuses their
        // holders for one another.
        return getItemLayoutResId(position);
    }

    @Override public RenderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType; inflating with attachToRoot false
        // applies the parent's layout params while leaving the RecyclerView to add the view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return onCreateViewHolder(itemView, viewType);
    }

    @Override public void onBindViewHolder(RenderViewHolder holder, int position) {
        onBindView(holder, items.get(position), position);
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public void onViewRecycled(RenderViewHolder holder) {
        // The holder's own callbacks get the recycle, attach and detach events.
        holder.onViewRecycled();
    }

    @Override public void onViewAttachedToWindow(RenderViewHolder holder) {
        holder.onViewAttachedToWindow();
    }

    @Override public void onViewDetachedFromWindow(RenderViewHolder holder) {
        holder.onViewDetachedFromWindow();
    }
}
