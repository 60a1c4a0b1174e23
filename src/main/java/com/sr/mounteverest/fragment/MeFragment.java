/*
 * Builds the member centre screen: a pull-to-refresh page with the member's avatar, level badge,
 * balances, order counts, two swipeable pages of shortcut entries, and a two-column grid of
 * recommended goods. initView finds the views and wires every click handler once; initData then
 * sends three POST requests (recommend list, platform contact info, member data), each carrying
 * the session from Authority. The member response is kept in res, which fills the header and which
 * most click handlers read later for their intent extras. Data is reloaded from onResume when the
 * fragment is visible, on pull-to-refresh, after a successful avatar change, and when the page
 * becomes visible to the user.
 */
package com.sr.mounteverest.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.LoginActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.me.CzzActivity;
import com.sr.mounteverest.activity.me.DaiyanActivity;
import com.sr.mounteverest.activity.me.DrzSyActivity;
import com.sr.mounteverest.activity.me.ErweimaActivity;
import com.sr.mounteverest.activity.me.FensiActivity;
import com.sr.mounteverest.activity.me.LipinDdActivity;
import com.sr.mounteverest.activity.me.MeDingdanActivity;
import com.sr.mounteverest.activity.me.QiandaoActivity;
import com.sr.mounteverest.activity.me.QiangHbActivity;
import com.sr.mounteverest.activity.me.SettingActivity;
import com.sr.mounteverest.activity.me.SjrzActivity;
import com.sr.mounteverest.activity.me.WodeScActivity;
import com.sr.mounteverest.activity.me.XinRenQuanyiActivity;
import com.sr.mounteverest.activity.me.YouHuiqActivity;
import com.sr.mounteverest.activity.me.YueActivity;
import com.sr.mounteverest.activity.shouye.AddActivity;
import com.sr.mounteverest.baseActivity.BaseActivity;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.GhtxRes;
import com.sr.mounteverest.bean.MeRes;
import com.sr.mounteverest.bean.QQres;
import com.sr.mounteverest.bean.RecommendRes;
import com.sr.mounteverest.commRecyclerView.CommonRecyAdapter;
import com.sr.mounteverest.commRecyclerView.ViewRecyHolder;
import com.sr.mounteverest.commRecyclerView.WrapRecyclerView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.im.ChatActivity;
import com.sr.mounteverest.photo.PhotoActivity;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.view.CircleImageView;
import com.tencent.mmkv.MMKV;
import com.youth.banner.transformer.ZoomOutTranformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lazy fragment for the "me" tab; the base class calls the getLayoutId, initView and initData
 * hooks overridden here.
 */
public class MeFragment extends CommonLazyFragment {

    private WrapRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Replaced by a new adapter each time the recommend request succeeds.
     */
    private CommonRecyAdapter mAdapter;

