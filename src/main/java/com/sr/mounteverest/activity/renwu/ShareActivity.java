/*
 * Share screen with two tabs whose fragments sit in a pager driven by a segment tab bar. initView
 * builds the fragments, titles and adapter in one pass, so the title array and the fragment list
 * must stay the same length and order. initData reads represent_id from the "daiyan" preferences
 * that DaiyanXqActivity writes before it starts this screen, shows the picture URL from the
 * "zhutu" extra, and posts "representshare" to fill the yongjin text.
 */
package com.sr.mounteverest.activity.renwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.baseActivity.NoScrollViewPager;
import com.sr.mounteverest.bean.WechatShareRes;
import com.sr.mounteverest.fragment.renwu.PengyouquanFragment;
import com.sr.mounteverest.fragment.renwu.WechatShareFragment;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ShareActivity extends CommonActivity {

    private SegmentTabLayout stl;
    private NoScrollViewPager tab_viewpager;
    /**
     * Index 0 is WechatShareFragment and index 1 is PengyouquanFragment, matching mTitles[0] and
     * mTitles[1].
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[2];
    private ImageView zhutu;
    private TextView yongjin;

    @Override
    protected void initView() {
        zhutu = findViewById(R.id.zhutu);
        yongjin = findViewById(R.id.yongjin);
        mFragments.add(new WechatShareFragment());
        mFragments.add(new PengyouquanFragment());
        tab_viewpager = findViewById(R.id.tab_viewpager);
        stl = findViewById(R.id.stl);
        // Selecting a tab moves the pager to the page with the same index; reselecting a tab does
        // nothing.
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tab_viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mTitles[0] = "分享到微信好友";
        mTitles[1] = "分享到朋友圈";
        // The titles must be filled before setTabData, because the tab bar builds its tabs from
        // this array.
        stl.setTabData(mTitles);
        stl.setCurrentTab(0);

        // The adapter is set after both fragments are added, so it reports a count of 2 from the
        // start.
        tab_viewpager.setAdapter(new ShareActivity.MyPagerAdapter(getSupportFragmentManager()));
        tab_viewpager.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        SharedPreferences dySp = BaseApplication.getContext().getSharedPreferences("daiyan", Context.MODE_PRIVATE);
        // Falls back to 0 when DaiyanXqActivity has not saved an id yet.
        int represent_id = dySp.getInt("represent_id", 0);
        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("zhutu");
        Glide.with(this).load(imgUrl).into(zhutu);
        PostRequest rq = OkGo.post(Authority.URL + "representshare").params(
                "member_session", Authority.session(), new boolean[]{}
        ).params("represent_id", represent_id, new boolean[]{});
        rq.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("微信好友分享---" + s);
                Gson gson = new Gson();
                WechatShareRes wechatShareRes = gson.fromJson(s, WechatShareRes.class);
                // Only status 1 updates yongjin, with the reply's qujian value; otherwise the text
                // keeps its layout default.
                if (wechatShareRes.getStatus_code() == 1) {
                    yongjin.setText(wechatShareRes.getData().getQujian());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.share;
    }

    /**
     * Serves the fragment instances already built in mFragments rather than creating new ones, so
     * getItem, getCount and getPageTitle all read the shared lists by index.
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

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

}
