/*
 * Shows a paged, pull-to-refresh list of orders fetched from order_index with state_type
 * state_refund and order_type 2, and ties each row's buttons to the next step for its order state.
 * initData requests the page held in page and hands the parsed orders to the adapter. Refresh
 * resets page to 1 and empties total first, while load-more advances page based on how many orders
 * the last reply, kept in res, contained. Each row turns order_state into a status text and button
 * labels, then opens payment, refund, review, detail or PK screens, or posts order_change to
 * cancel an order or confirm receipt. Becoming visible, or resuming while visible, starts an
 * automatic refresh.
 */
package com.sr.mounteverest.fragment.dingdan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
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
import com.sr.mounteverest.Dialog.DiceDialog;
import com.sr.mounteverest.Dialog.LuckDialog;
import com.sr.mounteverest.Nine.AwardRotateYAnimation;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.manghe.OpenMhActivity;
import com.sr.mounteverest.activity.me.DingdanXqActivity;
import com.sr.mounteverest.activity.me.PjActivity;
import com.sr.mounteverest.activity.me.ShenqTuikActivity;
import com.sr.mounteverest.activity.me.TuikXqActivity;
import com.sr.mounteverest.activity.shouye.PkptActivity;
import com.sr.mounteverest.activity.shouye.ZhifuActivity;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.DfkRes;
import com.sr.mounteverest.bean.QrshRes;
import com.sr.mounteverest.bean.ShanchuDdRes;
import com.sr.mounteverest.bean.YszRes;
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

public class PktuanthhFragment extends CommonLazyFragment  {
    private ListView listView;
    private CommonAdapter adapter;
    private TextView notask;
    private RefreshLayout  refreshLayout;
    /**
     * Parsed body of the most recent order_index reply, whether it succeeded or not; onLoadMore
     * reads its order count to decide whether another page exists, and it is null until the first
     * reply arrives.
     */
    private DfkRes res;
    /**
     * Last value passed to setUserVisibleHint; onResume refreshes the list only while it is true.
     */
    private boolean userVisible;

