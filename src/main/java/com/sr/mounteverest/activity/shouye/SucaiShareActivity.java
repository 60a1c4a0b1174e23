/*
 * Hosts two fragment pages, BaokTjFragment and YingxScFragment, under a segmented tab bar.
 * Selecting a tab moves the pager to the same index. Titles and pages are matched by position, so
 * mTitles and mFragments must keep the same length and order. The tab bar and the pager both start
 * at index 0.
 */
package com.sr.mounteverest.activity.shouye;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.baseActivity.NoScrollViewPager;
import com.sr.mounteverest.fragment.shouye.BaokTjFragment;
import com.sr.mounteverest.fragment.shouye.YingxScFragment;

import java.util.ArrayList;

public class SucaiShareActivity extends CommonActivity {
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private final String[] mTitles = new String[2];
    private NoScrollViewPager tab_viewpager;
    private SegmentTabLayout stl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sucai_share;
    }

    @Override
    protected void initView() {
        mFragments.add(new BaokTjFragment());
        mFragments.add(new YingxScFragment());
        tab_viewpager = (NoScrollViewPager) findViewById(R.id.tab_viewpager);
        stl = (SegmentTabLayout) findViewById(R.id.stl);
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                tab_viewpager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        mTitles[0] = "爆款推荐";
        mTitles[1] = "趣味头条";
        stl.setTabData(mTitles);
        stl.setCurrentTab(0);
        tab_viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tab_viewpager.setCurrentItem(0);
    }


    @Override
    protected void initData() {

    }

    /**
     * Serves the prebuilt fragments from mFragments by position. getCount follows that list, but
     * titles come from the fixed two-slot array, so adding a third fragment also needs a third
     * title.
     */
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


    @Override
    protected int getTitleBarId() {
        return R.id.scshare;
    }


}
