/*
 * ViewPager that ignores touch completely, never intercepting and never consuming events, so child
 * views receive them and pages change only when setCurrentItem is called.
 */
package com.sr.mounteverest.baseActivity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager，只能通过 setCurrentItem 切换页面
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，触摸事件留给页面里的控件
        return false;
    }

    /**
     * Returning false also lets touches that children leave unhandled pass on up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理滑动
        return false;
    }
}
