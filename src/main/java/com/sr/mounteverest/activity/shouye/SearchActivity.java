/*
 * Shows product search results in a two-column staggered grid that loads page by page. initData
 * reads the keyword, category id and hint text from the launching Intent and posts one page to the
 * search endpoint. Each accepted reply appends its goods_list to the adapter, which works over
 * searchList. The search button, pull-to-refresh and onRestart each clear the grid, set page to 1
 * and call initData, while load-more raises page first. A tap on an item opens CpXqActivity with
 * that item's goods id.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.SearchRes;
import com.sr.mounteverest.commRecyclerView.CommonRecyAdapter;
import com.sr.mounteverest.commRecyclerView.ViewRecyHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchActivity extends CommonActivity {

    private RecyclerView recyclerView;
    //适配器
    private CommonRecyAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private List<SearchRes.DataBean.GoodsListBean> searchList = new ArrayList<>();
    private EditText zhao;
    private TextView ss;
    /**
     * Holds the last accepted reply. onLoadMore reads its goods_list to decide whether another
     * page exists, so an empty page ends loading.
     */
    private SearchRes res;
    /**
     * Page number sent with the next request. It is set back to 1 whenever the list restarts and
     * raised by one for each load-more.
     */
    private int page = 1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    /**
     * Category id, hint text and keyword. initData reads all three from the Intent again on every
     * call.
     */
    private int gc_id;
    private String nr;
    private String ssnr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//要分成几栏显示
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the adapter is
                // told and every visible item is rebound once. Any other state only marks the
                // adapter as scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.setScrolling(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setScrolling(true);
                }
            }
        });
        // Binds one goods item: the image with rounded corners of radius 30, the name, the price
        // after a ¥ sign and the store name. The click listener captures this item, so a tap sends
        // its own goods_id as the id extra.
        mAdapter = new CommonRecyAdapter<SearchRes.DataBean.GoodsListBean>(SearchActivity.this, R.layout.item_cmyq, searchList) {
            @Override
            protected void convert(final ViewRecyHolder holder, final SearchRes.DataBean.GoodsListBean item, int position) {
                ImageView img = (ImageView) holder.getView(R.id.img);
                //设置圆角
                RequestOptions options = new RequestOptions();
                options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(SearchActivity.this.getActivity()).load(item.getGoods_image()).apply(options).into(img);
                holder.setText(R.id.mingcheng, item.getGoods_name());
                holder.setText(R.id.jiage, "¥" + item.getGoods_price());
                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SearchActivity.this, CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Focus and cursor are turned off, so the field cannot be typed into here. A tap opens
        // SearchFxActivity, where the keyword is entered.
        zhao = findViewById(R.id.zhao);
        zhao.setCursorVisible(false);
        zhao.setFocusable(false);
        zhao.setFocusableInTouchMode(false);
        zhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityFinish(SearchFxActivity.class);
            }
        });
        ss = findViewById(R.id.ss);
        ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ssnr = zhao.getText().toString();
                // A new search empties the grid and starts again from page 1 with load-more
                // enabled.
                refreshLayout.setNoMoreData(false);
                mAdapter.clearData();
                page = 1;
                initData();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        //刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The work runs 500 ms later. finishRefresh closes the header before the list is
                // cleared and page 1 is requested.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        mAdapter.clearData();
                        page = 1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If no reply has been accepted yet, there is nothing to judge, so
                        // load-more simply ends.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page is raised before the check. If the last accepted reply had no
                        // goods, that page was the end: the footer switches to no-more-data and no
                        // request is sent. Otherwise the next page is requested, and
                        // finishLoadMore runs at once instead of waiting for the reply.
                        page++;
                        if (res.getData().getGoods_list() == null || res.getData().getGoods_list().size() == 0) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // After 500 ms the header inset is set to 0, since px2dp of 0 is 0.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        gc_id = intent.getIntExtra("gc_id", 0);
        nr = intent.getStringExtra("nr");
        ssnr = intent.getStringExtra("sousnr");
        // The hint shows the nr extra when it is present, and otherwise the sousnr keyword.
        if (nr == null) {
            zhao.setHint(ssnr);
        } else {
            zhao.setHint(nr);
        }
        // A page-1 request takes a new counter value, and later pages take the current one.
        // Example: two quick refreshes send page 1 with sent 1 and then sent 2. When the first
        // reply arrives, firstPages is 2, so that reply is dropped. A page-2 request sent after
        // them carries 2 and is kept.
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.post(Authority.URL + "search").params("member_session", Authority.session())
                .params("keyword", ssnr).params("cate_id", gc_id).params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (sent != firstPages) {
                            return;
                        }
                        LogUtil.e("搜索页面---" + s);
                        Gson gson = new Gson();
                        // res is replaced before the status check, so onLoadMore judges by this
                        // reply even when its status is not 1. Only status 1 appends goods.
                        res = gson.fromJson(s, SearchRes.class);
                        if (res.getStatus_code() == 1) {
                            mAdapter.addData(res.getData().getGoods_list());
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen empties the grid and loads it again from page 1, as a
        // refresh does.
        refreshLayout.setNoMoreData(false);
        mAdapter.clearData();
        page = 1;
        initData();
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.search;
    }


}
