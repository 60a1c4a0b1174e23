/*
 * Lists the member's vouchers from member_voucher, requested with select_detail_state 2, in pages
 * with pull-to-refresh and load-more. initData sends the session, state filter and current page,
 * stores the parsed reply in res and, when the status code is 1, hands the voucher list to the
 * adapter. A refresh empties total, sets page back to 1 and fetches again. Load-more asks for the
 * next page only while the previous reply still contained vouchers. page and res are shared
 * between the refresh callbacks and the network callback.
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
import com.sr.mounteverest.bean.YouhuiquanRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class YiShiYongFragment extends CommonLazyFragment {

    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Latest parsed voucher response, replaced on each successful reply. While it is null, or has
     * no data block, load-more just closes the footer.
     */
    private YouhuiquanRes res;

    /**
     * Page sent as "page"; starts at 1 and is reset to 1 on every refresh.
     */
    int page = 1;

    /**
     * Rows shown by the adapter; cleared on refresh so the list is empty while page 1 loads.
     */
    private List<YouhuiquanRes.DataBean.VoucherListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weishiyong;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<YouhuiquanRes.DataBean.VoucherListBean>(BaseApplication.getContext(), total, R.layout.item_youhuiquan) {
            @Override
            public void convert(ViewHolder holder, YouhuiquanRes.DataBean.VoucherListBean bean) {
                holder.setText(R.id.name, bean.getVoucher_title());
                // Validity range shown as start date and end date, each formatted by
                // ConvertUtil.timetY and joined by 至; appending "" turns the raw values into the
                // strings that call takes.
                holder.setText(R.id.qstime, ConvertUtil.timetY(bean.getVoucher_startdate() + "") + "至" + ConvertUtil.timetY(bean.getVoucher_enddate() + ""));
                holder.setText(R.id.jine, bean.getVoucher_price() + "");
                // Minimum-spend line built from voucher_limit; for example, a limit of 100 gives
                // 满100元使用.
                holder.setText(R.id.man, "满" + bean.getVoucher_limit() + "元使用");
            }
        };
        listView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After a 500 ms delay the header is closed, load-more is re-enabled, rows are
                // cleared and page 1 is requested, in that order.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        // Reset before initData because the request reads page when it is built.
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
                        page++;
                        // An empty voucher list in the previous reply ends paging. For example,
                        // after page 3 returns nothing, the next pull raises page to 4, shows the
                        // toast and marks no more data, so no further request is sent.
                        if (res.getData().getVoucher_list().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            // Closes the footer right away; the rows are appended later by the
                            // async callback.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // Sets the header's start inset to zero 500 ms after the view is set up.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "member_voucher")
                .params("member_session", Authority.session())
                .params("select_detail_state", 2)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("已使用---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, YouhuiquanRes.class);
                        // Rows are appended only for status code 1; other statuses change nothing
                        // on screen.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getVoucher_list());
                        }
                    }
                });
    }

}
