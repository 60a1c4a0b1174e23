/*
 * Lists the member's account log page by page, with pull-to-refresh and load-more. initData posts
 * the session and page to pd_log_list, keeps the parsed MxRes in res, and hands predeposit_list to
 * the adapter. Refresh resets page to 1 and clears total before reloading. Load-more increments
 * page only after a response has arrived and the last list was not empty. Each row shows the
 * entry's description, its add time through ConvertUtil.timet, and lg_av_amount.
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
import com.sr.mounteverest.bean.MxRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MingxiActivity extends CommonActivity {


    private ListView listView;
    private RefreshLayout refreshLayout;
    private CommonAdapter adapter;
    private MxRes res;
    /**
     * Page number sent to pd_log_list; it starts at 1, refresh sets it back to 1, and only
     * onLoadMore increments it.
     */
    int page = 1;
    /**
     * Backing list for the adapter; it is cleared before every page-1 reload.
     */
    private List<MxRes.DataBean.PredepositListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mingxi;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<MxRes.DataBean.PredepositListBean>(BaseApplication.getContext(), total, R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, MxRes.DataBean.PredepositListBean bean) {
                holder.setText(R.id.neir, bean.getLg_desc());
                // lg_addtime is turned into a string before ConvertUtil.timet formats it.
                holder.setText(R.id.shijian, ConvertUtil.timet(bean.getLg_addtime()+""));
                holder.setText(R.id.jine,bean.getLg_av_amount());
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Acts 500 ms later: closes the header, re-enables load-more, then clears the list
                // and fetches page 1.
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
                        // Before any reply has arrived, res is null, so load-more just closes.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The empty test uses the list from the last reply. For example, if page 3
                        // returned entries, page becomes 4 and is fetched. If page 3 was empty,
                        // page still becomes 4, but nothing is fetched and no-more-data is shown.
                        page++;
                        if (res.getData().getPredeposit_list().size() < 1) {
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
                // Sets the header's start inset from DensityUtil.px2dp(0) once, 500 ms after
                // setup.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "pd_log_list")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("=账户明细=="+s);
                        Gson gson = new Gson();
                        // res is replaced by every reply, so onLoadMore sees the latest page. Only
                        // status_code 1 appends; other statuses leave the list unchanged.
                        res = gson.fromJson(s, MxRes.class);
                        if (res.getStatus_code()==1){
                            adapter.appendData(res.getData().getPredeposit_list());
                        }
                    }
                });

    }

    @Override
    protected int getTitleBarId() {
        // The title bar is R.id.mx from this layout.
        return R.id.mx;
    }
}
