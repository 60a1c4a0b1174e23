/*
 * Draws the view's background drawable itself as a column of copies, scaled to cover the view and
 * shifted up by a growing offset, so it appears to scroll upward. The constructor takes the
 * background over and clears it. startScroll posts run(), which bumps the offset, invalidates and
 * reposts itself every 30 ms until stopScroll or detaching from the window removes it.
 */
package com.sr.mounteverest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 背景图缓慢向上滚动的 FrameLayout（登录页）：android:background 的图片按宽度铺满，
 * 上下接续地画，startScroll() 开始滚动，stopScroll() 停止
 */
public class SrcScrollFrameLayout extends FrameLayout implements Runnable {

    /** 每帧滚动的像素 */
    private static final int SPEED = 1;
    /** 帧间隔（毫秒） */
    private static final int FRAME_DELAY = 30;

    /**
     * The taken-over background; when it is null, onDraw draws nothing of its own.
     */
    private Drawable mSrc;
    /**
     * Pixels scrolled so far; only its remainder modulo one tile height reaches the drawing.
     */
    private int mOffset;
    private boolean mScrolling;

    public SrcScrollFrameLayout(Context context) {
        this(context, null);
    }

    public SrcScrollFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SrcScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 背景图由本类自己画
        mSrc = getBackground();
        if (mSrc != null) {
            setBackground(null);
        }
        // FrameLayout skips onDraw by default, so without this the image would never be drawn.
        setWillNotDraw(false);
    }

    public void startScroll() {
        // Guards against starting a second run() chain, which would double the speed.
        if (mScrolling) {
            return;
        }
        mScrolling = true;
        postDelayed(this, FRAME_DELAY);
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!mScrolling) {
            return;
        }
        mOffset += SPEED;
        invalidate();
        postDelayed(this, FRAME_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSrc != null) {
            int width = getWidth();
            int height = getHeight();
            int iw = mSrc.getIntrinsicWidth();
            int ih = mSrc.getIntrinsicHeight();
            if (iw <= 0 || ih <= 0 || width == 0) {
                // 纯色背景，没有可滚动的内容
                mSrc.setBounds(0, 0, width, height);
                mSrc.draw(canvas);
            } else {
                // 按宽度缩放，图片矮于控件时按高度缩放，保证铺满
                float scale = Math.max((float) width / iw, (float) height / ih);
                int drawWidth = Math.round(iw * scale);
                // Kept at least 1 so the modulo below never divides by zero.
                int drawHeight = Math.max(1, Math.round(ih * scale));
                int left = (width - drawWidth) / 2;
                // For a 720x1280 view and a 360x480 image, scale = max(2, 2.67) gives 960x1280
                // tiles at left -120; with mOffset 1300, top = -20, and tiles are drawn at -20 and
                // 1260.
                int top = -(mOffset % drawHeight);
                while (top < height) {
                    mSrc.setBounds(left, top, left + drawWidth, top + drawHeight);
                    mSrc.draw(canvas);
                    top += drawHeight;
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
