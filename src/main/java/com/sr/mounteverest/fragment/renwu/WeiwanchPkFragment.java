/*
 * Shows a paged list of the member's entries, fetched from the "represent" endpoint with
 * represent_state 3 and represent_group 1, and for rows that have a parent id opens a popup filled
 * from the "totaltask" endpoint. initView builds the row adapter and wires pull-to-refresh and
 * load-more. A refresh clears the rows, resets page to 1 and calls initData. A load-more reads the
 * size of the last response held in res to decide whether to ask for the next page. initData posts
 * the request, stores the parsed response in res and appends its rows. The visibility hint and
 * onResume start those refreshes, and page, res, total, zg and mPopWindow are state shared across
 * all these calls.
 */
package com.sr.mounteverest.fragment.renwu;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.sr.mounteverest.activity.renwu.DaiyanXqActivity;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.DyddRes;
import com.sr.mounteverest.bean.ZongRwRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lists this member's entries whose represent_state is 3, one page per request, and shows notask
 * instead of the list when no page has brought any rows. Rows go into total, which the adapter was
 * built with.
 */
public class WeiwanchPkFragment extends CommonLazyFragment {
    /**
     * Drives both pull-to-refresh and load-more, and is also triggered programmatically through
     * autoRefresh from setUserVisibleHint and onResume.
     */
    private RefreshLayout refreshLayout;
    private TextView notask;
    private ListView listView;
    /**
     * Holds the most recently parsed page response; onLoadMore decides whether another page exists
     * from its data size, so it must always be the last page loaded.
     */
    private DyddRes res;
    private CommonAdapter adapter;
    /**
     * Last visibility hint received; onResume only auto-refreshes when this is true.
     */
    private boolean sfkj;
    /**
     * 1-based page number sent as the "page" param; reset to 1 on refresh and incremented before
     * each load-more request.
     */
    int page = 1;
    private List<DyddRes.DataBean> total = new ArrayList<>();


