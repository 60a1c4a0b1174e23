/*
 * Fixes the start-up order of every screen built on it, so subclasses only supply a layout, an
 * optional title bar id and two setup hooks. Status-bar styling is applied right after the layout
 * is set and before the title bar is bound.
 */
package com.sr.mounteverest.baseActivity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 项目中界面的基类。onCreate 依次：setContentView(getLayoutId())，绑定标题栏（getTitleBarId()，
 * 0 表示没有；左边按钮返回上一页），initView()，initData()。
 */
public abstract class CommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the title bar binding and initView both look up
        // views by id.
        setContentView(getLayoutId());
        initStatusBar();
        initTitleBar();
        initView();
        // Runs after initView, so any view fields found there are ready.
        initData();
    }

    /**
     * 布局的 id
     */
    protected abstract int getLayoutId();

    /**
     * 标题栏（com.hjq.bar.TitleBar）的 id，没有标题栏返回 0
     */
    protected abstract int getTitleBarId();

    /**
     * 找控件、设置监听，在 initData 之前调用
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 状态栏字体是否为深色，返回true则字体为黑色（浅色状态栏背景时用）
     */
    public boolean statusBarDarkFont() {
        return false;
    }

    public CommonActivity getActivity() {
        return this;
    }

    private void initStatusBar() {
        // 深色字体的状态栏从 Android 6.0 起才有
        if (statusBarDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // OR-ing keeps the flags already set on the decor view.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initTitleBar() {
        // Resource ids are positive, so 0 safely means no title bar.
        if (getTitleBarId() > 0) {
            TitleBar titleBar = findViewById(getTitleBarId());
            // 界面可以在 initView 里换成自己的监听
            titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    // The left button behaves like the system back key.
                    onBackPressed();
                }

                @Override
                public void onTitleClick(View v) {
                }

                @Override
                public void onRightClick(View v) {
                }
            });
        }
    }
}
