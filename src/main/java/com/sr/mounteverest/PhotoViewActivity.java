/*
 * Full-screen image viewer: it reads a list of image URLs and a start index from the launching
 * Intent, shows one ImageView per URL in a ViewPager, and keeps a "current/total" counter in step
 * with the selected page. Pages are created and removed on demand by an inline PagerAdapter, with
 * Glide loading each image when its page is created. Tapping any image closes the screen.
 */
package com.sr.mounteverest;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sr.mounteverest.baseActivity.CommonActivity;

import java.util.ArrayList;

/**
 * 全屏看图：左右滑动切换，点击图片关闭
 */
public class PhotoViewActivity extends CommonActivity {

    /** 打开时显示第几张（int） */
    public static final String CURRENT_POINT_KEY = "CURRENT_POINT_KEY";
    /** 图片地址列表（ArrayList<String>） */
    public static final String IMAGE_URL_LIST_KEY = "IMAGE_URL_LIST_KEY";

    private ViewPager viewPager;
    private TextView index;
    private ArrayList<String> urls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected int getTitleBarId() {
        // Returning 0 tells CommonActivity there is no title bar to bind on this screen.
        return 0;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.photo_view_pager);
        index = (TextView) findViewById(R.id.photo_view_index);
    }

    @Override
    protected void initData() {
        // urls is read here, after initView, and both the adapter and the page listener read it
        // through this field when they run.
        urls = getIntent().getStringArrayListExtra(IMAGE_URL_LIST_KEY);
        // Without the extra the viewer opens on the first image.
        int current = getIntent().getIntExtra(CURRENT_POINT_KEY, 0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so an identity check matches page
                // to view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PhotoViewActivity.this).load(urls.get(position)).into(imageView);
                // The view is added before it is returned; destroyItem later removes this same
                // object.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first page reads 1/N.
                index.setText((position + 1) + "/" + urls.size());
            }
        });
        viewPager.setCurrentItem(current);
        // Set directly because selecting the page that is already current fires no page change;
        // for example, start index 2 with 5 URLs shows 3/5.
        index.setText((viewPager.getCurrentItem() + 1) + "/" + urls.size());
    }
}
