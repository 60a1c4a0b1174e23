/*
 * Stand-in for MultiWaveHeader (com.scwang.wave, not served by the registry): a view that draws
 * three translucent white waves rolling along its bottom over its own background, from the time
 * it is shown until stop().
 */
package com.scwang.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class MultiWaveHeader extends View {

    /** Per wave: alpha, height as a share of the view's height, waves across the width, cycles per turn. */
    private static final float[][] WAVES = {{60, 0.30f, 1.0f, 1}, {90, 0.22f, 1.5f, -2}, {140, 0.15f, 0.8f, 3}};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ValueAnimator mAnimator;
    private float mProgress;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes are ignored here, unlike the library's header, whose waves and colours
        // can be set from XML.
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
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
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void stop() {
        if (mAnimator != null) {
            // After stop() the waves start again only when the view is attached anew; the library
            // also offers start().
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        for (float[] wave : WAVES) {
            float amplitude = height * wave[1] / 2;
            float base = height - amplitude * 1.5f;
            double phase = 2 * Math.PI * wave[3] * mProgress;
            mPath.reset();
            mPath.moveTo(0, height);
            for (int x = 0; x <= width; x += 4) {
                double angle = 2 * Math.PI * wave[2] * x / width + phase;
                mPath.lineTo(x, base + amplitude * (float) Math.sin(angle));
            }
            mPath.lineTo(width, height);
            mPath.close();
            mPaint.setAlpha((int) wave[0]);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
