/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * the members the app calls on the layout handed to its listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Starts loading more; does nothing (false) while a refresh or load is running or load-more is off. */
    boolean autoLoadMore();

    /** Ends a load-more. */
    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
