/*
 * Supplies ViewPager pages from a fixed list of fragments and tab titles from a parallel array,
 * matched by index. It also commits newly added fragments before marking the selected one visible,
 * which CommonLazyFragment's visibility-driven loading relies on.
 */
package com.sr.mounteverest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 给 TabLayout + ViewPager 用的 Fragment 适配器，titles 和 fragments 按下标一一对应
 */
public class TabLayoutFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list and array are kept as passed; titles must have an entry for every fragment index
     * that getPageTitle is asked for.
     */
    private List<Fragment> mFragments;
    private String[] mTitles;

    public TabLayoutFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone, not from the titles.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // 先把新加的页面提交，页面收到 setUserVisibleHint(true) 时布局已经创建好了
        finishUpdate(container);
        // The parent class then does its usual switching of visibility hints, now on fragments
        // whose views exist.
        super.setPrimaryItem(container, position, object);
    }
}
