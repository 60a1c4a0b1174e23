/*
 * Adds equal pixel gaps around the cells of a StaggeredGridLayoutManager. The dp interval is
 * converted once in the constructor, and getItemOffsets splits it per column.
 */
package com.sr.mounteverest.recycel;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流的间隔：每个条目四周留出 interval（dp）的空白，列与列、列与边之间的距离都一样
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int interval;
    private int spanCount;

    /**
     * @param interval  间隔，单位 dp
     * @param spanCount 列数
     */
    public StaggeredDividerItemDecoration(Context context, int interval, int spanCount) {
        // dp to px with rounding: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        this.interval = (int) (interval * context.getResources().getDisplayMetrics().density + 0.5f);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The view must be laid out by a StaggeredGridLayoutManager; any other params type fails
        // this cast.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // 条目在第几列
        int spanIndex = params.getSpanIndex();
        // 每列左右一共分到的间隔相同：最左列左边整份，最右列右边整份，中间两列各半份
        outRect.left = interval * (spanCount - spanIndex) / spanCount;
        // With spanCount 2 and interval 28, column 0 gets left 28 and right 14, and column 1 gets
        // left 14 and right 28. Each column then loses 42 px, and the gap between them is 28.
        outRect.right = interval * (spanIndex + 1) / spanCount;
        int position = parent.getChildAdapterPosition(view);
        // Only the first spanCount adapter positions get a top gap, while every item gets a bottom
        // gap, so stacked items are one interval apart.
        if (position < spanCount) {
            outRect.top = interval;
        }
        outRect.bottom = interval;
    }
}
