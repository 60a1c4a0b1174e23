/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by the registry):
 * a layout around ONE content view (a ListView, RecyclerView, ScrollView, WebView...). Pulling the
 * content down while it is at its top, further than the header is tall, refreshes: the header
 * stays shown and the OnRefreshListener is called until finishRefresh(). Pulling it up while it is
 * at its bottom (if load more is enabled and there is more data) loads more the same way with the
 * footer until finishLoadMore(). autoRefresh() starts a refresh without a pull. The header and the
 * footer come from the default creators set in the Application, else they are BallPulseFooters.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mHeaderInsetStart;
    /** How far the content is moved: down (> 0) under the header, up (< 0) over the footer. */
    private float mSpinner;
    /** 1 while the user pulls down, -1 while pulling up, 0 otherwise. */
    private int mDragging;
    private float mDragStartY;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is always taken as the content, while the library also accepts a header
        // and a footer declared as children around it in the layout XML.
        mContent = getChildAt(0);
        // With no creator set, the header is a wrapped BallPulseFooter, whereas the library's own
        // default header is a BezierRadarHeader.
        setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                : new RefreshHeaderWrapper(new BallPulseFooter(getContext())));
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                : new BallPulseFooter(getContext());
        addView(mFooter.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        moveSpinner(mSpinner);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mHeader.setPrimaryColors(colors);
        mFooter.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderInsetStart(float insetDp) {
        mHeaderInsetStart = DensityUtil.dp2px(insetDp);
        moveSpinner(mSpinner);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.setAnimating(false);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooter.setAnimating(false);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        // Only later pulls up are blocked; the footer is not told, whereas the library's footer
        // switches to its no-more-data look.
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        startRefresh();
        return true;
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.setAnimating(true);
        animateSpinner(mHeader.getView().getHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mLoading = true;
        mFooter.setAnimating(true);
        animateSpinner(-mFooter.getView().getHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragStartY = ev.getY();
            mDragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragging == 0) {
            checkPull(ev);
        }
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragStartY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    checkPull(ev);
                }
                if (mDragging != 0) {
                    // the content follows the finger at half its speed
                    float offset = (ev.getY() - mDragStartY) / 2;
                    moveSpinner(mDragging > 0 ? Math.max(offset, 0) : Math.min(offset, 0));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging > 0 && mSpinner >= mHeader.getView().getHeight()) {
                    startRefresh();
                } else if (mDragging < 0 && -mSpinner >= mFooter.getView().getHeight()) {
                    startLoadMore();
                } else if (mDragging != 0) {
                    animateSpinner(0);
                }
                mDragging = 0;
                break;
        }
        return true;
    }

    /** Starts a pull once the finger has moved past the touch slop towards an end the content is at. */
    private void checkPull(MotionEvent ev) {
        float dy = ev.getY() - mDragStartY;
        if (Math.abs(dy) <= mTouchSlop || mRefreshing || mLoading || mContent == null) {
            return;
        }
        if (dy > 0 && !mContent.canScrollVertically(-1)) {
            mDragging = 1;
        } else if (dy < 0 && mEnableLoadMore && !mNoMoreData && !mContent.canScrollVertically(1)) {
            mDragging = -1;
        }
        if (mDragging != 0) {
            mDragStartY = ev.getY();
        }
    }

    private void animateSpinner(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mSpinner, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Moves the content by spinner, the header just above it and the footer just below it. */
    private void moveSpinner(float spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.setTranslationY(spinner - header.getHeight() + mHeaderInsetStart);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.setTranslationY(spinner + footer.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveSpinner(mSpinner);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
