/*
 * Scroll listener that requests the next page through onLoadMore whenever the scroll state changes
 * while the last item is in view. The request passes the current page, which starts at 1, and the
 * counter is then incremented. The listener stays disarmed until setHasMore(true) is called, so
 * only one page is requested at a time.
 */
package cn.talbetec.android.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean hasMore = true;//标记是否还有分页

    private int mCurrentPage = 1;//当前分页

    private LinearLayoutManager mLayoutManager;

    public LoadMoreListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

        // Example: 10 items with 4 visible starting at position 6 gives 4 + 6 >= 10, so a page is
        // requested.
        if (hasMore && visibleItemCount + pastVisibleItem >=
                totalItemCount) {
            hasMore = false;
            onLoadMore(mCurrentPage);
            mCurrentPage++;
        }
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    public abstract void onLoadMore(int currentPage);

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }
}
