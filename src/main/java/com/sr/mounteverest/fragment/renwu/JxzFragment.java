/*
 * Shows the member's in-progress endorsement tasks (represent_state 1) as a paged list with
 * pull-to-refresh, load-more and an empty-state label. initData posts the current page, stores the
 * parsed reply in res and, on status 1, chooses between the list and the notask label before
 * appending rows. Each row shows product, price, status and a sales progress bar, and can open
 * product details or the endorsement detail screen. Rows with a parent task can also fetch
 * totaltask and show it in a centred popup over a dimmed window. onResume calls autoRefresh when
 * the fragment is visible, which goes through onRefresh and reloads from page 1.
 */
package com.sr.mounteverest.fragment.renwu;

import android.content.Intent;
import android.graphics.Paint;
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

public class JxzFragment extends CommonLazyFragment {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Latest parsed task-list reply; load-more reads how many rows it held to decide whether to
     * continue.
     */
    private DyddRes res;
    /**
     * zg is reassigned on every row bind, so it holds the parent-task button of the most recently
     * bound row and serves as the popup's anchor. notask is the empty-state label.
     */
    private TextView zg, notask;
    /**
     * Popup shown for a parent task; onDismiss sets it back to null.
     */
    private PopupWindow mPopWindow;
    int page = 1;

    /**
     * Last value passed to setUserVisibleHint. When this fragment sits inside a parent fragment,
     * onResume refreshes only if it is true.
     */
    private boolean sfkj;

