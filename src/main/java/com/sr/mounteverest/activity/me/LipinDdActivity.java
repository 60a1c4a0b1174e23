/*
 * Lists the member's gift orders page by page from the "blindbox_list" endpoint, with
 * pull-to-refresh and load-more sharing a page counter with initData. Each request sends the
 * member session and the current page. On status_code 1, the nested list res.getData().getData()
 * is appended through the adapter, whose backing list is total. Refresh clears total, resets page
 * to 1 and reloads. Load-more increments page and requests again only while the last parsed
 * response still held rows. Each row's ck button opens WuliuActivity for that row's order.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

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
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.LipinDdRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LipinDdActivity extends CommonActivity {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Most recently parsed response, read by onLoadMore to tell whether the last page was empty;
     * it stays null until the first request succeeds.
     */
    private LipinDdRes res;
    int page = 1;
    /**
     * Backing list shared with the adapter, so clearing it on refresh empties the visible rows.
     */
    private List<LipinDdRes.DataBeanX.DataBean> total = new ArrayList<>();
    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<LipinDdRes.DataBeanX.DataBean>(BaseApplication.getContext(), total, R.layout.item_lpdd) {
            @Override
            public void convert(ViewHolder holder, LipinDdRes.DataBeanX.DataBean item) {
                holder.setText(R.id.add, item.getAddress_info());
                holder.setText(R.id.nickname, item.getMember_name());
                // The add time is concatenated into a String before ConvertUtil.timet formats it.
                holder.setText(R.id.shijian, ConvertUtil.timet("" + item.getAddtime()));
                // The listener captures this row's item, so each ck button sends its own order id,
                // plus the address under "shAdd".
                holder.setOnClickListener(R.id.ck, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(LipinDdActivity.this, WuliuActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        intent.putExtra("shAdd", item.getAddress_info());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The no-more-data flag is reset so a footer locked by an earlier empty
                        // page can load again. The rows are cleared and notified before page 1 is
                        // fetched.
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
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No response parsed yet, so the footer stops without changing page.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // The check uses the previous response. For example, if page 1 held 10
                        // orders, page becomes 2 and is requested. If the last page held none, the
                        // all-loaded toast shows and the footer locks until refresh, though page
                        // has already moved forward.
                        if (res.getData().getData().size() < 1) {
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
                // Run 500 ms after setup; px2dp(0) is 0, so the header inset start is set to zero.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        PostRequest postRequest = OkGo.post(Authority.URL + "blindbox_list");
        postRequest.params("member_session", Authority.session());
        postRequest.params("page", page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("礼品订单---"+s);
                Gson gson = new Gson();
                // Stored so onLoadMore can check this page's size. Rows are appended only on
                // status_code 1.
                res = gson.fromJson(s, LipinDdRes.class);
                if (res.getStatus_code() == 1) {
                    adapter.appendData(res.getData().getData());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lipin_dd;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.lpdd;
    }
}
