/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by the registry):
 * a 60dp row of three balls that pulse one after another while loading (or, wrapped in a
 * RefreshHeaderWrapper, while refreshing) and stand still otherwise.
 */
package com.scwang.smartrefresh.layout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = 0xffeeeeee;
    private int mAnimatingColor = 0xffe75946;
    private ValueAnimator mAnimator;
    private float mPhase;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        // Layout attributes are ignored here, unlike the library's footer, which can take its
        // normal and animating colours from XML.
        super(context, attrs);
    }

    public BallPulseFooter setAnimatingColor(int color) {
        mAnimatingColor = color;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mNormalColor = colors[1];
            mAnimatingColor = colors[1];
        }
        invalidate();
    }

    @Override
    public void setAnimating(boolean animating) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPhase = 0;
        if (animating) {
            mAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator.setDuration(750);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPhase = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) dp(60);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dp(4);
        float gap = dp(6);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        boolean animating = mAnimator != null;
        mPaint.setColor(animating ? mAnimatingColor : mNormalColor);
        for (int i = 0; i < 3; i++) {
            float scale = 1;
            if (animating) {
                // each ball shrinks and grows once per cycle, a third of a cycle after the one before
                double angle = 2 * Math.PI * (mPhase - i / 3f);
                scale = 0.6f + 0.4f * (float) Math.cos(angle);
            }
            float x = cx + (i - 1) * (2 * radius + gap);
            canvas.drawCircle(x, cy, radius * scale, mPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
