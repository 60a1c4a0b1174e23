/*
 * A paged list of point-log entries. initData posts the session, a fixed type of -1 and the
 * current page number to "member_points_log", parses the reply into QdjlRes and keeps it in res.
 * When the status is 1 it hands that page's entries to the adapter. Pull-to-refresh clears the
 * list, resets the page to 1 and loads again. Load-more looks at the latest res to decide whether
 * to advance the page and fetch, or to show that everything is loaded.
 */
package com.sr.mounteverest.activity.me;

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
import com.sr.mounteverest.bean.QdjlRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CzzMxActivity extends CommonActivity {
    private ListView listView;
    private RefreshLayout refreshLayout;
    private CommonAdapter adapter;
    /**
     * The page number sent with each request: it starts at 1, is reset to 1 on refresh and is
     * raised by one on each load-more.
     */
    int page = 1;
    /**
     * The list given to the adapter as its data; refresh clears it and then calls
     * notifyDataSetChanged so the rows disappear before the reload.
     */
    private List<QdjlRes.DataBean.ListLogBean> total = new ArrayList<>();
    /**
     * The most recent parsed reply, written by the network callback and read by the load-more
     * handler.
     */
    private QdjlRes res;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_czz_mx;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.czz_mx;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<QdjlRes.DataBean.ListLogBean>(BaseApplication.getContext(), total, R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, QdjlRes.DataBean.ListLogBean data) {
                holder.setText(R.id.neir, data.getType_name());
                // The timestamp is turned into a String by concatenation before ConvertUtil.timet
                // formats it for display.
                holder.setText(R.id.shijian, ConvertUtil.timet("" + data.getPl_addtime()));
                holder.setText(R.id.jine, data.getPl_points()+"成长值");


            }
        };
        listView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The work runs 500 ms later on the layout's handler. finishRefresh runs first, so
                // the header closes before the new request goes out.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears the no-more-data state that load-more may have set, so paging
                        // works again after a refresh.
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
                        // If no reply has arrived yet, or it had no data, the spinner is closed
                        // and the page is not advanced.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // The check uses the last reply received, not the page about to be
                        // requested. For example, if page 3 came back empty, the next pull shows
                        // the toast and no further request is made.
                        if (res.getData().getList_log().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            // finishLoadMore is called right after the request starts, not when
                            // its reply arrives.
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

        OkGo.<String>post(Authority.URL + "member_points_log")
                .params("member_session", Authority.session())
                .params("type", -1)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LogUtil.e("=成长值明细==" + s);
                        Gson gson = new Gson();
                        // res is replaced on every reply, whatever the status, so load-more always
                        // decides from the newest one.
                        res = gson.fromJson(s, QdjlRes.class);
                        // Only status 1 adds rows; any other status leaves the list as it is.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getList_log());

                        }
                    }
                });
    }
}
