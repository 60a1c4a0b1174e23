/*
 * Shows a paged, refreshable list of orders for this user, fetched from the order_index endpoint
 * with state_type "state_pay" and order_type 2, and lets each row act on its order. initView
 * builds a row adapter over total and wires the refresh layout. initData posts the request for the
 * current page and appends the reply's orders through the adapter. A refresh clears total, sets
 * page back to 1 and reloads, while load-more advances page only when the last reply in res held a
 * full page. Becoming visible, or resuming while visible, triggers the refresh. Row buttons roll a
 * dice for a PK number, cancel an order or ask for a refund, pay, confirm receipt, or open detail
 * and refund screens, depending on the order state code.
 */
package com.sr.mounteverest.fragment.dingdan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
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

/**
 * Each row's buttons change label and action with its order_state code, and most actions either
 * send an order_change request or open another screen with the order id.
 */
public class PktuanDfhFragment extends CommonLazyFragment {
    /**
     * Last parsed order_index reply. It is replaced on every successful HTTP reply, even when
     * status_code is not 1, and onLoadMore reads it to decide whether another page exists.
     */
    private DfkRes res;
    private TextView notask;
    private CommonAdapter adapter;
    private ListView listView;
    private RefreshLayout refreshLayout;
    /**
     * Last value given to setUserVisibleHint, kept so onResume refreshes only a fragment the user
     * can see.
     */
    private boolean sfkj;

