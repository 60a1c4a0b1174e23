/*
 * Builds the home screen: a pull-to-refresh page with a banner slider, a two-column staggered
 * recommendation grid, a horizontal flash-sale strip with a countdown on each row, a horizontal
 * category bar above a product list, and tiles that open other screens. initView binds the views
 * and their click targets once. initData, which the refresh listener also calls, sends three
 * independent POST requests for categories, the search hint and the home content. Each callback
 * parses its response with Gson and builds fresh adapters from it. Tapping a category stores
 * selectedIndex and reloads that category's products, and the bar redraws its highlight from
 * selectedIndex. The home response is kept in res, which the slider and the click handlers read at
 * the moment they are clicked.
 */
package com.sr.mounteverest.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.me.QiandaoActivity;
import com.sr.mounteverest.activity.shouye.FxhhActivity;
import com.sr.mounteverest.activity.shouye.MbdrActivity;
import com.sr.mounteverest.activity.shouye.MeiRiYuGaoActivity;
import com.sr.mounteverest.activity.shouye.MxsjActivity;
import com.sr.mounteverest.activity.shouye.PaiHangbActivity;
import com.sr.mounteverest.activity.shouye.PktuanActivity;
import com.sr.mounteverest.activity.shouye.SearchActivity;
import com.sr.mounteverest.activity.shouye.SjscActivity;
import com.sr.mounteverest.activity.shouye.SucaiShareActivity;
import com.sr.mounteverest.activity.shouye.TtLhbActivity;
import com.sr.mounteverest.activity.shouye.XianshiQgActivity;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.FenleiListRes;
import com.sr.mounteverest.bean.ShouyeTjRes;
import com.sr.mounteverest.bean.SpflRes;
import com.sr.mounteverest.bean.SskRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.commListview.WrapContentListView;
import com.sr.mounteverest.commRecyclerView.CommonRecyAdapter;
import com.sr.mounteverest.commRecyclerView.ViewRecyHolder;
import com.sr.mounteverest.commRecyclerView.WrapRecyclerView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.GallerySnapHelper;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.view.SquareImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Function:首页
 */

public class ShouyeFragment extends CommonLazyFragment {
    private ImageView login;
    private TextView tv_test_search;
    /**
     * Shows the first entry of index_adv_6_list from the home response; its click handler is
     * attached in initData once that response arrives.
     */
    private ImageView mrsx;

    private RefreshLayout refreshLayout;

    /**
     * Two-column staggered grid that holds recommend_list from app_home, with a snap helper
     * attached in initView.
     */
    private WrapRecyclerView recyclerView;
    /**
     * Starts as the slider found in the layout, and each initSlider call replaces it with a
     * freshly built instance.
     */
    private SliderLayout sliderLayout;
    private LinearLayout bannerRoot;
    private TextView xsqg;
    private TextView mxsj;
    /**
     * Recommendation, flash-sale, category-bar and category-product adapters; each is rebuilt from
     * scratch whenever its request answers.
     */
    private CommonRecyAdapter mAdapter;
    private RecyclerView xsRecy;
    private CommonRecyAdapter xsAdapter;
    private TextView qssj;
    private TextView lhb;
    private RecyclerView fenlei;
    private WrapContentListView listView;
    private LinearLayout more;
    private CommonRecyAdapter fenleiAdapter;
    private CommonAdapter adapter;
    private TextView pkpt;
    private TextView phb;
    private TextView mryg;
    private TextView mbdr;
    private TextView faxianhaohuo;
    private TextView scfx;
    private LinearLayout xsmore;
    private String recy_name;
    CountDownTimer timer=null;
    /**
     * Category list from select_res; the bar is built from its data, and its first entry's gc_id
     * picks the product list loaded first.
     */
    private   SpflRes spflres;
    /**
     * Set only after search_list answers with code 200 or otherwise. The search clicks below read
     * its hint text when it is set.
     */
    private SskRes sskRes;
     /**
      * Position of the highlighted category in the fenlei bar. Each row compares its own position
      * with this in convert, and a refresh resets it to 0 to match the first category's list being
      * loaded again.
      */
     private int selectedIndex = 0;
     /**
      * Id of the category last tapped in the bar; the first product list after each select_res
      * answer uses the first category's id from the response, not this field.
      */
     private int gc_id = 1;

