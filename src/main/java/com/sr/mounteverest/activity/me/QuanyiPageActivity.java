/*
 * Shows six fixed pages in a gallery-style ViewPager and opens on the page whose index arrives in
 * the launching intent's "type" extra. initView inflates each page from its own layout, puts the
 * pages in a list in a fixed order, and hands that list to an inner adapter. initData then picks
 * the starting page, which only works once initView has attached the adapter. onDestroy stops the
 * wave header animation if it is still running.
 */
package com.sr.mounteverest.activity.me;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.wave.MultiWaveHeader;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.viewpage.GallyPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class QuanyiPageActivity extends CommonActivity {
    private MultiWaveHeader sbw;
    private ViewPager pager;
    private LinearLayout layout;
    private int type;

    /**
     * Each page is inflated once and reused by the adapter. Its place in viewList is the page
     * index that "type" selects, so type 2 opens mfsc, the third page.
     */
    private View zgsq, fwzq, mfsc, zqtm, zypx, wyfw;
    private List<View> viewList;

    @Override
    protected void initView() {
        sbw = (MultiWaveHeader) findViewById(R.id.sbw);
        pager = (ViewPager) findViewById(R.id.pager);
        zgsq = View.inflate(this, R.layout.zgsq_vp, null);
        fwzq = View.inflate(this, R.layout.fwzq_vp, null);
        mfsc = View.inflate(this, R.layout.mfsc_vp, null);
        zqtm = View.inflate(this, R.layout.zqtm_vp, null);
        zypx = View.inflate(this, R.layout.zypx_vp, null);
        wyfw = View.inflate(this, R.layout.wyfw_vp, null);
        viewList = new ArrayList<>();
        viewList.add(zgsq);
        viewList.add(fwzq);
        viewList.add(mfsc);
        viewList.add(zqtm);
        viewList.add(zypx);
        viewList.add(wyfw);
        // The transformer restyles each page as it scrolls. Passing true makes ViewPager draw the
        // pages in reverse order.
        pager.setPageTransformer(true, new GallyPageTransformer());
        pager.setPageMargin(20);
        // Keeps three pages on each side of the current one attached. From index 3, pages 0 to 5
        // all stay alive, so with six pages few are ever destroyed.
        pager.setOffscreenPageLimit(3);
        MyPageAdapter adapter = new MyPageAdapter(viewList, this);
        pager.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, the first page. ViewPager clamps an index above 5 to the last
        // page.
        type = intent.getIntExtra("type", 0);
        pager.setCurrentItem(type);

    }


    /**
     * Serves the prebuilt views instead of creating new ones. Each page's key object is the view
     * itself, which is why isViewFromObject compares by identity.
     */
    class MyPageAdapter extends PagerAdapter {

        private List<View> viewList;
        private Context mContext;

        public MyPageAdapter(List<View> viewList, Context context) {
            this.viewList = viewList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The modulo keeps the lookup inside the list. Because getCount equals the list size,
            // the position is already in range here.
            View view = viewList.get(position % viewList.size());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        // stop() is called only while the header reports it is running.
        if (sbw.isRunning()) {
            sbw.stop();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quanyi_page;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.qy;
    }
}
