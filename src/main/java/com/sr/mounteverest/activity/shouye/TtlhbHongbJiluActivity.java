/*
 * Shows a paged history list. Each initData call posts the session and the current page to
 * hongbao_list and appends the reply's items to total through the adapter. Pull-to-refresh empties
 * total, resets page to 1 and requests again. Load-more advances page and requests the next page
 * only while the previous reply had items. Each row shows the converted addtime and the item's
 * describe text.
 */
package com.sr.mounteverest.activity.shouye;

import android.support.annotation.NonNull;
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
import com.sr.mounteverest.bean.TthbJlRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TtlhbHongbJiluActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page to request next. Refresh resets it to 1, and load-more raises it before each request.
     */
    int page = 1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    /**
     * Last parsed reply. Load-more checks its data to decide whether another page is fetched.
     */
    private TthbJlRes res;
    /**
     * Backing list shared with the adapter. Clearing it and then notifying the adapter empties the
     * view.
     */
    private List<TthbJlRes.DataBean> total = new ArrayList<>();

    @Override
    protected int getTitleBarId() {
        return R.id.hongbaojlu;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);

        adapter = new CommonAdapter<TthbJlRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_hbjl) {
            @Override
            public void convert(ViewHolder holder, TthbJlRes.DataBean item) {
                holder.setText(R.id.time, ConvertUtil.timet(item.getAddtime() + ""));
                holder.setText(R.id.jine, item.getDescribe());
            }
        };
        listView.setAdapter(adapter);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Runs 500 ms after the gesture. The no-more-data flag is reset so load-more works
                // again after the end of the list was reached.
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
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no reply yet, or a reply without data, the indicator is closed and
                        // page stays as it is.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // The end is detected from the previous reply. If page 3 came back empty,
                        // the next pull raises page to 4 and shows the toast with no request. Page
                        // is still raised in that case.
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
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    protected void initData() {
        // The session and current page are sent, and the results are appended rather than
        // replacing the list. For refresh, the list is emptied first. A reply without data (a
        // stale session) appends nothing.
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.<String>post(Authority.URL + "hongbao_list")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (sent != firstPages) {
                            return;
                        }
                        LogUtil.e("天天领红包记录---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, TthbJlRes.class);
                        // Page 1 is appended too. Refresh relies on total having been cleared just
                        // before.
                        if (res.getData() != null) {
                            adapter.appendData(res.getData());
                        }

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hongb_jilu;
    }

}
