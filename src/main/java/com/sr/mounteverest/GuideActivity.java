/*
 * Shows a four-page onboarding pager with four indicator views, one per page. mViews holds the
 * inflated pages in display order, and the adapter and the page listener both index it by
 * position. The selected page's indicator takes the highlight colour and the others take a second
 * colour. The guide ends in MainActivity either when the image on the last page is tapped or when
 * the pager comes to rest on the last page without a settle since the last drag.
 */
package com.sr.mounteverest;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.viewpage.GallyPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends CommonActivity{
	private ViewPager viewPager;
	/**
	 * List order is page order; position n in the adapter and in onPageSelected means
	 * mViews.get(n).
	 */
	private List<View> mViews=new ArrayList<>();
	private View one;
	private View two;
	private View three;
	private View four;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected int getTitleBarId() {
		return 0;
	}

	@Override
	protected void initView() {
		one = findViewById(R.id.one1);
		// onPageSelected is not called for the page shown first, so page 0's indicator is
		// highlighted here.
		one.setBackgroundColor(Color.parseColor("#DA251D"));
		two = findViewById(R.id.two1);
		three = findViewById(R.id.three1);
		four = findViewById(R.id.four1);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		LayoutInflater inflater = LayoutInflater.from(this);
		View guideOne = inflater.inflate(R.layout.guide_one, null);
		View guideTwo = inflater.inflate(R.layout.guide_two, null);
		View guideThree = inflater.inflate(R.layout.guide_three, null);
		View guideFour = inflater.inflate(R.layout.guide_four, null);
		mViews.add(guideOne);
		mViews.add(guideTwo);
		mViews.add(guideThree);
		mViews.add(guideFour);
		ImageView iv_go = (ImageView) guideFour.findViewById(R.id.welcome);
		iv_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityFinish(MainActivity.class);
			}
		});
		// The adapter reuses the four views inflated above instead of creating new ones:
		// instantiateItem attaches the list entry and returns that same view as the page key,
		// which is why isViewFromObject can compare by identity.
		mAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(mViews.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final View view=mViews.get(position);
				container.addView(view);
				return view;
			}
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}
		};
		viewPager.setPageTransformer(true, new GallyPageTransformer());
		viewPager.setPageMargin(20);
		// With 4 pages and a limit of 3, every page lies within reach of any position (for
		// example, from page 0 pages 1 to 3 are all kept), so all four stay attached and
		// destroyItem should not be reached.
		viewPager.setOffscreenPageLimit(3);//设置相邻左右两边的页面数为3
		viewPager.setAdapter(mAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only positions 0 to 3 exist, one case per page, each highlighting its own
				// indicator.
				switch (position)
				{
					case 0:
						one.setBackgroundColor(Color.parseColor("#DA251D"));
						two.setBackgroundColor(Color.parseColor("#2c000000"));
						three.setBackgroundColor(Color.parseColor("#2c000000"));
						four.setBackgroundColor(Color.parseColor("#2c000000"));
						break;
					case 1:
						one.setBackgroundColor(Color.parseColor("#2c000000"));
						two.setBackgroundColor(Color.parseColor("#DA251D"));
						three.setBackgroundColor(Color.parseColor("#2c000000"));
						four.setBackgroundColor(Color.parseColor("#2c000000"));
						break;
					case 2:
						one.setBackgroundColor(Color.parseColor("#2c000000"));
						two.setBackgroundColor(Color.parseColor("#2c000000"));
						three.setBackgroundColor(Color.parseColor("#DA251D"));
						four.setBackgroundColor(Color.parseColor("#2c000000"));
						break;
					case 3:
						one.setBackgroundColor(Color.parseColor("#2c000000"));
						two.setBackgroundColor(Color.parseColor("#2c000000"));
						three.setBackgroundColor(Color.parseColor("#2c000000"));
						four.setBackgroundColor(Color.parseColor("#DA251D"));
						break;

				}	

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE: // 空闲状态
						// A drag that lands on another page passes through SETTLING and sets
						// isScrolled, so reaching the last page by swiping does not exit. A drag
						// on the last page that cannot move goes straight from DRAGGING to IDLE
						// with isScrolled false, and that exits to MainActivity.
						if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isScrolled) {
							startActivityFinish(MainActivity.class);
						}
						break;
					case ViewPager.SCROLL_STATE_DRAGGING: // 滑动状态
						isScrolled = false;
						break;
					case ViewPager.SCROLL_STATE_SETTLING: // 滑动后的状态
						isScrolled = true;
						break;
				}
			}
		});

	}

	@Override
	protected void initData() {

	}

	private PagerAdapter mAdapter;
	/**
	 * Starts false; it is reset on each drag and set when the pager settles after one.
	 */
	private boolean isScrolled;
}