    /**
     * One-based page number sent to order_index. Refresh and a successful cancel set it back to 1,
     * and onLoadMore adds 1 before each further request.
     */
    int page = 1;
    /**
     * List the adapter was built with. Refresh and cancel clear it before reloading page 1, so a
     * reload does not show the old orders twice.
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
        notask = (TextView) findViewById(R.id.notask);
        listView = findViewById(R.id.listView);
        // Rows are recycled, so convert sets every label, visibility and listener again on each
        // bind rather than relying on what the reused views held before.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_pk_dfk) {

            @Override
            public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean item) {
                CircleImageView dianpuImg = holder.getView(R.id.dianpu_img);
                // Glide is tied to the host activity here, while the adapter itself is created
                // with the application context.
                Glide.with(getActivity()).load(item.getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName, item.getStore_name());


                Button pk = holder.getView(R.id.pk);
                // INVISIBLE rather than GONE keeps the PK button's space in the row, so unpaid
                // orders (state 10) keep the same layout as the rest.
                if (item.getOrder_state() == 10) {
                    pk.setVisibility(View.INVISIBLE);
                } else {
                    pk.setVisibility(View.VISIBLE);
                }


                pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A positive order_pk_num opens the PK screen straight away. Zero or less
                        // first rolls the dice dialog to request a number.
                        if (item.getOrder_pk_num()>0){
                            Intent intent = new Intent(getActivity(), PkptActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }else {
                            new DiceDialog.Builder(getActivity())
                                    .setListener(new DiceDialog.OnListener() {

                                        @Override
                                        public void onDice(View view, Dialog dialog) {
                                            // With an infinite repeat count the spin only stops
                                            // when clearAnimation runs in the posted task below.
                                            AwardRotateYAnimation animation = new AwardRotateYAnimation();
                                            //设置执行次数
                                            animation.setRepeatCount(Animation.INFINITE);
                                            view.startAnimation(animation);

                                            // The 3 second wait runs on a new thread so the main
                                            // thread stays free to draw the spinning dice.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // The dice spins for 3 seconds before the dialog
                                                        // closes and the PK number is requested. The spin is
                                                        // stopped and the dialog closed on the main thread
                                                        // (posted to the dice view, so skipped once the
                                                        // dialog is gone).
                                                        Thread.sleep(3000);
                                                        view.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                view.clearAnimation();
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                        // The request is sent from the worker thread right
                                                        // after posting the dismiss, without waiting for
                                                        // that task to run.
                                                        OkGo.<String>post(Authority.URL + "getpknum")
                                                                .params("member_session", Authority.session())
                                                                .params("order_id",item.getOrder_id())
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onSuccess(String s, Call call, Response response) {
                                                                        // The user may have left the screen during the roll.
                                                                        if (getActivity() == null) {
                                                                            return;
                                                                        }
                                                                        LogUtil.e("摇骰子---》》》"+s);
                                                                        Gson gson = new Gson();
                                                                        YszRes res = gson.fromJson(s, YszRes.class);
                                                                        // On status_code 1 the returned code is shown in a
                                                                        // LuckDialog, and closing that dialog opens the PK
                                                                        // screen for the same order id.
                                                                        if (res.getStatus_code()==1){
                                                                            new LuckDialog.Builder(getActivity())
                                                                                    .setMessage(""+res.getData().getCode())
                                                                                    .setListener(new LuckDialog.OnListener() {

                                                                                        @Override
                                                                                        public void onCancel(Dialog dialog) {
                                                                                            dialog.dismiss();
                                                                                            Intent intent = new Intent(getActivity(), PkptActivity.class);
                                                                                            intent.putExtra("order_id",item.getOrder_id());
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        }else {
                                                                            // Any other status only shows the server message,
                                                                            // and the order's PK count stays as it was in this
                                                                            // row.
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

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            // Closing the dice dialog without rolling only
                                            // dismisses it, and no request is sent.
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
                // Made visible on each bind because a recycled row may still have it GONE from a
                // state 40, 50, 60, 70, 80 or 90 order. For a state not listed below, the three
                // labels also keep whatever text the reused row held.
                shanchu.setVisibility(View.VISIBLE);
                // For example, state 30 shows "已发货", the main button reads "确认收货" and the second
                // button reads "申请退款" and stays visible. State 40 hides the second button.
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
                    public void onClick(View v) {
                        // States 10 and 0 send order_change with state_type "order_cancel", though
                        // the button for them reads "删除订单". Every other state in which the button
                        // is visible opens the refund request screen with the goods amount and
                        // order id.
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0) {
                            OkGo.<String>post(Authority.URL + "order_change")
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
                                                // Clearing total and resetting page reloads from the
                                                // first page. notifyDataSetChanged runs before that
                                                // reply arrives, so the list is drawn empty until
                                                // initData appends the new orders.
                                                total.clear();
                                                page=1;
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
                // Tapping the row's detail area opens the order detail screen for any state.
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
                        // Paying needs at least one goods entry, because the first entry's name is
                        // passed as goods_name.
                        if (item.getOrder_state() == 10) {
                            //去付款
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getOrder_state() == 30) {
                            //去收货
                            OkGo.<String>post(Authority.URL + "order_change")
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
                        } else if (item.getOrder_state() == 50 || item.getOrder_state() == 60 || item.getOrder_state() == 70 || item.getOrder_state() == 80 || item.getOrder_state() == 90 || item.getOrder_state() == 100) {
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });


                WrapContentListView item_listView = holder.getView(R.id.item_listView);
                // Each order row holds its own inner list of that order's goods, built from
                // extend_order_goods with a fresh adapter on every bind.
                item_listView.setAdapter(new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        holder.setImageGlideCir(getActivity(), bean.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name, bean.getGoods_name());
                        holder.setText(R.id.jianshu, "x" + bean.getGoods_num());
                        // The price is shown as the server value with a "¥ " prefix, for example
                        // "¥ 59.00".
                        holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());
                        TextView pj = holder.getView(R.id.pj);


                        // The evaluation label is shown only when this row's order state is 40 or
                        // higher (completed, or any refund or return state).
                        if (item.getOrder_state() < 40) {
                            pj.setVisibility(View.GONE);
                        } else {
                            pj.setVisibility(View.VISIBLE);
                        }


                        //0 未评价  1已评价 2已过期未评价
                        if (bean.getEvaluation_state() == 0) {
                            pj.setText("未评价");
                        } else if (bean.getEvaluation_state() == 1) {
                            pj.setText("已评价");
                        } else if (bean.getEvaluation_state() == 2) {
                            pj.setText("已过期未评价");
                        }

                        // Tapping a goods entry opens the product detail screen for that goods id.
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);
                            }
                        });
                        // The evaluation screen opens whatever the evaluation state is, but only
                        // rows whose order state is 40 or higher show the label to tap. The order
                        // id comes from the goods entry, not from the order row.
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


        // A single listener handles both pull-to-refresh and load-more, and both run their work
        // 500 ms after the gesture.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh animation is finished before the request is sent, so it ends
                        // before the new orders arrive.
                        refreshLayout.finishRefresh();
                        // Clears the "no more data" flag that an earlier load-more may have set,
                        // so paging works again after a refresh.
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No reply yet, or the last one failed (no data): nothing to page from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page is advanced before the check, and res still holds the previous
                        // reply. A full page is 10 orders: if the last reply had 10, page 2 (then
                        // 3, and so on) is requested; if it had 7 or 0, loading stops with no
                        // further request. A null list counts as empty.
                        page++;
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else if (res.getData().getOrder_list().size() >= 10 && res.getData().getOrder_list() != null) {
                            initData();
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 500);
            }
        });

        //内容跟随偏移
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the header inset to 0 after the layout has had 500 ms to settle.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);


    }

    @Override
    protected void initData() {
        // The filters stay fixed. Only page changes between calls, so the caller sets page before
        // calling this.
        OkGo.<String>post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type", "state_pay")
                .params("page", page)
                .params("order_type",2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("Pk团待发货--->>>>" + s);
                        Gson gson = new Gson();
                        // res is replaced before status_code is checked, so a failed status still
                        // becomes the reply that onLoadMore reads.
                        res = gson.fromJson(s, DfkRes.class);
                        if (res.getStatus_code() == 1) {
                            // The notask view shows only when neither this page nor an earlier one
                            // brought orders.
                            if ((res.getData().getOrder_list() != null && res.getData().getOrder_list().size() > 0) || !total.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }

                            // Orders are only appended here and never cleared, so each caller that
                            // reloads page 1 clears total first.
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
            // autoRefresh plays the pull animation and calls onRefresh, which reloads from page 1.
            // The 500 ms delay gives the view time to be ready.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 500);
        }
        // Stored for every hint, visible or not, so onResume skips the refresh while the fragment
        // is hidden.
        sfkj = isVisibleToUser;


    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a screen opened by a row, such as payment or refund, reloads the list so
        // it shows the new order state.
        if (sfkj) {
            refreshLayout.autoRefresh();
        }
    }

}
