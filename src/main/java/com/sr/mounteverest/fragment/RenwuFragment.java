/*
 * Shows the task screen with the same two-segment layout as the order screen, labelled 轻松拼 and
 * 幸运拼, but paging ZmlmDyFragment and PktuanDyFragment. In initView, tab taps drive the
 * NoScrollViewPager and the inner adapter reads pages from mFragments and labels from mTitles.
 * Both widgets are then set to index 0. The child fragment manager hosts the pages, so they follow
 * this fragment's lifecycle. initData is empty.
 */
package com.sr.mounteverest.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.NoScrollViewPager;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.fragment.renwu.PktuanDyFragment;
import com.sr.mounteverest.fragment.renwu.ZmlmDyFragment;

import java.util.ArrayList;

/**
 * @Description: 任务
 */
public class RenwuFragment extends CommonLazyFragment {
    private SegmentTabLayout stl;
    private NoScrollViewPager tab_viewpager;
    /**
     * Page order here decides which label each page gets: index 0 is ZmlmDyFragment under 轻松拼.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Two labels for two pages. getCount reads mFragments while getPageTitle reads this array, so
     * their sizes have to match.
     */
    private String[] mTitles = new String[2];


    public static RenwuFragment newInstance() {
        return new RenwuFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_renwu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.renwu;
    }

    @Override
    protected void initView() {
        mFragments.add(new ZmlmDyFragment());
        mFragments.add(new PktuanDyFragment());

        tab_viewpager = (NoScrollViewPager) findViewById(R.id.tab_viewpager);
        stl = (SegmentTabLayout) findViewById(R.id.stl);
        // Only tab to pager: a tap selects the page at the same index, and reselecting the current
        // tab has no effect.
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tab_viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mTitles[0] = "轻松拼";
        mTitles[1] = "幸运拼";
        stl.setTabData(mTitles);
        stl.setCurrentTab(0);
        // The adapter is attached after the labels are set, then the pager is aligned with the
        // first segment.
        tab_viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tab_viewpager.setCurrentItem(0);
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions the manager has no fragment for yet, so
     * the stored instances are reused across switches.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(android.support.v4.app.FragmentManager fm) {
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
    protected void initData() {

    }
}
