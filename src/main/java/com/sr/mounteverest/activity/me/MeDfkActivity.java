/*
 * Shows the member's orders of one kind as a paged, pull-to-refresh list and lets each row act on
 * its order. initData reads the title and the state_type filter from the launching intent, posts
 * order_index with the current page and hands the parsed orders to the adapter. The refresh
 * listener, onRestart and a successful cancel all reset page to 1, clear total and call initData
 * again. Each row labels and wires its two buttons from order_state, either opening another screen
 * or posting order_change, and a nested list in the row shows the order's goods with review and
 * detail links.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.shouye.ZhifuActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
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

public class MeDfkActivity extends CommonActivity {


    private TitleBar dfk;
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Page number sent to order_index, starting at 1; every reload sets it back to 1, and only
     * onLoadMore increments it.
     */
    int page = 1;
    /**
     * Last parsed order_index response, replaced on each reply; onLoadMore reads it to decide
     * whether to fetch another page.
     */
    private DfkRes res;
    private RefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter; it is cleared before every reload so page 1 starts from
     * an empty list.
     */
    private List<DfkRes.DataBean.OrderListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_dfk;
    }

    @Override
    protected void initView() {
        dfk = (TitleBar) findViewById(R.id.dfk);
        dfk.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The back arrow goes through startActivityFinish with MainActivity instead of a
                // plain finish.
                startActivityFinish(MainActivity.class);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        listView = (ListView) findViewById(R.id.listView);
        // Binds one item_dfk row per order in total; the adapter is built with the application
        // context, while image loads and intents use this activity.
        adapter = new CommonAdapter<DfkRes.DataBean.OrderListBean>(BaseApplication.getContext(), total, R.layout.item_dfk) {
            @Override
            public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean item) {
                // 店铺头像
                CircleImageView dianpuImg = holder.getView(R.id.dianpu_img);
                // Glide is given this activity, so the logo load follows the activity's lifecycle.
                Glide.with(MeDfkActivity.this).load(item.getStore_logo()).into(dianpuImg);
                // 店铺名称
                holder.setText(R.id.dianpuName, item.getStore_name());
                Button ljfk = holder.getView(R.id.ljfk);
                Button shanchu = holder.getView(R.id.shanchu);
                TextView zhuangtai = holder.getView(R.id.zhuangtai);

                // A recycled row may come from a state that hid the second button.
                shanchu.setVisibility(View.VISIBLE);
                // 付款状态
                // 0已取消 10未付款20已付款30已发货40已完成50退款申请中60退货申请中70退货已完成80退款已完成90退款失败100退货失败
                if (item.getOrder_state() == 10) {
                    // Worked case: an order with order_state 30 reads 已发货, with buttons 确认收货 and
                    // 申请退款. States 40, 50, 60, 70 and 80 then hide the second button.
                    zhuangtai.setText("未付款");
                    ljfk.setText("立即付款");
                    shanchu.setText("删除订单");
                } else if (item.getOrder_state() == 20) {
                    zhuangtai.setText("已付款");
                    // 已付款时
                    ljfk.setText("等待发货");
                    shanchu.setText("申请退款");
                } else if (item.getOrder_state() == 30) {
                    // 已发货时
                    zhuangtai.setText("已发货");
                    ljfk.setText("确认收货");
                    shanchu.setText("申请退款");
                } else if (item.getOrder_state() == 40) {
                    zhuangtai.setText("已完成");
                    ljfk.setText("已完成");
                    shanchu.setText("申请退款");
                    // The second button's text is still set for state 40 but is not shown.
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
                } else if (item.getOrder_state() == 100) {
                    zhuangtai.setText("退货失败");
                    ljfk.setText("退货失败");
                    shanchu.setText("申请退款");
                }

                // Second button: states 10 and 0 post order_cancel to the server. Every other
                // state that shows it (20, 30, 90, 100) opens the refund form, passing goods_amount
                // as the refund amount; the refund and return states 50 to 80 hide it.
                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 申请退款
                        if (item.getOrder_state() == 10) {
                            // 取消订单
                            OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_cancel")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("取消订单----" + s);
                                            // A reply with status_code 1 reloads the list from
                                            // page 1, so the cancelled order's new state comes
                                            // from the server. Clearing total and notifying happen
                                            // before initData's request has returned, so the list
                                            // is briefly empty.
                                            ShanchuDdRes res = new Gson().fromJson(s, ShanchuDdRes.class);
                                            if (res.getStatus_code() == 1) {
                                                ToastUtils.show(res.getMsg());
                                                total.clear();
                                                page = 1;
                                                initData();
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                        } else if (item.getOrder_state() == 0) {
                            // 取消订单
                            OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_cancel")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("取消订单----" + s);
                                            // Same reload-from-page-1 path as the state-10 cancel
                                            // above.
                                            ShanchuDdRes res = new Gson().fromJson(s, ShanchuDdRes.class);
                                            if (res.getStatus_code() == 1) {
                                                ToastUtils.show(res.getMsg());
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

                            // States 20, 30, 90 and 100, whose button reads 申请退款, reach this
                            // form.
                            Intent intent = new Intent(MeDfkActivity.this, ShenqTuikActivity.class);
                            intent.putExtra("tkje", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);

                        }

                    }
                });

                // The order-detail area of the row opens DingdanXqActivity with this row's
                // order_id.
                holder.setOnClickListener(R.id.dingdanxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MeDfkActivity.this, DingdanXqActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        startActivity(intent);
                    }
                });

                ljfk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 立即付款
                        if (item.getOrder_state() == 10) {
                            // For an unpaid order, ZhifuActivity gets the pay_sn, the first goods'
                            // name and goods_amount as the total. get(0) needs extend_order_goods
                            // to hold at least one entry. This screen then finishes.
                            Intent intent = new Intent(MeDfkActivity.this, ZhifuActivity.class);
                            intent.putExtra("pay_sn", item.getPay_sn());
                            intent.putExtra("goods_name", item.getExtend_order_goods().get(0).getGoods_name());
                            intent.putExtra("zongjia", item.getGoods_amount());
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                            finish();
                        } else if (item.getOrder_state() == 30) {
                            // 确认收货
                            OkGo.post(Authority.URL + "order_change")
                                    .params("member_session", Authority.session())
                                    .params("order_id", item.getOrder_id())
                                    .params("state_type", "order_receive")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtil.e("确认收货----" + s);
                                            // On status_code 1, only this button's text changes to
                                            // 已完成. The order in total keeps state 30, and any
                                            // other status changes nothing on screen.
                                            QrshRes res = new Gson().fromJson(s, QrshRes.class);
                                            if (res.getStatus_code() == 1) {
                                                ljfk.setText("已完成");
                                                ToastUtils.show(res.getMsg());
                                            }
                                        }
                                    });
                        } else if(item.getOrder_state() == 50 || item.getOrder_state() == 60 ||
                                item.getOrder_state() == 70 || item.getOrder_state() == 80 ||
                                item.getOrder_state() == 90 || item.getOrder_state() == 100){
                            // Refund and return states 50 to 100 open the refund detail screen.
                            // States 0, 20 and 40 reach no branch, so tapping this button does
                            // nothing for them.
                            Intent intent = new Intent(MeDfkActivity.this, TuikXqActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });


                // Each bind gives the nested list a new adapter over this order's
                // extend_order_goods.
                WrapContentListView wrapContentListView = holder.getView(R.id.item_listView);
                wrapContentListView.setAdapter(new CommonAdapter<DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), item.getExtend_order_goods(), R.layout.item_item_dfk) {
                    @Override
                    public void convert(ViewHolder holder, DfkRes.DataBean.OrderListBean.ExtendOrderGoodsBean bean) {
                        // 商品图片
                        holder.setImageGlideCir(MeDfkActivity.this, bean.getGoods_image(), R.id.goodsImg);
                        // 商品名称
                        holder.setText(R.id.name, bean.getGoods_name());
                        // 商品数量
                        holder.setText(R.id.jianshu, "x" + bean.getGoods_num());
                        // 商品价格
                        holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());
                        // 评价
                        TextView pj = holder.getView(R.id.pj);
                        // 订单状态
                        if (item.getOrder_state() < 40) {
                            // The review label is hidden for states below 40 (0, 10, 20, 30). It
                            // shows from 40 upward, which includes the refund and return states.
                            pj.setVisibility(View.GONE);
                        } else {
                            pj.setVisibility(View.VISIBLE);
                        }
                        // evaluation_state 0, 1 and 2 map to unreviewed, reviewed and
                        // expired-unreviewed labels; any other value sets no text.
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
                                Intent intent = new Intent(MeDfkActivity.this, CpXqActivity.class);
                                intent.putExtra("id", bean.getGoods_id());
                                startActivity(intent);
                            }
                        });

                        // The review label opens PjActivity with the goods image, name, order id
                        // and goods id, whatever evaluation_state is.
                        holder.setOnClickListener(R.id.pj, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MeDfkActivity.this, PjActivity.class);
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
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Both listeners act 500 ms later on the layout's view. Refresh closes the header
                // first and re-enables load-more, then reloads page 1.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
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
                        // Before the first response arrives, res is still null, so load-more just
                        // closes.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The empty test uses the previous response, not a new request. For
                        // example, if page 2 came back with 0 orders, page becomes 3, no request
                        // is sent and no-more-data is shown. A refresh later resets page to 1.
                        page++;
                        if (res.getData().getOrder_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }

                    }
                }, 500);
            }
        });
        // Sets the header's start inset from DensityUtil.px2dp(0) once, 500 ms after the view is
        // built.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    protected void initData() {
        // Each call rereads the title and the state_type filter from the intent, so reloads keep
        // the same filter.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        dfk.setTitle(title);
        String type = intent.getStringExtra("type");
        // 获取数据
        OkGo.post(Authority.URL + "order_index")
                .params("member_session", Authority.session())
                .params("state_type", type)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("待付款--->>>>" + s);
                        Gson gson = new Gson();
                        // res is replaced by every reply, including failures. Only status_code 1
                        // passes the orders to adapter.appendData; other statuses leave the list
                        // as it was.
                        res = gson.fromJson(s, DfkRes.class);
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getOrder_list());
                        }
                    }
                });

    }

    @Override
    protected int getTitleBarId() {
        // Points the base class at the same TitleBar that initView wires.
        return R.id.dfk;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        total.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        initData();
    }
}
