/*
 * Shows the member's fan list as a paged, pull-to-refresh list of names, growth values and
 * avatars. initView binds the adapter and the refresh and load-more handlers, and initData posts
 * the session, the page and type 2 to my_subordinate, then passes subordinate_list to the adapter.
 * The page field and the last reply in res are shared: load-more reads res to decide whether to
 * fetch, and refresh clears the list and restarts from page 1.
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

public class QuanbuFensiFragment extends CommonLazyFragment {
    /**
     * Latest my_subordinate reply. It is null before the first reply, and load-more does nothing
     * until it is set.
     */
    private FensiRes res;
    int page = 1;
    private RefreshLayout refreshLayout;

    /**
     * Backing list given to the adapter. Refresh empties it before page 1 is requested again.
     */
    private List<FensiRes.DataBean.SubordinateListBean> total = new ArrayList<>();
    private CommonAdapter adapter;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quanbufensi;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<FensiRes.DataBean.SubordinateListBean>(BaseApplication.getContext(), total, R.layout.item_fensi) {
            @Override
            public void convert(ViewHolder holder, FensiRes.DataBean.SubordinateListBean bean) {
                holder.setText(R.id.name, bean.getMember_name());
                holder.setText(R.id.jifen, "成长值" + bean.getMember_points());
                holder.setImageGlide(getSupportActivity(), bean.getMember_avatar(), R.id.img);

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
                        // request follows; refresh sets it back to 1.
                        page += 1;
                        // The check uses the previous reply's list. For example, an empty page 3
                        // means the next pull sets page to 4, shows the all-loaded toast and sends
                        // no request.
                        if (res.getData().getSubordinate_list().size() < 1) {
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
    protected void initData() {
        // The page is sent as it stands. On status 1 the new rows go to appendData, and other
        // statuses change nothing on screen.
        OkGo.post(Authority.URL + "my_subordinate")
                .params("member_session", Authority.session())
                .params("page", page)
                .params("type", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("全部---" + s);
                        Gson gson = new Gson();
                        // res is replaced by every reply, whatever its status code.
                        res = gson.fromJson(s, FensiRes.class);
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getSubordinate_list());
                        }
                    }
                });
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }
}
