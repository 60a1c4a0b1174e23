/*
 * Shows two fan lists on a two-tab screen. A SegmentTabLayout titled "new fans" and "all fans"
 * drives a NoScrollViewPager whose pages are XindeFensiFragment and QuanbuFensiFragment. Selecting
 * a tab sets the pager's current item. The adapter serves fragments and titles by the same index,
 * so mFragments and mTitles must keep the same order and length.
 */
package com.sr.mounteverest.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.baseActivity.NoScrollViewPager;
import com.sr.mounteverest.fragment.me.QuanbuFensiFragment;
import com.sr.mounteverest.fragment.me.XindeFensiFragment;

import java.util.ArrayList;

public class FensiActivity extends CommonActivity {
    private NoScrollViewPager tab_viewpager;
    private SegmentTabLayout stl;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Fixed at two entries; getPageTitle indexes it by position, so it needs one title per
     * fragment.
     */
    private String[] mTitles = new String[2];

    @Override
    protected void initView() {
        mFragments.add(new XindeFensiFragment());
        mFragments.add(new QuanbuFensiFragment());
        tab_viewpager = (NoScrollViewPager) findViewById(R.id.tab_viewpager);
        stl = (SegmentTabLayout) findViewById(R.id.stl);
        // A tap moves the pager to the same index as the tab; reselecting the current tab does
        // nothing.
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tab_viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mTitles[0] = "新的粉丝";
        mTitles[1] = "全部粉丝";
        stl.setTabData(mTitles);
        stl.setCurrentTab(0);
        tab_viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tab_viewpager.setCurrentItem(0);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleBarId() {
        return R.id.fs;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fensi;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    /**
     * getItem returns the fragments already built in mFragments rather than creating a new one for
     * each position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows mFragments, which holds 2, while titles come from the separate
            // fixed array.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }
    }
}
