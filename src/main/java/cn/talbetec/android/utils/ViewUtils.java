/*
 * Static view helpers. configRecyclerView reads the adapter's layout, span count, spacing flag and
 * drag support to set the layout manager, margin decoration, click listeners and an
 * ItemTouchHelper. It attaches the adapter last and returns it with its own type for chaining. The
 * other helpers choose between newer and older platform calls by API level, and throttle taps
 * through one shared static timestamp.
 */
package cn.talbetec.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.talbetec.android.adapter.RendererAdapter;
import cn.talbetec.android.interfaces.ItemTouchHelperAdapter;

public class ViewUtils {
    /**
     * Time of the last tap isQuickTap accepted, shared by every caller in the process.
     */
    private static long sLastClickTime;

    /**
     * The shorter overloads pass null listeners, which are simply not registered.
     */
    public static <T extends RendererAdapter> T configRecyclerView(RecyclerView recyclerView, T adapter) {
        return configRecyclerView(recyclerView, adapter, null, null);
    }

    public static <T extends RendererAdapter> T configRecyclerView(RecyclerView recyclerView, T adapter, ItemClickSupport.OnItemClickListener itemClickListener) {
        return configRecyclerView(recyclerView, adapter, itemClickListener, null);
    }

    public static <T extends RendererAdapter> T configRecyclerView(RecyclerView recyclerView, T adapter,
                                                                   ItemClickSupport.OnItemClickListener itemClickListener,
                                                                   ItemClickSupport.OnItemLongClickListener itemLongClickListener) {
        recyclerView.setHasFixedSize(true);
        Context context = recyclerView.getContext();
        switch (adapter.getLayout()) {
            case Liner:
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                break;
            case Gird:
                recyclerView.setLayoutManager(new GridLayoutManager(context, adapter.getSpanCount()));
                break;
        }
        if (adapter.hasItemDecoration()) recyclerView.addItemDecoration(new MarginDecoration(adapter.getItemSpace()));

        if (itemLongClickListener != null) ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(itemLongClickListener);

        if (itemClickListener != null) ItemClickSupport.addTo(recyclerView).setOnItemClickListener(itemClickListener);

        // Set ItemTouchHelper for drag & swipe
        if (adapter instanceof ItemTouchHelperAdapter) {
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) adapter);
            new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
            adapter.setItemTouchCallback(callback);
        }

        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public static void setBackground(View v, Drawable drawable) {
        // setBackground replaced setBackgroundDrawable from API 16 onward.
        if (VersionUtils.isAPI16()) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    public static boolean isQuickTap() {
        // Only accepted taps reset the timestamp, so the 500 ms window counts from the last
        // accepted tap; taps at T, T+300 and T+600 give accepted, quick, accepted.
        if (System.currentTimeMillis() - sLastClickTime > 500) {
            sLastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    public static void removeGlobalListeners(View target, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // The test is strictly greater, so API 16 itself also takes the older
        // removeGlobalOnLayoutListener path, which still works there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            target.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            target.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }
}
