/*
 * Shows a paged, pull-to-refresh list of orders fetched with state_type state_new, with actions on
 * each order. initData posts the current page number and the member session to order_index, stores
 * the parsed response in res and appends its orders to the adapter. A refresh clears the shared
 * total list, resets page to 1 and fetches again. Loading more raises page and fetches only when
 * the last response held at least 10 orders. Each row's labels and buttons follow the order's
 * numeric state: pay, confirm receipt, cancel through order_change, or open the refund, detail,
 * product and evaluation screens. Becoming visible, or resuming while visible, starts an automatic
 * refresh.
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
import com.lzy.okgo.request.PostRequest;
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
 * Lazy-loading fragment for one tab of order lists, built on CommonLazyFragment, which supplies
 * the layout through getLayoutId and calls initView and initData.
 */
public class ZmlmDfkFragment extends CommonLazyFragment {

    private TextView notask;
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Last parsed order_index response. It stays null until the first response arrives, and
     * onLoadMore reads it to decide whether another page exists.
     */
    private DfkRes res;
    /**
     * Set by setUserVisibleHint so that onResume refreshes only when this tab is the one shown.
     */
    private boolean userVisible;
    /**
     * One-based page number sent with every order_index request. Refresh and cancel reset it to 1,
     * and load-more increments it.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter. Refresh and a successful cancel clear it before fetching
     * page 1 again.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();


    @Override
    protected void initView() {

        notask = (TextView) findViewById(R.id.notask);

        listView = (ListView) findViewById(R.id.listView);

        // Binds one order per row using item_dfk. Each row gets its own nested adapter for the
        // order's goods.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_dfk) {
            @Override
            public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean item) {

                //店铺图标
                CircleImageView imageView = (CircleImageView) holder.getView(R.id.dianpu_img);
                //店铺logo
                Glide.with(getActivity()).load(item.getStore_logo()).into(imageView);
                //店铺名称
                holder.setText(R.id.dianpuName, item.getStore_name());

                //立即付款
                Button ljfk = (Button) holder.getView(R.id.ljfk);
                //删除订单
                Button shanchu = (Button) holder.getView(R.id.shanchu);


                //订单 状态 0已取消 10未支付 20 已付款 30已发货 40已收货
                final TextView zt = (TextView) holder.getView(R.id.zhuangtai);

                // Some states below hide this button, so it is made visible again on every bind;
                // otherwise a reused row could keep it hidden.
                shanchu.setVisibility(View.VISIBLE);
                // The states 50 to 100 are not covered by the comment above. They are refund and
                // return states (50 applying for refund, 60 applying for return, 70 return done,
                // 80 refund done, 90 refund failed, 100 return failed), as the texts set below
                // show.
                if (item.getOrder_state() == 10) {
                    //未支付
                    zt.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchu.setText("删除订单");
                } else if (item.getOrder_state() == 20) {
                    //已支付
                    zt.setText("已付款");
                    ljfk.setText("等待发货");
                    shanchu.setText("申请退款");
                } else if (item.getOrder_state() == 30) {
                    //已发货
                    zt.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchu.setText("申请退款");
                } else if (item.getOrder_state() == 40) {
                    //已收货
                    zt.setText("已完成");
                    ljfk.setText("已完成");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 0) {
                    //已取消
                    zt.setText("已取消");
                    ljfk.setText("订单已取消");
                    shanchu.setText("删除订单");
                } else if (item.getOrder_state() == 80) {
                    zt.setText("退款已完成");
                    ljfk.setText("退款已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 50) {
                    zt.setText("退款申请中");
                    ljfk.setText("退款申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 60) {
                    zt.setText("退货申请中");
                    ljfk.setText("退货申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 70) {
                    zt.setText("退货已完成");
                    ljfk.setText("退货已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 90) {
                    zt.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 100) {
                    zt.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setText("申请退款");
                }
                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only unpaid (10) and cancelled (0) orders take the cancel path. Every
                        // other state where the button is visible (20, 30, 100) opens the refund
                        // application instead.
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0) {
                            //取消订单
                            PostRequest postRequest = OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_cancel");
                            postRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("取消订单----" + s);
                                    // Any status code other than 1 only shows the server message
                                    // and leaves the list untouched.
                                    ShanchuDdRes res = new Gson().fromJson(s, ShanchuDdRes.class);
                                    if (res.getStatus_code() == 1) {
                                        ToastUtils.show(res.getMsg());
                                        // Clearing, resetting page to 1 and fetching again
                                        // replaces the whole list with page 1.
                                        // notifyDataSetChanged shows the emptied list while the
                                        // new request is still pending.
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
                            //退款
                            Intent intent = new Intent(getActivity(), ShenqTuikActivity.class);
                            // The refund screen receives the order's goods amount as the refund
                            // sum, together with the order id.
                            intent.putExtra("tkje", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });
                //订单详情
                holder.setOnClickListener(R.id.dingdanxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DingdanXqActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        startActivity(intent);
                    }
                });
                //立即支付
                ljfk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action depends on the state read at click time. 10 goes to payment,
                        // 30 confirms receipt, and 50 to 100 open refund details. States 0, 20 and
                        // 40 do nothing here, which matches their display-only texts.
                        if (item.getOrder_state() == 10) {
                            //立即付款
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            // The first goods name of the order is used as the title on the
                            // payment screen.
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getOrder_state() == 30) {
                            // Confirms receipt through the same order_change endpoint used for
                            // cancel, with state_type order_receive.
                            PostRequest postRequest = OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_receive");
                            postRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("确认收货----" + s);
                                    QrshRes res = new Gson().fromJson(s, QrshRes.class);
                                    if (res.getStatus_code() == 1) {
                                        // On success only the button text changes. The row's state
                                        // is shown as 40 after the next list reload.
                                        ljfk.setText("已完成");
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });

                        } else if (item.getOrder_state() == 50 || item.getOrder_state() == 60 ||
                                item.getOrder_state() == 70 || item.getOrder_state() == 80 ||
                                item.getOrder_state() == 90 || item.getOrder_state() == 100) {
                            //退款详情
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }

                    }
                });
                //商品列表
                WrapContentListView wrapContentListView = (WrapContentListView) holder.getView(R.id.item_listView);
                // A new nested adapter is built on each bind, over this order's goods list, with
                // the item_item_dfk layout.
                wrapContentListView.setAdapter(new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(),
                        item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        //图标
                        holder.setImageGlideCir(getActivity(), bean.getGoods_image(), R.id.goodsImg);

                        //商品名称
                        holder.setText(R.id.name, bean.getGoods_name());

                        //数量
                        holder.setText(R.id.jianshu, "x" + bean.getGoods_num());

                        //价格
                        holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());

                        final TextView pj = (TextView) holder.getView(R.id.pj);

                        // The evaluation label shows only for states 40 and above (completed,
                        // refund and return states) of the order that owns these goods. States 0,
                        // 10, 20 and 30 hide it.
                        if (item.getOrder_state() < 40) {
                            pj.setVisibility(View.GONE);
                        } else {
                            pj.setVisibility(View.VISIBLE);
                        }

                        // Evaluation state 0 is not evaluated, 1 is evaluated and 2 is expired
                        // without evaluation. Any other value keeps whatever text the view already
                        // had.
                        if (bean.getEvaluation_state() == 0) {
                            pj.setText("未评价");
                        } else if (bean.getEvaluation_state() == 1) {
                            pj.setText("已评价");
                        } else if (bean.getEvaluation_state() == 2) {
                            pj.setText("已过期未评价");
                        }

                        // Opens the product page, passing the goods id as id.
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                        // The evaluation screen gets the order id from the goods bean, not from
                        // the enclosing order.
                        holder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), PjActivity.class);
                                intent.putExtra("goods_image", bean.getGoods_image());
                                intent.putExtra("goods_name", bean.getGoods_name());
                                intent.putExtra("order_id", bean.getOrder_id());
                                intent.putExtra("goods_id", bean.getGoods_id());
                                startActivity(intent);

                            }
                        });

                    }
                });
            }
        };
        listView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The reload waits 500 ms. finishRefresh ends the header animation before the new
                // data arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
                        // Without this, paging would stay blocked after a refresh.
                        refreshLayout.setNoMoreData(false);
                        // The old rows are cleared and page is reset before initData runs, so page
                        // 1 is not mixed with rows from the previous list.
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // The load-more decision is also delayed 500 ms and is based on the most recent
                // response held in res.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before any response has been parsed there is nothing to page from, so
                        // the spinner is just stopped.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page is raised before the checks below. If paging then ends, the raised
                        // value is never requested, and the next refresh sets it back to 1.
                        page++;
                        // An empty or missing last page ends paging right away.
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            // A full page of 10 or more orders means more may follow. For example,
                            // page 1 returns 10 orders, so page 2 is requested; if page 2 returns
                            // 7, the next load-more ends paging with the done toast.
                            if (res.getData().getOrder_list().size() >= 10 && res.getData().getOrder_list() != null) {
                                initData();
                                refreshLayout.finishLoadMore();
                            } else {
                                ToastUtils.show("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            }
                        }
                    }
                }, 500);
            }
        });
        // After 500 ms the refresh header's start inset is set to zero.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);


    }

    @Override
    protected void initData() {
        // The shared page field decides which page is fetched, so callers set page before calling
        // this method.
        PostRequest postRequest = OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type", "state_new")
                .params("page", page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("待付款--->>>>" + s);
                Gson gson = new Gson();
                // res is replaced even when the status code is not 1, and onLoadMore then judges
                // paging from that response.
                res = gson.fromJson(s, DfkRes.class);
                if (res.getStatus_code() == 1) {
                    // The empty view shows only when neither this page nor the orders already
                    // accumulated hold any order.
                    if ((null != res.getData().getOrder_list() && res.getData().getOrder_list().size() > 0) || !total.isEmpty()) {
                        listView.setVisibility(View.VISIBLE);
                        notask.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        notask.setVisibility(View.VISIBLE);
                    }
                    // The orders of this page are added after those already shown. This is how
                    // pages accumulate between refreshes.
                    adapter.appendData(res.getData().getOrder_list());
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming the visible tab triggers a refresh 500 ms later. autoRefresh runs onRefresh,
        // which waits another 500 ms before fetching page 1.
        if (isVisibleToUser) {//相当于Fragment的onResume
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 500);    // 500毫秒后重新获取数据

        }
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, for example after paying or applying for a refund, reloads the
        // list when this tab is the one shown, so changed order states appear.
        if (userVisible) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        // Uses the same list layout as the other order tabs, which supplies the notask, listView
        // and refreshLayout views found in initView.
        return R.layout.fragment_quanbu_dd;
    }

    @Override
    protected int getTitleBarId() {
        // No title bar view id is supplied; 0 is returned.
        return 0;
    }


}
