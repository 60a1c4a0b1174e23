/*
 * Clips the whole layout, background and children alike, to a circle centred in the view whose
 * diameter is the smaller of width and height. The circle is rebuilt on every size change and
 * applied around the normal drawing in draw.
 */
package com.sr.mounteverest.Nine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 转盘：按宽高中较小的一边把内容裁成圆形的 LinearLayout，抽奖时整体旋转
 */
public class CircleLinearLayout extends LinearLayout {

    /**
     * Circle outline used as the clip; it is only filled in onSizeChanged, so it stays empty until
     * the view first gets a size.
     */
    private final Path mClipPath = new Path();

    public CircleLinearLayout(Context context) {
        super(context);
    }

    public CircleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // reset drops the old circle; without it each resize would append another circle to the
        // same path.
        mClipPath.reset();
        // Example: a 300x200 view gives centre (150, 100) and radius 100, so the left and right
        // edges are cut off.
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // 背景和子控件都裁成圆形
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        // Restoring to the saved count removes the clip again, so drawing after this view is not
        // clipped.
        canvas.restoreToCount(save);
    }
}
