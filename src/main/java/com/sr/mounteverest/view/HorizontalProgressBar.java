/*
 * Draws a pill-shaped track with a filled bar over it whose width is mProgress / mMax of the
 * content width. setProgressWithAnimation clamps the target, animates mProgress from the value
 * currently drawn and invalidates on each frame. onDraw reads mProgress, and detaching the view
 * cancels the animation.
 */
package com.sr.mounteverest.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 横向圆角进度条（邀请人数，目标10人），setProgressWithAnimation 从当前进度动画过渡到新进度
 */
public class HorizontalProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /** 满进度 */
    private final int mMax;
    /** 当前画出的进度 */
    private float mProgress;
    private ValueAnimator mAnimator;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 10);
    }

    /**
     * Protected so subclasses choose their own full value; the public constructors use 10.
     */
    protected HorizontalProgressBar(Context context, AttributeSet attrs, int max) {
        super(context, attrs);
        mMax = max;
        mBgPaint.setColor(Color.parseColor("#FDE2C5"));
        mProgressPaint.setColor(Color.parseColor("#FF5A36"));
    }

    /**
     * 动画设置进度，超过满进度时按满进度画
     */
    public void setProgressWithAnimation(int progress) {
        // Clamped to [0, mMax]: with mMax 10, 15 becomes 10 and -3 becomes 0.
        float target = Math.max(0, Math.min(progress, mMax));
        if (mAnimator != null) {
            // Any running animation is cancelled and the new one starts from the value currently
            // drawn, so a new target never makes the bar jump.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A radius of half the height makes both ends semicircles.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        if (mProgress > 0) {
            // The filled width is proportional: a 200 px track at progress 4 of 10 fills 80 px. At
            // 0, no bar is drawn.
            mRect.right = left + (right - left) * mProgress / mMax;
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates so the animator no longer invalidates a detached view.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
