/*
 * Watches a LinearLayoutManager-backed list and calls onLoadMore when the last visible row comes
 * within mThreshold rows of the end. mLoading blocks repeat calls and is reset when the item count
 * changes or the scroll goes idle. mDragged limits triggering to gestures that began with a user
 * drag.
 */
package top.sydedor.footbath.ui.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表被用户向上滑到底部时触发一次加载更多；代码发起的滚动（如 smoothScrollBy）不触发。
 * 触发后，列表条数变化或一次滑动结束才会再次触发。
 */
public class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private LinearLayoutManager mLayoutManager;
    private OnLoadMoreListener mListener;
    /** 距离最后一条还剩几条时就触发 */
    private int mThreshold;
    private boolean mLoading;
    /** 本次滚动由用户拖动开始（含松手后的惯性滑动） */
    private boolean mDragged;
    /**
     * Item count seen on the previous onScrolled. A change means rows were added or removed, which
     * re-arms the trigger.
     */
    private int mLastCount;

    public RecyclerViewLoadMoreListener(LinearLayoutManager layoutManager, OnLoadMoreListener listener, int threshold) {
        mLayoutManager = layoutManager;
        mListener = listener;
        mThreshold = threshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mDragged = true;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mDragged = false;
            mLoading = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = mLayoutManager.getItemCount();
        if (count != mLastCount) {
            mLastCount = count;
            mLoading = false;
        }
        // With 20 items and a threshold of 2, loading fires once the last visible position reaches
        // 20 - 1 - 2 = 17. It fires only while moving toward the end (dy > 0).
        if (dy > 0 && mDragged && !mLoading && mLayoutManager.findLastVisibleItemPosition() >= count - 1 - mThreshold) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }
}
