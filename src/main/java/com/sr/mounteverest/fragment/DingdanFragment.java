/*
 * Shows the order screen as two child pages, ZmlmDdFragment labelled 轻松拼 and PktuanDdFragment
 * labelled 幸运拼, switched by a segmented tab bar above a NoScrollViewPager. initView builds the
 * page list, routes tab taps to the pager, fills the tab labels, and attaches the inner adapter,
 * which serves pages from mFragments and titles from mTitles. Tab bar and pager both start on
 * index 0. Pages are hosted by the child fragment manager, so they live inside this fragment.
 * initData does nothing.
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
import com.sr.mounteverest.fragment.dingdan.PktuanDdFragment;
import com.sr.mounteverest.fragment.dingdan.ZmlmDdFragment;

import java.util.ArrayList;

/**
 * @Description: 订单
 */
public class DingdanFragment extends CommonLazyFragment {
    private SegmentTabLayout stl;
    private NoScrollViewPager tab_viewpager;
    /**
     * Child pages in tab order; index 0 pairs with mTitles[0] and index 1 with mTitles[1].
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Holds exactly two labels. The adapter's getCount comes from mFragments but getPageTitle
     * indexes this array, so both must keep the same length.
     */
    private String[] mTitles = new String[2];


    public static DingdanFragment newInstance() {
        return new DingdanFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dingdan;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.dd;
    }

    @Override
    protected void initView() {
        mFragments.add(new ZmlmDdFragment());
        mFragments.add(new PktuanDdFragment());

        tab_viewpager = (NoScrollViewPager) findViewById(R.id.tab_viewpager);
        stl = (SegmentTabLayout) findViewById(R.id.stl);
        // Tapping a tab moves the pager to the same index. Tapping the tab that is already
        // selected does nothing.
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
        // The tab bar and the pager are both set to index 0 so the highlighted segment matches the
        // page shown.
        stl.setTabData(mTitles);
        stl.setCurrentTab(0);
        // The child fragment manager nests the pages in this fragment's lifecycle instead of the
        // activity's.
        tab_viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tab_viewpager.setCurrentItem(0);

    }

    @Override
    protected void initData() {

    }

    /**
     * FragmentPagerAdapter calls getItem only for positions the manager does not already hold, so
     * each page instance in mFragments is handed out once and then reused.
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
}
