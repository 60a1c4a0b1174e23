/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by the registry): lets any view serve as the
 * header, e.g. a BallPulseFooter; colours and the refreshing state go on to it when it is a
 * footer or a header itself.
 */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class RefreshHeaderWrapper implements RefreshHeader {

    private final View mWrappedView;

    public RefreshHeaderWrapper(View wrappedView) {
        mWrappedView = wrappedView;
    }

    @Override
    public View getView() {
        return mWrappedView;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (mWrappedView instanceof RefreshFooter) {
            ((RefreshFooter) mWrappedView).setPrimaryColors(colors);
        } else if (mWrappedView instanceof RefreshHeader) {
            ((RefreshHeader) mWrappedView).setPrimaryColors(colors);
        }
    }

    @Override
    public void setAnimating(boolean animating) {
        if (mWrappedView instanceof RefreshFooter) {
            ((RefreshFooter) mWrappedView).setAnimating(animating);
        } else if (mWrappedView instanceof RefreshHeader) {
            ((RefreshHeader) mWrappedView).setAnimating(animating);
        }
    }
}
