/*
 * Lazy-loaded fragment showing a paged article list with pull-to-refresh and load-more. initView
 * binds a CommonAdapter to total, drawing title, formatted time and picture, and opens
 * BobaoActivity with title and content on click. initData posts ac_id 38 and the current page to
 * business_school, keeps the parsed reply in res and appends its articles on status_code 1.
 * Refresh empties total, resets page to 1 and reloads, while load-more checks the last reply in
 * res before it raises page.
 */
package com.sr.mounteverest.fragment.shouye;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.shouye.BobaoActivity;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.BobaoRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 趣味头条：文章（business_school，分类 ac_id 38）分页列表，点击查看文章。
 * 下拉从第1页重新加载，上拉加载下一页
 */
public class YingxScFragment extends CommonLazyFragment {
    private ListView listView;
    private RefreshLayout refreshLayout;
    private CommonAdapter adapter;
    private List<BobaoRes.DataBean.ArticleListBean> total = new ArrayList<>();
    /**
     * Page to request next: 1 after a refresh, raised by one on each load-more that passes the
     * check.
     */
    private int page = 1;
    /**
     * Last parsed reply, read by onLoadMore to decide whether another page exists; null until the
     * first reply arrives.
     */
    private BobaoRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yingxsc;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.yingxsc_list);
        adapter = new CommonAdapter<BobaoRes.DataBean.ArticleListBean>(BaseApplication.getContext(), total, R.layout.item_yingxsc) {
            @Override
            public void convert(ViewHolder holder, final BobaoRes.DataBean.ArticleListBean item) {
                holder.setText(R.id.yingxsc_title, item.getArticle_title());
                // Appending "" turns the article time into a string for the converter.
                holder.setText(R.id.yingxsc_time, ConvertUtil.timetY(item.getArticle_time() + ""));
                holder.setImageGlide(getSupportActivity(), item.getArticle_pic(), R.id.yingxsc_img);
                holder.setOnClickListener(R.id.yingxsc_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSupportActivity(), BobaoActivity.class);
                        intent.putExtra("title", item.getArticle_title());
                        intent.putExtra("content", item.getArticle_content());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.yingxsc_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The indicator closes at once, before the request, so it does not wait for data.
                refreshLayout.finishRefresh();
                // Turns load-more back on after an earlier finishLoadMoreWithNoMoreData.
                refreshLayout.setNoMoreData(false);
                total.clear();
                // Notifies right away so the emptied list shows while page 1 loads.
                adapter.notifyDataSetChanged();
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 上一页已经没有数据时不再请求
                if (res == null || res.getStatus_code() != 1 || res.getData().getArticle_list().size() < 1) {
                    ToastUtils.show("数据全部加载完毕");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Example: page 2 returned articles, so page becomes 3 and is requested; if
                    // page 3 comes back empty, the next load-more stops.
                    page++;
                    initData();
                    // Closes the indicator without waiting for the reply, whose rows are appended
                    // later in onSuccess.
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "business_school")
                .params("ac_id", 38)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("趣味头条---" + s);
                        res = new Gson().fromJson(s, BobaoRes.class);
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getArticle_list());
                        }
                    }
                });
    }
}
