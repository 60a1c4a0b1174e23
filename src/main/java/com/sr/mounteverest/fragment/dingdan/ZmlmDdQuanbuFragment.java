/*
 * Shows the signed-in member's orders of every state in a pull-to-refresh list. Orders are fetched
 * page by page from the "order_index" endpoint, and each row lets the user act on its order.
 * initView builds an adapter over the shared `total` list. Each row maps the numeric order_state
 * to status text and button labels, then either posts an "order_change" request (cancel or
 * receive) or opens the detail, payment, refund or review screen. Each row also nests a second
 * adapter for its goods. initData fetches page `page` and passes the orders to the adapter;
 * refresh and load-more change `page` before calling it. onResume calls autoRefresh on
 * refreshLayout, so initView must already have set that field.
 */
package com.sr.mounteverest.fragment.dingdan;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class ZmlmDdQuanbuFragment extends CommonLazyFragment {
    private ListView listView;
    private RefreshLayout refreshLayout;
    private CommonAdapter adapter;
    /**
     * Page number sent as the "page" parameter. It starts at 1, is reset to 1 by refresh and after
     * a successful cancel, and is raised by one on each load-more.
     */
    int page = 1;
    /**
     * Last response parsed by initData, kept even when its status_code is not 1. Load-more reads
     * it to decide whether another page is worth requesting; it stays null until the first
     * response arrives.
     */
    private DfkRes res;
    /**
     * Backing list handed to the adapter. Refresh clears it, and so does a successful cancel,
     * before page 1 is fetched again.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();
    /**
     * Last value passed to setUserVisibleHint. onResume only refreshes a fragment nested in a
     * parent fragment when this is true.
     */
    private boolean sfkj;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(),
                total, R.layout.item_dfk) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean item) {
                CircleImageView img = holder.getView(R.id.dianpu_img);
                Glide.with(getSupportActivity()).load(item.getStore_logo()).into(img);
                holder.setText(R.id.dianpuName, item.getStore_name());
                Button ljfk = holder.getView(R.id.ljfk);
                Button shanchu = holder.getView(R.id.shanchu);
                TextView zhuangtai = holder.getView(R.id.zhuangtai);
                // Made visible on every bind, so only the branches that set GONE hide the second
                // button. States 40, 50, 60, 70, 80 and 90 hide it; states 10, 20, 30, 0 and 100
                // keep it shown.
                shanchu.setVisibility(View.VISIBLE);
                // Order states as handled here: 10 unpaid, 20 paid, 30 shipped, 40 done, 0
                // cancelled, 50/60 refund or return pending, 70/80 return or refund done, 90/100
                // refund or return failed. A value not listed leaves the labels untouched.
                if (item.getOrder_state() == 10) {//未支付
                    zhuangtai.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchu.setText("删除订单");
                } else if (item.getOrder_state() == 20) {//已支付
                    zhuangtai.setText("已付款");
                    ljfk.setText("等待发货");
                    shanchu.setText("申请退款");
                } else if (item.getOrder_state() == 30) {//已发货
                    zhuangtai.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchu.setText("申请退款");
                } else if (item.getOrder_state() == 40) {//已完成
                    zhuangtai.setText("已完成");
                    ljfk.setText("已完成");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 0) {//已取消
                    zhuangtai.setText("已取消");
                    ljfk.setText("订单已取消");
                    shanchu.setText("删除订单");
                } else if (item.getOrder_state() == 80) {//退款已完成
                    zhuangtai.setText("退款已完成");
                    ljfk.setText("退款已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 50) {//退款申请中
                    zhuangtai.setText("退款申请中");
                    ljfk.setText("退款申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 60) {//退货申请中
                    zhuangtai.setText("退货申请中");
                    ljfk.setText("退货申请中");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 70) {//退货已完成
                    zhuangtai.setText("退货已完成");
                    ljfk.setText("退货已完成");
                    shanchu.setText("删除订单");
                    shanchu.setVisibility(View.GONE);
                } else if (item.getOrder_state() == 90) {//退款失败
                    zhuangtai.setText("退款失败");
                    ljfk.setText("退款失败");
                    shanchu.setText("申请退款");
                    shanchu.setVisibility(View.GONE);
                }else if (item.getOrder_state() == 100) {//退货失败
                    zhuangtai.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setText("申请退款");
                }
                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only unpaid (10) and cancelled (0) orders post "order_cancel" here.
                        // Every other state reaching this button (20, 30, 100) opens the refund
                        // screen with goods_amount as "tkje".
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0) {
                            PostRequest request = OkGo.post(Authority.URL
                                    + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_cancel");
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("取消订单----" + s);

                                    Gson gson = new Gson();
                                    ShanchuDdRes shanchuDdRes = gson.fromJson(s, ShanchuDdRes.class);
                                    // On status_code 1 the list is emptied and page 1 is fetched
                                    // again. notifyDataSetChanged runs before that asynchronous
                                    // fetch returns, so the list is briefly empty. Any other code
                                    // only shows the server message.
                                    if (shanchuDdRes.getStatus_code() == 1) {
                                        ToastUtils.show(shanchuDdRes.getMsg());
                                        total.clear();
                                        page = 1;
                                        initData();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.show(shanchuDdRes.getMsg());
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

                // Tapping the order area opens its detail screen, whatever the state.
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
                        //可以付款
                        if (item.getOrder_state() == 10) {
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            // Takes the first goods entry's name, so an unpaid order is expected
                            // to carry at least one goods item.
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getOrder_state() == 30) {
                            PostRequest request = OkGo.post(Authority.URL
                                    + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_receive");
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("确认收货----" + s);


                                    Gson gson = new Gson();
                                    QrshRes qrshRes = gson.fromJson(s, QrshRes.class);
                                    // Only the button label changes on success; item's order_state
                                    // stays 30 until the list is reloaded. A status_code other
                                    // than 1 shows nothing.
                                    if (qrshRes.getStatus_code() == 1) {
                                        ljfk.setText("已完成");
                                        ToastUtils.show(qrshRes.getMsg());
                                    }

                                }
                            });
                        } else if (item.getOrder_state() == 50 || item.getOrder_state() == 60 || item.getOrder_state() == 70
                                || item.getOrder_state() == 80 || item.getOrder_state() == 90 || item.getOrder_state() == 100) {

                            Intent intent = new Intent(getActivity(), TuikXqActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });
                // Inner list of the order's goods, bound from item_item_dfk with the same
                // CommonAdapter.
                WrapContentListView itemListView = holder.getView(R.id.item_listView);
                itemListView.setAdapter(new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(
                        BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {

                    @Override
                    public void convert(ViewHolder goodsHolder, DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean goodsBean) {
                        goodsHolder.setImageGlideCir(getActivity(),goodsBean.getGoods_image(),R.id.goodsImg);
                        goodsHolder.setText(R.id.name,goodsBean.getGoods_name());
                        goodsHolder.setText(R.id.jianshu,"x"+goodsBean.getGoods_num());
                        goodsHolder.setText(R.id.jiage,"¥ "+goodsBean.getGoods_pay_price());
                        TextView pjvisible = goodsHolder.getView(R.id.pj);
                        // The review label is shown for states 40 and above, which includes the
                        // refund and return states 50–100. It is hidden below 40, which includes
                        // cancelled (0).
                        if (item.getOrder_state()<40){
                            pjvisible.setVisibility(View.GONE);
                        }else {
                            pjvisible.setVisibility(View.VISIBLE);
                        }
                        // evaluation_state 0, 1 and 2 map to not reviewed, reviewed and expired.
                        // Any other value leaves the label's text as it was.
                        if (goodsBean.getEvaluation_state()==0){
                            pjvisible.setText("未评价");
                        }else if (goodsBean.getEvaluation_state()==1){
                            pjvisible.setText("已评价");
                        }else if (goodsBean.getEvaluation_state()==2){
                            pjvisible.setText("已过期未评价");
                        }


                        goodsHolder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", goodsBean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                        // Opens the review screen for this goods item, using the goods bean's own
                        // order_id rather than the outer item's.
                        goodsHolder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), PjActivity.class);
                                intent.putExtra("goods_image", goodsBean.getGoods_image());
                                intent.putExtra("goods_name", goodsBean.getGoods_name());
                                intent.putExtra("order_id", goodsBean.getOrder_id());
                                intent.putExtra("goods_id", goodsBean.getGoods_id());
                                startActivity(intent);
                            }
                        });
                    }
                });
            }

        };

        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // All refresh work runs 500 ms after the pull. The header is closed at once, and
                // setNoMoreData(false) re-enables loading after an earlier
                // finishLoadMoreWithNoMoreData. The list is then cleared and page 1 requested.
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
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before any response has been parsed there is nothing to judge, so the
                        // footer is just closed.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The decision uses the previous response, not the next page. For example,
                        // if page 3 returned orders, page becomes 4 and is requested. If page 4
                        // then came back empty, the next load-more sets page to 5 but sends no
                        // request and marks no more data.
                        page += 1;
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            // The footer closes right after the request is started, not when its
                            // response arrives.
                            refreshLayout.finishLoadMore();
                        }


                    }
                }, 500);
            }
        });

        // Runs once, 500 ms after setup, setting the header's start inset to px2dp(0).
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Sends the member session and the current page. The response is handled on the callback,
        // so callers that change `page` first decide which page arrives.
        PostRequest request = OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("page", page);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("全部--->>>>" + s);
                Gson gson = new Gson();
                // The parsed result is stored in `res` before the status check, so load-more sees
                // even a failed response.
                res = gson.fromJson(s, DfkRes.class);
                if (res.getStatus_code() == 1) {
                    // Only a status_code of 1 passes the orders on. Otherwise the list is left as
                    // it is and nothing is shown to the user.
                    adapter.appendData(res.getData().getOrder_list());

                }

            }

        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quanbu_dd;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.sfkj = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible()) {
                if (this.isVisibleToUser() && sfkj) {
                    refreshLayout.autoRefresh();
                }
            }
        } else {//Activity中直接引用
            if (this.isVisibleToUser()) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
