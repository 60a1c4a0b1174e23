/*
 * Shows the pending income amount passed in by the caller and a paged list of ledger entries from
 * pd_advance_list. initData posts the current page with the member session and appends each
 * successful page's predeposit_list to the adapter, which is backed by total. Pull-to-refresh
 * clears total, resets page to 1 and reloads. Load-more increments page and reloads, unless the
 * last response held no entries. The two withdraw buttons forward the amount string to either
 * TixianActivity or AlipayTxActivity.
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

public class DrzSyActivity extends CommonActivity {
    private Button tx, tx_alipay;
    /**
     * Raw string from the "drzsy" intent extra. It is shown as the balance and passed on as "yue"
     * to both withdrawal screens.
     */
    private String drzsy;
    /**
     * Last parsed response; load-more checks its list size to decide whether another page is
     * requested.
     */
    private MxRes res;
    private TextView shouyi;
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent with each request; it starts at 1 and is reset to 1 on refresh.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter; refresh empties it in place and then notifies the
     * adapter.
     */
    private List<MxRes.DataBean.PredepositListBean> total = new ArrayList<>();

    @Override
    protected void initView() {
        tx = findViewById(R.id.tx);
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm, labelled as a refusal, leads to TixianActivity, and cancel leads to
                // AlipayTxActivity. Both paths finish this activity, so going back skips it.
                new MessageDialog.Builder(DrzSyActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("提现到支付宝汇率更低哦")
                        .setConfirm("残忍拒绝")
                        .setCancel("提现到支付宝")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                Intent intent = new Intent(DrzSyActivity.this, TixianActivity.class);
                                intent.putExtra("yue", drzsy);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                Intent intent = new Intent(DrzSyActivity.this, AlipayTxActivity.class);
                                intent.putExtra("yue", drzsy);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
            }
        });
        tx_alipay = findViewById(R.id.tx_alipay);
        tx_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the dialog paths, this button keeps the current activity open after
                // starting the Alipay screen.
                Intent intent = new Intent(DrzSyActivity.this, AlipayTxActivity.class);
                intent.putExtra("yue", drzsy);
                startActivity(intent);
            }
        });
        shouyi = findViewById(R.id.shouyi);
        listView = (ListView) findViewById(R.id.listView);
        // Each row shows lg_desc, lg_addtime formatted by ConvertUtil.timet after string
        // conversion, and lg_av_amount as given.
        adapter = new CommonAdapter<MxRes.DataBean.PredepositListBean>(BaseApplication.getContext(), total, R.layout.item_mx) {
            @Override
            public void convert(ViewHolder holder, MxRes.DataBean.PredepositListBean bean) {
                holder.setText(R.id.neir, bean.getLg_desc());
                holder.setText(R.id.shijian, ConvertUtil.timet(bean.getLg_addtime() + ""));
                holder.setText(R.id.jine,bean.getLg_av_amount());
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After a 500 ms delay the refresh runs in this order: stop the spinner, re-enable
                // load-more, empty the list and redraw, then request page 1 again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        // Clearing before initData keeps the fresh page 1 from being appended
                        // after the old rows.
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
                        // Before any response has arrived there is nothing to page past, so the
                        // load-more simply ends.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page is incremented before the check, so it also grows when the last
                        // response was empty.
                        page++;
                        // The decision uses the previous response. For example, if page 2 returned
                        // 0 rows, this call sets page to 3 and reports that no more data exists
                        // instead of sending a request.
                        if (res.getData().getPredeposit_list().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            initData();
                            // finishLoadMore runs right after the request is started, not when its
                            // response arrives.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // After 500 ms the refresh header's start inset is set to DensityUtil.px2dp(0).
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // The extra is read again on every page load, so the balance text is rewritten with the
        // same value each time.
        drzsy = getIntent().getStringExtra("drzsy");
        shouyi.setText("¥" + drzsy);
        OkGo.<String>post(Authority.URL + "pd_advance_list")
                .params("member_session", Authority.session())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("=待入账收益==" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, MxRes.class);
                        // Only status_code 1 appends rows; other codes leave the list as it was.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getPredeposit_list());
                        }
                    }
                });
    }

    @Override
    protected int getTitleBarId() {
        return R.id.drz;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drz_sy;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
