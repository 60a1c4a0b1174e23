/*
 * Screen with two tabs over a ViewPager, each page a fragment. WeiShiYongFragment comes first and
 * YiShiYongFragment second, and the tab labels come from the adapter.
 */
package com.sr.mounteverest.activity.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sr.mounteverest.R;
import com.sr.mounteverest.adapter.TabLayoutFragmentPagerAdapter;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.fragment.me.WeiShiYongFragment;
import com.sr.mounteverest.fragment.me.YiShiYongFragment;

import java.util.ArrayList;
import java.util.List;

public class YouHuiqActivity extends CommonActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_you_huiq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.yhq;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        // The fragment order here pairs with the title array handed to the adapter in the same
        // position, so reordering one means reordering the other.
        List<Fragment> list = new ArrayList<>();
        list.add(new WeiShiYongFragment());
        list.add(new YiShiYongFragment());
        TabLayoutFragmentPagerAdapter adapter = new TabLayoutFragmentPagerAdapter(getSupportFragmentManager(), list, new String[]{"未使用","已使用"});
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager builds the tabs from the adapter that is already set. It runs last,
        // after page 0 has been selected.
        tabLayout.setupWithViewPager(viewPager);
    }
}
