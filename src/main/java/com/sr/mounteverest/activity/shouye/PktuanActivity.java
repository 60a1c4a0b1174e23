/*
 * Lists goods from the goodsrepresentgroup endpoint in a two-column staggered grid, with a
 * horizontal category bar above it. initData reads gc_id from the intent and starts both requests.
 * initFenlei builds the category adapter when its reply comes, and initCty fetches one page of
 * goods for the current keyword, category and page and appends it to mAdapter. Pull-to-refresh,
 * load-more, a category tap and the title bar's right button all reset or advance page and then
 * call initCty. firstPages ties each reply to the latest page-1 request so stale replies are
 * dropped, and res keeps the last accepted reply, which load-more reads to decide whether to go
 * on.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.PktuanRes;
import com.sr.mounteverest.bean.SpflRes;
import com.sr.mounteverest.commRecyclerView.CommonRecyAdapter;
import com.sr.mounteverest.commRecyclerView.ViewRecyHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class PktuanActivity extends CommonActivity {

    private TitleBar pkt;
    private RecyclerView fenlei;
    private RecyclerView recyclerView;
    private CommonRecyAdapter fenleiAdapter;
    private CommonRecyAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private PktuanRes res;
    /**
     * Sent as the keyword parameter with every goods request.
     */
    private String ssnr;
    /**
     * Position of the highlighted category, where -1 highlights none. The category adapter reads
     * it on every bind.
     */
    private int selectedIndex  = -1;

    /**
     * The list handed to mAdapter when it is built. The grid shows it together with the pages
     * added later through addData.
     */
    ArrayList<PktuanRes.DataBean.GoodsRepresentGroupBean> searchList = new ArrayList<>();
    /**
     * Sent as cate_id. initData sets it from the intent extra, with 0 when absent, and a tapped
     * category sets it afterwards.
     */
    private int gc_id;
    /**
     * The 1-based page sent with each goods request. Refresh, category taps and the right title
     * button reset it to 1, and load-more raises it.
     */
    private int page=1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pktuan;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.pkt;
    }

    @Override
    protected void initView() {

        pkt = findViewById(R.id.pkt);
        pkt.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Resets the highlight, both lists, the page and the no-more-data state, then
                // reloads through initData. That re-reads gc_id from the intent, so a tapped
                // category is dropped. The categories may not have arrived yet.
                selectedIndex = -1;
                refreshLayout.setNoMoreData(false);
                mAdapter.clearData();
                if (fenleiAdapter != null) {
                    fenleiAdapter.clearData();
                }
                page=1;

                initData();
            }
        });

        fenlei = findViewById(R.id.fenlei);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        fenlei.setLayoutManager(manager);

        recyclerView = findViewById(R.id.recyclerView);
        // Two vertical columns, with each item keeping its own height.
        StaggeredGridLayoutManager manage = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manage);


        mAdapter = new CommonRecyAdapter<PktuanRes.DataBean.GoodsRepresentGroupBean>(this, R.layout.item_cmyq, searchList) {
            @Override
            protected void convert(ViewRecyHolder holder, final PktuanRes.DataBean.GoodsRepresentGroupBean item, int position) {
                ImageView img = (ImageView) holder.getView(R.id.img);

                RequestOptions myOptions = new RequestOptions();
                // Glide's RoundedCorners takes its radius in pixels, so corners are rounded by 30
                // px whatever the screen density.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));//30就是我们圆角的尺寸

                Glide.with(PktuanActivity.this.getActivity())
                        .load(item.getGoods_image())
                        .apply(options)
                        .into(img);

                holder.setText(R.id.mingcheng,item.getGoods_name());
                holder.setText(R.id.jiage,"\u00A5"+item.getGoods_price());
                holder.setText(R.id.dianpu,item.getStore_name());

                // The listener is set again on each bind, so a tap opens the detail screen for the
                // item currently bound to that holder, passing its goods id as the extra "id".
                holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PktuanActivity.this, CpXqActivity.class);
                        intent.putExtra("id",item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };

        recyclerView.setAdapter(mAdapter);

        //刷新控件
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After 500 ms the header is closed at once, before the new page arrives. Then
                // no-more-data is cleared, the grid is emptied and page 1 is requested for the
                // same gc_id and keyword. The category bar is not reloaded.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        mAdapter.clearData();
                        page = 1;
                        initCty();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no reply accepted yet there is nothing to judge by, so the footer
                        // is closed and no request is sent.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The test reads the last accepted reply, not the page about to be
                        // requested. For example, if page 2 came back with items, page becomes 3
                        // and is requested. If page 3 then came back empty, the next pull raises
                        // page to 4, sends nothing and shows the all-loaded toast. Paging stays
                        // stopped until setNoMoreData(false) is called again.
                        page++;

                        if (res.getData().getGoods_represent_group() != null && res.getData().getGoods_represent_group().size() != 0) {
                            initCty();
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }
                }, 500);
            }
        });


        // Sets the header's start inset to px2dp(0), which is 0, half a second after setup.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }


   /**
    * Starts both requests without waiting on either, so the goods may appear before the category
    * bar.
    */
   @Override
   protected void initData() {

       gc_id = getIntent().getIntExtra("gc_id", 0);
        initFenlei();
        initCty();
    }

    private void initCty() {
        // A page-1 request raises firstPages and keeps the new value, while later pages capture
        // the current value. For example, page 1 is sent tagged 1 and page 2 is also sent tagged
        // 1. A refresh then sends page 1 tagged 2, so the reply for page 2, still tagged 1, no
        // longer matches and is dropped.
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.<String>post(Authority.URL + "goodsrepresentgroup")
                .params("member_session", Authority.session())
                .params("keyword",ssnr)
                .params("cate_id",gc_id)
                .params("page",page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A dropped reply touches neither res nor the list.
                        if (sent != firstPages) {
                            return;
                        }

                        LUtil.e("PK团---"+s);


                        Gson gson = new Gson();
                         // Every accepted reply replaces res, including one with a failing status,
                         // and load-more judges by it.
                         res = gson.fromJson(s, PktuanRes.class);
                        // Only a status_code of 1 adds items, and they are appended at the end in
                        // the order replies arrive.
                        if (res.getStatus_code()==1){
                            mAdapter.addData(res.getData().getGoods_represent_group());

                        }

                    }
                });

    }

    /**
     * Requests the categories of type goodsclass with pid 0 on each initData call and builds a new
     * adapter from them. A status other than 1 leaves the bar as it was.
     */
    private void initFenlei() {
        OkGo.<String>post(Authority.URL + "select_res")
                .params("type","goodsclass")
                .params("pid","0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LogUtil.e("商品分类---"+s);

                        Gson gson = new Gson();
                        SpflRes res = gson.fromJson(s, SpflRes.class);

                        if (res.getStatus_code()==1){

                            // The new adapter replaces any earlier one. After the right title
                            // button it binds with selectedIndex already back at -1.
                            fenleiAdapter = new CommonRecyAdapter<SpflRes.DataBean>(PktuanActivity.this, R.layout.item_fenlei,res.getData()) {
                                @Override
                                protected void convert(ViewRecyHolder holder,final SpflRes.DataBean item, final int position) {

                                    TextView tv = (TextView) holder.getView(R.id.tv);
                                    tv.setText(item.getGc_name());
                                    View xian = holder.getView(R.id.xian);

                                    // Every bind recomputes the style from selectedIndex, so a
                                    // full redraw is enough to move the highlight. The chosen tab
                                    // gets red bold 14dp text and a visible xian view, while every
                                    // other tab gets black regular 13dp text with xian gone.
                                    if (selectedIndex == position) {
                                        tv.setTextColor(Color.RED);
                                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                                        xian.setVisibility(View.VISIBLE);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                        tv.setTypeface(Typeface.DEFAULT);
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                                        xian.setVisibility(View.GONE);
                                    }

                                    holder.setOnClickListener(R.id.tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Reads the holder's position at click time. The goods
                                            // list is then cleared, the page and the no-more-data
                                            // state reset, the whole bar is redrawn to move the
                                            // highlight, and the chosen category is loaded.
                                            selectedIndex = holder.getLayoutPosition();
                                            LogUtil.e("selectedIndex---"+selectedIndex);
                                            // This category's gc_id is sent as cate_id for this
                                            // and every later page request until initData reads
                                            // the intent again.
                                            gc_id = item.getGc_id();

                                            refreshLayout.setNoMoreData(false);
                                            mAdapter.clearData();
                                            page = 1;
                                            fenleiAdapter.notifyDataSetChanged();

                                            initCty();
                                        }
                                    });
                                }
                            };
                            fenlei.setAdapter(fenleiAdapter);
                        }



                    }
                });
    }

    //状态栏字体
    @Override
    public boolean statusBarDarkFont() {
        return true;//返回true则字体为黑色
    }
}
