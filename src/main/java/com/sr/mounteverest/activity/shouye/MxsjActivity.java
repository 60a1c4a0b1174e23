/*
 * Lists stores, each with one featured product, fetched page by page from the starmerchant
 * endpoint with the member session. Each row can follow or unfollow its store through the
 * favoritesstore endpoint, open the product detail, or open the store page. initView builds the
 * adapter over total and wires refresh and load-more, which reset or advance page and call
 * initData. initData keeps only replies not older than the latest first-page request and appends
 * them. onRestart repeats a refresh's reset each time the screen comes back, so the rows are
 * fetched again.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.LoginActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.GuanzhuRes;
import com.sr.mounteverest.bean.MxSjRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MxsjActivity extends CommonActivity {

    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent with the next request: refresh and onRestart set it to 1, and load-more
     * increments it.
     */
    int page = 1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    /**
     * The list the adapter was built with, one entry per store; refresh and onRestart clear it.
     */
    private List<MxSjRes.DataBean> total = new ArrayList<>();
    /**
     * Last accepted list reply; load-more checks the size of its data to decide whether to fetch
     * another page. The follow callback declares its own local res.
     */
    private MxSjRes res;

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<MxSjRes.DataBean>(BaseApplication.getContext(), total,
                R.layout.item_mxsj) {
            @Override
            public void convert(ViewHolder holder, final MxSjRes.DataBean item) {
                holder.setText(R.id.sjmc, item.getStore_name());
                // Each store carries one product object from getGoods_list, whose name, image and
                // prices fill the row.
                holder.setText(R.id.name, item.getGoods_list().getGoods_name());
                holder.setImageGlide(MxsjActivity.this, item.getGoods_list().getGoods_image(), R.id.img);
                holder.setImageGlide(MxsjActivity.this, item.getStore_logo(), R.id.tx);
                TextView yuanjia = (TextView) holder.getView(R.id.yuanjia);
                // The original price is drawn with a strike-through line next to the discounted
                // price.
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.setText(R.id.yuanjia, "原价 ¥" + item.getGoods_list().getGoods_marketprice());
                holder.setText(R.id.jiage, "优惠至  ¥" + item.getGoods_list().getGoods_price());
                final TextView gz = (TextView) holder.getView(R.id.gz);
                // The follow label comes from the item's attention_store, where 1 shows the
                // followed text. The click handler updates that field too, so a row bound again
                // keeps the label it last showed.
                if (item.getAttention_store() == 1) {
                    gz.setText("已关注");
                } else {
                    gz.setText("关注");
                }
                holder.setOnClickListener(R.id.guanzhu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same request is sent to follow or to unfollow, with the session and
                        // the store id; the reply message decides which state the row switches to.
                        OkGo.post(Authority.URL + "favoritesstore")
                                .params("member_session", Authority.session())
                                .params("fid", item.getStore_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtil.e("关注----" + s);
                                        Gson gson = new Gson();
                                        GuanzhuRes res = gson.fromJson(s, GuanzhuRes.class);
                                        if (res.getStatus_code() == 1) {
                                            ToastUtils.show(res.getMsg());
                                            // The label and the item's follow state change only for
                                            // these two exact message texts. Any other text with
                                            // status 1 leaves them as they were.
                                            if (res.getMsg().equals("关注成功")) {
                                                gz.setText("已关注");
                                                item.setAttention_store(1);
                                            } else if (res.getMsg().equals("取消成功")) {
                                                gz.setText("关注");
                                                item.setAttention_store(0);
                                            }
                                        } else if (res.getStatus_code() == 400) {
                                            ToastUtils.show(MxsjActivity.this.res.getMsg());
                                            Intent intent = new Intent(MxsjActivity.this.getActivity(), LoginActivity.class);
                                            intent.putExtra("tag", "other");
                                            startActivity(intent);
                                            ToastUtils.show(res.getMsg());
                                        } else {
                                            ToastUtils.show(res.getMsg());
                                        }
                                    }
                                });
                    }
                });

                holder.setOnClickListener(R.id.ll_cli, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product detail, passing the product's goods id as id.
                        Intent intent = new Intent(MxsjActivity.this, CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_list().getGoods_id());
                        startActivity(intent);
                    }
                });
                // The store page gets the follow state the list shows.
                holder.setOnClickListener(R.id.sjmc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MxsjActivity.this, DianpuActivity.class);
                        intent.putExtra("name", item.getStore_name());
                        intent.putExtra("attention_store", item.getAttention_store());
                        intent.putExtra("store_id", item.getStore_id());
                        startActivity(intent);
                    }
                });

            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After 500 ms, stops the refresh animation before the reply arrives, re-enables
                // load-more, empties the rows and requests page 1 again.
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
                        // Nothing parsed yet, or the last reply had no data: only the gesture is
                        // ended, and no request is sent.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The check below uses the previous reply. If its data was empty,
                        // load-more is closed; otherwise the next page is requested, and the
                        // gesture ends without waiting for the reply. page is incremented in both
                        // branches.
                        page++;
                        if (res.getData().size() < 1) {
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
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms, sets the header's start inset to px2dp(0), which is 0.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Refresh and onRestart both send page 1 and raise firstPages, for example from 1 to 2. A
        // page-2 reply that was sent earlier with sent = 1 then fails the check below and is
        // dropped.
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.post(Authority.URL + "starmerchant")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (sent != firstPages) {
                            return;
                        }
                        LogUtil.e("明星商家---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, MxSjRes.class);
                        // Only status 1 appends the stores; res is replaced whatever the status.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData());
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        // Empties the list and sends the request again from the first page, with load-more
        // enabled again, when the user comes back to this screen.
        super.onRestart();
        refreshLayout.setNoMoreData(false);
        total.clear();
        page = 1;
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mxsj;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.mxsj;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
