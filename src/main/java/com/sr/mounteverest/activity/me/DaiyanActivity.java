/*
 * A two-tab screen: a segment tab bar titled "轻松拼" and "幸运拼" sits above a pager holding
 * ZmlmDyFragment and PktuanDyFragment. Selecting a tab moves the pager to the same index. The
 * pager adapter reads pages from mFragments and titles from mTitles, so both must keep the same
 * order and length.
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
import com.sr.mounteverest.fragment.renwu.PktuanDyFragment;
import com.sr.mounteverest.fragment.renwu.ZmlmDyFragment;

import java.util.ArrayList;

public class DaiyanActivity extends CommonActivity {
    private SegmentTabLayout stl;
    private NoScrollViewPager tab_viewpager;
    /**
     * Index i here is the page shown for tab i in mTitles, so the order of the add calls in
     * initView decides which fragment each tab opens.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The size is fixed at two. getCount follows mFragments, so adding a third fragment without
     * growing this array would make getPageTitle(2) throw ArrayIndexOutOfBoundsException.
     */
    private String mTitles[] = new String[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daiyan;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.dy;
    }

    @Override
    protected void initView() {
        mFragments.add(new ZmlmDyFragment());
        mFragments.add(new PktuanDyFragment());
        tab_viewpager = findViewById(R.id.tab_viewpager);
        stl = findViewById(R.id.stl);

        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection drives the pager; tapping the tab that is already selected does
                // nothing.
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

        // The adapter is set after both fragments are added, so getCount already returns 2 when
        // the pager first asks for pages.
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
