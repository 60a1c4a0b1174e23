/*
 * Hosts five page fragments in a NoScrollViewPager and switches between them with a bottom
 * RadioGroup. initView builds the fragment list, keeps every page alive off screen, attaches the
 * pager adapter with the titles and listens for radio changes. The checked button's index in
 * tabIds chooses both the page and the highlighted text colour. mFragments, mTitles and tabIds
 * must therefore stay in the same order.
 */
package com.sr.mounteverest;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sr.mounteverest.adapter.TabLayoutFragmentPagerAdapter;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.baseActivity.NoScrollViewPager;
import com.sr.mounteverest.fragment.DingdanFragment;
import com.sr.mounteverest.fragment.FenleiFragment;
import com.sr.mounteverest.fragment.MeFragment;
import com.sr.mounteverest.fragment.RenwuFragment;
import com.sr.mounteverest.fragment.ShouyeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、分类、任务、订单、我的五个页面，由底部的标签切换，打开时在首页
 */
public class MainActivity extends CommonActivity {

    /**
     * Text colours for checked and unchecked tabs, parsed once.
     */
    private static final int COLOR_CHECKED = Color.parseColor("#DA251D");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private NoScrollViewPager viewPager;
    private RadioGroup tab;
    private List<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"首页", "分类", "任务", "订单", "我的"};
    /** 底部标签，下标与页面一致 */
    private final int[] tabIds = {R.id.main_tab_shouye, R.id.main_tab_fenlei, R.id.main_tab_renwu,
            R.id.main_tab_dingdan, R.id.main_tab_me};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getTitleBarId() {
        // Returns 0 where the base class asks for a title bar id.
        return 0;
    }

    @Override
    protected void initView() {
        // The order of these adds sets each page's index, which must match the positions in tabIds
        // and mTitles.
        mFragments.add(ShouyeFragment.newInstance());
        mFragments.add(FenleiFragment.newInstance());
        mFragments.add(RenwuFragment.newInstance());
        mFragments.add(DingdanFragment.newInstance());
        mFragments.add(MeFragment.newInstance());
        viewPager = (NoScrollViewPager) findViewById(R.id.main_viewpager);
        // 五个页面都保留，切换时不重新创建
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        // 这个适配器先提交页面再告诉页面可见，页面在 setUserVisibleHint 里可以直接用控件
        viewPager.setAdapter(new TabLayoutFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        tab = (RadioGroup) findViewById(R.id.main_tab);
        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks every tab: the match gets the checked colour and moves the pager to its
                // index without a scroll animation, and the others get the normal colour. For
                // example, checking main_tab_dingdan at index 3 shows DingdanFragment.
                for (int i = 0; i < tabIds.length; i++) {
                    RadioButton button = (RadioButton) findViewById(tabIds[i]);
                    if (tabIds[i] == checkedId) {
                        button.setTextColor(COLOR_CHECKED);
                        viewPager.setCurrentItem(i, false);
                    } else {
                        button.setTextColor(COLOR_NORMAL);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
