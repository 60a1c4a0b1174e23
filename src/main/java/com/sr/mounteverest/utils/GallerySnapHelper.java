/*
 * Snaps a RecyclerView so that the child whose decorated start edge is nearest the padded start
 * edge ends flush with that edge. SnapHelper calls findSnapView once a scroll settles and
 * calculateDistanceToFinalSnap for the pixels to move. On a fling, findTargetSnapPosition moves
 * one row from the current snap item, where a row is the span count of a grid. The
 * OrientationHelpers are cached for the current layout manager and rebuilt when it changes.
 */
package com.sr.mounteverest.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 画廊式对齐：滑动停下后，离起始边最近的条目对齐到起始边；
 * 一次快速滑动最多翻过一行
 */
public class GallerySnapHelper extends SnapHelper {

    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // A positive distance means the target sits past the start, so the list scrolls
            // forward by that many pixels; a negative one scrolls back.
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Horizontal is checked first, so a manager that scrolls both ways picks its snap view
        // along the horizontal axis only.
        if (layoutManager.canScrollHorizontally()) {
            return findStartView(layoutManager, getHorizontalHelper(layoutManager));
        } else if (layoutManager.canScrollVertically()) {
            return findStartView(layoutManager, getVerticalHelper(layoutManager));
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        // An empty adapter, or no attached child, returns NO_POSITION, which leaves the fling to
        // RecyclerView's normal behaviour.
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.getPosition(snapView);
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // Direction comes from the velocity along the scroll axis; a velocity of zero counts as
        // backward.
        boolean forward = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        // 网格一行有 spanCount 个条目，翻一行
        int step = getSpanCount(layoutManager);
        // With 3 spans, snap item 7 and a forward fling, the target is 10; if only 9 items exist,
        // it is clamped to 8. A backward fling from item 1 gives 0.
        int target = forward ? position + step : position - step;
        if (target < 0) {
            target = 0;
        }
        if (target > itemCount - 1) {
            target = itemCount - 1;
        }
        return target;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Both values include decorations and padding, e.g. a child starting at 40 with 16 px of
        // padding is 24 px from the snap line.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        int start = helper.getStartAfterPadding();
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            // Distance is absolute, so a child partly scrolled off the start can win over the one
            // after it; on a tie, the earlier child in layout order stays chosen.
            int absDistance = Math.abs(helper.getDecoratedStart(child) - start);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    private int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        // Grid and staggered managers give their span count; any other manager, such as a
        // LinearLayoutManager, steps one item.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt when the layout manager differs, because an OrientationHelper
        // measures against the manager it was created for.
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
