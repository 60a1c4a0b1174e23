/*
 * Shows a paged list of the member's growth-value log, each row with its type name, formatted time
 * and points. initData posts the current page number with type -1, appends each successful reply's
 * entries through the adapter and keeps the reply in res. Pull-to-refresh clears the list and
 * starts again at page 1. Load-more reads res to decide whether to fetch the next page or stop.
 * Both gestures wait 500 ms on the layout before acting.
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

public class QiandaoJiluActivity extends CommonActivity {

    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page that initData requests next; refresh sets it back to 1 and load-more raises it.
     */
    int page = 1;
    /**
     * The list the adapter was built on; refresh empties it before reloading.
     */
    private List<QdjlRes.DataBean.ListLogBean> total = new ArrayList<>();
    /**
     * Last parsed reply, replaced on every response including failed ones; load-more judges from
     * it.
     */
    private QdjlRes res;


    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<QdjlRes.DataBean.ListLogBean>(BaseApplication.getContext(), total, R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, QdjlRes.DataBean.ListLogBean listLogBean) {
                holder.setText(R.id.neir, listLogBean.getType_name());
                // The time value is turned into a string before ConvertUtil.timet formats it.
                holder.setText(R.id.shijian, ConvertUtil.timet(listLogBean.getPl_addtime() + ""));
                holder.setText(R.id.jine, listLogBean.getPl_points() + "成长值");

            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {


            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner ends before the new page arrives; setNoMoreData(false)
                        // re-opens load-more after an earlier no-more-data stop.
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
                        // With no reply yet, the gesture just ends and page is left as it is.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Raised even when the branch below stops loading; a later refresh resets
                        // it to 1.
                        page++;
                        // The check looks at the previous reply. Example: page 1 had rows, so page
                        // 2 is fetched; if page 2 came back empty, the next load-more shows the
                        // toast and stops further loading.
                        if (null == res.getData().getList_log() || res.getData().getList_log().size() < 1) {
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
                // Sets the refresh header's start inset to zero, 500 ms after the layout is set
                // up.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        PostRequest ft = OkGo.post(Authority.URL + "member_points_log")
                .params("member_session", Authority.session())
                .params("type", -1)
                .params("page", page);
        ft.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("=签到记录=="+s);
                Gson gson = new Gson();
                res = gson.fromJson(s, QdjlRes.class);
                // A non-1 status leaves the list unchanged, though res has already been replaced.
                if (res.getStatus_code() == 1) {
                    adapter.appendData(res.getData().getList_log());
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qiandao_jilu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.qdjl;

    }

}
