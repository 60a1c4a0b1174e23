/*
 * Hosts three tabs of endorsement orders (in progress, completed, not completed), each a child
 * fragment paged by a ViewPager linked to a TabLayout. The fragment list and the title array must
 * stay in the same order, because setupWithViewPager takes each tab's label from the adapter. All
 * setup happens in initView; initData is empty.
 */
package com.sr.mounteverest.fragment.renwu;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sr.mounteverest.R;
import com.sr.mounteverest.adapter.TabLayoutFragmentPagerAdapter;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class PktuanDyFragment extends CommonLazyFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.tab_viewpager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new JxzPkFragment());//进行中
        fragments.add(new YwcPkFragment());//已完成
        fragments.add(new WeiwanchPkFragment());//未完成

        // The child fragment manager is used because the pages are nested inside this fragment;
        // titles follow the order of the fragment list.
        TabLayoutFragmentPagerAdapter adapter = new TabLayoutFragmentPagerAdapter(getChildFragmentManager(), fragments, new String[]{"进行中", "已完成", "未完成"});
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pkt_dy;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }
}
