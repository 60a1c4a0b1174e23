/*
 * Shows a paged list of recommended goods from the goodstuff endpoint. initData posts the current
 * page and appends the reply's recommend_list to the adapter over total; pull-to-refresh clears
 * the list and starts again at page 1, and load-more advances page and requests again until a
 * reply comes back empty. firstPages tags each request so replies from before the latest refresh
 * are ignored. Tapping a row opens CpXqActivity with that goods id.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.FxhhRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.view.RoundBackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FxhhActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request; load-more increments it and refresh resets it
     * to 1.
     */
    int page = 1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    /**
     * Rows shown by the adapter; refresh clears it and notifies the adapter before page 1 is
     * fetched again.
     */
    private List<FxhhRes.DataBean.RecommendListBean> total = new ArrayList<>();
    /**
     * Last reply accepted by initData; load-more reads it to decide whether more pages remain.
     */
    private FxhhRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fxhh;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.fxhh;
    }

    @Override
    protected void initView() {

        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<FxhhRes.DataBean.RecommendListBean>(BaseApplication.getContext(), total, R.layout.me_xianshi_viewpage_item) {
            @Override
            public void convert(ViewHolder holder, final FxhhRes.DataBean.RecommendListBean item) {
                ImageView img = (ImageView) holder.getView(R.id.img);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));

                Glide.with(FxhhActivity.this).load(item.getGoods_image()).apply(requestOptions).into(img);

                SpannableString content = new SpannableString("发现好货" + item.getGoods_name());
                // The span covers characters 0 to 4, exactly the four-character label prepended to
                // the goods name, so only that label gets the rounded badge colours.
                content.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#DA251D"), Color.parseColor("#FFFFFF")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView mc = (TextView) holder.getView(R.id.mc);
                mc.setText(content);
                holder.setText(R.id.jiage, "¥" + item.getGoods_price());
                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setText(R.id.ywc, "已完成" + item.getGoods_salenum() + "件");
                holder.setText(R.id.miaoshu, item.getGoods_advword());
                holder.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FxhhActivity.this, CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Runs after 500 ms on the layout's view.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No reply has been accepted yet, so the spinner is stopped without
                        // requesting a page.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // An empty list in the last reply means the end was reached, so no further
                        // request is made and load-more is marked finished.
                        if (res.getData().getRecommend_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears the no-more-data mark so load-more works again after the list
                        // restarts.
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the header inset to 0 after the same 500 ms delay.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // Page 1 requests take a new tag and later pages reuse the current one; after the first
        // load (tag 1) a refresh makes it 2, so a reply to a page 1 or page 2 request sent earlier
        // with tag 1 is dropped.
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.<String>post(Authority.URL + "goodstuff")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (sent != firstPages) {
                            return;
                        }

                        LogUtil.e("发现好货---》》》" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, FxhhRes.class);
                        // A reply with any other status still replaces res but adds no rows.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getRecommend_list());
                        }
                    }
                });
    }
}