    /**
     * Turns remaining milliseconds into "h : m : s" text for the countdown. Hours are total hours,
     * not wrapped at a day, and no part is zero-padded: 3,725,000 ms gives hour 1, min 62 − 60 = 2
     * and s 3725 − 3600 − 120 = 5, so "1 : 2 : 5"; 90,000,000 ms gives "25 : 0 : 0".
     */
    public String formatTime(long time) {
        String hrStr, minStr, secStr;

        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time / (60 * 60 * 1000));
        long min = ((time / (60 * 1000)) - hour * 60);
        long s = (time / 1000 - hour * 60 * 60 - min * 60);

        hrStr = hour + "";
        minStr = min + "";
        secStr = s + "";

        return  (hrStr + " : ") + (minStr + " : ") + secStr;
    }

    /**
     * Creates the fragment without an arguments bundle; all of its content comes from the network
     * in initData.
     */
    public static ShouyeFragment newInstance() {
        ShouyeFragment fragment = new ShouyeFragment();
        return fragment;
    }


    @Override
    protected void initView() {

        login = (ImageView) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SjscActivity.class);
            }
        });
        mrsx = (ImageView) findViewById(R.id.mrsx);

        refreshLayout =  findViewById(R.id.refreshLayout);
        // The pull-down header reuses the ball-pulse footer animation wrapped as a header.
        // Load-more is switched off, so pull-to-refresh is the only gesture that reloads the page.
        refreshLayout.setRefreshHeader(new RefreshHeaderWrapper(new BallPulseFooter(getSupportActivity())));
        refreshLayout.setPrimaryColorsId(R.color.green_normal, R.color.dialog_line);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(); // 传入false表示刷新失败
                // 设置true表示完全加载完成
                refreshLayout.setNoMoreData(false);
                // Moves the highlight back to the first category, because initFenlei reloads the
                // first category's product list.
                selectedIndex = 0;
                // There is no category bar yet while select_res has not answered or has failed.
                if (fenleiAdapter != null) {
                    fenleiAdapter.notifyDataSetChanged();
                }
                // Sends all three requests again; each new adapter replaces the old one only when
                // its response has status 1 or code 200.
                initData();
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时0.5秒设置HeaderInsetStart
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500); // 延时0.5秒

        sliderLayout =  findViewById(R.id.slider);// 轮播图的位置
        bannerRoot =  findViewById(R.id.ll_banner);
        recyclerView = findViewById(R.id.recyclerView);
        // 瀑布流布局
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // SnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has an OnFlingListener, so any existing one is cleared first.
        recyclerView.setOnFlingListener(null);
        GallerySnapHelper gallerySnapHelper = new GallerySnapHelper();
        gallerySnapHelper.attachToRecyclerView(recyclerView);

        xsmore = (LinearLayout) findViewById(R.id.xsmore);
        xsmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(XianshiQgActivity.class);
            }
        });

        // Horizontal flash-sale strip; its rows run live countdown timers, see the adapter built
        // in initData.
        xsRecy =  findViewById(R.id.xsRecy);
        //设置横向滚动
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getSupportActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xsRecy.setLayoutManager(linearLayoutManager);

        qssj = (TextView) findViewById(R.id.qssj);
        qssj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QiandaoActivity.class);
            }
        });

        lhb = (TextView) findViewById(R.id.lhb);
        lhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TtLhbActivity.class);
            }
        });

        // Horizontal category bar whose adapter is built once select_res answers.
        fenlei =  findViewById(R.id.fenlei);
        //设置横向滚动
        LinearLayoutManager fenleiLayoutManager=new LinearLayoutManager(getSupportActivity());
        fenleiLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fenlei.setLayoutManager(fenleiLayoutManager);

        // Products of the selected category, filled and replaced by initFenleiList.
        listView =  findViewById(R.id.listView);

        mxsj = (TextView) findViewById(R.id.mxsj);
        mxsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MxsjActivity.class);
            }
        });

        xsqg = (TextView) findViewById(R.id.xsqg);
        xsqg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(XianshiQgActivity.class);
            }
        });

        tv_test_search = (TextView) findViewById(R.id.tv_test_search);
        tv_test_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current search hint on to SearchActivity under "nr", once search_list
                // has answered; without it SearchActivity opens with no hint.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                if (sskRes != null) {
                    intent.putExtra("nr", sskRes.getSearch_test());
                }
                startActivity(intent);
            }
        });

        // The more link opens the same search screen as the search box and passes the same hint
        // extra.
        more = (LinearLayout) findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                if (sskRes != null) {
                    intent.putExtra("nr", sskRes.getSearch_test());
                }
                startActivity(intent);
            }
        });

        pkpt = (TextView) findViewById(R.id.pkpt);
        pkpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PktuanActivity.class);
            }
        });

        phb = (TextView) findViewById(R.id.phb);
        phb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PaiHangbActivity.class);
            }
        });

        mryg = (TextView) findViewById(R.id.mryg);
        mryg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MeiRiYuGaoActivity.class);
            }
        });

        mbdr = (TextView) findViewById(R.id.mbdr);
        mbdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MbdrActivity.class);
            }
        });

        faxianhaohuo = (TextView) findViewById(R.id.faxianhaohuo);
        faxianhaohuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FxhhActivity.class);
            }
        });

        scfx = (TextView) findViewById(R.id.scfx);
        scfx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SucaiShareActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // The three requests are not chained, so their callbacks can run in any order; each
        // touches only its own part of the screen, though the category callback also starts the
        // product-list request.
        initFenlei();
        initSeach();
        // Home content request, sent with the member session: banner, the mrsx image, the
        // recommendations and the flash sales.
        OkGo.<String>post(Authority.URL + "app_home")
                .params("member_session", Authority.session())

                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("--首页-->>>"+s);
                        // Drops the response once the fragment has no activity, since
                        // Glide.with(getActivity()) and the adapters below need one.
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // Kept in the field so the slider and the click handlers read it at click
                        // time; after a refresh they read the newer response.
                        res=gson.fromJson(s,ShouyeTjRes.class);
                        // Only status_code 1 updates the screen; any other value leaves the
                        // previous banner and lists as they were.
                        if(res.getStatus_code()==1){

                            initSlider();

                            Glide.with(getActivity()).load(res.getData().getIndex_data().getIndex_adv_6_list().get(0).getAdv_code()).into(mrsx);
                            mrsx.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                                    // The adv_typedate text of the same first entry is parsed as
                                    // the integer product id passed to the detail screen.
                                    intent.putExtra("id",Integer.parseInt(res.getData().getIndex_data().getIndex_adv_6_list().get(0).getAdv_typedate()));
                                    startActivity(intent);
                                }
                            });
                            // Recommendation card: image with 30-pixel rounded corners, price with
                            // a ¥ prefix, sold count, ad word and the market price struck through.
                            mAdapter=new CommonRecyAdapter<ShouyeTjRes.DataBean.IndexDataBean.RecommendListBean>(getSupportActivity(), R.layout.item_tjhw,res.getData().getIndex_data().getRecommend_list()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, final ShouyeTjRes.DataBean.IndexDataBean.RecommendListBean item, int position) {
                                    ImageView img=holder.getView(R.id.img);
                                    RequestOptions requestOptions=new RequestOptions();
                                    requestOptions=RequestOptions.bitmapTransform(new RoundedCorners(30));
                                    Glide.with(getActivity()).load(item.getGoods_image()).apply(requestOptions).into(img);
                                    holder.setText(R.id.mingcheng,item.getGoods_name());
                                    holder.setText(R.id.jiage,"¥"+item.getGoods_price());
                                    holder.setText(R.id.yp,"已售"+item.getGoods_salenum()+"件");
                                    holder.setText(R.id.miaoshu,item.getGoods_advword());

                                    TextView yj=holder.getView(R.id.yuanjia);
                                    //添加删除线
                                    yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    yj.setText("¥"+item.getGoods_marketprice());

                                    // The whole ll_tj card opens the product detail screen,
                                    // passing goods_id under "id".
                                    holder.setOnClickListener(R.id.ll_tj, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                            intent.putExtra("id",item.getGoods_id());
                                            startActivity(intent);
                                        }
                                    });

                                }
                            };
                            recyclerView.setAdapter(mAdapter);

                            // Flash-sale row: image, price and grabbed count, plus a countdown to
                            // the group-buy end time that is restarted on every bind.
                            xsAdapter=new CommonRecyAdapter<ShouyeTjRes.DataBean.IndexDataBean.GroupbuyListBean>(getSupportActivity(), R.layout.item_xianshi,res.getData().getIndex_data().getGroupbuy_list()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, final ShouyeTjRes.DataBean.IndexDataBean.GroupbuyListBean item, int position) {
                                    ImageView img=holder.getView(R.id.img);
                                    RequestOptions requestOptions=new RequestOptions();
                                    requestOptions=RequestOptions.bitmapTransform(new RoundedCorners(30));
                                    Glide.with(getActivity()).load(item.getGoods_image()).apply(requestOptions).into(img);
                                    holder.setText(R.id.jiage,"¥"+item.getGoods_price());
                                    holder.setText(R.id.yp,item.getGoods_salenum()+"人已抢");
                                    final TextView djs=holder.getView(R.id.djs);

                                    // Both instants go through the same "yyyy-MM-dd HH:mm:ss" text
                                    // form, so their difference is in whole seconds: the current
                                    // time is formatted and parsed back, and the end time in
                                    // seconds goes through stampToDate and is then parsed.
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                                    String date = df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间，也可使用当前时间戳
                                    // groupbuy_endtime is in seconds since the epoch; stampToDate
                                    // turns it into milliseconds before formatting.
                                    String d =stampToDate(Long.parseLong(item.getGroupbuy_endtime()+""));
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date begin=null;
                                    Date end=null;
                                    // With an end time 90 seconds after now, l is 90,000 ms and
                                    // the first tick shows about "0 : 1 : 30". If the end time has
                                    // passed, l is zero or negative and CountDownTimer.start calls
                                    // onFinish at once, showing the zero text.
                                    try {
                                        begin = sdf1.parse(date);
                                        end = sdf1.parse(d);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    //倒计时时间 减 当前时间 的时间差 毫秒
                                    long l =  end.getTime()-begin.getTime();
                                    // Ticks once a second. Each row view keeps its own timer in
                                    // the djs tag, and onViewRecycled below cancels it when the
                                    // row leaves the list, before it is bound again.
                                    timer = new CountDownTimer(l, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            djs.setText("距结束: "+formatTime(millisUntilFinished));
                                        }
                                        @Override
                                        public void onFinish() {
                                            // Final text once the countdown reaches zero or the
                                            // end time has already passed.
                                            djs.setText("距结束 :00:00:00");
                                        }
                                    };
                                    djs.setTag(timer);
                                    timer.start();
                                    holder.setOnClickListener(R.id.ll_tj, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                            intent.putExtra("id",item.getGoods_id());
                                            startActivity(intent);
                                        }
                                    });
                                }

                                // A row scrolled away, or dropped when a refresh sets a new
                                // adapter or when the fragment goes, stops its countdown.
                                @Override
                                public void onViewRecycled(ViewRecyHolder holder) {
                                    ((CountDownTimer) holder.getView(R.id.djs).getTag()).cancel();
                                }
                            };
                            xsRecy.setAdapter(xsAdapter);

                        }
                    }

                });
    }

    /**
     * Fetches the search box hint, sent without the member session. Only code 200 writes
     * search_test into the box; the two search clicks pass the hint on whatever the code was.
     */
    private void initSeach() {
        OkGo.<String>post(Authority.URL + "search_list")

                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("搜索框内容--->>>" + s);
                        Gson gson = new Gson();
                        sskRes = gson.fromJson(s, SskRes.class);
                        if (sskRes.getCode() == 200) {
                            tv_test_search.setText(sskRes.getSearch_test());
                        }
                    }
                });
    }



    /**
     * Loads the products of one category by id and shows them in listView with a new adapter each
     * time. Every response replaces the adapter, so the list shows whichever response arrived
     * last.
     */
    private void initFenleiList(int cateId) {
        OkGo.<String>post(Authority.URL + "goodsclassrepresent")
                .params("member_session", Authority.session())
                .params("cate_id", cateId)

                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("商品分类列表---" + s);
                        Gson gson = new Gson();
                        FenleiListRes fenleiListRes = gson.fromJson(s, FenleiListRes.class);
                        // Only status_code 1 replaces the list; any other value keeps the products
                        // already shown.
                        if (fenleiListRes.getStatus_code() == 1) {
                            adapter= new CommonAdapter<FenleiListRes.DataBean.GoodsClassListBean>(getSupportActivity(),fenleiListRes.getData().getGoods_class_list(),R.layout.item_fenlei_list) {
                                @Override
                                public void convert(ViewHolder holder, final FenleiListRes.DataBean.GoodsClassListBean item) {
                                    SquareImageView img=holder.getView(R.id.img);
                                    RequestOptions requestOptions=new RequestOptions();
                                    requestOptions=RequestOptions.bitmapTransform(new RoundedCorners(30));
                                    Glide.with(getActivity()).load(item.getGoods_image()).apply(requestOptions).into(img);
                                    holder.setText(R.id.name,item.getGoods_name());
                                    holder.setText(R.id.xyp,item.getGoods_promotion_name());
                                    holder.setText(R.id.jiage,"¥"+item.getGoods_price());
                                    holder.setText(R.id.yp,"已售"+item.getGoods_salenum()+"件");
                                    holder.setText(R.id.miaoshu,item.getGoods_advword());
                                    TextView yj=holder.getView(R.id.yuanjia);
                                    //添加删除线
                                    yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    yj.setText("¥"+item.getGoods_marketprice());
                                    // Tapping the ll_remen row opens the product detail screen,
                                    // passing goods_id under "id".
                                    holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                                            intent.putExtra("id",item.getGoods_id());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Loads the categories (type goodsclass, pid 0), builds the horizontal bar from them and
     * starts the product list for the first one.
     */
    private void initFenlei() {
        OkGo.<String>post(Authority.URL + "select_res")
                .params("type", "goodsclass")
                .params("pid", "0")

                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("商品分类---" + s);
                        Gson gson = new Gson();
                        spflres = gson.fromJson(s, SpflRes.class);
                        if (spflres.getStatus_code() == 1) {
                            // The bar highlights selectedIndex, which is 0 on the first load and
                            // after a refresh, so the first category's products are loaded to
                            // match.
                            initFenleiList(spflres.getData().get(0).getGc_id());
                           fenleiAdapter=new CommonRecyAdapter<SpflRes.DataBean>(getSupportActivity(), R.layout.item_fenlei,spflres.getData()) {
                                @Override
                                protected void convert(final ViewRecyHolder holder, final SpflRes.DataBean item, final int position) {
                                    TextView tv=holder.getView(R.id.tv);
                                    tv.setText(item.getGc_name());
                                    View xian=holder.getView(R.id.xian);
                                    // The selected row shows red, bold 14dip text with its
                                    // underline visible; every other row shows black 13dip text
                                    // with no underline.
                                    if (selectedIndex == position) {
                                        //选中了
                                        tv.setTextColor(Color.RED);
                                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                        xian.setVisibility(View.VISIBLE);
                                    } else {
                                        //正常
                                        tv.setTextColor(Color.BLACK);
                                        tv.setTypeface(Typeface.DEFAULT);
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                        xian.setVisibility(View.GONE);
                                    }

                                    holder.setOnClickListener(R.id.tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // getLayoutPosition is read when the tap happens, not
                                            // the position captured at bind time, so it gives the
                                            // row's current place in the bar.
                                            selectedIndex=holder.getLayoutPosition();
                                            gc_id=item.getGc_id();
                                            recy_name=item.getGc_name();
                                            initFenleiList(gc_id);
                                            // Rebinds every row, so the old highlight is cleared
                                            // and the new one is drawn.
                                            fenleiAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                            fenlei.setAdapter(fenleiAdapter);
                        }
                    }
                });
    }

    /**
     * Latest home response with status 1 or otherwise, written by the app_home callback and read
     * by initSlider and the banner and mrsx click handlers.
     */
    private ShouyeTjRes res;

    /**
     * Builds a new banner slider from index_adv_1_list, one slide per entry, and sets the slider's
     * duration to 3000 ms.
     */
    private void initSlider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each call makes a new SliderLayout, which replaces the one found in initView or made by
        // the last call; the replaced one stops cycling its slides.
        sliderLayout.stopAutoCycle();
        bannerRoot.removeView(sliderLayout);
        sliderLayout=new SliderLayout(getContext());
        sliderLayout.setLayoutParams(params);
        sliderLayout.requestLayout();
        List<String> img = new ArrayList<>();
        // Collects each banner entry's adv_code as the image address of one slide.
        for (int i=0;i<res.getData().getIndex_data().getIndex_adv_1_list().size();i++){
            img.add(res.getData().getIndex_data().getIndex_adv_1_list().get(i).getAdv_code());
        }
        String[] url_maps = new String[]{
                res.getData().getIndex_data().getIndex_adv_1_list().get(0).getAdv_code(),
        };
        for (int i=0;i<img.size();i++){
            DefaultSliderView image = new DefaultSliderView(getActivity());
            image.image(img.get(i));
            sliderLayout.addSlider(image);
            // Removing the slider and adding it again keeps it at index 0 of bannerRoot;
            // removeView does nothing while it is not yet a child.
            bannerRoot.removeView(sliderLayout);
            bannerRoot.addView(sliderLayout, 0);
            sliderLayout.setDuration(3000);
            // A final copy of the loop index lets each slide's click handler open the product
            // named by its own entry's adv_typedate.
            final int finalI = i;
            image.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {

                    Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);

                    intent.putExtra("id",Integer.parseInt(res.getData().getIndex_data().getIndex_adv_1_list().get(finalI).getAdv_typedate()));
                    startActivity(intent);

                }
            });
        }

    }

    /**
     * Converts seconds since the epoch into "yyyy-MM-dd HH:mm:ss" text in the device's default
     * time zone; the value is multiplied by 1000 because Date takes milliseconds.
     */
    public static String stampToDate(long times){
        String res;
        long time = times * 1000L;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        res = simpleDateFormat.format(date);
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer held in the field, the one started by the most recent bind.
        if (timer != null) {
            timer.cancel();
        }
        // Recycles the flash-sale rows, so each row's own timer is cancelled as well.
        xsRecy.setAdapter(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int getLayoutId() {
        // Layout that initView searches for every view it binds.
        return R.layout.fragment_shouye;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }
}
