/*
 * ListView that measures to the full height of all its rows, so it can sit inside an outer
 * scrolling layout.
 */
package com.sr.mounteverest.commListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度包住全部行的 ListView，放在 ScrollView 等滚动布局里用
 */
public class WrapContentListView extends ListView {

    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 给一个足够大的 AT_MOST 高度，ListView 就会量出所有行的总高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec has for it; a larger
        // value would spill into the mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
