/*
 * Shows the user's paged list of orders fetched from order_index with order_type 2. Each row shows
 * the store, a status label and action buttons chosen by order_state, and a nested list shows the
 * order's goods. Buttons either open another activity with the order's ids and amounts or post an
 * order_change request. initData sends the current page and stores the parsed reply in res.
 * Refresh clears total, resets page to 1 and fetches again, while load-more uses res to decide
 * whether to ask for the next page. onResume starts a refresh whenever the fragment is actually on
 * screen.
 */
package com.sr.mounteverest.fragment.dingdan;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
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
import com.sr.mounteverest.Dialog.DiceDialog;
import com.sr.mounteverest.Dialog.LuckDialog;
import com.sr.mounteverest.Nine.AwardRotateYAnimation;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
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

//PK团全部订单
public class PktuanDdQuanbuFragment extends CommonLazyFragment {

    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number sent to order_index. It is incremented by load-more and reset to 1 by
     * refresh and after a successful cancel.
     */
    int page = 1;
    /**
     * Latest parsed order_index reply, overwritten on every successful HTTP response even when
     * status_code is not 1. Load-more reads it to decide whether another page exists.
     */
    private DfkRes res;
    /**
     * The list the row adapter was built on. Refresh and a successful cancel clear it before the
     * first page is fetched again.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();
    /**
     * Last value passed to setUserVisibleHint. onResume uses it only when this fragment sits
     * inside a parent fragment.
     */
    private boolean userVisible;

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
        listView = findViewById(R.id.listView);
        // Binds one order per row. Rows are reused, so every view whose state differs between
        // orders has to be set again on each bind.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_pk_dfk) {
            @Override
            public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean item) {
                CircleImageView dianpuImg = holder.getView(R.id.dianpu_img);
                Glide.with(getSupportActivity()).load(item.getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName, item.getStore_name());
                final Button pk = holder.getView(R.id.pk);
                // INVISIBLE rather than GONE keeps the PK button's space in the layout, so unpaid
                // orders (state 10) keep the same row layout as the rest.
                if (item.getOrder_state() == 10){
                    pk.setVisibility(View.INVISIBLE);
                }else {
                    pk.setVisibility(View.VISIBLE);
                }
                pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A positive order_pk_num goes straight to PkptActivity. Zero or below
                        // first shows the dice dialog, whose roll requests a number from getpknum.
                        if (item.getOrder_pk_num() > 0){
                            Intent intent = new Intent(getActivity(), PkptActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }else {
                            new DiceDialog.Builder(getActivity())
                                    .setListener(new DiceDialog.OnListener() {
                                        @Override
                                        public void onDice(View view, Dialog dialog) {

                                            // The rotation repeats without end until the runnable
                                            // posted after the sleep clears it.
                                            AwardRotateYAnimation animation = new AwardRotateYAnimation();
                                            animation.setRepeatCount(Animation.INFINITE);
                                            view.startAnimation(animation);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // The three-second sleep lets the dice spin before
                                                        // the dialog closes and the PK number is requested.
                                                        // The sleep runs on a new thread so the UI thread is
                                                        // not blocked; the spin is stopped and the dialog
                                                        // closed back on the main thread (posted to the dice
                                                        // view, so skipped once the dialog is gone).
                                                        Thread.sleep(3000);
                                                        view.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                view.clearAnimation();
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        // The request starts on the sleeping thread right
                                                        // after the dismissal is posted, so it does not wait
                                                        // for the dialog to close.
                                                        OkGo.post(Authority.URL + "getpknum").params("member_session", Authority.session())
                                                                .params("order_id", item.getOrder_id())
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onSuccess(String s, Call call, Response response) {
                                                                        // The user may have left the screen during the roll.
                                                                        if (getActivity() == null) {
                                                                            return;
                                                                        }
                                                                        LogUtil.e("摇骰子---》》》" + s);
                                                                        Gson gson = new Gson();
                                                                        YszRes res = gson.fromJson(s, YszRes.class);
                                                                        // A status_code of 1 means success. The returned
                                                                        // code is shown in LuckDialog, and closing that
                                                                        // dialog opens PkptActivity for the same order. Any
                                                                        // other status shows the server's message instead.
                                                                        if (res.getStatus_code() == 1) {
                                                                            new LuckDialog.Builder(getActivity())
                                                                                    .setMessage(res.getData().getCode() + "")
                                                                                    .setListener(new LuckDialog.OnListener() {
                                                                                        @Override
                                                                                        public void onCancel(Dialog dialog) {
                                                                                            dialog.dismiss();

                                                                                            Intent intent = new Intent(getActivity(), PkptActivity.class);
                                                                                            intent.putExtra("order_id", item.getOrder_id());
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        } else {
                                                                            ToastUtils.show(res.getMsg());
                                                                        }
                                                                    }
                                                                });
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).start();
                                        }

                                        // Cancelling the dice dialog only closes it; no PK number
                                        // is requested.
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
                Button ljfk = holder.getView(R.id.ljfk);
                Button shanchu = holder.getView(R.id.shanchu);
                TextView zhuangtai = holder.getView(R.id.zhuangtai);
                // Reset on every bind because several states below hide this button. Without the
                // reset, a reused row that last showed a state 40 order would keep it hidden for
                // an unpaid order.
                shanchu.setVisibility(View.VISIBLE);

                // Labels by order_state: 10 unpaid, 20 paid, 30 shipped, 40 completed, 0
                // cancelled, 50 refund pending, 60 return pending, 70 return done, 80 refund done,
                // 90 refund failed, 100 return failed. The second button stays visible only for
                // 10, 20, 30, 0 and 100.
                if (item.getOrder_state() == 10) {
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
                } else if (item.getOrder_state() == 90){
                    zhuangtai.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 100){
                    zhuangtai.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setText("申请退款");
                }

                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unpaid (10) and cancelled (0) orders post order_change with state_type
                        // order_cancel. Any other state whose button is visible (20, 30, 100)
                        // opens ShenqTuikActivity, passing goods_amount as tkje along with the
                        // order id.
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0) {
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
                                            if (res.getStatus_code() == 1) {
                                                ToastUtils.show(res.getMsg());
                                                // On success the list is emptied and page 1 is
                                                // fetched again. The immediate notify shows an empty
                                                // list until the new reply is appended.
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

                // Tapping the row's detail area opens DingdanXqActivity for this order, whatever
                // its state.
                holder.setOnClickListener(R.id.dingdanxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DingdanXqActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        startActivity(intent);
                    }
                });
                ljfk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unpaid orders open ZhifuActivity with pay_sn, the amount and the order
                        // id. The goods name comes from index 0 of the goods list, so the order
                        // must have at least one goods entry.
                        if (item.getOrder_state() == 10) {
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getOrder_state() == 30) {
                            // Shipped orders (30) confirm receipt. On success only the button text
                            // changes; the item's order_state stays 30 until the list is fetched
                            // again, so the row rebinds as shipped.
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
                                                ljfk.setText("已完成");
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                        }else if (item.getOrder_state() == 50 || item.getOrder_state() == 60 || item.getOrder_state() == 70 || item.getOrder_state() == 80 || item.getOrder_state() == 90 || item.getOrder_state() == 100){
                            // Refund and return states open TuikXqActivity. States 20, 40 and 0
                            // fall through every branch, so tapping this button does nothing for
                            // them.
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });

                // A new goods adapter is created on every row bind, over this order's
                // extend_order_goods list.
                WrapContentListView itemListView = holder.getView(R.id.item_listView);
                itemListView.setAdapter(new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        holder.setImageGlideCir(getActivity(), bean.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name, bean.getGoods_name());
                        holder.setText(R.id.jianshu, "x" + bean.getGoods_num());
                        holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());

                        TextView textView = holder.getView(R.id.pj);
                        // The review label shows only for states 40 and above. That includes
                        // completed orders and every refund or return state (50 to 100), while
                        // states 0, 10, 20 and 30 hide it.
                        if (item.getOrder_state() < 40){
                            textView.setVisibility(View.GONE);
                        }else {
                            textView.setVisibility(View.VISIBLE);
                        }
                        // evaluation_state 0, 1 and 2 set the text. Any other value leaves
                        // whatever text the reused view last had.
                        if (bean.getEvaluation_state() == 0){
                            textView.setText("未评价");
                        }else if (bean.getEvaluation_state() == 1){
                            textView.setText("已评价");
                        }else if (bean.getEvaluation_state() == 2){
                            textView.setText("已过期未评价");
                        }
                        // ckxq opens the product page by goods id.
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                        // The review screen opens on tap regardless of evaluation_state, using the
                        // goods' own order_id and goods_id.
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
        // Both handlers run their work after a 500 ms delay posted to the refresh layout.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//加载更多
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No reply yet, or the last one failed (no data): nothing to page from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances before the check, and the decision rests on the previous
                        // reply. For example, if page 1 returned 10 orders, page becomes 2 and is
                        // fetched. If page 2 then returns none, the next load-more sets page to 3
                        // and reports everything loaded instead of fetching.
                        page++;
                        // A null list counts as no orders.
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            // The spinner stops as soon as the request is sent, before its reply
                            // arrives.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//刷新
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh header closes immediately, and the no-more-data flag is
                        // cleared so load-more works again after an earlier end-of-list.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);

            }
        });
        // Puts the header's start offset at 0 once the layout has had 500 ms to settle.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));//设置 Header 起始位置偏移
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Requests the current page. Orders are appended only when status_code is 1, but res is
        // replaced on any successful HTTP response, so a failed reply with no data makes the next
        // load-more stop without paging.
        OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("page", page)
                .params("order_type", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("PK团全部--->>>>" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, DfkRes.class);
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getOrder_list());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When nested in a parent fragment, all three checks must pass, so a resumed page that the
        // parent is not showing does not refresh. Without a parent, isVisibleToUser() alone
        // decides.
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible() && isVisibleToUser() && userVisible) {
                // autoRefresh runs the onRefresh handler above, which reloads page 1. Coming back
                // from the pay, refund or review screens therefore shows the orders' new states.
                refreshLayout.autoRefresh();
            }
        } else {
            if (isVisibleToUser()) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