    @Override
    protected void initView() {
        notask = findViewById(R.id.notask);
        listView = (ListView) findViewById(R.id.listView);
        // Binds one row per DyddRes.DataBean; each click listener captures its own final item, so
        // clicks act on the row's entry even after views are reused.
        adapter = new CommonAdapter<DyddRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_dydd) {
            @Override
            public void convert(ViewHolder holder, final DyddRes.DataBean item) {
                ProgressBar progressBar = holder.getView(R.id.progress_bar_healthy);

                // Progress scales to the larger of the two counts: success 7, diff 3 gives max 7
                // and progress 7 (full); success 3, diff 7 gives max 7 and progress 3; equal
                // counts 5 and 5 give max 10 and progress 5 (half).
                if (item.getRepresent_success_limit() > item.getDiff_limit()) {
                    progressBar.setMax(item.getRepresent_success_limit());
                    progressBar.setProgress(item.getRepresent_success_limit());
                } else if (item.getRepresent_success_limit() < item.getDiff_limit()) {
                    progressBar.setMax(item.getDiff_limit());
                    progressBar.setProgress(item.getRepresent_success_limit());
                } else if (item.getRepresent_success_limit() == item.getDiff_limit()) {
                    progressBar.setMax(item.getDiff_limit() + item.getRepresent_success_limit());
                    progressBar.setProgress(item.getRepresent_success_limit());
                }
                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setImageGlide(getContext(), item.getRepresent_goods_image(), R.id.img);
                holder.setText(R.id.name, item.getRepresent_goods_name());
                // The numeric timestamps are turned into strings by concatenating them with ""
                // before ConvertUtil.timet formats them.
                holder.setText(R.id.time, "失败时间:" + ConvertUtil.timet("" + item.getFailuretime()));
                holder.setText(R.id.cjtime, ConvertUtil.timet("" + item.getCreatetime()));
                TextView yuanjia = holder.getView(R.id.yuanjia);
                // Strikes through the market price so it reads as the former price beside jiage.
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yuanjia.setText("¥" + item.getRepresent_goods_marketprice());
                holder.setText(R.id.jiage, "¥" + item.getRepresent_goods_price());
                TextView zhuangtai = holder.getView(R.id.zhuangtai);
                // Only states 0 to 3 set a label; any other value leaves whatever text the reused
                // view already held.
                if (item.getRepresent_state() == 0) {
                    zhuangtai.setText("已取消");
                } else if (item.getRepresent_state() == 1) {
                    zhuangtai.setText("进行中");
                } else if (item.getRepresent_state() == 2) {
                    zhuangtai.setText("已完成");
                } else if (item.getRepresent_state() == 3) {
                    zhuangtai.setText("未完成");
                }
                // Shows the success count and diff count together, e.g. 4 and 6 give "4人购买
                // 剩余6件".
                holder.setText(R.id.goumaide, item.getRepresent_success_limit() + "人购买" + "   剩余" + item.getDiff_limit() + "件");
                holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product detail screen keyed by the row's goods id.
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id", item.getRepresent_goods_id());//商品id
                        startActivity(intent);
                    }
                });
                TextView zrzl = holder.getView(R.id.zrzl);
                // zrzl is hidden in every row; the listener below still sends the item's fields to
                // DaiyanXqActivity if the view is ever shown.
                zrzl.setVisibility(View.GONE);
                holder.setOnClickListener(R.id.zrzl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DaiyanXqActivity.class);
                        intent.putExtra("img", item.getRepresent_goods_image());
                        intent.putExtra("name", item.getRepresent_goods_name());
                        intent.putExtra("yuanjia", item.getRepresent_goods_marketprice());
                        intent.putExtra("jiage", item.getRepresent_goods_price());

                        //代言传递图片标题以前价格今日价格
                        intent.putExtra("yiwanc", item.getRepresent_success_limit());
                        intent.putExtra("cha", item.getDiff_limit());
                        intent.putExtra("lianjie", item.getRepresent_link());
                        // Combines goods id and quantity as one string, e.g. goods id 42 becomes
                        // "42|1".
                        intent.putExtra("cart_id", item.getRepresent_goods_id() + "|1");
                        intent.putExtra("goods_id", item.getRepresent_goods_id());

                        //详情里面的主任务参数
                        intent.putExtra("represent_id", item.getRepresent_id());
                        intent.putExtra("success_limit", item.getRepresent_success_limit());
                        intent.putExtra("diff_limit", item.getDiff_limit());
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
                // zg is overwritten each time a row is bound, so it ends up holding the most
                // recently bound row's view; showPopupWindow uses it only as the anchor for a
                // centred popup.
                zg = holder.getView(R.id.zg);
                // The total-task button appears only when represent_pid is above 1; a pid of 0 or
                // 1 hides it.
                if (item.getRepresent_pid() > 1) {
                    zg.setVisibility(View.VISIBLE);
                } else {
                    zg.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.zg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the row's represent_pid as represent_id to fetch the parent task
                        // shown in the popup.
                        OkGo.post(Authority.URL + "totaltask").params("member_session", Authority.session())
                                .params("represent_id", item.getRepresent_pid())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // The response can arrive after the fragment has left its
                                        // activity; showPopupWindow and the toast both need an
                                        // attached activity.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        LogUtil.e("总任务----" + s);
                                        ZongRwRes res = new Gson().fromJson(s, ZongRwRes.class);
                                        // A status_code of 1 means success; any other code only
                                        // shows the server's message.
                                        if (res.getStatus_code() == 1) {
                                            showPopupWindow(res);
                                        } else {
                                            ToastUtils.show(res.getMsg());
                                        }
                                    }
                                });
                    }
                });
            }
        };
        listView.setAdapter(adapter);


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The 100 ms delay runs the reset after the refresh gesture has started.
                // setNoMoreData(false) re-enables load-more after an earlier
                // finishLoadMoreWithNoMoreData. Clearing total before setting page to 1 keeps the
                // first page from landing after stale rows.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initData();
                    }
                }, 100);
            }
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before any response has been parsed there is no page size to judge by,
                        // so the spinner just stops and page stays unchanged.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances before the size check, so it moves on even when the branch
                        // below ends loading.
                        page++;
                        if (res.getData() == null || res.getData().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else if (res.getData() != null && res.getData().size() >= 10) {
                            initData();
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 100);
            }
        });
        // Sets the header's start inset to zero after the layout has been posted.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 100);
    }

    private PopupWindow mPopWindow;
    private TextView zg;

    //总任务
    private void showPopupWindow(ZongRwRes res) {
        // contentView is inflated on every call; because the dismiss listener clears mPopWindow,
        // each popup after a dismissal is built around the freshly inflated view.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zongrw, null);
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 40% while the popup is open; onDismiss restores it to
        // 1.0.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing mPopWindow here lets the next call create a new window, and restoring
                // alpha undoes the dimming done above.
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // Centred on the screen of the window holding zg. The fields below are filled after
        // showing, which works because they belong to contentView, the popup's own content.
        mPopWindow.showAtLocation(zg, Gravity.CENTER, 0, 0);
        ((TextView) contentView.findViewById(R.id.faqiren)).setText("发起人:" + res.getData().getRepresent_initiator_name());
        ((TextView) contentView.findViewById(R.id.duanwei)).setText(res.getData().getPoints_level_name());
        ((TextView) contentView.findViewById(R.id.dianpu)).setText(res.getData().getStore_name());
        ImageView img = contentView.findViewById(R.id.img);
        Glide.with(getActivity()).load(res.getData().getRepresent_goods_image()).into(img);
        ((TextView) contentView.findViewById(R.id.name)).setText(res.getData().getRepresent_goods_name());
        TextView yuanjia = contentView.findViewById(R.id.yuanjia);
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjia.setText("¥" + res.getData().getRepresent_goods_marketprice());
        ((TextView) contentView.findViewById(R.id.jiage)).setText("¥" + res.getData().getRepresent_goods_price());
        TextView zhuangtai = contentView.findViewById(R.id.zhuangtai);
        if (res.getData().getRepresent_state() == 0) {
            zhuangtai.setText("已取消");
        } else if (res.getData().getRepresent_state() == 1) {
            zhuangtai.setText("进行中");
        } else if (res.getData().getRepresent_state() == 2) {
            zhuangtai.setText("已完成");
        } else if (res.getData().getRepresent_state() == 3) {
            zhuangtai.setText("未完成");
        }
        ((TextView) contentView.findViewById(R.id.goumaide)).setText(res.getData().getRepresent_success_limit() + "人购买" + "   剩余" + res.getData().getDiff_limit() + "件");
        // Uses the same max/progress rule as the list rows, e.g. success 2 and diff 2 give max 4
        // and progress 2.
        ProgressBar progressBar = contentView.findViewById(R.id.progress_bar_healthy);
        if (res.getData().getRepresent_success_limit() > res.getData().getDiff_limit()) {
            progressBar.setMax(res.getData().getRepresent_success_limit());
            progressBar.setProgress(res.getData().getRepresent_success_limit());
        } else if (res.getData().getRepresent_success_limit() < res.getData().getDiff_limit()) {
            progressBar.setMax(res.getData().getDiff_limit());
            progressBar.setProgress(res.getData().getRepresent_success_limit());
        } else if (res.getData().getRepresent_success_limit() == res.getData().getDiff_limit()) {
            progressBar.setMax(res.getData().getDiff_limit() + res.getData().getRepresent_success_limit());
            progressBar.setProgress(res.getData().getRepresent_success_limit());
        }
    }

    @Override
    protected void initData() {
        // Requests one page of entries in state 3 for group 1; the page field chooses which page.
        OkGo.post(Authority.URL + "represent").params("member_session", Authority.session())
                .params("represent_state", "3")//0已取消 1进行中 2已完成 3未完成
                .params("represent_group", "1")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("--代言未完成--" + s);
                        Gson gson = new Gson();
                        // Stored in the field, not a local, so onLoadMore can judge from this page
                        // whether more pages exist.
                        res = gson.fromJson(s, DyddRes.class);
                        if (res.getStatus_code() == 1) {
                            // The list stays shown while this page or an earlier one (total) has
                            // rows; notask shows only when there are none.
                            if ((res.getData() != null && res.getData().size() > 0) || !total.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }
                            // Rows are only added on status_code 1; any other code leaves the list
                            // and the visibility of notask unchanged.
                            adapter.appendData(res.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refreshes one second after the fragment becomes visible, posted through a Handler on
            // the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 1000);
        }
        // Stored after the check so onResume can tell whether the fragment was last reported
        // visible.
        sfkj = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return to the screen only when this fragment was the visible one, so hidden
        // fragments skip the request.
        if (sfkj) {
            refreshLayout.autoRefresh();
        }
    }


    @Override
    protected int getLayoutId() {
        // Inflates fragment_jxz, which supplies the notask, listView and refreshLayout views found
        // in initView.
        return R.layout.fragment_jxz;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

}