    /**
     * Backing list for the adapter; cleared on refresh before page 1 is fetched.
     */
    private List<DyddRes.DataBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jxz;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        notask = (TextView) findViewById(R.id.notask);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<DyddRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_dydd) {
            @Override
            public void convert(ViewHolder holder, final DyddRes.DataBean item) {
                ProgressBar healthy = (ProgressBar) holder.getView(R.id.progress_bar_healthy);
                // Sizes the bar from sold count and remaining count. Sold 7 with 3 left gives max
                // 7 and progress 7 (full); sold 2 with 5 left gives max 5 and progress 2; sold 4
                // with 4 left gives max 8 and progress 4 (half).
                if (item.getRepresent_success_limit() > item.getDiff_limit()) {
                    healthy.setMax(item.getRepresent_success_limit());
                    healthy.setProgress(item.getRepresent_success_limit());
                } else if (item.getRepresent_success_limit() < item.getDiff_limit()) {
                    healthy.setMax(item.getDiff_limit());
                    healthy.setProgress(item.getRepresent_success_limit());
                } else if (item.getRepresent_success_limit() == item.getDiff_limit()) {
                    healthy.setMax(item.getDiff_limit() + item.getRepresent_success_limit());
                    healthy.setProgress(item.getRepresent_success_limit());
                }
                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setImageGlide(JxzFragment.this.getContext(), item.getRepresent_goods_image(), R.id.img);
                holder.setText(R.id.name, item.getRepresent_goods_name());
                TextView time = (TextView) holder.getView(R.id.time);
                // The date view is hidden on every bind but still receives the formatted date; the
                // creation time is shown instead in cjtime through ConvertUtil.timet.
                time.setVisibility(View.GONE);
                holder.setText(R.id.time, ConvertUtil.timetY(item.getCreatetime() + ""));
                holder.setText(R.id.cjtime, ConvertUtil.timet(item.getCreatetime() + ""));
                TextView yf = (TextView) holder.getView(R.id.yuanjia);
                // Market price is drawn struck through beside the current price.
                yf.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yf.setText("¥" + item.getRepresent_goods_marketprice());
                holder.setText(R.id.jiage, "¥" + item.getRepresent_goods_price());
                TextView zhuangtai = (TextView) holder.getView(R.id.zhuangtai);
                // States 0 to 3 map to cancelled, in progress, completed and not completed. Any
                // other value does not set the text.
                if (item.getRepresent_state() == 0) {
                    zhuangtai.setText("已取消");
                } else if (item.getRepresent_state() == 1) {
                    zhuangtai.setText("进行中");
                } else if (item.getRepresent_state() == 2) {
                    zhuangtai.setText("已完成");
                } else if (item.getRepresent_state() == 3) {
                    zhuangtai.setText("未完成");
                }
                // Shows sold count and remaining stock; for example, 3 sold and 7 left gives 3人购买
                // 剩余7件.
                holder.setText(R.id.goumaide, item.getRepresent_success_limit() + "人购买   剩余" + item.getDiff_limit() + "件");
                holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens product details, passing the goods id as "id".
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id", item.getRepresent_goods_id());
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.zrzl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes everything the detail screen shows. cart_id is the goods id
                        // followed by "|1", so goods 25 becomes "25|1". Sold and remaining counts
                        // are sent under two keys each, and type is fixed at 0.
                        Intent intent = new Intent(getActivity(), DaiyanXqActivity.class);
                        intent.putExtra("img", item.getRepresent_goods_image());
                        intent.putExtra("name", item.getRepresent_goods_name());
                        intent.putExtra("yuanjia", item.getRepresent_goods_marketprice());
                        intent.putExtra("jiage", item.getRepresent_goods_price());
                        intent.putExtra("yiwanc", item.getRepresent_success_limit());
                        intent.putExtra("cha", item.getDiff_limit());
                        intent.putExtra("lianjie", item.getRepresent_link());
                        intent.putExtra("cart_id", item.getRepresent_goods_id() + "|1");
                        intent.putExtra("goods_id", item.getRepresent_goods_id());
                        intent.putExtra("represent_id", item.getRepresent_id());
                        intent.putExtra("success_limit", item.getRepresent_success_limit());
                        intent.putExtra("diff_limit", item.getDiff_limit());
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
                zg = (TextView) holder.getView(R.id.zg);
                // The parent-task button appears only when represent_pid is above 1; a pid of 0 or
                // 1 hides it.
                if (item.getRepresent_pid() > 1) {
                    zg.setVisibility(View.VISIBLE);
                } else {
                    zg.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.zg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests the parent task, sending represent_pid as represent_id.
                        OkGo.<String>post(Authority.URL + "totaltask")
                                .params("member_session", Authority.session())
                                .params("represent_id", item.getRepresent_pid())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // Stops if the fragment has lost its activity before the
                                        // reply arrives, since the popup code calls getActivity().
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        LogUtil.e("总任务----" + s);
                                        Gson gson = new Gson();
                                        // This local res shadows the field, so the list's paging
                                        // state is not touched.
                                        final ZongRwRes res = gson.fromJson(s, ZongRwRes.class);
                                        if (res.getStatus_code() == 1) {
                                            // Status 1 opens the popup; any other status shows the
                                            // server's msg as a toast.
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
                        // With no reply yet, the footer just closes and page stays as it is.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        page++;
                        // Stops when the last page was empty, or when it held fewer than 10 rows.
                        // A page of 7 rows ends paging, while a page of exactly 10 leads to a
                        // request for the next page.
                        if (res.getData().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            if (res.getData().size() < 10 || res.getData() == null) {
                                ToastUtils.show("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                initData();
                                // Closes the footer at once; new rows arrive later through
                                // initData's callback.
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                }, 500);
            }
        });
        // Sets the header's start inset to zero 500 ms after setup.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    /**
     * Fills a freshly inflated dialog_zongrw view with the parent task's data and shows it
     * centred, dimming the activity window to alpha 0.4 while it is open.
     */
    private void showPopupWindow(ZongRwRes res) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zongrw, null);
        // A window is created only when none exists, so a new content view is wrapped only after
        // the previous popup has been dismissed.
        if (mPopWindow == null)
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);

        //添加pop窗口关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing mPopWindow makes the next call build a new window, and the activity's
                // alpha goes back to 1.0.
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        mPopWindow.setOutsideTouchable(true);
        // With Gravity.CENTER and 0,0 offsets, the popup is centred on screen; zg supplies only
        // the window token.
        mPopWindow.showAtLocation(zg, Gravity.CENTER, 0, 0);
        // The content views are filled after the popup is shown and update in place.
        TextView faqiren = contentView.findViewById(R.id.faqiren);
        faqiren.setText("发起人:" + res.getData().getRepresent_initiator_name());
        TextView duanwei = contentView.findViewById(R.id.duanwei);
        duanwei.setText(res.getData().getPoints_level_name());
        TextView dianpu = contentView.findViewById(R.id.dianpu);
        dianpu.setText(res.getData().getStore_name());
        ImageView img = contentView.findViewById(R.id.img);
        Glide.with(getActivity()).load(res.getData().getRepresent_goods_image()).into(img);
        TextView name = contentView.findViewById(R.id.name);
        name.setText(res.getData().getRepresent_goods_name());
        TextView yuanjia = contentView.findViewById(R.id.yuanjia);
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjia.setText("¥" + res.getData().getRepresent_goods_marketprice());
        TextView jiage = contentView.findViewById(R.id.jiage);
        jiage.setText("¥" + res.getData().getRepresent_goods_price());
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
        TextView goumaide = contentView.findViewById(R.id.goumaide);
        goumaide.setText(res.getData().getRepresent_success_limit() + "人购买   剩余" + res.getData().getDiff_limit() + "件");
        ProgressBar healthy = contentView.findViewById(R.id.progress_bar_healthy);
        // Uses the same bar sizing as the list rows, so equal sold and remaining counts show as
        // half full.
        if (res.getData().getRepresent_success_limit() > res.getData().getDiff_limit()) {
            healthy.setMax(res.getData().getRepresent_success_limit());
            healthy.setProgress(res.getData().getRepresent_success_limit());
        } else if (res.getData().getRepresent_success_limit() < res.getData().getDiff_limit()) {
            healthy.setMax(res.getData().getDiff_limit());
            healthy.setProgress(res.getData().getRepresent_success_limit());
        } else if (res.getData().getRepresent_success_limit() == res.getData().getDiff_limit()) {
            healthy.setMax(res.getData().getDiff_limit() + res.getData().getRepresent_success_limit());
            healthy.setProgress(res.getData().getRepresent_success_limit());
        }
    }

    @Override
    protected void initData() {
        // Fetches one page of tasks in state "1" for the current session.
        OkGo.<String>post(Authority.URL + "represent")
                .params("member_session", Authority.session())
                .params("represent_state", "1")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("--代言进行中--" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, DyddRes.class);
                        if (res.getStatus_code() == 1) {
                            // The list stays shown while this page or an earlier one has rows
                            // (total, before this page is appended).
                            if ((res.getData() != null && res.getData().size() > 0) || !total.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }
                            // Appends this page, then redraws the list.
                            adapter.appendData(res.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the visibility hint for onResume to check.
        sfkj = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A nested fragment refreshes only when the parent is visible, isVisibleToUser() is true
        // and sfkj is set. A top-level fragment needs only isVisibleToUser().
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible() && isVisibleToUser() && sfkj) {
                // autoRefresh runs the onRefresh path: rows are cleared, page is reset to 1, and
                // the list is fetched again.
                refreshLayout.autoRefresh();
            }
        } else {
            if (isVisibleToUser()) {
                refreshLayout.autoRefresh();
            }
        }
    }

}
