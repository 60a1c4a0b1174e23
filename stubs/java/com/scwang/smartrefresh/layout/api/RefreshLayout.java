/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by the registry): what the app calls on a
 * refresh layout (SmartRefreshLayout is the one implementation). Pull down at the top refreshes,
 * pull up at the bottom loads more; the app ends each with finishRefresh / finishLoadMore.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    /** The layout itself, e.g. for postDelayed. */
    ViewGroup getLayout();

    RefreshLayout setRefreshHeader(RefreshHeader header);

    /** Colour resources: the first is the header and footer background, the second their accent. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Start offset of the header from the top, in dp. */
    RefreshLayout setHeaderInsetStart(float insetDp);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends loading more and stops further pulls up from loading, until setNoMoreData(false). */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Shows the header and calls the refresh listener as if the user had pulled down; false if busy. */
    boolean autoRefresh();
}
