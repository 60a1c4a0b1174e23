/*
 * Brings back a view hidden by a bloom particle effect. onBegin hides it, and onEnd grows it from
 * scale 0 to 1 with an 800 ms bounce. The view stays unclickable until that animation ends.
 */
package com.sr.mounteverest.activity.manghe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.BounceInterpolator;

import me.samlss.bloom.listener.BloomListener;

public class MyBloomListener implements BloomListener {
    private View mTarget;
    public MyBloomListener(View target) {
        mTarget = target;
    }

    @Override
    public void onBegin() {
        mTarget.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEnd() {
        mTarget.setScaleX(0F);
        mTarget.setScaleY(0F);
        // Blocks taps during the bounce; onAnimationEnd re-enables them.
        mTarget.setClickable(false);
        mTarget.setVisibility(View.VISIBLE);
        mTarget.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTarget.setClickable(true);
            }
        }).scaleX(1F)
                .scaleY(1F)
                .setDuration(800)
                .setInterpolator(new BounceInterpolator())
                .start();
    }
}
