/*
 * Shows a paged list of goods from groupbuy_list, loaded with the same refresh and load-more
 * scheme as the history list. The request carries only the page number. Each row loads the goods
 * image with rounded corners and prefixes the name with a highlighted four-character label. It
 * also shows the price, store, sales count and description. Tapping a row opens CpXqActivity with
 * that goods id. Refresh empties total and restarts at page 1. Load-more asks for the next page
 * only while the last reply's list was not empty.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.XsqgMoreRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.view.RoundBackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class XianshiQgActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    int page = 1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    /**
     * Last parsed reply. Load-more reads its groupbuy_list size to decide whether more pages
     * exist.
     */
    private XsqgMoreRes res;
    /**
     * Backing list shared with the adapter. Refresh clears it before page 1 is requested again.
     */
    private List<XsqgMoreRes.DataBean.GroupbuyListBean> total = new ArrayList<>();

    @Override
    protected int getTitleBarId() {
        return R.id.xsqg;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<XsqgMoreRes.DataBean.GroupbuyListBean>(BaseApplication.getContext(), total, R.layout.me_xianshi_viewpage_item) {
            @Override
            public void convert(ViewHolder holder, XsqgMoreRes.DataBean.GroupbuyListBean item) {
                ImageView view = holder.getView(R.id.img);
                RequestOptions myOptions = new RequestOptions();
                // Corner radius of 30 px. Glide is bound to this activity, so loads follow the
                // activity's lifecycle.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(XianshiQgActivity.this)
                        .load(item.getGoods_image())
                        .apply(options)
                        .into(view);
                SpannableString span = new SpannableString("热销推荐"+item.getGoods_name());
                // The span covers indices 0 to 4, which are exactly the four prefix characters, so
                // the goods name itself keeps the plain style.
                span.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#DA251D"), Color.parseColor("#FFFFFF")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView mc = holder.getView(R.id.mc);
                mc.setText(span);
                holder.setText(R.id.jiage, "¥" + item.getGoods_price());
                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setText(R.id.ywc, "已完成" + item.getGoods_salenum() + "件");
                holder.setText(R.id.miaoshu, item.getGoods_advword());
                // The listener is set on every bind, so a recycled row opens the goods id of the
                // item it shows now.
                holder.setOnClickListener(R.id.ll_dianji, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(XianshiQgActivity.this, CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);


        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the gesture. The header is closed and the no-more-data
                        // flag reset before the list is emptied and page 1 is requested.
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
                        // Checked against the previous reply, after page has already been raised.
                        // An empty page 3 makes the next pull stop with the toast instead of
                        // sending a request.
                        if (res.getData().getGroupbuy_list().size() < 1) {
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
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.<String>post(Authority.URL+"groupbuy_list")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (sent != firstPages) {
                            return;
                        }
                        LUtil.e("限时抢购更多--" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, XsqgMoreRes.class);
                        // Only status_code 1 appends items. Any other status still replaces res,
                        // so the next load-more checks that reply's data.
                        if (res.getStatus_code()==1){
                            adapter.appendData(res.getData().getGroupbuy_list());
                        }

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xianshiqg;
    }

}
