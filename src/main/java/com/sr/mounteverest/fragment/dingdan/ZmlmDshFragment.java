/*
 * Shows a paged, pull-to-refresh list of the member's orders fetched from the "order_index"
 * endpoint with state_type "state_send", which the log labels as awaiting receipt. initData posts
 * the current page and appends each successful page to total, and the refresh listener and the
 * order-cancel callback reset page to 1 and clear total before reloading. Each order row maps its
 * numeric order state to a status label and two action buttons. Those buttons cancel the order,
 * confirm receipt, pay, or open refund screens. A nested list inside the row shows the order's
 * goods with detail and rating links. Becoming visible or resuming while visible triggers
 * autoRefresh, which runs the same reset-and-reload path.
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
import com.sr.mounteverest.activity.me.JiaoyiCgActivity;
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

public class ZmlmDshFragment extends CommonLazyFragment {

    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Last parsed response from initData; onLoadMore reads it to decide whether another page may
     * exist, so it always reflects the most recently fetched page, not the whole list.
     */
    private DfkRes res;
    /**
     * Remembers the latest setUserVisibleHint value so onResume only refreshes when this page is
     * the one the user sees.
     */
    private boolean userVisible;
    private TextView notask;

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
        notask = (TextView)findViewById(R.id.notask);
        listView = (ListView)findViewById(R.id.listView);
        // The outer adapter is built over total, the list that refresh and cancel clear before
        // reloading from page 1.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(),total,R.layout.item_dfk) {
            @Override
            public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean item) {

                CircleImageView dianpuImg = (CircleImageView) holder.getView(R.id.dianpu_img);
                Glide.with(getActivity()).load(item.getStore_logo()).into(dianpuImg);
                holder.setText(R.id.dianpuName,item.getStore_name());
                Button ljfk = (Button) holder.getView(R.id.ljfk);

                Button shanchu = (Button) holder.getView(R.id.shanchu);
                TextView zhuangtai = (TextView) holder.getView(R.id.zhuangtai);
                // Reset to visible on every bind because several branches below hide the button
                // and nothing else turns it back on.
                shanchu.setVisibility(View.VISIBLE);


                // Each known state sets the status text, the main button caption and the secondary
                // button caption. States 40, 50, 60, 70, 80 and 90 hide the secondary button. An
                // unlisted state keeps whatever texts the row view already had.
                if (item.getOrder_state()==10) {
                    zhuangtai.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchu.setText("删除订单");

                } else if (item.getOrder_state()==20) {
                    zhuangtai.setText("已付款");
                    ljfk.setText("等待发货");
                    shanchu.setText("申请退款");

                }else if (item.getOrder_state()==30) {
                    zhuangtai.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchu.setText("申请退款");

                }else if (item.getOrder_state()==40) {
                    zhuangtai.setText("已完成");
                    ljfk.setText("已完成");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);

                }else if (item.getOrder_state()==0) {
                    zhuangtai.setText("已取消");
                    ljfk.setText("订单已取消");
                    shanchu.setText("删除订单");

                }else if (item.getOrder_state()==80) {
                    zhuangtai.setText("退款已完成");
                    ljfk.setText("退款已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);

                }else if (item.getOrder_state()==50) {
                    zhuangtai.setText("退款申请中");
                    ljfk.setText("退款申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);

                }else if (item.getOrder_state()==60) {
                    zhuangtai.setText("退货申请中");
                    ljfk.setText("退货申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);

                }else if (item.getOrder_state()==70) {
                    zhuangtai.setText("退货已完成");
                    ljfk.setText("退货已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);

                }else if (item.getOrder_state()==90) {
                    zhuangtai.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);

                }else if (item.getOrder_state()==100) {
                    zhuangtai.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setText("申请退款");
                }

                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For unpaid (10) or cancelled (0) orders the secondary button sends
                        // "order_cancel". For every other state where it is visible (20, 30, 100
                        // or an unlisted code), it opens the refund request screen instead.
                        if (item.getOrder_state()==10||item.getOrder_state()==0){

                            PostRequest request = OkGo.post(Authority.URL + "order_change").params("member_session", Authority.session())
                                    .params("order_id",item.getOrder_id())
                                    .params("state_type","order_cancel");
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("取消订单----"+s);
                                    // Parsing assumes a JSON body; a status_code of 1 means
                                    // success and anything else just toasts the server message.
                                    ShanchuDdRes res = new Gson().fromJson(s, ShanchuDdRes.class);
                                    if (res.getStatus_code()==1){
                                        ToastUtils.show(res.getMsg());
                                        // Clearing total and resetting page to 1 makes initData
                                        // fetch the first page again, so the changed order shows
                                        // its new state. Without the clear, the reload would
                                        // append duplicates after the existing rows.
                                        total.clear();
                                        page = 1;
                                        initData();
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        ToastUtils.show(res.getMsg());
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
                        // Only states 10, 30 and the refund/return codes 50–100 act on this
                        // button; 20, 40 and 0 leave it inert.
                        if (item.getOrder_state()==10){
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn",item.getPay_sn());
                            // Takes the name of the first goods entry, so an unpaid order is
                            // expected to carry at least one item in extend_order_goods.
                            intent.putExtra("goods_name",item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia",item.getGoods_amount());
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);

                        }else if (item.getOrder_state()==30){

                            PostRequest request = OkGo.post(Authority.URL + "order_change").params("member_session", Authority.session())
                                    .params("order_id",item.getOrder_id())
                                    .params("state_type","order_receive");
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // The response can arrive after the fragment has left its
                                    // activity; returning early avoids building an Intent and
                                    // starting an activity without a context.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    LogUtil.e("确认收货----"+s);
                                    QrshRes res = new Gson().fromJson(s, QrshRes.class);
                                    if (res.getStatus_code()==1){
                                        // On success only this button's caption changes locally.
                                        // The status label keeps showing the old state until the
                                        // next refresh reloads the list.
                                        ljfk.setText("已完成");
                                        Intent intent = new Intent(getActivity(), JiaoyiCgActivity.class);
                                        intent.putExtra("order_id",item.getOrder_id());
                                        startActivity(intent);
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });

                        }else if (item.getOrder_state()==50||item.getOrder_state()==60||item.getOrder_state()==70||item.getOrder_state()==80||item.getOrder_state()==90||item.getOrder_state()==100){
                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);

                        }
                    }
                });


                WrapContentListView itemListView = (WrapContentListView) holder.getView(R.id.item_listView);
                // Each order row gets its own adapter over that order's goods list. The
                // WrapContentListView lets all goods show inside the outer row without scrolling
                // of its own.
                CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean> itemDfkAdapter = new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(),item.getExtend_order_goods(),R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder goodsHolder, DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        goodsHolder.setImageGlideCir(getActivity(),bean.getGoods_image(),R.id.goodsImg);
                        goodsHolder.setText(R.id.name,bean.getGoods_name());
                        goodsHolder.setText(R.id.jianshu,"x"+bean.getGoods_num());
                        goodsHolder.setText(R.id.jiage,"¥ "+bean.getGoods_pay_price());
                        TextView pingjia = (TextView) goodsHolder.getView(R.id.pj);
                        // The rating label shows when the order owning these goods is in any state
                        // of 40 or above, which includes the refund and return codes, and is
                        // hidden for 0, 10, 20 and 30.
                        if (item.getOrder_state()<40){
                            pingjia.setVisibility(View.GONE);
                        }else {
                            pingjia.setVisibility(View.VISIBLE);
                        }

                        // Evaluation states 0, 1 and 2 map to not rated, rated and expired without
                        // rating. Any other value leaves the label's previous text.
                        if (bean.getEvaluation_state()==0){
                            pingjia.setText("未评价");
                        }else if (bean.getEvaluation_state()==1){
                            pingjia.setText("已评价");
                        }else if (bean.getEvaluation_state()==2){
                            pingjia.setText("已过期未评价");
                        }

                        goodsHolder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id",bean.getGoods_id());
                                startActivity(intent);
                            }
                        });
                        // The rating screen gets the goods image, name and ids from the goods
                        // entry itself, including its own order_id.
                        goodsHolder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), PjActivity.class);
                                intent.putExtra("goods_image",bean.getGoods_image());
                                intent.putExtra("goods_name",bean.getGoods_name());
                                intent.putExtra("order_id",bean.getOrder_id());
                                intent.putExtra("goods_id",bean.getGoods_id());
                                startActivity(intent);
                            }
                        });
                    }
                };

                itemListView.setAdapter(itemDfkAdapter);

            }

        };
        listView.setAdapter(adapter);



        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {

                // Work is delayed 500 ms after the pull gesture. The refresh indicator is closed
                // at once, and the list is reloaded asynchronously afterwards.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clearing the no-more-data flag re-enables load-more after an earlier
                        // page reported the end.
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page=1;
                        initData();

                    }
                },500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first response has been parsed there is nothing to judge, so
                        // the load-more indicator is simply closed.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page is advanced before the size check, so it moves forward even when
                        // the branch below ends loading.
                        page++;
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else if (res.getData().getOrder_list().size()>=10&&res.getData().getOrder_list()!=null){
                            initData();
                            refreshLayout.finishLoadMore();
                        }else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                },500);
            }
        });
        // After a 500 ms delay the header's start inset is set to px2dp(0), once the layout
        // exists.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    /**
     * Accumulates orders across pages in display order; its contents are what the outer adapter
     * renders.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();
    /**
     * One-based page number sent to the server; refresh and a successful cancel reset it to 1, and
     * load-more increments it.
     */
    int page = 1;

    @Override
    protected void initData() {
        // Sends the member session, the fixed "state_send" filter and the current page. The
        // callback runs once per request, and nothing else tracks whether a request is still in
        // flight.
        PostRequest request = OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type","state_send")
                .params("page",page);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("待收货--->>>>"+s);
                Gson gson = new Gson();
                // Stored in the field rather than a local so onLoadMore can check how many orders
                // this page returned.
                res = gson.fromJson(s,DfkRes.class);
                // Responses with any status other than 1 change neither the list nor the
                // placeholder.
                if (res.getStatus_code()==1){
                    // An empty order list hides the list and shows the notask placeholder, unless
                    // orders from earlier pages are already shown.
                    if ((null!=res.getData().getOrder_list()&&res.getData().getOrder_list().size()>0)||!total.isEmpty()){
                        listView.setVisibility(View.VISIBLE);
                        notask.setVisibility(View.GONE);
                    }else {
                        listView.setVisibility(View.GONE);
                        notask.setVisibility(View.VISIBLE);
                    }
                    // The page's orders are added after those already loaded, and the outer list
                    // is redrawn.
                    adapter.appendData(res.getData().getOrder_list());
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }



    //重写setUserVisibleHint方法
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible triggers a refresh 500 ms later on a Handler tied to the calling
        // thread's looper. autoRefresh then runs onRefresh, which reloads from page 1 after its
        // own 500 ms delay.
        if(isVisibleToUser){
            //相当于fragment的onResume
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 500);

        }
        userVisible = isVisibleToUser;
    }
    //处理setUserVisibleHint的时间差

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to the app or activity while this page is already the visible one,
        // where setUserVisibleHint is not called again.
        if (userVisible){
            refreshLayout.autoRefresh();
        }
    }
}
