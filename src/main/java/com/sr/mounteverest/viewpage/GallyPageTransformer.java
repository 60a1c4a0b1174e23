/*
 * Scales and fades ViewPager pages according to their distance from the centre page.
 */
package com.sr.mounteverest.viewpage;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊效果：当前页正常大小，两边的页缩小、变淡
 */
public class GallyPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // position：当前页为0，左边一页为-1，右边一页为1
        float offset = Math.min(1f, Math.abs(position));
        // At position 0.5 the page gets scale 0.925 and alpha 0.8; from one page away onward, it
        // stays at 0.85 and 0.6.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