    /**
     * Page number sent with the next order_index request: set back to 1 by refresh and after a
     * cancel, raised by one in onLoadMore.
     */
    int page = 1;
    /**
     * Orders shown so far across pages, handed to the row adapter's constructor; refresh and
     * cancel empty it before reloading from page 1, and initData checks it when choosing between
     * the list and the empty view.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quanbu_dd;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        notask = findViewById(R.id.notask);
        listView = findViewById(R.id.listView);
        // Each row binds one order, and every click handler set here reads the item captured at
        // bind time, so it acts on the order that the row was showing.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_pk_dfk) {
            @Override
            public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean item) {
                LinearLayout llLq = holder.getView(R.id.ll_lq);
                // is_blind_box 1 shows the claim section and 0 hides it.
                if (item.getIs_blind_box() == 0){
                    llLq.setVisibility(View.GONE);
                }else  if (item.getIs_blind_box() == 1){
                    llLq.setVisibility(View.VISIBLE);
                }
                Button lingqu = holder.getView(R.id.lingqu);
                lingqu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_ling 0 opens OpenMhActivity for this order; 1 only tells the user it
                        // was already claimed; any other value does nothing.
                        if (item.getIs_ling() == 0){
                            Intent intent = new Intent(getActivity(), OpenMhActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }else if (item.getIs_ling() == 1){
                            ToastUtils.show("已领取");
                        }
                    }
                });

                CircleImageView dianpuImg = holder.getView(R.id.dianpu_img);
                Glide.with(getActivity()).load(item.getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName,item.getStore_name());

                Button pk = holder.getView(R.id.pk);
                // State 10 (unpaid, per the status texts below) hides the PK button with
                // INVISIBLE, so the button still takes up its space in the row layout.
                if (item.getOrder_state() == 10) {
                    pk.setVisibility(View.INVISIBLE);
                }else {
                    pk.setVisibility(View.VISIBLE);
                }
                pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A positive order_pk_num goes straight to PkptActivity; otherwise the
                        // dice dialog runs first, and the PK screen opens only after the server
                        // returns a code for this order.
                        if (item.getOrder_pk_num()> 0 ){
                            //进PK团
                            Intent intent = new Intent(getActivity(), PkptActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);

                        }else {
                            new DiceDialog.Builder(getActivity())
                                    .setListener(new DiceDialog.OnListener() {
                                        @Override
                                        public void onDice(View view,Dialog dialog) {
                                            AwardRotateYAnimation rotateAnimation = new AwardRotateYAnimation();
                                            rotateAnimation.setRepeatCount(Animation.INFINITE);
                                            view.startAnimation(rotateAnimation);
                                            // The getpknum request is sent only after the fixed
                                            // 3000 ms spin. The spin is stopped and the dialog
                                            // dismissed on the main thread (posted to the dice view,
                                            // so skipped once the dialog is gone).
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Thread.sleep(3000);
                                                        view.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                view.clearAnimation();
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        PostRequest getnum = OkGo.post(Authority.URL + "getpknum")
                                                                .params("member_session", Authority.session())
                                                                .params("order_id", item.getOrder_id());
                                                        getnum.execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(String s, Call call, Response response) {
                                                                // The user may have left the screen during the roll.
                                                                if (getActivity() == null) {
                                                                    return;
                                                                }
                                                                LogUtil.e("摇骰子---》》》" + s);
                                                                Gson gson = new Gson();
                                                                YszRes yszRes = gson.fromJson(s, YszRes.class);
                                                                // On status_code 1 the returned code is shown in a
                                                                // LuckDialog, and closing that dialog opens
                                                                // PkptActivity for the same order; any other status
                                                                // shows the server message and the user stays on the
                                                                // list.
                                                                if (yszRes.getStatus_code() == 1) {
                                                                    new LuckDialog.Builder(getActivity())
                                                                            .setMessage(yszRes.getData().getCode()+"")
                                                                            .setListener(new LuckDialog.OnListener() {
                                                                                @Override
                                                                                public void onCancel(Dialog dialog) {
                                                                                    dialog.dismiss();
                                                                                    //进PK团
                                                                                    Intent intent = new Intent(getActivity(), PkptActivity.class);
                                                                                    intent.putExtra("order_id",item.getOrder_id());
                                                                                    startActivity(intent);
                                                                                }
                                                                            }).show();
                                                                } else {
                                                                    ToastUtils.show(yszRes.getMsg());
                                                                }
                                                            }
                                                        });


                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).start();

                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            // Closing the dice dialog without rolling sends no
                                            // request and leaves the order unchanged.
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                });



                Button ljfk  = holder.getView(R.id.ljfk);
                Button shanchu = holder.getView(R.id.shanchu);
                TextView zhuangtai = holder.getView(R.id.zhuangtai);

                // Made visible before the state checks because several states below hide this
                // button; if the row view is reused, it would otherwise keep the hidden state of
                // the order it showed before.
                shanchu.setVisibility(View.VISIBLE);

                // State codes and their texts: 10 unpaid, 20 paid, 30 shipped, 40 completed, 0
                // cancelled, 50 refund requested, 60 return requested, 70 return done, 80 refund
                // done, 90 refund failed, 100 return failed. The second button stays visible only
                // for 10, 20, 30, 0 and 100. A code not listed here keeps whatever texts the row
                // already had.
                if (item.getOrder_state() == 10){
                    zhuangtai.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchu.setText("删除订单");
                }else if (item.getOrder_state() == 20){
                    zhuangtai.setText("已付款");
                    ljfk.setText("等待发货");
                    shanchu.setText("申请退款");
                }else if (item.getOrder_state() == 30){
                    zhuangtai.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchu.setText("申请退款");
                }else if (item.getOrder_state() == 40){
                    zhuangtai.setText("已完成");
                    ljfk.setText("已完成");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                }else if (item.getOrder_state() == 0){
                    zhuangtai.setText("已取消");
                    ljfk.setText("订单已取消");
                    shanchu.setText("删除订单");
                }else if (item.getOrder_state() == 80){
                    zhuangtai.setText("退款已完成");
                    ljfk.setText("退款已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                }else if (item.getOrder_state() == 50){
                    zhuangtai.setText("退款申请中");
                    ljfk.setText("退款申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                }else if (item.getOrder_state() == 60){
                    zhuangtai.setText("退货申请中");
                    ljfk.setText("退货申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                }else if (item.getOrder_state() == 70){
                    zhuangtai.setText("退货已完成");
                    ljfk.setText("退货已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                }else if (item.getOrder_state() == 90){
                    zhuangtai.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                }else if (item.getOrder_state() == 100){
                    zhuangtai.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setText("申请退款");
                }


                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unpaid (10) and cancelled (0) orders post order_change with
                        // order_cancel. Every other state that shows this button (20, 30 and 100)
                        // opens the refund request screen instead, passing goods_amount as the
                        // amount.
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0){
                            PostRequest qxdd = OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id",item.getOrder_id())
                                    .params("state_type","order_cancel");
                            qxdd.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("取消订单----"+s);
                                    Gson gson = new Gson();
                                    ShanchuDdRes shanchuDdRes = gson.fromJson(s, ShanchuDdRes.class);
                                    if (shanchuDdRes.getStatus_code() == 1){
                                        ToastUtils.show(shanchuDdRes.getMsg());
                                        // After a successful cancel the list restarts from page 1.
                                        // total is emptied and the adapter notified right away,
                                        // while the request runs in the background, so the rows
                                        // disappear until the new reply is added.
                                        total.clear();
                                        page = 1;
                                        initData();
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        ToastUtils.show(shanchuDdRes.getMsg());
                                    }
                                }
                            });

                        }else {
                            Intent intent = new Intent(getActivity(), ShenqTuikActivity.class);
                            intent.putExtra("tkje",item.getGoods_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });


                holder.setOnClickListener(R.id.dingdanxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DingdanXqActivity.class);
                        intent.putExtra("order_id",item.getOrder_id());
                        startActivity(intent);
                    }
                });

                ljfk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The main button acts by state: 10 opens payment, 30 confirms receipt,
                        // and 50 through 100 open the refund or return detail screen; 0, 20 and 40
                        // do nothing on click.
                        if (item.getOrder_state() == 10){
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn",item.getPay_sn());
                            // Takes the name of the first goods line, so an unpaid order must hold
                            // at least one goods entry when this runs.
                            intent.putExtra("goods_name",item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia",item.getGoods_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }else if (item.getOrder_state() == 30){
                            //确认收货
                            PostRequest qrsh = OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id",item.getOrder_id())
                                    .params("state_type","order_receive");
                            qrsh.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("确认收货----"+s);
                                    Gson gson = new Gson();
                                    QrshRes qrshRes = gson.fromJson(s, QrshRes.class);
                                    if (qrshRes.getStatus_code() == 1){
                                        // Only the button text changes here. The item's
                                        // order_state stays 30 in memory until the list is
                                        // reloaded, so the rest of the row keeps its state-30
                                        // behaviour until then.
                                        ljfk.setText("已完成");
                                        ToastUtils.show(qrshRes.getMsg());
                                    }
                                }
                            });

                        }else if (item.getOrder_state() == 50 || item.getOrder_state() == 60 || item.getOrder_state() == 70 || item.getOrder_state() == 80 || item.getOrder_state() == 90 || item.getOrder_state() == 100 ){
                            //退货详情
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });

                WrapContentListView itemListView = holder.getView(R.id.item_listView);
                // Binds this order's goods lines in a nested list. Its handlers use the goods bean
                // for product and review data and the outer order item for the state check.
                itemListView.setAdapter(new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(),item.getExtend_order_goods(),R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder itemHolder, DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        itemHolder.setImageGlideCir(getActivity(),bean.getGoods_image(),R.id.goodsImg);
                        itemHolder.setText(R.id.name,bean.getGoods_name());
                        itemHolder.setText(R.id.jianshu,"x"+bean.getGoods_num());
                        itemHolder.setText(R.id.jiage,"¥ "+bean.getGoods_pay_price());
                        TextView pj = itemHolder.getView(R.id.pj);

                        // The review status shows from state 40 upward, which includes the refund
                        // and return states 50 to 100; states 0 to 30 hide it.
                        if (item.getOrder_state() < 40){
                            pj.setVisibility(View.GONE);
                        }else {
                            pj.setVisibility(View.VISIBLE);
                        }

                        // evaluation_state 0 means not reviewed, 1 reviewed, and 2 expired without
                        // a review; other values leave the text unchanged.
                        if (bean.getEvaluation_state() == 0){
                            pj.setText("未评价");
                        }else if (bean.getEvaluation_state() == 1){
                            pj.setText("已评价");
                        }else if (bean.getEvaluation_state() == 2){
                            pj.setText("已过期未评价");
                        }

                        itemHolder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                // Opens the product detail screen for this goods line by its
                                // goods_id.
                                intent.putExtra("id",bean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                        itemHolder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), PjActivity.class);
                                intent.putExtra("goods_image",bean.getGoods_image());
                                intent.putExtra("goods_name",bean.getGoods_name());
                                // The review screen takes order_id from the goods bean, not from
                                // the outer order item.
                                intent.putExtra("order_id",bean.getOrder_id());
                                intent.putExtra("goods_id",bean.getGoods_id());
                                startActivity(intent);
                            }
                        });
                    }
                });

            }
        };
        listView.setAdapter(adapter);


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload waits 500 ms on the layout's handler before it ends the refresh
                // animation, resets paging and requests page 1.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        /**
                         * 恢复没有更多数据的原始状态 不然会一直显示
                         */
                        refreshLayout.setNoMoreData(false);
                        /**
                         * 最新数据。先清空原先的数据，然后在加载新的。这样可以防止数据重复。下面的上啦加载同理
                         */
                        total.clear();
                        adapter.notifyDataSetChanged();
                        //第一页开始
                        page = 1;
                        initData();
                    }
                }, 500);
            }


            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is also deferred by 500 ms, and then decides from the previous reply,
                // not the page it is about to request.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No reply yet, or the last one failed (no data): nothing to page from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page goes up before the size checks, so it also moves on in both ending
                        // branches; the next refresh sets it back to 1.
                        page++;
                        // Fewer than 1 row (or a null list) ends paging. 10 or more rows means
                        // another page may exist. For example, a 10-row page leads to the next
                        // page being requested, while a 7-row page marks the end.
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            // 将不会再次触发加载更多事件
                            refreshLayout.finishLoadMoreWithNoMoreData();

                        } else if (res.getData().getOrder_list().size() >= 10 && res.getData().getOrder_list() != null) {
                            // Requests the page just advanced to; its orders are added when the
                            // reply arrives, after finishLoadMore has already run.
                            initData();
                            //恢复原来的状态
                            refreshLayout.finishLoadMore();

                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();

                        }
                    }
                }, 500);
            }
        });
        // Half a second after setup, the header's start inset is set to the converted value of 0
        // px.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Each call asks for the page held in page, together with the session and the state_type
        // and order_type values that pick the orders for this tab.
        PostRequest request = OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type","state_refund")
                .params("page", page)
                .params("order_type", 2);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("PK团退换货--->>>>" + s);
                Gson gson = new Gson();
                // res is replaced on every reply, including one whose status is not 1, and
                // onLoadMore later reads this value.
                res = gson.fromJson(s, DfkRes.class);
                // A reply with any status other than 1 leaves both the list and the empty view as
                // they were.
                if (res.getStatus_code() == 1) {
                    // The empty view shows only when neither this page nor an earlier one brought
                    // orders.
                    if ((res.getData().getOrder_list() != null && res.getData().getOrder_list().size() > 0) || !total.isEmpty()) {
                        listView.setVisibility(View.VISIBLE);
                        notask.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        notask.setVisibility(View.VISIBLE);
                    }
                    // Hands this page's orders to the adapter; every path that restarts from page
                    // 1 empties total beforehand so that page 1 is not shown twice.
                    adapter.appendData(res.getData().getOrder_list());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, autoRefresh starts 500 ms later, and onRefresh waits another 500
        // ms, so page 1 is requested about 1000 ms after the tab is shown. The hint is saved in
        // both cases for onResume.
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            },500);

        }
        userVisible = isVisibleToUser;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resuming while this page is the visible one reloads it, so changes made in screens
        // opened from a row, such as payment, refund or review, show up when the user returns.
        if (userVisible){
            refreshLayout.autoRefresh();
        }
    }
}
