/*
 * Two-tab order screen. A segment tab bar switches the pager between a ZmlmDdFragment page and a
 * PktuanDdFragment page. mFragments and mTitles share index order: tab 0, page 0 and 轻松拼 belong
 * together.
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
import com.sr.mounteverest.fragment.dingdan.PktuanDdFragment;
import com.sr.mounteverest.fragment.dingdan.ZmlmDdFragment;

import java.util.ArrayList;

public class MeDingdanActivity extends CommonActivity {


    private SegmentTabLayout stl;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[2];
    private NoScrollViewPager tab_viewpager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_dingdan;
    }

    @Override
    protected void initView() {
        // The order of these adds fixes page indices 0 and 1, which must match the entries of
        // mTitles and the tab positions.
        mFragments.add(new ZmlmDdFragment());
        mFragments.add(new PktuanDdFragment());
        tab_viewpager = (NoScrollViewPager) findViewById(R.id.tab_viewpager);
        stl = (SegmentTabLayout) findViewById(R.id.stl);
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Control runs one way only: selecting a tab moves the pager, and nothing here
                // updates the tab when the page changes.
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
        tab_viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Tab and page both start at index 0, so they agree on first display.
        tab_viewpager.setCurrentItem(0);

    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getTitleBarId() {
        // The title bar is R.id.dd from this layout.
        return R.id.dd;
    }


    /**
     * getItem returns the stored fragment instances rather than new ones. getPageTitle indexes
     * mTitles, so a position must stay below its length of 2.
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
}
