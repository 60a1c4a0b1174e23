/*
 * A text view that, when clicked, disables itself and counts down by posting itself as a Runnable
 * once a second, showing the seconds left. It then restores its saved text. performClick starts
 * the count, run ticks, and resetState ends it, either when the count reaches zero or when called
 * by hand.
 */
package com.sr.mounteverest.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取验证码按钮：点击后开始倒计时（如 "60秒后重发"），倒计时中不可点击，
 * 结束或调用 resetState() 后恢复原来的文字并可再次点击
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时总秒数 */
    private int mTotalSecond = 60;
    /** 当前剩余秒数 */
    private int mCurrentSecond;
    /** 倒计时前的文字，不在倒计时中时为 null */
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // 先开始倒计时再回调点击事件，点击事件里可以调用 resetState() 取消
        if (mRecordText == null) {
            // mRecordText is non-null exactly while a countdown runs, so a click during one does
            // not restart it.
            startCountdown();
        }
        return super.performClick();
    }

    private void startCountdown() {
        mRecordText = getText();
        mCurrentSecond = mTotalSecond;
        setEnabled(false);
        // Any tick still queued is dropped before the first one runs, so two chains never run at
        // once.
        removeCallbacks(this);
        // The first tick runs now. With 60 seconds the label shows 60 at once, then 59 down to 1,
        // one second apart, and the run after 1 resets the view, about 60 seconds in all.
        run();
    }

    /**
     * 停止倒计时，恢复原来的文字并可再次点击
     */
    public void resetState() {
        removeCallbacks(this);
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        mCurrentSecond = 0;
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentSecond == 0) {
            resetState();
            return;
        }
        setText(mCurrentSecond + "秒后重发");
        mCurrentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are removed so that none fire after the view leaves the window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
