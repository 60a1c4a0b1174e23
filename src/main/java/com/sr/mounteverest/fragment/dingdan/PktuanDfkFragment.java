/*
 * Lists the user's orders of order_type 2 fetched from order_index with state_type "state_new",
 * one page at a time, and offers per-order actions. initView builds the row adapter and the
 * refresh/load-more handlers, and initData requests the page held in `page` and appends its orders
 * through the adapter. Each row maps the order_state code to status text and button labels, and
 * wires its buttons to payment, receipt confirmation, cancel/delete, refund, order details and a
 * dice draw. Refresh clears `total` and sets `page` back to 1 before fetching, while load-more
 * advances `page` only when the last response looked full. Becoming visible, or resuming while
 * visible, calls autoRefresh, which runs the same refresh path.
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

public class PktuanDfkFragment extends CommonLazyFragment {
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Last parsed order_index response. It is replaced on every reply, including replies whose
     * status code is not 1, and onLoadMore reads it to decide whether another page exists.
     */
    private DfkRes res;
    /**
     * One-based page number sent to order_index. It goes back to 1 on refresh and after a
     * successful cancel/delete, and onLoadMore increments it before it decides whether to fetch.
     */
    int page=1;
    /**
     * Handed to the adapter when the adapter is built. It is cleared on refresh and after
     * cancel/delete, and initData checks it so the empty view stays hidden once any earlier page
     * brought orders.
     */
    private List<DfkRes.DataBean.OrderListBean>total = new ArrayList<>();
    /**
     * Holds the last value passed to setUserVisibleHint; onResume reloads only while it is true,
     * so a resumed tab that is not shown does not fetch.
     */
    private boolean sfkj;//是否可见
    private RefreshLayout refreshLayout;
    /**
     * Empty-state text, swapped with listView by initData depending on whether any orders have
     * arrived.
     */
    private TextView notask;

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quanbu_dd;
    }

    /**
     * Builds the row adapter and attaches it, then wires pull-to-refresh and load-more. No data is
     * fetched here; the first load comes from autoRefresh in setUserVisibleHint or onResume.
     */
    @Override
    protected void initView() {

        notask = (TextView) findViewById(R.id.notask);

        listView = (ListView) findViewById(R.id.listView);
        // Binds one order row: store logo and name, the dice button, status text, two action
        // buttons, and a nested list of the order's goods. Rows are recycled by the ListView, so
        // each visibility is set on both branches, or reset first as shanchu is below, before
        // state-specific changes apply.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(),total,R.layout.item_pk_dfk) {
            @Override
            public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean item) {
                CircleImageView dianpu_img = (CircleImageView) holder.getView(R.id.dianpu_img);
                Glide.with(getActivity()).load(item.getStore_logo()).into(dianpu_img);
                holder.setText(R.id.dianpuName,item.getStore_name());
                Button pk = (Button) holder.getView(R.id.pk);

                // Unpaid orders (state 10) hide the dice button with INVISIBLE, which keeps its
                // space in the layout; every other state shows it.
                if(item.getOrder_state()==10){
                    pk.setVisibility(View.INVISIBLE);
                }else {
                    pk.setVisibility(View.VISIBLE);
                }
                pk.setOnClickListener(new View.OnClickListener() {
                    //点击摇骰子进行开奖
                    @Override
                    public void onClick(View v) {
                        // A positive order_pk_num skips the dice dialog and opens PkptActivity for
                        // this order directly. Zero or less starts a roll first and opens
                        // PkptActivity only after a successful getpknum reply.
                        if (item.getOrder_pk_num()>0){
                            Intent intent =new Intent(getActivity(), PkptActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }else {
                            new DiceDialog.Builder(getActivity())
                                    .setListener(new DiceDialog.OnListener() {
                                        @Override
                                        public void onDice(final View view, Dialog dialog) {
                                            // Repeats without end, so the spin stops only when the
                                            // posted runnable below calls clearAnimation.
                                            AwardRotateYAnimation a = new AwardRotateYAnimation();
                                            a.setRepeatCount(Animation.INFINITE);//设置无限重复
                                            view.startAnimation(a);
                                            //暂停线程
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // The dice spins for 3 seconds while this background
                                                        // thread sleeps. Then the spin is stopped and the dialog
                                                        // closed on the main thread (posted to the dice view, so
                                                        // skipped once the dialog is gone), and the draw number
                                                        // requested.
                                                        Thread.sleep(3000);
                                                        view.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                view.clearAnimation();
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        // The request is issued from the background thread
                                                        // once the sleep ends, so getpknum is only called
                                                        // after the 3-second spin.
                                                        OkGo.post(Authority.URL + "getpknum")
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
                                                                        // On status 1 the returned draw code is shown in a
                                                                        // LuckDialog, and closing that dialog opens
                                                                        // PkptActivity for the order; any other status shows
                                                                        // the server's message.
                                                                        if (res.getStatus_code()==1){
                                                                            new LuckDialog.Builder(getActivity())
                                                                                    .setMessage(res.getData().getCode()+"")
                                                                                    .setListener(new LuckDialog.OnListener() {
                                                                                        @Override
                                                                                        public void onCancel(Dialog dialog) {
                                                                                            dialog.dismiss();
                                                                                            Intent intent =new Intent(getActivity(), PkptActivity.class);
                                                                                            intent.putExtra("order_id",item.getOrder_id());
                                                                                            startActivity(intent);
                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        }else {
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
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    }
                });

                Button ljfk = (Button) holder.getView(R.id.ljfk);
                Button shanchu = (Button) holder.getView(R.id.shanchu);
                TextView zhuangtai = (TextView) holder.getView(R.id.zhuangtai);
                // Reset to visible on every bind, because several states below hide it and a
                // recycled row would otherwise keep a GONE button.
                shanchu.setVisibility(View.VISIBLE);
                // Maps order_state to three labels. For example, 30 gives status "已发货", action
                // "确认收货" and a visible "申请退款" button. States 40, 50, 60, 70, 80 and 90 hide
                // shanchu, while 0, 10, 20, 30 and 100 keep it visible.
                if(item.getOrder_state()==10){
                    zhuangtai.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchu.setText("删除订单");
                }else if(item.getOrder_state()==20){
                    zhuangtai.setText("已付款");
                    ljfk.setText("等待发货");
                    shanchu.setText("申请退款");
                }else if(item.getOrder_state()==30){
                    zhuangtai.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchu.setText("申请退款");
                }else if(item.getOrder_state()==40){
                    zhuangtai.setText("已完成");
                    ljfk.setText("已完成");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                }else if(item.getOrder_state()==0){
                    zhuangtai.setText("已取消");
                    ljfk.setText("订单已取消");
                    shanchu.setText("删除订单");
                }else if(item.getOrder_state()==80){
                    zhuangtai.setText("退款已完成");
                    ljfk.setText("退款已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                }else if(item.getOrder_state()==50){
                    zhuangtai.setText("退款申请中");
                    ljfk.setText("退款申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                }else if(item.getOrder_state()==60){
                    zhuangtai.setText("退货申请中");
                    ljfk.setText("退货申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                }else if(item.getOrder_state()==70){
                    zhuangtai.setText("退货已完成");
                    ljfk.setText("退货已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                }else if(item.getOrder_state()==90){
                    zhuangtai.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                }else if(item.getOrder_state()==100){
                    zhuangtai.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setText("申请退款");
                }

                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unpaid (10) and cancelled (0) orders post order_cancel, which the server
                        // takes as a cancel for an unpaid order and as a delete for a cancelled one.
                        // Every other state that reaches here opens the refund form with the goods
                        // amount.
                        if(item.getOrder_state()==10||item.getOrder_state()==0){
                            // On success the list is emptied and `page` reset to 1, then initData
                            // refetches. notifyDataSetChanged right after the clear blanks the
                            // list at once, before the new page arrives.
                            OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id",item.getOrder_id())
                                    .params("state_type","order_cancel")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("取消订单----"+s);
                                            Gson gson = new Gson();
                                            ShanchuDdRes res = gson.fromJson(s, ShanchuDdRes.class);
                                            if(res.getStatus_code()==1){
                                                ToastUtils.show(res.getMsg());
                                                total.clear();
                                                page=1;
                                                initData();
                                                adapter.notifyDataSetChanged();
                                            }else {
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                        }else {
                            Intent intent =new Intent(getActivity(), ShenqTuikActivity.class);
                            intent.putExtra("tkje",item.getGoods_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });

                // Tapping the row's dingdanxq area opens the order detail screen for this
                // order_id, whatever its state.
                holder.setOnClickListener(R.id.dingdanxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), DingdanXqActivity.class);
                        intent.putExtra("order_id",item.getOrder_id());
                        startActivity(intent);
                    }
                });

                // The action button does something only for states 10 (pay), 30 (confirm receipt)
                // and 50 to 100 (refund/return detail); taps in states 0, 20 and 40 do nothing.
                ljfk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item.getOrder_state()==10){//如果订单支付状态为待支付(未付款)
                            Intent intent =new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn",item.getPay_sn());
                            // Takes the name of the order's first goods line, so the order must
                            // hold at least one goods entry here; an empty list would make get(0)
                            // throw.
                            intent.putExtra("goods_name",item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia",item.getGoods_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }else if(item.getOrder_state()==30){
                            OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id",item.getOrder_id())
                                    .params("state_type","order_receive")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("确认收货----"+s);
                                            Gson gson = new Gson();
                                            QrshRes res = gson.fromJson(s, QrshRes.class);
                                            // Only the button label changes on success. The item's
                                            // order_state stays 30 in memory until the list is
                                            // reloaded, for example by the refresh that onResume
                                            // triggers.
                                            if (res.getStatus_code()==1){
                                                ljfk.setText("已完成");
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                        }else if(item.getOrder_state()==50||item.getOrder_state()==60||item.getOrder_state()==70
                                ||item.getOrder_state()==80||item.getOrder_state()==90||item.getOrder_state()==100){
                            // Refund and return states open the refund detail screen, keyed only
                            // by order_id.
                            Intent intent =new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });

                // Nested goods list for this order. It gets a new adapter on each bind, built over
                // the order's own extend_order_goods list.
                WrapContentListView item_listView = (WrapContentListView) holder.getView(R.id.item_listView);
                item_listView.setAdapter(new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(),item.getExtend_order_goods(),R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        holder.setImageGlideCir(getActivity(), bean.getGoods_image(), R.id.goodsImg);
                        holder.setText(R.id.name,bean.getGoods_name());
                        holder.setText(R.id.jianshu,"x"+bean.getGoods_num());
                        holder.setText(R.id.jiage,"¥ "+bean.getGoods_pay_price());
                        TextView pj = (TextView) holder.getView(R.id.pj);
                        // The evaluation label appears only for order_state 40 and above, so it
                        // also shows for the refund and return codes 50 to 100 and stays hidden
                        // for 0 to 30.
                        if (item.getOrder_state()<40){
                            pj.setVisibility(View.GONE);
                        }else {
                            pj.setVisibility(View.VISIBLE);
                        }

                        // Evaluation codes 0, 1 and 2 map to not reviewed, reviewed, and expired
                        // without review.
                        if (bean.getEvaluation_state()==0){
                            pj.setText("未评价");
                        }else if (bean.getEvaluation_state()==1){
                            pj.setText("已评价");
                        }else if (bean.getEvaluation_state()==2){
                            pj.setText("已过期未评价");
                        }

                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            //查看商品详情
                            @Override
                            public void onClick(View v) {
                                Intent intent =new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id",bean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                        // Opens the review screen with this goods line's image, name, order_id and
                        // goods_id. The listener is set whatever evaluation_state is, but a GONE
                        // label cannot be tapped.
                        holder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =new Intent(getActivity(), PjActivity.class);
                                intent.putExtra("goods_image",bean.getGoods_image());
                                intent.putExtra("goods_name",bean.getGoods_name());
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
                // After a 500 ms delay the spinner is closed first, then the list is reset and
                // page 1 is requested. setNoMoreData(false) re-enables load-more after an earlier
                // finishLoadMoreWithNoMoreData.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page=1;
                        initData();
                    }
                },500);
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
                        // Incremented even when no fetch follows; only a refresh brings it back to
                        // 1. Example: page 1 returned 10 orders, so page becomes 2 and is fetched.
                        // If page 2 returns 7, the next load-more raises page to 3 but stops
                        // without a request.
                        page = page+1;
                        // A further page is requested only when the previous response held at
                        // least 10 orders. Fewer than 10, or none (also a null list), is taken as
                        // the last page and stops load-more.
                        if(null == res.getData().getOrder_list() || res.getData().getOrder_list().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else if (res.getData().getOrder_list().size()>=10){
                            if (null != res.getData().getOrder_list()) {
                                initData();
                                refreshLayout.finishLoadMore();
                            }else {
                                ToastUtils.show("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                },500);
            }

        });

        // Clears the header's start inset 500 ms after setup, once the layout has been attached.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        },500);
    }


    /**
     * Requests the current `page` of order_type 2 orders with state_type "state_new" for the
     * session user. Only a status code of 1 changes the list; any other reply still replaces
     * `res`.
     */
    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type","state_new")
                .params("page",page)
                .params("order_type",2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("Pk团待付款--->>>>"+s);
                        Gson gson = new Gson();
                        // Stored before the status check, so onLoadMore later sees this reply even
                        // when it was a failure.
                        res = gson.fromJson(s, DfkRes.class);
                        if (res.getStatus_code()==1){

                            // The empty view shows only when neither this page nor an earlier one
                            // brought orders.
                            if ((null != res.getData().getOrder_list() && res.getData().getOrder_list().size()>0) || !total.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            }else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }

                            // Adds this page's orders after those already held; refresh and
                            // cancel/delete clear `total` beforehand, so page 1 starts from an
                            // empty list.
                            adapter.appendData(res.getData().getOrder_list());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * Each time the fragment becomes visible, autoRefresh runs 500 ms later. autoRefresh fires
     * onRefresh, which waits another 500 ms, so the fetch starts about one second after the tab is
     * shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // A new Handler on the calling thread delays the refresh, so it runs after the view
            // has had time to be created.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            },500);
        }
        sfkj=isVisibleToUser;
    }

    /**
     * Reloads when the fragment resumes while marked visible, for example on return from the
     * payment, refund or review screens, so state changes made there show up in the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sfkj){
            refreshLayout.autoRefresh();
        }
    }
}