    /**
     * Plain factory with no arguments bundle; all state comes from network requests after the view
     * is built.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }


    @Override
    protected int getTitleBarId() {
        // 0 is not a view id, so no view in fragment_me is given to the base class as a title bar.
        return 0;
    }

    private LinearLayout layout;
    /**
     * The five iv_point_pay_* views are count badges, one per order state; each is shown only when
     * its count from the member response is non-zero.
     */
    private TextView iv_point_pay_dfk;
    private TextView iv_point_pay_dfh;
    private TextView iv_point_pay_dsh;
    private TextView iv_point_pay_dpj;
    private TextView iv_point_pay_thh;
    /**
     * The five labels below open the order list, each with its own tab index 0 to 4 in the same
     * order as the badges.
     */
    private TextView dfk;
    private TextView dfh;
    private TextView dsh;
    private TextView dpj;
    private TextView thh;
    private CircleImageView ghtx;
    private TextView dengj;
    private ImageView hz;
    private TextView name;
    private TextView yue;
    private TextView drzsy;
    private TextView ljsy;
    private LinearLayout ll_drz;
    /**
     * Filled by the platform QQ response in initKefu, together with wechat, zuoji and shouji.
     */
    private String qq;
    private String wechat;
    /**
     * one and two are the two page indicator dots under the ViewPager; the selected page's dot is
     * red.
     */
    private View one;
    private View two;
    private ImageView setting;
    private ViewPager pager;
    private View vp_one;
    private View vp_two;
    private List<View> viewList;
    private Button ckxq;
    private LinearLayout ll_yue;
    private Button qiandao;

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // A ball-pulse footer view is wrapped so it can serve as the pull-down header.
        refreshLayout.setRefreshHeader(new RefreshHeaderWrapper(new BallPulseFooter(getSupportActivity())));
        refreshLayout.setPrimaryColorsId(R.color.green_normal, R.color.dialog_line);
        // Load more is off because the recommend list arrives whole in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed at once rather than when the responses arrive, so it never
                // waits on the network; the data then lands in the views as each callback runs.
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
                initData();
            }
        });
        // Runs half a second after setup, once the layout has been attached; px2dp(0) is 0, so the
        // header inset becomes zero.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

        recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        // Two columns stacked vertically; staggered rows let item cards of different heights sit
        // without gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        layout = (LinearLayout) findViewById(R.id.linear1);
        //待付款、待发货等数量控件
        iv_point_pay_dfk = (TextView) findViewById(R.id.iv_point_pay_dfk);
        iv_point_pay_dfh = (TextView) findViewById(R.id.iv_point_pay_dfh);
        iv_point_pay_dsh = (TextView) findViewById(R.id.iv_point_pay_dsh);
        iv_point_pay_dpj = (TextView) findViewById(R.id.iv_point_pay_dpj);
        iv_point_pay_thh = (TextView) findViewById(R.id.iv_point_pay_thh);
        dfk = (TextView) findViewById(R.id.dfk);
        dfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab index is handed over through the default MMKV store under key "type",
                // not as an intent extra; 0 is to-pay, and dfh, dsh, dpj and thh write 1, 2, 3 and
                // 4 before starting the same activity.
                kv.encode("type", 0);
                startActivity(MeDingdanActivity.class);

            }
        });
        dfh = (TextView) findViewById(R.id.dfh);
        dfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kv.encode("type", 1);
                startActivity(MeDingdanActivity.class);
            }
        });
        dsh = (TextView) findViewById(R.id.dsh);
        dsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kv.encode("type", 2);
                startActivity(MeDingdanActivity.class);
            }
        });
        dpj = (TextView) findViewById(R.id.dpj);
        dpj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kv.encode("type", 3);
                startActivity(MeDingdanActivity.class);
            }
        });
        thh = (TextView) findViewById(R.id.thh);
        thh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kv.encode("type", 4);
                startActivity(MeDingdanActivity.class);
            }
        });
        ghtx = (CircleImageView) findViewById(R.id.ghtx);
        ghtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first selected path is used. It is shown in the avatar view at once,
                // then sent as avatar_url to edit_avatar; on status 1 initData reloads so the
                // server's avatar replaces the local preview, otherwise only the message is shown
                // and the local preview stays.
                PhotoActivity.start((BaseActivity) getActivity(), new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // data.get(0) throws if the picker returns an empty list, so the picker
                        // must hand back at least one path.
                        Glide.with(getActivity()).load(data.get(0)).into(ghtx);
                        PostRequest post = OkGo.post(Authority.URL + "edit_avatar")
                                .params("member_session", Authority.session())
                                .params("avatar_url", data.get(0));
                        post.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("更换头像---->>>>" + s);
                                GhtxRes ghtxRes = new Gson().fromJson(s, GhtxRes.class);
                                if (ghtxRes.getStatus_code() == 1) {
                                    initData();
                                    ToastUtils.show(ghtxRes.getMsg());
                                } else {
                                    ToastUtils.show(ghtxRes.getMsg());
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show("取消了");
                    }
                });
            }
        });
        dengj = (TextView) findViewById(R.id.dengj);
        hz = (ImageView) findViewById(R.id.hz);
        name = (TextView) findViewById(R.id.name);
        yue = (TextView) findViewById(R.id.yue);
        drzsy = (TextView) findViewById(R.id.drzsy);
        ljsy = (TextView) findViewById(R.id.ljsy);
        one = findViewById(R.id.one);
        // The pager starts on page 0, so the first dot starts red before any page change fires.
        one.setBackgroundColor(Color.parseColor("#DA251D"));
        two = findViewById(R.id.two);

        pager = (ViewPager) findViewById(R.id.pager);
        // Inflated with no parent; the pager adapter adds these views to the pager container when
        // it needs them.
        vp_one = View.inflate(getActivity(), R.layout.vp_one, null);
        TextView yhq = (TextView) vp_one.findViewById(R.id.yhq);
        yhq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(YouHuiqActivity.class);
            }
        });
        TextView add = (TextView) vp_one.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddActivity.class);
            }
        });
        TextView sc = (TextView) vp_one.findViewById(R.id.sc);
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WodeScActivity.class);
            }
        });
        TextView tjm = (TextView) vp_one.findViewById(R.id.tjm);
        tjm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // res is null until the first member response arrives, and its data can be missing
                // after a failed one; the tap is ignored in both cases.
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(MeFragment.this.getActivity(), ErweimaActivity.class);
                // The member's invite code is passed under "tjm" for the QR code screen.
                intent.putExtra("tjm", res.getData().getHome_member_info().getInviter_mycode());
                startActivity(intent);

            }
        });
        TextView lhb = (TextView) vp_one.findViewById(R.id.lhb);
        lhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QiangHbActivity.class);
            }
        });
        TextView dy = (TextView) vp_one.findViewById(R.id.dy);
        dy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DaiyanActivity.class);
            }
        });
        TextView sjrz = (TextView) vp_one.findViewById(R.id.sjrz);
        sjrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SjrzActivity.class);
            }
        });
        TextView kefu = (TextView) vp_one.findViewById(R.id.kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeFragment.this.getActivity(), ChatActivity.class);
                // Customer service chat opens with type 0 and source "rests".
                intent.putExtra("type", 0);
                intent.putExtra("source", "rests");
                startActivity(intent);
            }
        });
        vp_two = View.inflate(getActivity(), R.layout.vp_two, null);
        TextView fensi = (TextView) vp_two.findViewById(R.id.fensi);
        fensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FensiActivity.class);
            }
        });
        TextView czz = (TextView) vp_two.findViewById(R.id.czz);
        czz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(MeFragment.this.getActivity(), CzzActivity.class);
                // Nickname, avatar, level name, points and points to the next level are copied
                // from the latest member response at tap time, so they reflect the last refresh,
                // not live values.
                intent.putExtra("name", res.getData().getHome_member_info().getMember_nickname());
                intent.putExtra("tx", res.getData().getHome_member_info().getMember_avatar());
                intent.putExtra("duanwei", res.getData().getHome_member_info().getPoints_level_name());
                intent.putExtra("ryf", res.getData().getHome_member_info().getMember_points());
                intent.putExtra("next", res.getData().getHome_member_info().getPoints_diff());
                startActivity(intent);
            }
        });
        TextView lipindd = (TextView) vp_two.findViewById(R.id.lipindd);
        lipindd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LipinDdActivity.class);
            }
        });


        //把两个显示的界面view对象放置到集合中
        viewList = new ArrayList<>();
        // List order is page order: vp_one is page 0 and vp_two is page 1, which onPageSelected
        // relies on when recolouring the dots.
        viewList.add(vp_one);
        viewList.add(vp_two);
        MyPageAdapter adapter = new MyPageAdapter(viewList, getActivity());
        // true reverses the drawing order of pages as the zoom-out effect plays during a swipe.
        pager.setPageTransformer(true, new ZoomOutTranformer());
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With only two pages the cases 0 and 1 cover every position; the selected dot
                // gets red and the other an almost transparent black.
                switch (position) {
                    case 0://显示第1个页面时把第一个点设置成红色，第2个点设置成半透明黑色

                        one.setBackgroundColor(Color.parseColor("#DA251D"));
                        two.setBackgroundColor(Color.parseColor("#2c000000"));
                        break;
                    case 1:
                        one.setBackgroundColor(Color.parseColor("#2c000000"));
                        two.setBackgroundColor(Color.parseColor("#DA251D"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ckxq = (Button) findViewById(R.id.ckxq);
        ckxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(MeFragment.this.getActivity(), XinRenQuanyiActivity.class);
                // Salesperson status decides what the new-member benefits screen shows under
                // "isLq", with the level and points passed alongside.
                intent.putExtra("isLq", res.getData().getHome_member_info().getMember_salesperson());
                intent.putExtra("duanwei", res.getData().getHome_member_info().getPoints_level_name());
                intent.putExtra("ryf", res.getData().getHome_member_info().getMember_points());
                intent.putExtra("next", res.getData().getHome_member_info().getPoints_diff());
                startActivity(intent);
            }
        });
        ll_yue = (LinearLayout) findViewById(R.id.ll_yue);
        ll_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(MeFragment.this.getActivity(), YueActivity.class);
                // The balance string is passed as it came from the server, the same value shown
                // with a ¥ prefix in the header.
                intent.putExtra("yue", res.getData().getHome_member_info().getAvailable_predeposit());
                startActivity(intent);
            }
        });
        qiandao = (Button) findViewById(R.id.qiandao);
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QiandaoActivity.class);
            }
        });
        setting = (ImageView) findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(MeFragment.this.getActivity(), SettingActivity.class);
                intent.putExtra("sm", res.getData().getHome_member_info().getMember_auth_state());
                // Integer.parseInt throws NumberFormatException when inviter_id is empty or not a
                // decimal integer, so the server must send digits here for the settings screen to
                // open.
                intent.putExtra("inviter_id", Integer.parseInt(res.getData().getHome_member_info().getInviter_id()));
                intent.putExtra("member_mobilebind", res.getData().getHome_member_info().getMember_mobilebind());
                intent.putExtra("member_mobile", res.getData().getHome_member_info().getMember_mobile());
                startActivity(intent);
            }
        });
        ll_drz = (LinearLayout) findViewById(R.id.ll_drz);
        ll_drz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(MeFragment.this.getActivity(), DrzSyActivity.class);
                // Pending commission is passed as the same string shown in drzsy.
                intent.putExtra("drzsy", res.getData().getHome_member_info().getAdvance_brokerage());
                startActivity(intent);
            }
        });


    }

    // 适配器
    class MyPageAdapter extends PagerAdapter {
        /**
         * Holds the same two prebuilt views for the whole life of the pager; pages are added and
         * removed, never re-inflated.
         */
        private List<View> viewList;

        private Context mContext; //上下文对象

        public MyPageAdapter(List<View> viewList, Context context) {
            this.viewList = viewList;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // 2 with the list built in initView.
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a view to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The modulo changes nothing while position is below the size: with two pages, 1 % 2
            // is 1 and 0 % 2 is 0.
            View view = viewList.get(position % viewList.size());//取出对应位置的view
            container.addView(view);//添加到viewPager的容器中
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object that instantiateItem added for this position, leaving
            // it free to be added again.
            container.removeView(viewList.get(position));//从容器中移除一个view
        }
    }

    /**
     * Default MMKV store, created with the fragment; the order entry listeners write the tab index
     * into it.
     */
    private MMKV kv = MMKV.defaultMMKV();

    @Override
    protected void initData() {
        // All three requests run at once and return in any order; the recommend and contact
        // callbacks touch only their own fields and views, independent of res.
        initTuijian();
        initKefu();
        PostRequest post = OkGo.post(Authority.URL + "member")
                .params("member_session", Authority.session());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("个人中心---" + s);
                // The user may have left the screen before the answer came.
                if (getActivity() == null) {
                    return;
                }
                Gson g = new Gson();
                // res is replaced on every response, including ones with a non-1 status. The click
                // handlers in initView read their extras from whatever res holds at click time, and
                // do nothing while it is not there or has no data.
                res = g.fromJson(s, MeRes.class);
                // Status 1 fills the screen, 400 shows the message and sends the user to login,
                // and any other status shows the message only.
                if (res.getStatus_code() == 1) {
                    // Avatar URL and nickname are cached in the "me_xinxi" preferences under "img"
                    // and "name", so they are available outside this fragment without a new
                    // request.
                    SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("me_xinxi", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("img", res.getData().getHome_member_info().getMember_avatar());
                    editor.putString("name", res.getData().getHome_member_info().getMember_nickname());
                    editor.apply();
                    // A zero count hides the badge; a non-zero count shows it with the number, for
                    // example dai_pay 3 shows "3". The other four badges follow the same rule.
                    if (res.getData().getDai_pay() == 0) {
                        iv_point_pay_dfk.setVisibility(View.GONE);
                    } else {
                        iv_point_pay_dfk.setVisibility(View.VISIBLE);
                        iv_point_pay_dfk.setText("" + res.getData().getDai_pay());
                    }
                    if (res.getData().getDai_fa() == 0) {
                        iv_point_pay_dfh.setVisibility(View.GONE);
                    } else {
                        iv_point_pay_dfh.setVisibility(View.VISIBLE);
                        iv_point_pay_dfh.setText("" + res.getData().getDai_fa());
                    }
                    if (res.getData().getDai_shou() == 0) {
                        iv_point_pay_dsh.setVisibility(View.GONE);
                    } else {
                        iv_point_pay_dsh.setVisibility(View.VISIBLE);
                        iv_point_pay_dsh.setText("" + res.getData().getDai_shou());
                    }
                    if (res.getData().getDai_ping() == 0) {
                        iv_point_pay_dpj.setVisibility(View.GONE);
                    } else {
                        iv_point_pay_dpj.setVisibility(View.VISIBLE);
                        iv_point_pay_dpj.setText("" + res.getData().getDai_ping());
                    }
                    if (res.getData().getDai_tui() == 0) {
                        iv_point_pay_thh.setVisibility(View.GONE);
                    } else {
                        iv_point_pay_thh.setVisibility(View.VISIBLE);
                        iv_point_pay_thh.setText("" + res.getData().getDai_tui());
                    }
                    // Levels 1 to 6 each set their own badge image and "LV" text; any other value
                    // leaves the badge and text from the previous response or the layout
                    // unchanged.
                    if (res.getData().getHome_member_info().getPoints_level() == 1) {
                        hz.setImageResource(R.mipmap.yi);
                        dengj.setText("LV1");
                    } else if (res.getData().getHome_member_info().getPoints_level() == 2) {
                        hz.setImageResource(R.mipmap.er);
                        dengj.setText("LV2");
                    } else if (res.getData().getHome_member_info().getPoints_level() == 3) {
                        hz.setImageResource(R.mipmap.san);
                        dengj.setText("LV3");
                    } else if (res.getData().getHome_member_info().getPoints_level() == 4) {
                        hz.setImageResource(R.mipmap.si);
                        dengj.setText("LV4");
                    } else if (res.getData().getHome_member_info().getPoints_level() == 5) {
                        hz.setImageResource(R.mipmap.wu);
                        dengj.setText("LV5");
                    } else if (res.getData().getHome_member_info().getPoints_level() == 6) {
                        hz.setImageResource(R.mipmap.liu);
                        dengj.setText("LV6");
                    }
                    // The tx image stands in while the avatar loads.
                    Glide.with(getActivity()).load(res.getData().getHome_member_info().getMember_avatar())
                            .placeholder(R.mipmap.tx)
                            .into(ghtx);
                    name.setText(res.getData().getHome_member_info().getMember_nickname());
                    // Balance, pending commission and total commission are shown as the server's
                    // strings with a ¥ prefix, with no formatting of their own.
                    yue.setText("¥" + res.getData().getHome_member_info().getAvailable_predeposit());
                    drzsy.setText("¥" + res.getData().getHome_member_info().getAdvance_brokerage());
                    ljsy.setText("¥" + res.getData().getHome_member_info().getMember_brokerage());
                } else if (res.getStatus_code() == 400) {
                    ToastUtils.show(res.getMsg());
                    // The "tag" extra "me" lets the login screen know it was opened from here.
                    Intent intent = new Intent(MeFragment.this.getActivity(), LoginActivity.class);
                    intent.putExtra("tag", "me");
                    startActivity(intent);
                } else {
                    ToastUtils.show(res.getMsg());
                }


            }
        });

    }

    private void initKefu() {
        PostRequest post = OkGo.post(Authority.URL + "platformqq")
                .params("member_session", Authority.session());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("平台QQ---" + s);
                // Only fields are written here, no views, so this callback has no visibility
                // check; a non-1 status leaves the previous values in place.
                QQres qqRes = new Gson().fromJson(s, QQres.class);
                if (qqRes.getStatus_code() == 1) {
                    qq = qqRes.getData().getSite_qq();
                    wechat = qqRes.getData().getSite_wx();
                    zuoji = qqRes.getData().getSite_tel400();
                    shouji = qqRes.getData().getSite_phone();
                }
            }
        });


    }

    private String zuoji;
    private String shouji;

    private void initTuijian() {
        PostRequest post = OkGo.post(Authority.URL + "recommend")
                .params("member_session", Authority.session());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("为您推荐--->>>>" + s);
                // A new adapter is built and set on each successful response, replacing the old
                // list; on any other status the grid keeps what it had.
                RecommendRes recommendRes = new Gson().fromJson(s, RecommendRes.class);
                if (recommendRes.getStatus_code() == 1) {
                    mAdapter = new CommonRecyAdapter<RecommendRes.DataBean.RecommendListBean>
                            (getSupportActivity(), R.layout.item_tjhw, recommendRes.getData().getRecommend_list()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, final RecommendRes.DataBean.RecommendListBean recommendListBean, int position) {
                            ImageView imageView = (ImageView) holder.getView(R.id.img);
                            RequestOptions options = new RequestOptions();
                            // The RequestOptions created above is replaced; the image is loaded
                            // with its corners rounded by a radius of 30 pixels.
                            options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                            Glide.with(getActivity()).load(recommendListBean.getGoods_image()).apply(options).into(imageView);
                            holder.setText(R.id.mingcheng, recommendListBean.getGoods_name());
                            holder.setText(R.id.jiage, "¥" + recommendListBean.getGoods_price());
                            TextView yp = (TextView) holder.getView(R.id.yp);
                            // The yp label in the item layout is hidden for every recommended
                            // item.
                            yp.setVisibility(View.GONE);
                            holder.setText(R.id.miaoshu, recommendListBean.getGoods_advword());
                            TextView yuanjia = (TextView) holder.getView(R.id.yuanjia);
                            // The market price is drawn struck through as the original price
                            // beside the selling price.
                            yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            yuanjia.setText("¥" + recommendListBean.getGoods_marketprice());
                            holder.setOnClickListener(R.id.ll_tj, new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                    // The goods id is passed as "id" to the product detail screen.
                                    intent.putExtra("id", recommendListBean.getGoods_id());
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    recyclerView.setAdapter(mAdapter);
                }

            }
        });
    }

    /**
     * 跳转拨号界面
     */
    public void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the user can see this page: nested inside a parent fragment, the
        // parent must also be visible, otherwise this fragment's own visibility decides.
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible()) {
                if (isVisibleToUser()) {
                    initData();
                }
            }
        } else {
            if (isVisibleToUser()) {
                initData();
            }
        }
    }

    /**
     * Latest parsed member response, written in initData's callback and read by the header and
     * most click handlers.
     */
    private MeRes res;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.e("个人中心--isVisibleToUser" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible starts an automatic refresh, and the refresh listener set in
            // initView calls initData, so every return to this page reloads all three requests.
            refreshLayout.autoRefresh();
        }
    }

}
