/*
 * Tests the shared list and task library without starting any activity. Each test builds a
 * RecyclerView on the application context and, where rows must exist, lays it out by hand at 300
 * pixels wide. It then checks the margin decoration, the paging listener, the adapter's item
 * bookkeeping, the click helper or the background task runner against fixed expected values.
 */
package com.valtador.keepsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talbetec.android.adapter.RendererAdapter;
import cn.talbetec.android.nanotasks.Completion;
import cn.talbetec.android.nanotasks.Tasks;
import cn.talbetec.android.utils.ItemClickSupport;
import cn.talbetec.android.utils.LoadMoreListener;
import cn.talbetec.android.utils.MarginDecoration;
import cn.talbetec.android.viewholder.RenderViewHolder;

import com.valtador.keepsafe.adapter.FAQAdapter;
import com.valtador.keepsafe.adapter.SimpleViewHolder;
import com.valtador.keepsafe.model.FAQ;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The base library's list, decoration, paging and background-work rules.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Rows of the thin divider layout, one per number. */
    private static class Rows extends RendererAdapter<Integer> {
        /**
         * Fills the adapter through refresh with 0 to count - 1, so six rows hold the items 0 to
         * 5.
         */
        Rows(Context context, int count) {
            super(context);
            List<Integer> rows = new ArrayList<>();
            for (int i = 0; i < count; i++) rows.add(i);
            refresh(rows);
        }

        @Override public int getItemLayoutResId(int position) {
            return R.layout.list_item_divider;
        }

        @Override public RenderViewHolder onCreateViewHolder(View itemView, int viewType) {
            return new SimpleViewHolder(itemView);
        }

        /**
         * Nothing is bound, so the rows only take up positions.
         */
        @Override public void onBindView(RenderViewHolder holder, Integer item, int position) {
        }
    }

    /**
     * The list is not laid out yet, so it has no row views until layout is called.
     */
    private RecyclerView list(RecyclerView.LayoutManager layout, int count) {
        RecyclerView view = new RecyclerView(app);
        view.setLayoutManager(layout);
        view.setAdapter(new Rows(app, count));
        return view;
    }

    /**
     * Measures and lays out at exactly 300 wide and the given height, so the layout manager
     * attaches only the rows that fit.
     */
    private static RecyclerView layout(RecyclerView view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, height);
        return view;
    }

    /**
     * Asks a decoration with a 15 pixel margin for the offsets of one row, using that row's
     * attached view, so only positions that are laid out may be passed.
     */
    private static Rect offsets(RecyclerView list, int position) {
        Rect rect = new Rect();
        new MarginDecoration(15).getItemOffsets(rect, list.getLayoutManager().findViewByPosition(position),
                list, new RecyclerView.State());
        return rect;
    }

    @Test
    public void marginsGiveEdgesTheFullSpaceAndColumnsHalf() {
        // Six items in three columns make two rows. Outer edges take the full 15 and inner column
        // sides take 15 / 2 = 7 by integer division. Only the first row gets a top margin, so the
        // second row's cells have a top of 0.
        RecyclerView grid = layout(list(new GridLayoutManager(app, 3), 6), 600);
        assertEquals(new Rect(15, 15, 7, 15), offsets(grid, 0));
        assertEquals(new Rect(7, 15, 7, 15), offsets(grid, 1));
        assertEquals(new Rect(7, 15, 15, 15), offsets(grid, 2));
        assertEquals(new Rect(15, 0, 7, 15), offsets(grid, 3));
        // A single column makes both sides edges, hence 15 on the left and right.
        RecyclerView linear = layout(list(new LinearLayoutManager(app), 2), 600);
        assertEquals(new Rect(15, 15, 15, 15), offsets(linear, 0));
        assertEquals(new Rect(15, 0, 15, 15), offsets(linear, 1));
    }

    @Test
    public void nextPageIsAskedOnceAtTheEndUntilMoreIsExpected() {
        // A 10 pixel tall view shows only the first of 50 rows, so the listener starts far from
        // the end.
        RecyclerView view = layout(list(new LinearLayoutManager(app), 50), 10);
        final List<Integer> pages = new ArrayList<>();
        LoadMoreListener more = new LoadMoreListener((LinearLayoutManager) view.getLayoutManager()) {
            @Override public void onLoadMore(int currentPage) {
                pages.add(currentPage);
            }
        };
        // Idle at the top: no page is asked for.
        more.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, pages.size());

        // At the last item, the first idle asks for page 1. The second idle asks for nothing
        // because no more was expected. After setHasMore(true), the next idle asks for page 2.
        view.scrollToPosition(49);
        layout(view, 10);
        more.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
        more.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
        more.setHasMore(true);
        more.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList(1, 2), pages);
    }

    @Test
    public void backgroundWorkHandsItsResultOrErrorToTheCompletion() {
        // The completion stores the result or exception only when it gets back the context it was
        // given; otherwise it stores null and the wait below runs until it times out.
        final AtomicReference<Object> outcome = new AtomicReference<>();
        Completion<String> completion = new Completion<String>() {
            @Override public void onSuccess(Context context, String result) {
                outcome.set(context == app ? result : null);
            }

            @Override public void onError(Context context, Exception e) {
                outcome.set(context == app ? e : null);
            }
        };
        Tasks.executeInBackground(app, () -> "done", completion);
        // The completion comes later from the background, so waitFor polls for up to ten seconds
        // while it idles the main looper.
        AppFlow.waitFor(() -> outcome.get() != null);
        // getAndSet clears the slot so the second wait cannot see the first result.
        assertEquals("done", outcome.getAndSet(null));

        final IOException failure = new IOException("no sd card");
        // The checked exception thrown here must reach onError as the same object, not a wrapped
        // one.
        Tasks.executeInBackground(app, () -> {
            throw failure;
        }, completion);
        AppFlow.waitFor(() -> outcome.get() != null);
        assertSame(failure, outcome.get());
    }

    @Test
    public void adapterKeepsTheGivenListAndAddsAndRemovesRows() {
        // One FAQ entry gives five rows, so the adapter adds rows of its own. The test pins row 0
        // to the title layout and row 2 to a divider.
        FAQAdapter faq = new FAQAdapter(app);
        List<FAQ> entries = new ArrayList<>(Arrays.asList(new FAQ("a.html", "A")));
        faq.refresh(entries);
        // refresh keeps the given list itself, not a copy.
        assertSame(entries, faq.getItems());
        assertEquals(5, faq.getItemCount());
        assertEquals(R.layout.list_item_faq_help_title, faq.getItemViewType(0));
        assertEquals(R.layout.list_item_divider, faq.getItemViewType(2));

        RecyclerView view = list(new LinearLayoutManager(app), 3);
        Rows rows = (Rows) view.getAdapter();
        final List<String> changes = new ArrayList<>();
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) {
                changes.add("+" + start);
            }

            @Override public void onItemRangeRemoved(int start, int count) {
                changes.add("-" + start);
            }
        });
        // add(7, 1) turns [0, 1, 2] into [0, 7, 1, 2], reported as +1. remove(0) then drops the
        // leading 0, reported as -0. remove(42) changes nothing and reports nothing.
        rows.add(7, 1);
        rows.remove(0);
        rows.remove(42);
        assertEquals(Arrays.asList(7, 1, 2), rows.getItems());
        assertEquals(Arrays.asList("+1", "-0"), changes);
        // refresh(null) leaves an empty adapter instead of failing.
        rows.refresh(null);
        assertEquals(0, rows.getItemCount());
    }

    @Test
    public void rowClicksReachBothListenersOfOneRecyclerView() {
        RecyclerView view = list(new LinearLayoutManager(app), 2);
        final List<Integer> clicks = new ArrayList<>();
        // addTo gives back the helper already attached to the view, so the click listener set
        // through the second call joins the long-click one instead of replacing it.
        ItemClickSupport support = ItemClickSupport.addTo(view);
        support.setOnItemLongClickListener((list, position, v) -> clicks.add(-position));
        assertSame(support, ItemClickSupport.addTo(view));
        ItemClickSupport.addTo(view).setOnItemClickListener((list, position, v) -> clicks.add(position));
        // Clicks need attached rows, so the list is laid out first. The short click on row 1
        // records 1 and the long click records -1, and performLongClick returns true because the
        // listener consumes it.
        layout(view, 300);
        view.getChildAt(1).performClick();
        assertTrue(view.getChildAt(1).performLongClick());
        assertEquals(Arrays.asList(1, -1), clicks);
    }
}
