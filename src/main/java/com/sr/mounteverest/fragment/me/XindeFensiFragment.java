/*
 * Shows a paged list of the member's subordinates, fetched from my_subordinate with type 1, with
 * pull-to-refresh and load-more. initData posts the current page and session, parses the reply
 * into the res field and, on status code 1, passes the subordinate list to the adapter. Refresh
 * empties total, resets page to 1 and fetches again. Load-more reads the last response held in res
 * to decide whether to ask for another page. The refresh callbacks and the network callback share
 * page and res, so each request carries whatever page holds when initData runs.
 */
package com.sr.mounteverest.fragment.me;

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
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.FensiRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class XindeFensiFragment extends CommonLazyFragment {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Holds the last parsed response and is overwritten by every successful fetch. It stays null
     * until the first reply arrives, and onLoadMore treats null as nothing to page through.
     */
    private FensiRes res;

    /**
     * One-based page number sent with each request. Refresh resets it to 1 and each load-more
     * raises it by one.
     */
    int page = 1;

    /**
     * Backing list given to the adapter. Refresh clears it and notifies the adapter, so old rows
     * disappear before page 1 is requested again.
     */
    private List<FensiRes.DataBean.SubordinateListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xindefensi;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<FensiRes.DataBean.SubordinateListBean>(BaseApplication.getContext(), total, R.layout.item_fensi) {
            @Override
            public void convert(ViewHolder holder, FensiRes.DataBean.SubordinateListBean bean) {
                holder.setText(R.id.name, bean.getMember_name());
                holder.setText(R.id.jifen, "成长值" + bean.getMember_points());
                holder.setText(R.id.ydy, "已代言产品" + bean.getRepresent_total() + "件");
                holder.setImageGlide(XindeFensiFragment.this.getSupportActivity(), bean.getMember_avatar(), R.id.img);
            }
        };
        listView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Runs 500 ms after the pull. finishRefresh closes the header before the new
                // request is sent, and setNoMoreData(false) turns load-more back on if an earlier
                // empty page had switched it off.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        // Must be reset before initData, because initData reads page when it
                        // builds the request.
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
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page goes up before the end check, so it advances even when no request is
                        // sent.
                        page++;
                        // Paging stops only when the previous response was empty. For example,
                        // page 1 returned 10 rows, so page becomes 2 and is fetched; if page 2
                        // returns 0 rows, the next pull shows the all-loaded toast and blocks
                        // further load-more.
                        if (res.getData().getSubordinate_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            // The request is asynchronous, so the footer closes before the new
                            // rows arrive.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // Sets the refresh header's start inset to zero half a second after the view is built.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "my_subordinate")
                .params("member_session", Authority.session())
                .params("page", page)
                .params("type", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("新的粉丝---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, FensiRes.class);
                        // Only status code 1 appends rows. Any other status leaves the list
                        // unchanged, although res still holds the new response that load-more will
                        // inspect.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getSubordinate_list());
                        }
                    }
                });
    }
}
