/*
 * Shows a paged list of articles from the business_school endpoint, requested with ac_id 37, with
 * pull-to-refresh and load-more. initView builds the list adapter over total and wires the refresh
 * layout. Its delayed runnables reset or advance page and call initData, which posts the request
 * and appends each accepted page to the adapter. res keeps the last accepted reply and decides
 * whether load-more asks again, and firstPages lets initData drop replies from before the latest
 * first-page request. Tapping a row opens BobaoActivity with that article's title and content.
 */
package com.sr.mounteverest.activity.shouye;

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
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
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

public class MeiRiYuGaoActivity extends CommonActivity {

    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent with the next request: refresh sets it back to 1, and load-more increments
     * it before fetching.
     */
    private int page = 1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    /**
     * The list the adapter was built with; refresh clears it and notifies the adapter, so the old
     * rows disappear before the first page comes back.
     */
    private List<BobaoRes.DataBean.ArticleListBean> total = new ArrayList<>();
    /**
     * Last reply accepted by initData, null until the first one arrives; load-more reads its
     * article list to decide whether to request another page.
     */
    private BobaoRes res;

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<BobaoRes.DataBean.ArticleListBean>(BaseApplication.getContext(),
                total, R.layout.item_bobao) {
            @Override
            public void convert(ViewHolder holder, final BobaoRes.DataBean.ArticleListBean item) {
                // The article time is turned into a string before ConvertUtil.timetY formats it
                // for the row.
                holder.setText(R.id.time, ConvertUtil.timetY(item.getArticle_time() + ""));
                holder.setText(R.id.neir, item.getArticle_title());
                holder.setImageGlide(MeiRiYuGaoActivity.this.getActivity(), item.getArticle_pic(), R.id.img);

                holder.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's handler captures its own item, so the opened page gets that
                        // row's title and content.
                        Intent intent = new Intent(MeiRiYuGaoActivity.this, BobaoActivity.class);
                        intent.putExtra("title", item.getArticle_title());
                        intent.putExtra("content", item.getArticle_content());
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
                // After a 500 ms delay, ends the refresh animation at once, before any reply,
                // re-enables load-more, empties the rows and requests page 1 again.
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
                        // Nothing parsed yet, or the last reply carried no data: only the
                        // load-more gesture is ended, and no request is sent.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The check below looks at the previous reply. If it had no articles,
                        // load-more is closed with no further data. Otherwise the next page is
                        // requested, and the gesture ends without waiting for the reply. page is
                        // incremented in both branches.
                        page++;
                        if (res.getData().getArticle_list().size() < 1) {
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
    protected int getLayoutId() {
        return R.layout.activity_mei_ri_yu_gao;
    }

    @Override
    protected void initData() {
        // A first-page request raises firstPages and keeps the new count, while a later page keeps
        // the current count. Example: page 2 is sent with sent = 1. A refresh then sends page 1
        // and raises firstPages to 2. When the page-2 reply arrives, it finds 1 != 2 and is
        // dropped.
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.post(Authority.URL + "business_school")
                .params("ac_id", 37)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (sent != firstPages) {
                            return;
                        }
                        LogUtil.e("每日预告---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, BobaoRes.class);
                        // Only status code 1 appends the page. Any other accepted reply still
                        // replaces res, so the next load-more judges by it.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getArticle_list());
                        }
                    }
                });
    }

    @Override
    protected int getTitleBarId() {
        return R.id.yugao;
    }
}
