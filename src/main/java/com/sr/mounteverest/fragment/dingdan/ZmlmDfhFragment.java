/*
 * Shows a paged list of the user's orders fetched with the state_type "state_pay", where each row
 * shows the store, a status label and two action buttons chosen by the numeric order state, plus a
 * nested list of that order's goods. initView builds the adapters and wires pull-to-refresh and
 * pull-up loading; initData posts the current page to order_index and appends the parsed orders.
 * The fields page, total and res are shared: a refresh or a successful cancel resets page to 1 and
 * clears total before calling initData, and loading more reads the last res to decide whether to
 * advance page and fetch again. Becoming visible to the user, or resuming while visible, starts an
 * automatic refresh.
 */
package com.sr.mounteverest.fragment.dingdan;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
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
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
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

/**
 * Rows come from the order_index endpoint; every button action either posts to order_change or
 * opens another screen with the order's or goods' ids as extras.
 */
public class ZmlmDfhFragment extends CommonLazyFragment {
    private ListView listView;
    private RefreshLayout refreshLayout;
    private CommonAdapter adapter;
    /**
     * Page number sent with each order_index request; it starts at 1, goes back to 1 on a refresh
     * or a successful cancel, and goes up by one on each accepted pull-up.
     */
    int page = 1;
    /**
     * Holds the last value passed to setUserVisibleHint, so that onResume refreshes only while
     * this fragment is the one the user sees.
     */
    private boolean userVisible;
    /**
     * Last parsed order_index response. Each successful callback overwrites it, even one whose
     * status_code is not 1, and onLoadMore reads it to judge whether another page exists.
     */
    private DfkRes res;
    /**
     * Orders collected so far. This list is handed to the row adapter at creation, and it is
     * cleared before each reload from page 1.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();
    /**
     * Empty-state text shown in place of the list when there is no order to show.
     */
    private TextView notask;


