/*
 * Shows the member's favourited stores as a paged, pull-to-refresh list, and each store row holds
 * a nested list of that store's goods. initView builds an outer adapter over the total list,
 * creates an inner adapter each time a store row is bound, and attaches the refresh and load-more
 * handlers. initData posts the session and the current page to fslist and passes the parsed store
 * list to the outer adapter. The page counter and the last parsed reply in res are shared by the
 * load-more handler, the refresh handler and the unfollow callback, and each of them sets or reads
 * these before calling initData.
 */
package com.sr.mounteverest.fragment.me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.sr.mounteverest.bean.ShoucDpRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.commListview.WrapContentListView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DpFragment extends CommonLazyFragment {
    /**
     * Last parsed fslist reply. It stays null until the first reply arrives, and load-more reads
     * its list size to decide whether to fetch again.
     */
    private ShoucDpRes res;
    private RefreshLayout refreshLayout;
    private CommonAdapter adapter;
    private ListView listView;
    /**
     * Backing list given to the outer adapter. It is cleared on refresh and after a successful
     * unfollow, before page 1 is requested again.
     */
    private List<ShoucDpRes.DataBean.FavoritesListBean> total = new ArrayList<>();
    /**
     * Page number sent with the next fslist request. It starts at 1, and refresh and unfollow set
     * it back to 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dp;
    }

    @Override
    protected void initView() {
        listView=(ListView)findViewById(R.id.listView);
        adapter = new CommonAdapter<ShoucDpRes.DataBean.FavoritesListBean>(BaseApplication.getContext(), total, R.layout.item_shouc_dp) {
            @Override
            public void convert(ViewHolder holder, final ShoucDpRes.DataBean.FavoritesListBean item) {
                ImageView dianpuImg = (ImageView) holder.getView(R.id.dianpu_img);
                Glide.with(getSupportActivity()).load(item.getStore().getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName, item.getStore().getStore_name());
                holder.setText(R.id.ydy,"已代言"+item.getStore().getStore_sales()+"件");

                holder.setOnClickListener(R.id.qxgz, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts the store's store_id as fid. On status 1 the list is cleared and
                        // page 1 is requested again, so the store is gone once the new reply is
                        // appended.
                        OkGo.post(Authority.URL + "favoritesstore")
                                .params("member_session", Authority.session())
                                .params("fid", item.getStore_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtil.e("关注----" + s);
                                        GuanzhuRes res = new Gson().fromJson(s, GuanzhuRes.class);
                                        if(res.getStatus_code()==1){
                                            total.clear();
                                            page = 1;
                                            initData();
                                            // This notify runs as soon as the request is sent, not
                                            // when its reply arrives, so the list stays empty
                                            // until page 1 comes back.
                                            adapter.notifyDataSetChanged();
                                            ToastUtils.show(res.getMsg());
                                        }else if (res.getStatus_code()==400){
                                            ToastUtils.show(res.getMsg());
                                            Intent intent=new Intent(getActivity(), LoginActivity.class);
                                            intent.putExtra("tag","other");
                                            startActivity(intent);
                                        }else {
                                            ToastUtils.show(res.getMsg());
                                        }
                                    }
                                });

                    }
                });
                // A new inner adapter is built on every bind, because a recycled row view may have
                // shown another store's goods.
                WrapContentListView listViewItem = (WrapContentListView) holder.getView(R.id.item_listView);
                CommonAdapter itemAdapter = new CommonAdapter<ShoucDpRes.DataBean.FavoritesListBean.GoodsListBean>(BaseApplication.getContext(), item.getGoods_list(), R.layout.item_item_shouc) {
                    @Override
                    public void convert(ViewHolder holder, final ShoucDpRes.DataBean.FavoritesListBean.GoodsListBean bean) {
                        holder.setImageGlideCir(getSupportActivity(), bean.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name, bean.getGoods_name());
                        holder.setText(R.id.jiage, "¥" + bean.getGoods_price());
                        TextView gz=(TextView) holder.getView(R.id.qxgz);
                        // The shared goods row layout has its own qxgz button. It is hidden here
                        // so that only the store-level button is offered.
                        gz.setVisibility(View.GONE);
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                                // Opens the goods detail screen, with goods_id passed under the
                                // "id" extra.
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);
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
                        // Until a reply with data has been parsed there is nothing to page from,
                        // so the spinner is closed and page is left unchanged.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances on every pull once a reply with data is in, even when no request
                        // follows.
                        page += 1;
                        // The check uses the size of the previous reply, not the next page. For
                        // example, if page 2 returned no stores, the next pull moves page to 3 and
                        // stops with no more data, and page 3 is never requested.
                        if (res.getData().getFavorites_list().size() < 1) {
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
                        // Clears the no-more-data state that load-more may have set, so paging can
                        // resume after the reload.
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
        // Sends member_session and page. On status 1 the reply's favorites_list goes to
        // appendData; any other status leaves the list untouched.
        OkGo.post(Authority.URL + "fslist")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("收藏店铺---" + s);
                        Gson gson = new Gson();
                        // res is overwritten by every reply, including replies with a status other
                        // than 1, so load-more always judges by the latest reply.
                        res = gson.fromJson(s, ShoucDpRes.class);
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getFavorites_list());
                        }
                    }
                });
    }
}
