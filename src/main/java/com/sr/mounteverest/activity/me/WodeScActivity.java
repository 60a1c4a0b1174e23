/*
 * Shows two pages, SpFragment and DpFragment, in a NoScrollViewPager switched by a
 * SegmentTabLayout. Tab taps drive the pager in one direction only. The pager adapter serves
 * fragments from mFragments and titles from mTitles, so both lists must keep the same order and
 * length.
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
import com.sr.mounteverest.fragment.me.DpFragment;
import com.sr.mounteverest.fragment.me.SpFragment;

import java.util.ArrayList;

public class WodeScActivity extends CommonActivity {
    /**
     * Filled once in initView. Index 0 and index 1 must match mTitles[0] and mTitles[1].
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[2];
    private NoScrollViewPager tab_viewpager;
    private SegmentTabLayout stl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wode_sc;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sc;
    }

    @Override
    protected void initView() {
        // The order of these two calls fixes which fragment sits at positions 0 and 1.
        mFragments.add(new SpFragment());
        mFragments.add(new DpFragment());

        tab_viewpager=findViewById(R.id.tab_viewpager);
        stl=findViewById(R.id.stl);
        // Selecting a tab moves the pager to the same index. Reselecting a tab does nothing.
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tab_viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mTitles[0]="商品";
        mTitles[1]="店铺";
        // The titles must be filled before setTabData, which builds the tabs from the array.
        stl.setTabData(mTitles);
        stl.setCurrentTab(0);
        // The adapter is attached after both fragments are added, so getCount returns 2.
        tab_viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tab_viewpager.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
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
