/*
 * Screen that shows the value passed as the "yue" extra, routes to TixianActivity,
 * AlipayTxActivity or MingxiActivity, and lists paged log entries from pd_log_list. initView binds
 * the views, buttons, list adapter and pull-to-refresh. initData sets both texts and requests one
 * page, appending its rows to the adapter. Refresh and load-more both call initData again and
 * share the page counter, the last reply in res, and the backing list total. initData writes to
 * yue and dtx, so it depends on initView having run first.
 */
package com.sr.mounteverest.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.wave.MultiWaveHeader;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.Dialog.MessageDialog;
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

public class YueActivity extends CommonActivity {

    private MultiWaveHeader sbw;
    private Button cz,tx,tx_alipay;
    private TextView yue,dtx;
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * The last parsed reply from pd_log_list, replaced by every reply that arrives. Load-more
     * reads it to decide whether to stop.
     */
    private MxRes res;
    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 on refresh, and is
     * increased on load more.
     */
    int page = 1;
    /**
     * Backing list given to the adapter. Refresh clears it before page 1 is fetched again.
     */
    private List<MxRes.DataBean.PredepositListBean> total = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private String y;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_yue;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.zhanghu;
    }

    @Override
    protected void initData() {
        // The extra is read again on every call, so each refresh or page load sets both texts back
        // to the value the screen was opened with.
        y = getIntent().getStringExtra("yue");
        yue.setText(y);
        dtx.setText(y);
        OkGo.<String>post(Authority.URL+"pd_log_list")
                .params("member_session",Authority.session())
                .params("page",page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("=账户明细=="+s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, MxRes.class);
                        // Only status 1 adds rows. Other replies still replace res but add nothing
                        // to the list.
                        if (res.getStatus_code()==1){
                            adapter.appendData(res.getData().getPredeposit_list());
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        sbw = (MultiWaveHeader)findViewById(R.id.sbw);
        yue = (TextView)findViewById(R.id.yue);
        dtx = (TextView)findViewById(R.id.dtx);
        tx = (Button)findViewById(R.id.tx);
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm callback opens TixianActivity and the cancel callback opens
                // AlipayTxActivity. Both pass the "yue" string on and close this screen.
                new MessageDialog.Builder(YueActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("提现到支付宝汇率更低哦")
                        // 确定按钮文本
                        .setConfirm("残忍拒绝")
                        .setCancel("提现到支付宝")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                Intent intent = new Intent(YueActivity.this, TixianActivity.class);
                                intent.putExtra("yue",y);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                Intent intent = new Intent(YueActivity.this, AlipayTxActivity.class);
                                intent.putExtra("yue",y);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        });
        tx_alipay = (Button)findViewById(R.id.tx_alipay);
        tx_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the dialog paths, this route leaves this screen open underneath.
                Intent intent = new Intent(YueActivity.this, AlipayTxActivity.class);
                intent.putExtra("yue",y);
                startActivity(intent);
            }
        });
        findViewById(R.id.mx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MingxiActivity.class);
            }
        });
        listView = (ListView)findViewById(R.id.listView);
        adapter = new CommonAdapter<MxRes.DataBean.PredepositListBean>(BaseApplication.getContext(),total,R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, MxRes.DataBean.PredepositListBean bean) {
                holder.setText(R.id.neir,bean.getLg_desc());
                // lg_addtime is turned into a string by concatenation before it is handed to
                // ConvertUtil.timet.
                holder.setText(R.id.shijian, ConvertUtil.timet(""+bean.getLg_addtime()));
                holder.setText(R.id.jine,bean.getLg_av_amount());
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After 500 ms the refresh clears the no-more-data flag, empties the list and
                // fetches page 1 again, so an earlier end state does not block paging.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page=1;
                        initData();
                    }
                },500);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no reply yet, or a reply without data, the pull ends without
                        // changing page.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The stop test reads the previous reply, so the end is found one pull
                        // late. If page 2 came back empty, the next pull raises page to 3, sees
                        // that empty list and stops without sending a request.
                        page++;
                        if (res.getData().getPredeposit_list().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            initData();
                            // finishLoadMore runs as soon as the request is sent, not when its
                            // reply arrives.
                            refreshLayout.finishLoadMore();
                        }
                    }
                },500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so the header's start inset is set to zero, 500 ms after
                // initView.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        },500);
    }

    @Override
    protected void onDestroy() {
        // Stops the wave header if it is still running, before the base class tears the activity
        // down.
        if(sbw.isRunning()){
            sbw.stop();
        }
        super.onDestroy();
    }
}
