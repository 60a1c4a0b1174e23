package com.sr.mounteverest.fragment.dingdan;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sr.mounteverest.R;
import com.sr.mounteverest.adapter.TabLayoutFragmentPagerAdapter;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the five order tabs in a fixed order. A stored "type" value can choose the starting tab.
 */
public class ZmlmDdFragment extends CommonLazyFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MMKV kv = MMKV.defaultMMKV();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zmlm;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.tab_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ZmlmDfkFragment());
        fragments.add(new ZmlmDfhFragment());
        fragments.add(new ZmlmDshFragment());
        fragments.add(new ZmlmDpjFragment());
        fragments.add(new ZmlmThhFragment());
        fragments.add(new ZmlmDdQuanbuFragment());

        // Titles are matched to fragments by position, so both lists must keep the same order: 0
        // unpaid, 1 to ship, 2 to receive, 3 to review, 4 returns, 5 all orders.
        TabLayoutFragmentPagerAdapter adapter = new TabLayoutFragmentPagerAdapter(getChildFragmentManager(), fragments, new String[]{"待付款", "待发货", "待收货", "待评价","退换货", "全部"});
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {
        // MMKV returns 0 when the key is missing, so the first tab opens by default. A stored
        // value must be a tab index from 0 to 5.
        int type = kv.decodeInt("type");
        viewPager.setCurrentItem(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the key means a later opening starts on the first tab unless "type" is written
        // again.
        kv.removeValueForKey("type");
    }
}
