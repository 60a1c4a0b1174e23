/*
 * Self-scrolling RecyclerView driven by one Runnable posted on the view's handler: each run
 * scrolls by ROLL_STEP and posts itself again while both flags are true. canRun marks the span
 * between start and stop, and running marks whether rolling is active now, so a touch clears only
 * running and release resumes only while canRun is still set.
 */
package com.sr.mounteverest.gundong;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自己慢慢滚动的 RecyclerView：start() 开始，stop() 停止。手指按住时暂停，松开后接着滚。
 * 配合条目数为 Integer.MAX_VALUE 的适配器可以一直滚下去。
 */
public class AutoRollRecyclerView extends RecyclerView {

    /**
     * 每隔多少毫秒滚一次
     */
    private static final long TIME_AUTO_ROLL = 16;

    /**
     * 每次滚动的像素
     */
    private static final int ROLL_STEP = 2;

    /**
     * 是否正在滚动
     */
    private boolean running;

    /**
     * 是否在 start() 和 stop() 之间
     */
    private boolean canRun;

    private final Runnable autoRollTask = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                // Moves 2 px on both axes, and the layout manager scrolls only along the axes it
                // supports; at one step per 16 ms that is 2 * 1000 / 16 = 125 px per second.
                scrollBy(ROLL_STEP, ROLL_STEP);
                postDelayed(this, TIME_AUTO_ROLL);
            }
        }
    };

    public AutoRollRecyclerView(Context context) {
        super(context);
    }

    public AutoRollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始滚动
     */
    public void start() {
        if (running) {
            // Stopping first removes the pending task, so a second start() does not leave two
            // tasks scrolling at double speed.
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoRollTask, TIME_AUTO_ROLL);
    }

    /**
     * 停止滚动
     */
    public void stop() {
        running = false;
        canRun = false;
        removeCallbacks(autoRollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按住时暂停
                if (running) {
                    running = false;
                    removeCallbacks(autoRollTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // 松开后如果还没 stop() 就接着滚
                if (canRun && !running) {
                    running = true;
                    postDelayed(autoRollTask, TIME_AUTO_ROLL);
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
