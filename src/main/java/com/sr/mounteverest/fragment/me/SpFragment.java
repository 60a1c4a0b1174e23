/*
 * Shows the member's favourited goods grouped by store, as a paged, pull-to-refresh list in which
 * each store row nests its goods. initView builds the outer adapter over total, creates a goods
 * adapter each time a row is bound, and attaches the refresh and load-more handlers. initData
 * posts the session and the page to fglist and passes the favorites groups to the outer adapter.
 * The page counter and the last parsed reply in res are shared by load-more, refresh and the
 * per-goods unfollow callback, and each of them sets or reads these before calling initData.
 */
package com.sr.mounteverest.fragment.me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.LoginActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.GuanzhuRes;
import com.sr.mounteverest.bean.ShoucSpRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.commListview.WrapContentListView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SpFragment extends CommonLazyFragment {
    /**
     * Last parsed fglist reply. It stays null until the first reply arrives, and load-more reads
     * its favorites size.
     */
    private ShoucSpRes res;
    private RefreshLayout refreshLayout;
    private CommonAdapter adapter;
    private ListView listView;
    /**
     * Backing list of store groups given to the outer adapter. Refresh and a successful unfollow
     * clear it.
     */
    private List<ShoucSpRes.DataBean.FavoritesBean> total = new ArrayList<>();
    /**
     * Page sent with the next fglist request. It starts at 1, and refresh and unfollow set it back
     * to 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sp;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<ShoucSpRes.DataBean.FavoritesBean>(BaseApplication.getContext(), total, R.layout.item_shouc) {
            @Override
            public void convert(ViewHolder holder, final ShoucSpRes.DataBean.FavoritesBean bean) {
                ImageView dianpuImg = (ImageView) holder.getView(R.id.dianpu_img);
                Glide.with(getSupportActivity()).load(bean.getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName, bean.getStore_name());
                WrapContentListView listViewItem = (WrapContentListView) holder.getView(R.id.item_listView);
                // A new inner adapter is made on every bind, so a recycled row view never keeps
                // another store's goods.
                CommonAdapter itemAdapter = new CommonAdapter<ShoucSpRes.DataBean.FavoritesBean.FavoritesListBean>(BaseApplication.getContext(), bean.getFavorites_list(), R.layout.item_item_shouc) {
                    @Override
                    public void convert(ViewHolder holder, final ShoucSpRes.DataBean.FavoritesBean.FavoritesListBean item) {
                        holder.setImageGlideCir(getSupportActivity(), item.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name, item.getGoods_name());
                        holder.setText(R.id.jiage, "¥ " + item.getGoods_price());
                        // The shared goods row layout has a xian view that is hidden in this list.
                        holder.getView(R.id.xian).setVisibility(View.GONE);
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                                // Opens the goods detail screen, with goods_id passed under the
                                // "id" extra.
                                intent.putExtra("id", item.getGoods_id());
                                startActivity(intent);
                            }
                        });
                        holder.setOnClickListener(R.id.qxgz, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Posts this goods item's goods_id as fid. On status 1 the whole
                                // list is cleared and reloaded from page 1, so the item is gone
                                // once the new reply is appended.
                                OkGo.post(Authority.URL + "favoritesgoods")
                                        .params("member_session", Authority.session())
                                        .params("fid", item.getGoods_id())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                LogUtil.e("关注----" + s);
                                                GuanzhuRes res = new Gson().fromJson(s, GuanzhuRes.class);
                                                if (res.getStatus_code() == 1) {
                                                    total.clear();
                                                    page = 1;
                                                    initData();
                                                    // This notify runs as soon as the reload is sent, so
                                                    // the list stays empty until the page 1 reply
                                                    // arrives.
                                                    adapter.notifyDataSetChanged();
                                                    ToastUtils.show(res.getMsg());
                                                } else if (res.getStatus_code() == 400) {
                                                    ToastUtils.show(res.getMsg());
                                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                    intent.putExtra("tag", "other");
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtils.show(res.getMsg());
                                                }
                                            }
                                        });

                            }
                        });
                    }
                };
                listViewItem.setAdapter(itemAdapter);

            }
        };
        listView.setAdapter(adapter);


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Without a parsed reply that has data, the spinner is closed and page is
                        // left unchanged.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances on every pull once a reply with data is in, even when no request
                        // follows.
                        page += 1;
                        // The check uses the size of the previous reply. For example, if page 2
                        // had no groups, the next pull moves page to 3 and stops with no more
                        // data, and page 3 is never requested.
                        if (res.getData().getFavorites().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears the no-more-data state set by load-more, so paging resumes after
                        // the reload.
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));//设置 Header 起始位置偏移量
            }
        }, 500);
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initData() {
        // Sends member_session and page. On status 1 the reply's favorites groups go to
        // appendData; other statuses leave the list as it is.
        OkGo.post(Authority.URL + "fglist")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("收藏商品---" + s);
                        Gson gson = new Gson();
                        // res is overwritten by every reply, including replies whose status is not
                        // 1, so load-more always judges by the latest reply.
                        res = gson.fromJson(s, ShoucSpRes.class);
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getFavorites());
                        }
                    }
                });
    }
}
