/*
 * Shows a paged list of the signed-in member's orders, fetched from "order_index" with state_type
 * "state_refund". Each order card shows its store, a state label, two action buttons and a nested
 * list of its goods. initView builds the outer adapter and wires pull-to-refresh and load-more.
 * The outer adapter's convert binds one order, attaches click handlers that open other screens or
 * post "order_change", and builds an inner adapter for that order's goods. page, total and res are
 * shared by the refresh callbacks, the button callbacks and initData: a refresh or a successful
 * cancel clears total, resets page to 1 and fetches again. setUserVisibleHint and onResume call
 * autoRefresh while the fragment is visible.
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

public class ZmlmThhFragment extends CommonLazyFragment {

    private TextView notask;
    private ListView listView;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number sent as "page"; load-more increments it before fetching, while refresh
     * and a successful cancel reset it to 1.
     */
    int page = 1;
    /**
     * Backing list handed to the outer adapter at construction; refresh and cancel clear it before
     * asking for page 1 again.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Last parsed page response; load-more reads its order_list size to decide whether another
     * page exists, so it always reflects the most recently completed request.
     */
    private DfkRes res;
    /**
     * Last value passed to setUserVisibleHint; onResume refreshes only when it is true.
     */
    private boolean sfkj;

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {

        notask = (TextView) findViewById(R.id.notask);
        listView = (ListView) findViewById(R.id.listView);

        // convert runs for every row binding, so the click listeners and the inner goods adapter
        // are recreated each time and capture that binding's item.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_dfk) {
            @Override
            public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean item) {

                CircleImageView img = (CircleImageView) holder.getView(R.id.dianpu_img);
                Glide.with(getActivity()).load(item.getStore_logo()).into(img);
                holder.setText(R.id.dianpuName, item.getStore_name());

                final Button ljfk = (Button) holder.getView(R.id.ljfk);
                final Button shanchu = (Button) holder.getView(R.id.shanchu);

                TextView zhuangtai = (TextView) holder.getView(R.id.zhuangtai);

                // Reset to VISIBLE first so that a row bound earlier to a state that hid the
                // button does not carry GONE over; a state outside the listed codes sets no text
                // at all and leaves whatever the views already held.
                shanchu.setVisibility(View.VISIBLE);
                // State codes: 10 unpaid, 20 paid, 30 shipped, 40 completed, 0 cancelled, 50 and
                // 60 refund/return requested, 70 and 80 return/refund done, 90 and 100
                // refund/return failed. The second button stays visible only for 10, 20, 30, 0 and
                // 100.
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
                        // Unpaid (10) and cancelled (0) orders get a cancel request; every other
                        // state that shows this button (20, 30, 100) opens the refund request
                        // screen with the goods amount as "tkje".
                        if (item.getOrder_state() == 10 || item.getOrder_state() == 0) {
                            PostRequest request = OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_cancel");
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("取消订单----" + s);
                                    ShanchuDdRes shanchuDdRes = new Gson().fromJson(s, ShanchuDdRes.class);
                                    // Status 1 reloads from page 1; initData is asynchronous, so
                                    // notifyDataSetChanged here shows the emptied list until the
                                    // new page arrives. Any other status only shows the server
                                    // message.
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


                // Tapping the card area opens the order detail screen for this order id.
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
                        // Unpaid orders go to payment, shipped orders confirm receipt, and
                        // refund/return states open the refund detail; 20, 40 and 0 do nothing on
                        // tap.
                        if (item.getOrder_state() == 10) {
                            Intent intent = new Intent(getActivity(), ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            // The first goods entry's name is sent, so an unpaid order needs at
                            // least one entry in extend_order_goods.
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        } else if (item.getOrder_state() == 30) {
                            PostRequest request = OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_receive");
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // The response can arrive after the fragment has left its
                                    // activity; returning here avoids building an Intent without a
                                    // context.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    LogUtil.e("确认收货----" + s);
                                    QrshRes res = new Gson().fromJson(s, QrshRes.class);
                                    if (res.getStatus_code() == 1) {
                                        // Only the button text changes; item keeps state 30 until
                                        // the list is fetched again. A non-1 status produces no
                                        // message.
                                        ljfk.setText("已完成");
                                        Intent intent = new Intent(getActivity(), JiaoyiCgActivity.class);
                                        intent.putExtra("order_id", item.getOrder_id());
                                        startActivity(intent);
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

                // Each order owns a nested goods list whose adapter is rebuilt on every binding
                // from item.getExtend_order_goods().
                WrapContentListView item_listView = (WrapContentListView) holder.getView(R.id.item_listView);
                CommonAdapter commonAdapter = new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, final DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        // Goods image is loaded into a circular image through the holder helper,
                        // using the activity as the loading context.
                        holder.setImageGlideCir(getActivity(), bean.getGoods_image(), R.id.goodsImg);

                        holder.setText(R.id.name, bean.getGoods_name());
                        holder.setText(R.id.jianshu, "x" + bean.getGoods_num());
                        holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());

                        TextView pj = (TextView) holder.getView(R.id.pj);

                        // Any state of the owning order below 40 hides the evaluation label,
                        // including cancelled (0). 40 and every refund/return state show it.
                        if (item.getOrder_state() < 40) {
                            pj.setVisibility(View.GONE);
                        } else {
                            pj.setVisibility(View.VISIBLE);
                        }

                        // Evaluation codes: 0 not evaluated, 1 evaluated, 2 expired without
                        // evaluation; any other value leaves the previous text in place.
                        if (bean.getEvaluation_state() == 0) {
                            pj.setText("未评价");
                        } else if (bean.getEvaluation_state() == 1) {
                            pj.setText("已评价");
                        } else if (bean.getEvaluation_state() == 2) {
                            pj.setText("已过期未评价");
                        }

                        holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                        // Opens the evaluation screen whatever the evaluation state; the label is
                        // only tappable when the order state made it visible.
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
                };
                item_listView.setAdapter(commonAdapter);
            }
        };

        listView.setAdapter(adapter);

        // Pull-to-refresh resets to page 1; load-more decides from the previous response whether
        // to fetch the next page.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh spinner is closed at once, before the new data arrives;
                        // setNoMoreData(false) re-enables load-more after an earlier no-more-data
                        // finish.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        // Clearing and notifying before initData keeps rows from an earlier pass
                        // from mixing with the new page 1.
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
                        // No response has been parsed yet, so there is nothing to judge paging by.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances even on the no-more branches; the next refresh resets it
                        // to 1.
                        page++;
                        // A full page is assumed to hold 10 orders: a last response of 10 rows
                        // fetches page 2, a last response of 7 rows shows the all-loaded toast and
                        // stops, and an empty or missing list does the same.
                        if (null == res.getData().getOrder_list() || res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else if (res.getData().getOrder_list().size() >= 10 && res.getData().getOrder_list() != null) {
                            initData();
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        }
                    }
                }, 500);
            }
        });
        // After 500 ms the refresh header's start inset is set to 0 px.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Posts the session, the "state_refund" filter and the current page; only onSuccess is
        // handled, so a failed request leaves the list as it was.
        PostRequest request = OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type", "state_refund")
                .params("page", page);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("退换货--->>>>" + s);
                Gson gson = new Gson();
                // Stored in the shared field so load-more can check this page's size.
                res = gson.fromJson(s, DfkRes.class);
                // Any status other than 1 leaves both the list and the empty-state view untouched.
                if (res.getStatus_code() == 1) {
                    // The empty-state view shows only when neither the latest page nor the rows
                    // already loaded hold any order.
                    if ((null != res.getData().getOrder_list() && res.getData().getOrder_list().size() > 0) || !total.isEmpty()) {
                        listView.setVisibility(View.VISIBLE);
                        notask.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        notask.setVisibility(View.VISIBLE);
                    }
                    // New rows are appended rather than replacing earlier ones, which is why
                    // refresh and cancel clear the list first.
                    adapter.appendData(res.getData().getOrder_list());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//限定在View被选中时才允许自动刷新
            // autoRefresh drives the same onRefresh listener, which clears the list and reloads
            // page 1 after its own 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 500);//延迟500毫秒
        }
        // Stored after scheduling the refresh so onResume knows whether this page is the visible
        // one.
        sfkj = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a screen opened here, such as payment or refund, reloads the list only
        // while this page is the visible one.
        if (sfkj){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        // Reuses the all-orders layout, which supplies the notask, listView and refreshLayout
        // views looked up in initView.
        return R.layout.fragment_quanbu_dd;
    }
}
