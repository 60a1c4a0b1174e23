/*
 * Base for fragments: subclasses build their layout in initView, which onCreateView stores in
 * mView and returns, and may override initData, which runs once the host activity is created.
 * setUserVisibleHint keeps isVisible in step with the visibility hint and passes each change on to
 * onVisible or onInVisible, both empty by default.
 */
package com.sr.mounteverest.baseFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的基类
 *
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only set here, so mContext stays null until onCreate has run.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = initView();
        return mView;
    }

    /**
     * 初始化布局
     */
    protected abstract View initView();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so initData can rely on mView being set.
        initData();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 标记Fragment当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //当Fragment可见时，标记为true
            isVisible = true;
            onVisible();
        } else {
            //不可见时，标记为false
            isVisible = false;
            onInVisible();
        }
    }

    /**
     * 当Fragment对用户可见时调用的方法
     */
    protected void onVisible() {
    }

    /**
     * 供子类实现的数据加载方法
     */
    protected void load() {

    }

    /**
     * 当Fragment不在对用户可见时调用的方法
     */
    protected void onInVisible() {

    }

}
