package com.sr.mounteverest.fragment.dingdan;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.manghe.OpenMhActivity;
import com.sr.mounteverest.activity.me.DingdanXqActivity;
import com.sr.mounteverest.activity.me.PjActivity;
import com.sr.mounteverest.activity.me.ShenqTuikActivity;
import com.sr.mounteverest.activity.me.TuikXqActivity;
import com.sr.mounteverest.activity.shouye.ZhifuActivity;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.DfkRes;
import com.sr.mounteverest.bean.QrshRes;
import com.sr.mounteverest.bean.ShanchuDdRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.commListview.WrapContentListView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ZmlmDpjFragment extends CommonLazyFragment {

    private ListView listView;
    private CommonAdapter adapter;
    int page = 1;
    private RefreshLayout refreshLayout;
    /**
     * Last parsed order response. Load-more reads its page size, so it is set only after at least
     * one successful fetch.
     */
    private DfkRes res;
    private TextView notask;
    /**
     * Rows currently shown. The list adapter is created with this list, and refresh or cancel
     * clear it before reloading page 1.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<DfkRes.DataBean.OrderListBean>();
    private boolean userVisible;

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quanbu_dd;
    }

    @Override
    protected void initView() {
        notask = findViewById(R.id.notask);
        listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_dfk) {
            @Override
            public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean item) {
                LinearLayout llLq = holder.getView(R.id.ll_lq);
                // Only values 0 and 1 change the blind box section's visibility.
                if (item.getIs_blind_box() == 0) {
                    llLq.setVisibility(View.GONE);
                } else if (item.getIs_blind_box() == 1) {
                    llLq.setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.lingqu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An unclaimed blind box (0) opens the opening screen for this order. An
                        // already claimed one (1) only shows a toast.
                        if (item.getIs_ling() == 0) {
                            Intent intent = new Intent(getActivity(), OpenMhActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getIs_ling() == 1) {
                            ToastUtils.show("已领取");
                        }
                    }
                });
                CircleImageView dianpu_img = holder.getView(R.id.dianpu_img);
                Glide.with(getActivity()).load(item.getStore_logo()).into(dianpu_img);
                holder.setText(R.id.dianpuName, item.getStore_name());
                Button ljfk = holder.getView(R.id.ljfk);
                Button shanchu = holder.getView(R.id.shanchu);
                TextView zhuangtai = holder.getView(R.id.zhuangtai);
                // This row's own state, for the goods adapter below (its item is the goods entry).
                final int order_state = item.getOrder_state();
                shanchu.setVisibility(View.VISIBLE);
                // Order states: 10 unpaid, 20 paid, 30 shipped, 40 completed, 0 cancelled, 50
                // refund requested, 60 return requested, 70 return completed, 80 refund completed,
                // 90 refund failed, 100 return failed. Any other value leaves the button texts
                // unchanged.
                if (item.getOrder_state() == 10) {
                    //待付款
                    zhuangtai.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchu.setText("删除订单");
                } else if (item.getOrder_state() == 20) {
                    zhuangtai.setText("已付款");
                    ljfk.setText("等待发货");
                    shanchu.setText("申请退款");
                } else if (item.getOrder_state() == 30) {
                    zhuangtai.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchu.setText("申请退款");
                } else if (item.getOrder_state() == 40) {
                    zhuangtai.setText("已完成");
                    ljfk.setText("已完成");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 0) {
                    zhuangtai.setText("已取消");
                    ljfk.setText("订单已取消");
                    shanchu.setText("删除订单");
                } else if (item.getOrder_state() == 80) {
                    zhuangtai.setText("退款已完成");
                    ljfk.setText("退款已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 50) {
                    zhuangtai.setText("退款申请中");
                    ljfk.setText("退款申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 60) {
                    zhuangtai.setText("退货申请中");
                    ljfk.setText("退货申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 70) {
                    zhuangtai.setText("退货已完成");
                    ljfk.setText("退货已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 90) {
                    zhuangtai.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 100) {
                    zhuangtai.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setText("申请退款");
                }
                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only unpaid (10) and cancelled (0) orders are cancelled here. Every
                        // other state opens the refund request screen with the goods amount as
                        // tkje.
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0) {
                            //删除订单
                            PostRequest post = OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_cancel");
                            post.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("取消订单----" + s);
                                    ShanchuDdRes shanchuDdRes = new Gson().fromJson(s, ShanchuDdRes.class);
                                    if (shanchuDdRes.getStatus_code() == 1) {
                                        ToastUtils.show(shanchuDdRes.getMsg());
                                        // After a successful cancel, the list is rebuilt from page
                                        // 1. The notify call below shows the emptied list until
                                        // the refetch appends its rows.
                                        total.clear();
                                        page=1;
                                        initData();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.show(shanchuDdRes.getMsg());
                                    }
                                }
                            });

                        } else {
                            //申请退款
                            Intent intent = new Intent(getActivity(), ShenqTuikActivity.class);
                            intent.putExtra("tkje", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });
                holder.setOnClickListener(R.id.dingdanxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DingdanXqActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        startActivity(intent);
                    }
                });
                //点击立即付款
                ljfk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only states 10, 30 and 50 to 100 react to this button. Paid (20),
                        // completed (40) and cancelled (0) orders do nothing on click.
                        if (item.getOrder_state() == 10) {
                            //立即付款
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            // Takes the name of the first goods entry, so an unpaid order needs at
                            // least one item in extend_order_goods.
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getOrder_state() == 30) {
                            //确认收货
                            PostRequest post = OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_receive");
                            post.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("确认收货----" + s);
                                    QrshRes qrshRes = new Gson().fromJson(s, QrshRes.class);
                                    // A successful receipt changes only the button text. item
                                    // keeps state 30 until the list is reloaded.
                                    if (qrshRes.getStatus_code() == 1) {
                                        ljfk.setText("已完成");
                                        ToastUtils.show(qrshRes.getMsg());
                                    }
                                }
                            });
                        } else if (item.getOrder_state() == 50 || item.getOrder_state() == 60 || item.getOrder_state() == 70 || item.getOrder_state() == 80 || item.getOrder_state() == 90 || item.getOrder_state() == 100) {
                            //判断状态 50 退款申请中 // 60 退货申请中  //70 退货已完成  //80 退款完成 //90 退款失败 //100 退货失败
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });

                WrapContentListView item_listView = holder.getView(R.id.item_listView);
                // A new inner adapter is built on every bind, holding that row's own goods list.
                CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean> itemAdapter = new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean item) {
                        //加载商品图片
                        holder.setImageGlideCir(getActivity(), item.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name, item.getGoods_name());
                        holder.setText(R.id.jianshu, "x" + item.getGoods_num());
                        holder.setText(R.id.jiage, "¥ " + item.getGoods_pay_price());
                        TextView pj = holder.getView(R.id.pj);
                        if (order_state < 40) {
                            pj.setVisibility(View.GONE);
                        } else {
                            pj.setVisibility(View.VISIBLE);
                        }
                        // Evaluation states: 0 not reviewed, 1 reviewed, 2 expired without review.
                        // Other values keep the previous text.
                        if (item.getEvaluation_state() == 0) {
                            pj.setText("未评价");
                        } else if (item.getEvaluation_state() == 1) {
                            pj.setText("已评价");
                        } else if (item.getEvaluation_state() == 2) {
                            pj.setText("已过期未评价");
                        }
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", item.getGoods_id());
                                startActivity(intent);
                            }
                        });
                        holder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), PjActivity.class);
                                intent.putExtra("goods_image", item.getGoods_image());
                                intent.putExtra("goods_name", item.getGoods_name());
                                intent.putExtra("order_id", item.getOrder_id());
                                intent.putExtra("goods_id", item.getGoods_id());
                                startActivity(intent);
                            }
                        });
                    }
                };
                item_listView.setAdapter(itemAdapter);
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // The previous response decides whether another page exists. A page of
                        // fewer than 10 orders is taken as the last one. For example, if the last
                        // fetch returned 7 orders, loading stops and initData is not called. page
                        // has already been incremented either way.
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else if (res.getData().getOrder_list().size() < 10 || res.getData().getOrder_list() == null) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Fetches the page number incremented above and appends it to the rows
                            // already shown.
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
                        // Clears the no-more-data flag set by a short page, so load-more works
                        // again after a pull-to-refresh.
                        refreshLayout.setNoMoreData(false);
                        // initData appends, so the list is cleared and page reset to 1 before
                        // refetching, or the first page would be shown twice.
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);
            }

        });
        //头部起始偏移设为0
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }


    @Override
    protected void initData() {
        PostRequest post = OkGo.post(Authority.URL + "order_index").params("member_session", Authority.session())
                .params("state_type", "state_noeval").params("page", page);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("待评价--->>>>" + s);
                Gson gson = new Gson();
                res = gson.fromJson(s, DfkRes.class);
                if (res.getStatus_code() == 1) {
                    // An empty page with no rows loaded before hides the list and shows the notask
                    // placeholder. The page's orders, if any, are passed to appendData afterwards.
                    if ((null == res.getData().getOrder_list() || res.getData().getOrder_list().size() <= 0) && total.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        notask.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        notask.setVisibility(View.GONE);
                    }
                    // Results are appended to what is already shown and never replace it. Callers
                    // reset total and page first when they want a fresh first page.
                    adapter.appendData(res.getData().getOrder_list());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the tab becomes visible, a refresh is triggered after 500 ms. autoRefresh
            // runs onRefresh, which reloads page 1 after its own 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 500);
        }
        // Remembered so that onResume refreshes only while this tab is the one shown.
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reloads the list only if this tab was visible.
        if (userVisible) {
            refreshLayout.autoRefresh();
        }
    }
}