    @Override
    protected void initView() {
        notask = (TextView) findViewById(R.id.notask);
        listView = (ListView) findViewById(R.id.listView);
        // Row adapter for one order; convert runs for each order row and rebinds its views,
        // buttons and nested goods list from that row's item.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_dfk) {
            @Override
            public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean item) {
                final CircleImageView dianpuImg = (CircleImageView) holder.getView(R.id.dianpu_img);
                Glide.with(getActivity()).load(item.getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName, item.getStore_name());
                final Button ljfk = (Button) holder.getView(R.id.ljfk);
                Button shanchuBtn = (Button) holder.getView(R.id.shanchu);
                TextView zhuangtaiView = (TextView) holder.getView(R.id.zhuangtai);
                // The second button is made visible first because only states 40, 50, 60, 70, 80
                // and 90 hide it below. A state not listed here leaves all three texts as the
                // views already hold them.
                shanchuBtn.setVisibility(View.VISIBLE);
                //不同状态显示不同的字样和按钮
                if (item.getOrder_state() == 10) {
                    zhuangtaiView.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchuBtn.setText("删除订单");
                } else if (item.getOrder_state() == 20) {
                    zhuangtaiView.setText("已付款");
                    ljfk.setText("等待发货");
                    shanchuBtn.setText("申请退款");
                } else if (item.getOrder_state() == 30) {
                    zhuangtaiView.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchuBtn.setText("申请退款");
                } else if (item.getOrder_state() == 40) {
                    zhuangtaiView.setText("已完成");
                    ljfk.setText("已完成");
                    shanchuBtn.setText("申请退款");
                    shanchuBtn.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 0) {
                    zhuangtaiView.setText("已取消");
                    ljfk.setText("订单已取消");
                    shanchuBtn.setText("删除订单");
                } else if (item.getOrder_state() == 80) {
                    zhuangtaiView.setText("退款已完成");
                    ljfk.setText("退款已完成");
                    shanchuBtn.setText("删除订单");
                    shanchuBtn.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 50) {
                    zhuangtaiView.setText("退款申请中");
                    ljfk.setText("退款申请中");
                    shanchuBtn.setText("删除订单");
                    shanchuBtn.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 60) {
                    zhuangtaiView.setText("退货申请中");
                    ljfk.setText("退货申请中");
                    shanchuBtn.setText("删除订单");
                    shanchuBtn.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 70) {
                    zhuangtaiView.setText("退货已完成");
                    ljfk.setText("退货已完成");
                    shanchuBtn.setText("删除订单");
                    shanchuBtn.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 90) {
                    zhuangtaiView.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchuBtn.setText("申请退款");
                    shanchuBtn.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 100) {
                    zhuangtaiView.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchuBtn.setText("申请退款");
                }
                // Second button: states 10 (unpaid) and 0 (cancelled) post order_change with
                // "order_cancel"; every other state opens the refund request screen with
                // goods_amount as "tkje". States whose branch above sets the button to GONE cannot
                // reach this listener through a click.
                shanchuBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0) {
                            //取消订单
                            OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_cancel")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("取消订单----" + s);
                                            Gson gson = new Gson();
                                            ShanchuDdRes res = gson.fromJson(s, ShanchuDdRes.class);
                                            // On status 1 the whole list is reloaded: total is
                                            // cleared, page goes back to 1 and initData requests
                                            // page 1. The notify call redraws the emptied list
                                            // while that request is still pending. Any other
                                            // status only shows the server message.
                                            if (res.getStatus_code() == 1) {
                                                ToastUtils.show(res.getMsg());
                                                total.clear();
                                                page = 1;
                                                initData();
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                        } else {
                            Intent intent = new Intent(getActivity(), ShenqTuikActivity.class);
                            intent.putExtra("tkje", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });
                // Tapping the order area opens the order detail screen for this order_id.
                holder.setOnClickListener(R.id.dingdanxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DingdanXqActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        startActivity(intent);
                    }
                });
                // Main button: state 10 opens payment, state 30 confirms receipt, states 50 to 100
                // open the refund detail screen. States 0, 20 and 40 have no branch, so a tap on
                // them does nothing.
                ljfk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getOrder_state() == 10) {
                            //支付
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            // The payment screen gets the name of the first goods entry in this
                            // order's goods list, together with pay_sn, the order amount and
                            // order_id.
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getOrder_state() == 30) {
                            //确认收货
                            OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_receive")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("确认收货----" + s);
                                            Gson gson = new Gson();
                                            QrshRes res = gson.fromJson(s, QrshRes.class);
                                            if (res.getStatus_code() == 1) {
                                                // Only this button's text changes; the item keeps
                                                // its state of 30 and the list is not reloaded here.
                                                // A status other than 1 shows no message.
                                                ljfk.setText("已完成");
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                        } else if (item.getOrder_state() == 50 || item.getOrder_state() == 60 || item.getOrder_state() == 70 || item.getOrder_state() == 80 || item.getOrder_state() == 90 || item.getOrder_state() == 100) {
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });
                // Nested goods list for this order. A new adapter over the order's own goods list
                // is created and set every time the row is bound.
                WrapContentListView itemListView = (WrapContentListView) holder.getView(R.id.item_listView);
                CommonAdapter itemAdapter = new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        holder.setImageGlideCir(getActivity(), bean.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name, bean.getGoods_name());
                        holder.setText(R.id.jianshu, "x" + bean.getGoods_num());
                        holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());
                        TextView pj = (TextView) holder.getView(R.id.pj);//评价状态
                        // The evaluation label is shown only when the order owning these goods is
                        // in state 40 or above. The text below is still set for hidden labels, and
                        // an evaluation_state outside 0–2 leaves the text unchanged.
                        if (item.getOrder_state() < 40) {
                            pj.setVisibility(View.GONE);
                        } else {
                            pj.setVisibility(View.VISIBLE);
                        }
                        //0：未评价；1：已评价；2：已过期未评价
                        if (bean.getEvaluation_state() == 0) {
                            pj.setText("未评价");
                        } else if (bean.getEvaluation_state() == 1) {
                            pj.setText("已评价");
                        } else if (bean.getEvaluation_state() == 2) {
                            pj.setText("已过期未评价");
                        }
                        // Tapping a goods entry opens product detail, passing goods_id under the
                        // extra name "id".
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);
                            }
                        });
                        // The evaluation label opens the evaluation screen with the goods' image,
                        // name, order_id and goods_id, whatever its evaluation_state is.
                        holder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), PjActivity.class);
                                intent.putExtra("goods_image", bean.getGoods_image());
                                intent.putExtra("goods_name", bean.getGoods_name());
                                intent.putExtra("order_id", bean.getOrder_id());
                                intent.putExtra("goods_id", bean.getGoods_id());
                                startActivity(intent);
                            }
                        });
                    }
                };
                itemListView.setAdapter(itemAdapter);
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After a 500 ms delay the header animation is finished at once, before any data
                // arrives; pull-up is enabled again, the list is emptied and page 1 is requested.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Pull-up also waits 500 ms before deciding, the same as pull-down.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // page is advanced before the check. The check reads res, the last
                        // response received (the previous page); without one, or after a failed
                        // one without data, the pull-up just ends above. A page with fewer than 10
                        // orders is taken as the last one; for example, 7 orders ends paging and
                        // 10 fetches the next page.
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else if (res.getData().getOrder_list().size() < 10 || res.getData().getOrder_list() == null) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // A full page of 10 or more orders requests the page that page now
                            // points to. The loading footer ends right away, and the new orders
                            // are appended when the response arrives.
                            initData();
                            refreshLayout.finishLoadMore();
                        }
                        // 上拉加载时刷新数据，并判断是否全部加载完毕
                    }
                }, 500);
            }
        });
        // After 500 ms the header's start inset is set to px2dp(0), which is 0.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Requests one page of orders for the session with state_type "state_pay". Only onSuccess
        // is handled, so a failed request changes neither the list nor res.
        OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type", "state_pay")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("待发货--->>>>" + s);
                        Gson gson = new Gson();
                        // res is replaced before the status check, so a later pull-up also judges
                        // paging by a response whose status_code is not 1.
                        res = gson.fromJson(s, DfkRes.class);
                        if (res.getStatus_code() == 1) {
                            // The empty-state text shows only when neither the latest page nor
                            // the orders already loaded hold any order.
                            if ((null != res.getData().getOrder_list() && res.getData().getOrder_list().size() > 0) || !total.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }
                            // The page's orders are appended after the visibility decision, and
                            // the list is redrawn.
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
            // Each time the fragment becomes visible, a refresh is started 500 ms later through a
            // Handler on the calling thread. That refresh runs onRefresh above and reloads from
            // page 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 500);
        }
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, coming back from a screen this fragment started resumes it, and the list
        // reloads only if the fragment was last marked visible.
        if (userVisible) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        // The order list layout must hold the views looked up in initView: notask, listView and
        // refreshLayout.
        return R.layout.fragment_quanbu_dd;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }
}
