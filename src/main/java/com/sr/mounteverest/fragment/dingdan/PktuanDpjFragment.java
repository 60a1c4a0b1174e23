/*
 * Shows a paged list of the user's orders. Each page comes from the "order_index" endpoint with
 * state_type "state_noeval" and order_type 2. Each order's numeric state becomes a status label
 * and two action buttons. initData posts the request for the current page and appends the parsed
 * orders; the pull-to-refresh handler resets page and the shared list before calling it, and the
 * load-more handler uses the last reply in res to decide whether to fetch another page. Row
 * buttons open other screens or post "order_change" requests, and a successful cancel reloads from
 * page 1.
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

public class PktuanDpjFragment extends CommonLazyFragment {
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * 1-based page number sent with each order_index request; refresh and a successful cancel set
     * it back to 1, and load-more raises it before deciding whether to fetch.
     */
    int page = 1;
    private RefreshLayout refreshLayout;
    /**
     * Most recent parsed order_index reply, overwritten by every initData success whatever its
     * status; onLoadMore reads its order list to decide whether another page is worth fetching.
     */
    private DfkRes res;
    private TextView notask;
    /**
     * Last value passed to setUserVisibleHint, so onResume refreshes only when this page was the
     * one marked visible.
     */
    private boolean visibleToUser;
    /**
     * Backing list given to the order adapter; refresh and cancel empty it, and initData treats a
     * non-empty list as meaning earlier pages already brought orders.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // The layout supplies the list, the empty notice and the refresh layout that initView
        // looks up by id.
        return R.layout.fragment_quanbu_dd;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        notask = (TextView) findViewById(R.id.notask);
        listView = (ListView) findViewById(R.id.listView);
        // Each row is bound from one order: store header, blind-box strip, PK button, state-driven
        // status label with two action buttons, and a nested goods list whose adapter is rebuilt
        // on every bind.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_pk_dfk) {
            @Override
            public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean item) {
                LinearLayout llLq = (LinearLayout) holder.getView(R.id.ll_lq);
                // Any value other than 0 or 1 leaves the strip untouched, so it keeps whatever
                // visibility the reused row view last had.
                if (item.getIs_blind_box() == 0) {
                    llLq.setVisibility(View.GONE);
                }else if (item.getIs_blind_box() == 1){
                    llLq.setVisibility(View.VISIBLE);
                }

               Button lingqu = (Button) holder.getView(R.id.lingqu);
               lingqu.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Only an unclaimed box (0) opens the box-opening screen with the order id;
                       // 1 just shows a toast, and other values do nothing.
                       if (item.getIs_ling() == 0){
                           Intent intent = new Intent(getActivity(), OpenMhActivity.class);
                           intent.putExtra("order_id",item.getOrder_id());
                           startActivity(intent);
                       }else if (item.getIs_ling() == 1){
                           ToastUtils.show("已领取");
                       }
                   }
               });

                CircleImageView dianpuImg = (CircleImageView) holder.getView(R.id.dianpu_img);
                Glide.with(getActivity()).load(item.getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName, item.getStore_name());

                Button pk = (Button) holder.getView(R.id.pk);
                    // For state 10, the state labelled unpaid below, the PK button is hidden but
                    // keeps its space; every other state shows it.
                    if (item.getOrder_state() == 10){
                        pk.setVisibility(View.INVISIBLE);
                    }else{
                        pk.setVisibility(View.VISIBLE);
                    }
                pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a PK count above zero the PK screen opens directly; otherwise the
                        // dice dialog must be rolled first so the server can assign a count for
                        // this order.
                        if (item.getOrder_pk_num() > 0){
                            Intent intent = new Intent(getActivity(), PkptActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }else{
                            new DiceDialog.Builder(getActivity()).setListener(new DiceDialog.OnListener() {
                                @Override
                                public void onDice(final View view, final Dialog dialog) {
                                    // The rotation repeats without end, so the dice keeps spinning
                                    // until the clearAnimation posted below stops it.
                                    AwardRotateYAnimation animation = new AwardRotateYAnimation();
                                    animation.setRepeatCount(Animation.INFINITE);
                                    // The wait runs on a separate thread so the main thread keeps
                                    // drawing the spin; the three-second sleep sets how long the
                                    // dice turns before the count is requested.
                                    view.startAnimation(animation);
                                    //耗时操作
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The spin is stopped and the dialog closed on the main
                                                // thread (posted to the dice view, so skipped once the
                                                // dialog is gone).
                                                Thread.sleep(3000);
                                                view.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        view.clearAnimation();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                //获取pk次数
                                                OkGo.<String>post(Authority.URL + "getpknum")
                                                        .params("member_session", Authority.session())
                                                        .params("order_id",item.getOrder_id())
                                                        .execute(new StringCallback() {
                                                            // Handles the getpknum reply; the request carries
                                                            // the session and order id and is sent from the
                                                            // worker thread only after the sleep and the posted
                                                            // dismissal.
                                                            @Override
                                                            public void onSuccess(String s, Call call, Response response) {
                                                                // The user may have left the screen during the roll.
                                                                if (getActivity() == null) {
                                                                    return;
                                                                }
                                                                LogUtil.e("摇骰子---》》》"+s);
                                                                Gson gson = new Gson();
                                                                YszRes yszRes = gson.fromJson(s, YszRes.class);
                                                                // Status code 1 means the roll succeeded: the
                                                                // returned code is shown in the luck dialog, and
                                                                // closing that dialog opens the PK screen for the
                                                                // same order. Any other status only toasts the
                                                                // server message.
                                                                if (yszRes.getStatus_code()==1){
                                                                    // The empty-string prefix turns the returned code
                                                                    // into a String for setMessage.
                                                                    new LuckDialog.Builder(getActivity()).setMessage(""+yszRes.getData().getCode()).setListener(new LuckDialog.OnListener() {
                                                                        @Override
                                                                        public void onCancel(Dialog dialog) {
                                                                            dialog.dismiss();
                                                                            Intent intent = new Intent(getActivity(), PkptActivity.class);
                                                                            intent.putExtra("order_id",item.getOrder_id());
                                                                            startActivity(intent);
                                                                        }
                                                                    }).show();
                                                                }else{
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
                                    // Cancelling the dice dialog just closes it; no request is
                                    // sent, so the order's PK count is unchanged.
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }

                });

                Button ljfk = (Button) holder.getView(R.id.ljfk);
                Button shanchu = (Button) holder.getView(R.id.shanchu);
                TextView zhuangtai = (TextView) holder.getView(R.id.zhuangtai);
                // Reset to visible on every bind because several states below hide it; rows are
                // reused, so without this reset a hidden button would carry over to a row whose
                // state needs it.
                shanchu.setVisibility(View.VISIBLE);
                // Each state sets the status label, the main button text and the second button
                // text together; for example state 30 shows shipped, confirm receipt and apply for
                // refund. A state not listed here keeps the texts from the row's previous use.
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
                        // Only states 10 and 0 (unpaid and cancelled) post order_cancel; every
                        // other state opens the refund form, passing the goods amount as the
                        // refund sum and the order id.
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0){
                            //取消订单
                            OkGo.<String>post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type","order_cancel")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("取消订单----" + s);
                                            Gson gson = new Gson();
                                            ShanchuDdRes shanchuDdRes = gson.fromJson(s, ShanchuDdRes.class);
                                            // On success the list is rebuilt from page 1: the
                                            // backing list is emptied and page reset before
                                            // initData, because initData appends to whatever is
                                            // already there.
                                            if (shanchuDdRes.getStatus_code() == 1) {
                                                ToastUtils.show(shanchuDdRes.getMsg());
                                                total.clear();
                                                page = 1;
                                                initData();
                                                // This redraws the emptied list at once; the
                                                // refetched orders arrive later through initData's
                                                // own notify.
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.show(shanchuDdRes.getMsg());
                                            }
                                        }
                                    });

                        }else {
                            //申请退款
                            Intent intent = new Intent(getActivity(), ShenqTuikActivity.class);
                            intent.putExtra("tkje",item.getGoods_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }


                    }
                });

                // Tapping the order area opens the order detail screen for this order id.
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

                        // Main button actions by state: 10 opens payment, 30 confirms receipt, and
                        // the refund and return states open the refund detail. Other states, such
                        // as 20 and 40, do nothing on tap.
                        if (item.getOrder_state() == 10) {
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            // get(0) needs a non-empty goods list and throws on an empty one; only
                            // the first goods name is passed, while the amount is the order-level
                            // goods amount.
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getOrder_state() == 30) {
                            //确认收货
                            OkGo.<String>post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_receive")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("确认收货----" + s);
                                            Gson gson = new Gson();
                                            QrshRes qrshRes = gson.fromJson(s, QrshRes.class);
                                            // On success only the button text changes; the item
                                            // keeps its state until the list is reloaded. A status
                                            // other than 1 shows nothing.
                                            if (qrshRes.getStatus_code() == 1) {
                                                ljfk.setText("已完成");
                                                ToastUtils.show(qrshRes.getMsg());
                                            }
                                        }
                                    });
                        } else if (item.getOrder_state() == 50 || item.getOrder_state() == 60 || item.getOrder_state() == 70 || item.getOrder_state() == 80 || item.getOrder_state() == 90 || item.getOrder_state() == 100) {
                            //查看退款退货
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });

                // Each order's goods are shown in a wrap-content list inside the row. Its adapter
                // is created anew over the order's own goods list on every bind.
                WrapContentListView itemlistView = (WrapContentListView) holder.getView(R.id.item_listView);
                CommonAdapter itemadapter = new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        holder.setImageGlideCir(getActivity(), bean.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name, bean.getGoods_name());
                        holder.setText(R.id.jianshu, "x" + bean.getGoods_num());
                        holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());
                        TextView pj = (TextView) holder.getView(R.id.pj);
                        // The review label shows only from state 40 up, so an order still unpaid,
                        // paid or shipped never shows it; its text comes from each goods entry's
                        // evaluation_state.
                        if (item.getOrder_state() < 40){
                            pj.setVisibility(View.GONE);
                        }else{
                            pj.setVisibility(View.VISIBLE);
                        }
                        // Values other than 0, 1 and 2 leave the label text from the reused view.
                        if (bean.getEvaluation_state() == 0) {
                            pj.setText("未评价");
                        } else if (bean.getEvaluation_state() == 1) {
                            pj.setText("已评价");
                        } else if (bean.getEvaluation_state() == 2) {
                            pj.setText("已过期未评价");
                        }
                        // Goods detail is opened with the goods id under the key "id".
                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);

                            }
                        });

                        // The review screen gets image, name, order id and goods id from the goods
                        // entry; the listener is set whatever the evaluation_state, so a visible
                        // label always opens it.
                        holder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //评价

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
                itemlistView.setAdapter(itemadapter);
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Both handlers wait 500 ms on the layout before acting, so the header or footer animation
        // shows before the list changes.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Refresh is finished before the new request goes out, so the spinner
                        // stops without waiting for the reply; clearing the list and resetting
                        // page makes initData load page 1 into an empty list.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复没有更多数据的原始状态
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();


                    }
                }, 500);
            }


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
                        // Worked example: page 1 returned 10 orders, so page becomes 2 and page 2
                        // is fetched. If page 2 then returns 4 orders, the next pull sets page to
                        // 3 and ends with no more data, without a request.
                        page++;
                        // An empty last page (or a null list) also ends loading. In that case, as
                        // with a short page, page stays incremented until the next refresh resets
                        // it.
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
        // After 500 ms the header's start inset is set from px2dp(0), so the refresh header lines
        // up with the top of the layout.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }
    @Override
    protected void initData() {
        // Each call fetches exactly one page for the current page value; the reply replaces res
        // and its orders are appended. Callers wanting a fresh list must clear total and reset
        // page first.
        OkGo.<String>post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type", "state_noeval")
                .params("page", page)
                .params("order_type", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("PK团待评价--->>>>" + s);

                        Gson gson = new Gson();
                        res = gson.fromJson(s, DfkRes.class);
                        // A status other than 1 leaves the list and the notice as they were, but
                        // res already holds that reply, and onLoadMore then checks its data.
                        if (res.getStatus_code() == 1) {
                            // The empty notice shows only when neither this page nor an earlier
                            // one brought orders.
                            if ((res.getData().getOrder_list() != null && res.getData().getOrder_list().size() > 0) || !total.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);

                            } else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }

                            // Orders are appended after those of earlier pages rather than
                            // replacing them, then the list is redrawn.
                            adapter.appendData(res.getData().getOrder_list());
                            adapter.notifyDataSetChanged();

                        }
                    }


                });
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible schedules an automatic refresh 500 ms later on a new Handler, bound to
        // the calling thread's looper; becoming hidden schedules nothing.
        if (isVisibleToUser) {
            //执行刷新动作
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 500);
        }
        // Stored after the refresh is scheduled; onResume reads it to decide whether to refresh.
        this.visibleToUser = isVisibleToUser;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen refreshes only the page last marked visible, so hidden pages in
        // the same pager do not all reload.
        if (this.visibleToUser) {
            refreshLayout.autoRefresh();
        }
    }

}
