package com.rr.realty;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls {@link #onBottom()} when a scroll of the list stops at its last item,
 * unless the list is being refreshed by a pull.
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public RecyclerViewScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            onBottom();
        }
    }

    /**
     * The list was scrolled to its last item.
     */
    public void onBottom() {
    }
}
