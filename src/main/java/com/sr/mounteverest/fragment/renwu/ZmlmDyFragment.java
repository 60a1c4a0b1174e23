package com.sr.mounteverest.fragment.renwu;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sr.mounteverest.R;
import com.sr.mounteverest.adapter.TabLayoutFragmentPagerAdapter;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three task tabs in a ViewPager linked to a TabLayout.
 */
public class ZmlmDyFragment extends CommonLazyFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zmlm_dy;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.tab_viewpager);
        List<Fragment> mTabEntities = new ArrayList<>();
        // The order here must match the titles array: in progress, finished, unfinished.
        mTabEntities.add(new JxzFragment());
        mTabEntities.add(new YwcFragment());
        mTabEntities.add(new WeiwanchFragment());
        // 设置适配器
        TabLayoutFragmentPagerAdapter tabLayoutFragmentPagerAdapter = new TabLayoutFragmentPagerAdapter(getChildFragmentManager(),mTabEntities, new String[]{"进行中", "已完成", "未完成"});
        viewPager.setAdapter(tabLayoutFragmentPagerAdapter);
        viewPager.setCurrentItem(0);
        // 将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Nothing to load here; each tab fragment fetches its own data.
     */
    @Override
    protected void initData() {

    }




}
