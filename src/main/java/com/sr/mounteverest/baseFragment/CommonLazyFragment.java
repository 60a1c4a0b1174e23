/*
 * Three lifecycle entry points, namely activity creation, the ViewPager visibility hint and
 * show/hide changes, all funnel into one guarded lazyLoad. Whichever of them arrives last with
 * every condition met triggers initData, and the mLoaded flag keeps it to a single call.
 */
package com.sr.mounteverest.baseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 Fragment 的基类。
 * <p>
 * 布局 getLayoutId() 只加载一次，加载后马上调用 initView()；之后 Fragment 被 ViewPager 移除再加回来时
 * 用的还是同一个布局，initView() 不会再调用，子类的控件字段一直有效。
 * <p>
 * initData() 在第一次显示时调用一次：布局已经有了，并且 isVisibleToUser()（setUserVisibleHint 为 true
 * 且没有被 hide）。所以 ViewPager 里预加载的页面要等到翻到它时才加载数据；不在 ViewPager 里的
 * Fragment 布局创建后就加载。之后的刷新由子类自己做。
 * <p>
 * 子类在 setUserVisibleHint(true) 里会直接或延时使用控件，所以宿主要在页面的布局创建之后才告诉它可见：
 * FragmentPagerAdapter 默认在提交添加页面之前调用 setUserVisibleHint(true)，
 * adapter.TabLayoutFragmentPagerAdapter 先提交再调用，可以照着做。
 */
public abstract class CommonLazyFragment extends Fragment {

    /**
     * 根布局，整个 Fragment 生命中只有这一个
     */
    private View mRootView;

    /**
     * initData 是否已经调用过
     */
    private boolean mLoaded;

    /**
     * 布局的 id
     */
    protected abstract int getLayoutId();

    /**
     * 标题栏的 id，没有返回 0
     */
    protected abstract int getTitleBarId();

    /**
     * 找控件、设置监听，布局创建后调用一次
     */
    protected abstract void initView();

    /**
     * 第一次显示时加载数据
     */
    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView();
        } else {
            // 再次加回来时把旧布局从原来的父布局里拿出来
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers fragments outside a ViewPager, whose visibility hint stays at its default of
        // true.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, while mRootView is still null; lazyLoad then waits
        // until onActivityCreated.
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    /**
     * 布局已创建、对用户可见且还没加载过时调用 initData
     */
    private void lazyLoad() {
        if (!mLoaded && mRootView != null && isAdded() && isVisibleToUser()) {
            // The flag is set before initData so that a visibility change triggered inside
            // initData cannot start a second load.
            mLoaded = true;
            initData();
        }
    }

    /**
     * 当前是否对用户可见（ViewPager 的可见提示，以及没有被 hide）
     */
    public boolean isVisibleToUser() {
        return getUserVisibleHint() && !isHidden();
    }

    /**
     * 在根布局中找控件
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(@IdRes int id) {
        // mRootView is null until onCreateView, so calling this earlier throws.
        return (V) mRootView.findViewById(id);
    }

    public FragmentActivity getSupportActivity() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    /**
     * 跳转到另一个界面
     */
    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
