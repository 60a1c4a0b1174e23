/*
 * Root activity class that adds two class-based navigation shortcuts on top of AppCompatActivity.
 */
package com.sr.mounteverest.baseActivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity 基类：所有界面的最底层，只放跳转的便捷方法。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 跳转到另一个界面，当前界面保留在栈中
     */
    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 跳转到另一个界面并关闭当前界面
     */
    public void startActivityFinish(Class<? extends Activity> cls) {
        startActivity(cls);
        // Called after the start request, so the next screen is already requested when this one
        // closes.
        finish();
    }
}
