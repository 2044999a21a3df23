/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Wraps one scrolling child: a pull down while the child is at its top refreshes, a pull up while
 * it is at its end loads more. autoRefresh() calls the refresh listener on the UI thread. One
 * refresh or load runs at a time; finishRefresh/finishLoadMore end it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private int state = IDLE;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean autoRefresh() {
        if (state != IDLE || refreshListener == null) {
            return false;
        }
        state = REFRESHING;
        post(new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != IDLE || !enableLoadMore || loadMoreListener == null) {
            return false;
        }
        state = LOADING;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * success is ignored. The library's header shows a failed refresh differently from a finished
     * one.
     */
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = IDLE;
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || content() == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        return (dy > touchSlop && !content().canScrollVertically(-1))
                || (dy < -touchSlop && !content().canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Nothing is drawn and the child does not follow the finger; a release past the slop
        // starts the refresh or load at once. The library drags a header or footer into view
        // instead.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop) {
                autoRefresh();
            } else if (dy < -touchSlop) {
                autoLoadMore();
            }
        }
        return true;
    }
}
