/*
 * Shows one store's page: a header with logo, name and sold count, a horizontal row of three sort
 * tabs, and a two-column staggered grid of the store's goods fetched page by page from the
 * "search" endpoint. initData reads the store id and follow state from the launching Intent and
 * makes the first request. Tab clicks, pull-to-refresh and load-more each adjust selectedIndex or
 * page and then call initPaixu, which appends every accepted reply to the grid adapter. The last
 * accepted reply is kept in res, and load-more reads it to decide whether to fetch again. The
 * title bar's right button toggles following the store through "favoritesstore".
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.sr.mounteverest.LoginActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.DianpuRes;
import com.sr.mounteverest.bean.GuanzhuRes;
import com.sr.mounteverest.commRecyclerView.CommonRecyAdapter;
import com.sr.mounteverest.commRecyclerView.ViewRecyHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DianpuActivity extends CommonActivity {
    private TitleBar dp;
    private RecyclerView recyclerView;
    private List<String> list;
    private CommonRecyAdapter adapter;
    /**
     * Position of the highlighted tab in list, and also sent unchanged as the "sort" parameter, so
     * a tab's index in list is its sort code: 0 for the first tab, 2 for the third.
     */
    private int selectedIndex = 0;
    private ImageView zhutu;
    private TextView dianpuName,ydy;
    private RecyclerView liebiao;
    private CommonRecyAdapter liebiaoAdapter;
    /**
     * One-based page number sent with each search; refresh and a tab click reset it to 1, and
     * load-more increments it.
     */
    private int page = 1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    private RefreshLayout refreshLayout;
    /**
     * store_id comes from the Intent and defaults to 0; it is sent as store_id to search and as
     * fid to favoritesstore. attention_store only picks the first right-title text.
     */
    private int store_id,attention_store;
    /**
     * Holds the most recently accepted search reply, whatever its status code, and is null until
     * the first reply arrives.
     */
    private DianpuRes res;

    /**
     * Backing list of the goods grid; rows pile up through addData and are emptied only through
     * clearData.
     */
    ArrayList<DianpuRes.DataBean.GoodsListBean> searchList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dianpu;
    }

    @Override
    protected void initView() {
        dp = findViewById(R.id.dp);
        dp.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The same call both follows and unfollows, so the reply message, not local state,
                // decides the new right-title text.
                OkGo.post(Authority.URL + "favoritesstore")
                        .params("member_session",Authority.session())
                        .params("fid",store_id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("关注店铺----" + s);
                                Gson gson = new Gson();
                                GuanzhuRes res = gson.fromJson(s, GuanzhuRes.class);
                                if(res.getStatus_code()==1){
                                    // The title changes only when the message equals one of these
                                    // two exact texts; any other success message is still shown as
                                    // a toast but leaves the title as it was.
                                    if(res.getMsg().equals("关注成功")){
                                        dp.setRightTitle("已关注");
                                    }else if (res.getMsg().equals("取消成功")){
                                        dp.setRightTitle("关注");
                                    }
                                    ToastUtils.show(res.getMsg());
                                }else if(res.getStatus_code()==400){
                                    ToastUtils.show(res.getMsg());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("tag","other");
                                    startActivity(intent);
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        list = new ArrayList<>();
        list.add("默认");
        list.add("价格");
        list.add("销量");

        adapter = new CommonRecyAdapter<String>(this,R.layout.item_fenlei,list) {
            @Override
            protected void convert(ViewRecyHolder holder, String s, int position) {
                TextView tv = holder.getView(R.id.tv);
                tv.setText(s);
                View xian = holder.getView(R.id.xian);

                // Every bind compares against selectedIndex, which is why a click calls
                // notifyDataSetChanged: it redraws all three tabs so the old one loses its red,
                // bold text and its underline.
                if (selectedIndex == position) {
                    tv.setTextColor(Color.RED);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    xian.setVisibility(View.VISIBLE);
                } else {
                    tv.setTextColor(Color.BLACK);
                    tv.setTypeface(Typeface.DEFAULT);
                    xian.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position from the holder when the click happens rather than
                        // using the position captured at bind time.
                        selectedIndex = holder.getLayoutPosition();
                        adapter.notifyDataSetChanged();
                        // The adapter appends on each response, so the old goods are cleared, the
                        // page is reset to 1 and load-more enabled again, as a refresh does,
                        // before the new sort is fetched.
                        refreshLayout.setNoMoreData(false);
                        liebiaoAdapter.clearData();
                        page = 1;
                        initPaixu();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        zhutu = findViewById(R.id.zhutu);
        dianpuName = findViewById(R.id.dianpuName);
        ydy = findViewById(R.id.ydy);

        liebiao = findViewById(R.id.liebiao);
        // Two columns scrolling vertically; items of different heights stagger instead of lining
        // up in rows.
        StaggeredGridLayoutManager manager1 = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        liebiao.setLayoutManager(manager1);
        liebiaoAdapter = new CommonRecyAdapter<DianpuRes.DataBean.GoodsListBean>(this,R.layout.item_cmyq,searchList) {
            @Override
            protected void convert(ViewRecyHolder holder, DianpuRes.DataBean.GoodsListBean item, int position) {
                ImageView view = holder.getView(R.id.img);
                // Glide's RoundedCorners takes its radius in pixels, so 30 gives the same pixel
                // radius on every screen density.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(getActivity())
                        .load(item.getGoods_image())
                        .apply(options)
                        .into(view);
                holder.setText(R.id.mingcheng,item.getGoods_name());
                // The price is shown exactly as the server returns it, after a yen sign.
                holder.setText(R.id.jiage,"¥"+item.getGoods_price());
                holder.setText(R.id.dianpu,item.getStore_name());
                holder.setOnClickListener(R.id.ll_remen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DianpuActivity.this, CpXqActivity.class);
                        // The goods id is passed under the key "id" for CpXqActivity to read.
                        intent.putExtra("id",item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        liebiao.setAdapter(liebiaoAdapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            // finishRefresh runs before the new request is sent, so the header
                            // closes at once and the grid stays empty until the page-1 reply
                            // arrives.
                            refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        liebiaoAdapter.clearData();
                        page = 1;
                        initPaixu();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before any reply has been accepted, or when the last reply carried no
                        // data, the footer is closed without a request.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The end test looks at the previous reply, so the end shows one pull
                        // late: page 3 is fetched after page 2 returned ten goods, and only if
                        // page 3 comes back empty does the next pull show the toast. page still
                        // increments on that pull even though no request is sent.
                        page++;
                        if(res.getData().getGoods_list()!=null&&res.getData().getGoods_list().size()!=0) {
                            initPaixu();
                            refreshLayout.finishLoadMore();
                        }else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so after the 500 ms delay the refresh header gets no start inset.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        store_id = intent.getIntExtra("store_id",0);
        attention_store = intent.getIntExtra("attention_store",0);
        LogUtil.e("attention_store --->>>>>"+attention_store);
        // Only the value 1 counts as followed; a missing extra reads as 0 and shows the follow
        // label.
        if(attention_store==1){
            dp.setRightTitle("已关注");
        }else {
            dp.setRightTitle("关注");
        }
        // The first fetch goes out with page 1 and selectedIndex 0, the first tab.
        initPaixu();
    }

    private void initPaixu() {
        // Later pages reuse the current count without raising it, so a load-more reply is also
        // dropped if a page-1 request was sent after it. Example: page 2 is in flight with sent 3,
        // the user taps a tab, firstPages becomes 4, and the page-2 reply is ignored.
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.post(Authority.URL + "search")
                .params("member_session",Authority.session())
                .params("store_id",store_id)
                .params("page",page)
                .params("sort",selectedIndex)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (sent != firstPages) {
                            return;
                        }
                        LogUtil.e("店铺----" + s);
                        Gson gson = new Gson();
                        // res is replaced before the status is checked, so a failed reply also
                        // becomes what load-more reads; the null check on getData in onLoadMore
                        // covers a reply without data.
                        res = gson.fromJson(s, DianpuRes.class);
                        // Every accepted success, later pages included, rewrites the header as
                        // well as appending goods; other codes leave both the header and the grid
                        // as they were.
                        if(res.getStatus_code()==1) {
                            Glide.with(DianpuActivity.this).load(res.getData().getStore_logo()).into(zhutu);
                            dianpuName.setText(res.getData().getStore_name());
                            ydy.setText("已出售"+res.getData().getStore_represent()+"件");
                            liebiaoAdapter.addData(res.getData().getGoods_list());
                        }
                    }
                });
    }

    @Override
    protected int getTitleBarId() {
        return R.id.dp;
    }
    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
