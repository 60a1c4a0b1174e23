/*
 * An animation that spins a view one full turn about its vertical centre line in 500 ms at
 * constant speed. initialize records the view's centre. Each frame writes a Camera rotation into
 * the transformation matrix and shifts it so the turn pivots on that centre.
 */
package com.sr.mounteverest.Nine;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 绕Y轴（竖直中线）转一圈的动画，用于摇骰子
 */
public class AwardRotateYAnimation extends Animation {

    private final Camera mCamera = new Camera();
    private float mCenterX;
    private float mCenterY;

    public AwardRotateYAnimation() {
        setDuration(500);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // initialize receives the view's size, so the pivot follows the actual view rather than a
        // fixed point.
        mCenterX = width / 2f;
        mCenterY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        mCamera.save();
        // interpolatedTime runs from 0 to 1, so at 0.25 the view is turned 90 degrees and seen
        // edge-on.
        mCamera.rotateY(360 * interpolatedTime);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // 以控件中心为轴
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
