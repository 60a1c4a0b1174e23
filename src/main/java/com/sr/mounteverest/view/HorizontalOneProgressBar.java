/*
 * The same rounded bar with a full value of 1, so a progress of 0 or 1 shows empty or full and any
 * larger value is clamped to 1.
 */
package com.sr.mounteverest.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向圆角进度条，满进度为1（完成代言，目标1单）
 */
public class HorizontalOneProgressBar extends HorizontalProgressBar {

    public HorizontalOneProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalOneProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 1);
    }
}
