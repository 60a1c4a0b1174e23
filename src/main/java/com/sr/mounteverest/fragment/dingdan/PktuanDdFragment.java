/*
 * Shows group-buy orders as six status pages, from 待付款 to 全部, under a TabLayout bound to a
 * ViewPager. initView builds the page list and hands it, with the matching titles, to a
 * TabLayoutFragmentPagerAdapter on the child fragment manager. It then opens the first page and
 * links the tabs to the pager. initData does nothing.
 */
package com.sr.mounteverest.fragment.dingdan;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sr.mounteverest.R;
import com.sr.mounteverest.adapter.TabLayoutFragmentPagerAdapter;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 拼团
 */
public class  PktuanDdFragment extends CommonLazyFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pkt;
    }

    @Override
    protected int getTitleBarId() {
        // Returns 0 rather than a view id, unlike the order screen hosting this page, which
        // returns R.id.dd.
        return 0;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.tab_viewpager);
        // Page order must match the title array passed below, from index 0 待付款 to index 5 全部.
        List<Fragment> list = new ArrayList<>();
        list.add(new PktuanDfkFragment());
        list.add(new PktuanDfhFragment());
        list.add(new PktuanDshFragment());
        list.add(new PktuanDpjFragment());
        list.add(new PktuanthhFragment());
        list.add(new PktuanDdQuanbuFragment());

        // Six fragments and six titles. Adding a page needs a title at the same index.
        TabLayoutFragmentPagerAdapter tabLayoutFragmentPagerAdapter = new TabLayoutFragmentPagerAdapter(getChildFragmentManager(), list, new String[]{"待付款", "待发货", "待收货", "待评价", "退换货", "全部"});
        viewPager.setAdapter(tabLayoutFragmentPagerAdapter);
        // Opens 待付款, the page at index 0.
        viewPager.setCurrentItem(0);

        // TabLayout builds its tabs from the pager's adapter and keeps tab taps and page swipes in
        // step both ways.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }
}
