/*
 * Shows the member's gift log as a paged ListView built from the shared total list. initData posts
 * the member session and the current page to the "giftlog" endpoint and, when status_code is 1,
 * appends that page's entries through the adapter. Pull-to-refresh empties total, resets page to 1
 * and reloads. Load-more advances page and fetches again only while the last parsed response still
 * held entries. The adapter must exist before any response arrives, because the success callback
 * appends to it.
 */
package com.sr.mounteverest.activity.me;

import android.support.annotation.NonNull;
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
import com.sr.mounteverest.bean.HbjlRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HongbJiluActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Last parsed response, overwritten on every successful call. onLoadMore checks its entry
     * count to decide whether to request another page, and does nothing while it is still null.
     */
    private HbjlRes res;
    /**
     * One-based page number sent with each request. Refresh resets it to 1 and load-more
     * increments it.
     */
    int page = 1;
    private RefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter, so clearing it here and appending through the adapter
     * change the same rows.
     */
    private List<HbjlRes.DataBean.GiftLogBean> total = new ArrayList<>();

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<HbjlRes.DataBean.GiftLogBean>(BaseApplication.getContext(), total, R.layout.item_hbjl) {
            @Override
            public void convert(ViewHolder holder, HbjlRes.DataBean.GiftLogBean bean) {
                // The add time becomes a String by concatenation before ConvertUtil.timet formats
                // it for the time column.
                holder.setText(R.id.time, ConvertUtil.timet("" + bean.getGif_add_time()));
                holder.setText(R.id.jine, bean.getGift_body());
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
                        // The no-more-data flag is cleared so load-more works again after an
                        // earlier empty page. The rows are also cleared and the view notified
                        // before page 1 is requested, so old entries never mix with the reloaded
                        // ones.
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
                        // Nothing has been parsed yet, so the footer spinner is stopped and page
                        // is left unchanged.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page moves forward before the check. For example, if page 2 returned 10
                        // entries, page becomes 3 and is requested. If page 2 came back empty,
                        // loading ends with the all-loaded toast and the footer stays locked until
                        // the next refresh.
                        page++;
                        if (res.getData().getGift_log().size() < 1) {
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
                // Applied 500 ms after setup through the layout's message queue; px2dp(0) gives 0,
                // so the header starts with no inset.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        LogUtil.e("page---" + page);
        PostRequest postRequest = OkGo.post(Authority.URL + "giftlog");
        postRequest.params("member_session", Authority.session());
        postRequest.params("page", page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("红包记录---" + s);
                Gson gson = new Gson();
                // Kept in the field so onLoadMore can see this page's size. Entries are appended
                // only when status_code is 1; otherwise the list stays as it was.
                res = gson.fromJson(s, HbjlRes.class);
                if (res.getStatus_code() == 1) {
                    adapter.appendData(res.getData().getGift_log());
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hongb_jilu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.hongbaojlu;
    }
}
