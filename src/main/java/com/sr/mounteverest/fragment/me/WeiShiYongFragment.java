/*
 * Shows the member's vouchers as a paged, pull-to-refresh list, requested from member_voucher with
 * select_detail_state set to 1. initView binds the adapter and the refresh and load-more handlers,
 * and initData posts the session, that state and the current page, then passes voucher_list to the
 * adapter. The page field and the last reply in res are shared: load-more reads res to decide
 * whether to fetch another page, and refresh clears the list and restarts from page 1.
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

public class WeiShiYongFragment extends CommonLazyFragment {

    /**
     * Latest member_voucher reply. It is null until the first reply arrives, and load-more waits
     * for it.
     */
    private YouhuiquanRes res;
    int page = 1;
    private RefreshLayout refreshLayout;

    /**
     * Backing list given to the adapter. Refresh empties it before page 1 is requested again.
     */
    private List<YouhuiquanRes.DataBean.VoucherListBean> total = new ArrayList<>();
    private CommonAdapter adapter;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weishiyong;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<YouhuiquanRes.DataBean.VoucherListBean>(BaseApplication.getContext(), total, R.layout.item_youhuiquan) {
            @Override
            public void convert(ViewHolder holder, YouhuiquanRes.DataBean.VoucherListBean bean) {
                holder.setText(R.id.name,bean.getVoucher_title());
                // Both dates are turned into strings, passed through ConvertUtil.timetY and joined
                // as one start-to-end range.
                holder.setText(R.id.qstime, ConvertUtil.timetY(bean.getVoucher_startdate()+"")+"至"+ConvertUtil.timetY(bean.getVoucher_enddate()+""));
                // The amount is shown as it comes, and the minimum spend is wrapped in fixed text
                // around voucher_limit.
                holder.setText(R.id.jine,bean.getVoucher_price()+"");
                holder.setText(R.id.man,"满"+bean.getVoucher_limit()+"元使用");

            }
        };
        listView.setAdapter(adapter);


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances on every pull once a reply with data is in, even when no
                        // request follows; refresh resets it to 1.
                        page += 1;
                        // The check uses the last reply's list. For example, if page 2 was empty,
                        // the next pull sets page to 3, shows the all-loaded toast and sends no
                        // request.
                        if (res.getData().getVoucher_list().size() < 1) {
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
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears the no-more-data state so that load-more works again after the
                        // reload.
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        // The list is emptied at once, before the page 1 reply is appended.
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
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));//设置 Header 起始位置偏移量
            }
        }, 500);
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initData() {
        // On status 1 the voucher_list goes to appendData. Other statuses still replace res but
        // add no rows.
        OkGo.post(Authority.URL + "member_voucher")
                .params("member_session", Authority.session())
                .params("select_detail_state", 1)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("未使用---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, YouhuiquanRes.class);
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getVoucher_list());
                        }
                    }
                });
    }
}
