/*
 * Shows the current user's orders from the order_index endpoint (state_type state_send, order_type
 * 2) as a paged list, where each row's labels, buttons and click targets depend on the order's
 * order_state. initView builds the row adapter over the shared list total and wires
 * pull-to-refresh and load-more, while initData fetches page number page, stores the reply in res
 * and appends its orders. Refresh clears total, resets page to 1 and calls initData. Load-more
 * reads res to decide whether to increment page and call initData again. A row's dice button rolls
 * an animated dialog, then calls getpknum and opens PkptActivity for that order.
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
import com.sr.mounteverest.activity.me.JiaoyiCgActivity;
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
 * Lazy-loading fragment using the fragment_quanbu_dd layout. Its list is reloaded from scratch
 * whenever it becomes visible to the user, or resumes while visible.
 */
public class PktuanDshFragment extends CommonLazyFragment {
    private TextView notask;
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Last parsed response. onLoadMore reads it to decide whether another page exists; until a
     * reply with data has come in, load-more loads nothing.
     */
    private DfkRes res;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent as "page" in initData, starting at 1. Refresh and a successful cancel reset
     * it to 1, and each load-more that finds data in res raises it by one.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter when it is built. Refresh and a successful cancel clear
     * it, and initData reads it to decide whether the empty placeholder is shown.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();
    /**
     * Last value passed to setUserVisibleHint. onResume refreshes only when it is true.
     */
    private boolean sfkj;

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
        // convert runs for every order row shown and rebinds all buttons and listeners from item,
        // the order at that position.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_pk_dfk) {
            @Override
            public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean item) {
                CircleImageView dianpuImg = holder.getView(R.id.dianpu_img);
                Glide.with(getActivity()).load(item.getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName, item.getStore_name());

                Button pk = holder.getView(R.id.pk);
                // Orders in state 10 hide the dice button with INVISIBLE rather than GONE, so the
                // button still keeps its space in the row.
                if (item.getOrder_state() == 10) {
                    pk.setVisibility(View.INVISIBLE);
                } else {
                    pk.setVisibility(View.VISIBLE);
                }
                pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the dice button opens DiceDialog. Rolling starts the request
                        // path below, and cancelling only closes the dialog.
                        new DiceDialog.Builder(getActivity())
                                .setListener(new DiceDialog.OnListener() {
                                    @Override
                                    public void onDice(View view, Dialog dialog) {
                                        // With an infinite repeat count the spin never ends by
                                        // itself, so the clearAnimation call posted after the
                                        // sleep is what stops it.
                                        AwardRotateYAnimation rotateY1 = new AwardRotateYAnimation();
                                        rotateY1.setRepeatCount(Animation.INFINITE);//表示设置动画的重复次数
                                        view.startAnimation(rotateY1);
                                        // The sleep runs on a new thread so the UI thread keeps
                                        // drawing the spin meanwhile.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Keeps the dice spinning for about three seconds
                                                    // before the dialog closes and the request is sent.
                                                    // The spin is stopped and the dialog closed on the
                                                    // main thread (posted to the dice view, so skipped
                                                    // once the dialog is gone).
                                                    Thread.sleep(3000);
                                                    view.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            view.clearAnimation();
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    // The getpknum request is started from the
                                                    // background thread right after the dismissal is
                                                    // posted, so sending it does not wait for the dialog
                                                    // to close.
                                                    OkGo.<String>post(Authority.URL + "getpknum")
                                                            .params("member_session", Authority.session())
                                                            .params("order_id", item.getOrder_id())

                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(String s, Call call, Response response) {
                                                                    // The user may have left the screen during the roll.
                                                                    if (getActivity() == null) {
                                                                        return;
                                                                    }
                                                                    LogUtil.e("摇骰子--》》》" + s);
                                                                    YszRes res = new Gson().fromJson(s, YszRes.class);
                                                                    // A status_code of 1 shows LuckDialog with the
                                                                    // returned code as its message. Closing that dialog
                                                                    // opens PkptActivity for the same order_id.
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
                                                                        // Any other status only shows the server's msg, and
                                                                        // no activity is opened.
                                                                        ToastUtils.show(res.getMsg());
                                                                    }

                                                                }
                                                            });

                                                } catch (InterruptedException e) {
                                                    // If the sleep is interrupted, the post and the
                                                    // request are both skipped, so the dialog stays open
                                                    // and the dice keeps spinning.
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        // Cancelling the dice dialog sends no request.
                                        dialog.dismiss();
                                    }
                                })

                                .show();
                    }
                });
                // The action button's label and click behaviour come from order_state. The text
                // set below is only a label, and the click handler checks order_state again on its
                // own.
                Button ljfk = holder.getView(R.id.ljfk);
                Button shanchu = holder.getView(R.id.shanchu);


                TextView zhuangtai = holder.getView(R.id.zhuangtai);
                // Made visible again on every bind, because ListView may hand over a row view
                // whose second button an earlier order in a hiding state had set to GONE.
                shanchu.setVisibility(View.VISIBLE);
                // Each known order_state sets the status text and both button labels. For example,
                // state 30 shows the receipt-confirm label on the action button and the refund
                // label on the second button. A state outside this chain changes neither text, so
                // the row keeps whatever a recycled view last showed.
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
                // The second button acts on order_state, not on its label. States 10 and 0 send an
                // order_cancel change, and every other state opens ShenqTuikActivity with
                // goods_amount passed as "tkje" plus the order_id.
                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0) {
                            OkGo.<String>post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_cancel")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("取消订单----" + s);
                                            ShanchuDdRes res = new Gson().fromJson(s, ShanchuDdRes.class);
                                            if (res.getStatus_code() == 1) {
                                                ToastUtils.show(res.getMsg());
                                                // After a successful cancel, the list is emptied and
                                                // page 1 is fetched again. notifyDataSetChanged runs
                                                // at once, so the list shows empty until initData's
                                                // reply appends the fresh orders.
                                                total.clear();
                                                page = 1;
                                                initData();
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                //提示Toast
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
                // Tapping the row's dingdanxq area opens DingdanXqActivity for this order.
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
                        // State 10 opens ZhifuActivity with the pay_sn, total goods_amount,
                        // order_id and the name of the first goods. get(0) therefore expects the
                        // order to carry at least one goods entry.
                        if (item.getOrder_state() == 10) {
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                            //未付款
                        } else if (item.getOrder_state() == 30) {
                            //确认收货

                            OkGo.<String>post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_receive")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            // The user may have left the screen before the reply.
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            LogUtil.e("确认收货----" + s);
                                            Gson gson = new Gson();
                                            QrshRes res = gson.fromJson(s, QrshRes.class);
                                            // On success only the button text changes. item's
                                            // order_state stays 30, so a later rebind shows the
                                            // old labels until the list is reloaded, for example
                                            // by onResume after JiaoyiCgActivity closes. A failed
                                            // status gives no feedback.
                                            if (res.getStatus_code() == 1) {
                                                ljfk.setText("已完成");

                                                Intent intent = new Intent(getActivity(), JiaoyiCgActivity.class);
                                                intent.putExtra("order_id", item.getOrder_id());
                                                startActivity(intent);

                                            }



                                        }
                                    });


                        } else if (item.getOrder_state() == 50 ||
                                item.getOrder_state() == 60 ||
                                item.getOrder_state() == 70 ||
                                item.getOrder_state() == 80||
                                item.getOrder_state() == 90 ||
                                item.getOrder_state() == 100) {
                            // States 50 to 100 in steps of 10 open TuikXqActivity. States 20, 40,
                            // 0 and any other value make a tap on this button do nothing.
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);

                        }

                    }
                });
                // Each order row holds its own non-scrolling list, one entry per goods in
                // extend_order_goods, bound by a new adapter on every convert call.
                WrapContentListView itemListView = holder.getView(R.id.item_listView);
                itemListView.setAdapter(new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        holder.setImageGlideCir(getActivity(), bean.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name, bean.getGoods_name());
                        holder.setText(R.id.jianshu, "x" + bean.getGoods_num());
                        holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());
                        TextView pingjia = holder.getView(R.id.pj);
                        // The evaluation label is hidden while order_state is below 40, which
                        // covers states 0, 10, 20 and 30. From 40 upward it is shown, including
                        // the refund and return states.
                        if (item.getOrder_state() < 40) {
                            pingjia.setVisibility(View.GONE);
                        } else {
                            pingjia.setVisibility(View.VISIBLE);
                        }
                        // An evaluation_state other than 0, 1 or 2 leaves the label's previous
                        // text in place.
                        if (bean.getEvaluation_state() == 0) {
                            // 0 代表未评价
                            pingjia.setText("未评价");

                        } else if (bean.getEvaluation_state() == 1) {
                            // 1 代表已评价
                            pingjia.setText("已评价");

                        } else if (bean.getEvaluation_state() == 2) {
                            pingjia.setText("已过期未评价");
                            // 2 代表已过期未评价

                        }
                        // Tapping ckxq opens CpXqActivity for this goods item's goods_id.
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);
                            }
                        });
                        // The evaluation label opens PjActivity whatever evaluation_state is. It
                        // only takes taps while visible, which means order_state is 40 or more.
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
        refreshLayout = findViewById(R.id.refreshLayout);
        // Both handlers wait 500 ms on the layout's own view before acting.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No reply yet, or the last one failed (no data): nothing to page from.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Incremented before the check, so initData below asks for the page after
                        // the one held in res.
                        page++;
                        // res is the last page fetched, and page has already been incremented. An
                        // empty page (or a null list) stops loading. A full page of 10 or more
                        // fetches the next one. 1 to 9 items means it was the last page.
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else if (res.getData().getOrder_list().size() >= 10 && res.getData().getOrder_list() != null) {
                            initData();
                            // finishLoadMore runs right after the request is sent, not when the
                            // reply arrives.
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 500);

            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator closes before the request is sent.
                        // setNoMoreData(false) turns load-more back on after an earlier
                        // finishLoadMoreWithNoMoreData.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        // Reset only after the list is cleared, so the following initData asks for
                        // the first page.
                        page = 1;
                        //初始化数据
                        initData();
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) yields 0, so the header gets no start inset.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);


    }

    @Override
    protected void initData() {
        // The same request serves the first load, refresh, reload after cancel, and load-more;
        // only page changes between them.
        OkGo.<String>post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type", "state_send")
                .params("page", page)
                .params("order_type", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("Pk团待收货--->>>>" + s);
                        Gson gson = new Gson();
                        // res is replaced by every reply, including ones with a failing status.
                        // Load-more then pages from whatever came last, and the null data check
                        // there covers a failed reply.
                        res = gson.fromJson(s, DfkRes.class);
                        if (res.getStatus_code() == 1) {
                            // The notask placeholder shows only when neither this page nor an
                            // earlier one brought orders.
                            if ((res.getData().getOrder_list() != null && res.getData().getOrder_list().size() > 0) || !total.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);

                            } else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }
                            // Each reply's orders are appended after the ones already shown.
                            // Refresh and cancel clear total first, so the first page is not added
                            // twice.
                            adapter.appendData(res.getData().getOrder_list());
                            adapter.notifyDataSetChanged();
                        }


                    }
                });
    }


    /**
     * 用户可见时执行的操作
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The 500 ms delay and autoRefresh reload the list every time the fragment becomes
            // visible, which runs onRefresh and so fetches page 1 again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 500);
        }
        // Stored after the refresh is scheduled. onResume uses it to reload only when this
        // fragment is the one the user is looking at.
        sfkj = isVisibleToUser;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen from any activity opened from it, such as payment, refund or
        // receipt confirmation, reloads the list so it shows the server's current order states.
        if (sfkj) {
            refreshLayout.autoRefresh();
        }
    }

}
