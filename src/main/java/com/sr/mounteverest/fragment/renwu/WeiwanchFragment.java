/*
 * Shows the member's representation tasks requested with represent_state 3 (labelled 未完成) as a
 * paged, pull-to-refresh list. initData posts the session, state and current page to the
 * "represent" endpoint, keeps the reply in res and appends its rows to the adapter built over
 * total. The refresh layout drives paging: refresh clears total and reloads page 1, and load more
 * asks for the next page while the last reply had at least 10 rows. Rows whose represent_pid is
 * above 1 show a button that fetches the overall task from "totaltask" and shows it in a popup
 * that dims the screen. Becoming visible, or resuming while visible, starts an automatic refresh.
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

public class WeiwanchFragment extends CommonLazyFragment {
    /**
     * Set while the popup is showing. The dismiss listener clears it, so the next showPopupWindow
     * call builds a new popup around a freshly inflated view.
     */
    private PopupWindow mPopWindow;
    private CommonAdapter adapter;
    private ListView listView;
    /**
     * Page number sent to the server. It is reset to 1 on refresh and raised by one on each load
     * more.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter; refresh clears it before reloading page 1.
     */
    private List<DyddRes.DataBean> total = new ArrayList<>();
    /**
     * Last decoded reply. Load more decides from its row count whether another page exists.
     */
    private DyddRes res;
    private RefreshLayout refreshLayout;
    private TextView notask;


    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jxz;
    }

    /**
     * Reassigned on every row bind, so it holds the zg view of the row bound last. showPopupWindow
     * only uses it as the anchor that supplies the window; the popup itself is centred.
     */
    private TextView zg;

    @Override
    protected void initView() {
        notask = findViewById(R.id.notask);
        listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<DyddRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_dydd) {
            @Override
            public void convert(ViewHolder holder, final DyddRes.DataBean item) {
                ProgressBar progress_bar = holder.getView(R.id.progress_bar_healthy);
                if (item.getRepresent_success_limit() > item.getDiff_limit()) {
                    progress_bar.setMax(item.getRepresent_success_limit());
                    progress_bar.setProgress(item.getRepresent_success_limit());
                } else if (item.getRepresent_success_limit() < item.getDiff_limit()) {
                    progress_bar.setMax(item.getDiff_limit());
                    progress_bar.setProgress(item.getRepresent_success_limit()); //完成进度
                } else if (item.getRepresent_success_limit() == item.getDiff_limit()) {
                    progress_bar.setMax(item.getDiff_limit() + item.getRepresent_success_limit());
                    progress_bar.setProgress(item.getRepresent_success_limit());
                }

                holder.setText(R.id.dianpu, item.getStore_name());
                holder.setImageGlide(WeiwanchFragment.this.getContext(), item.getRepresent_goods_image(), R.id.img);
                holder.setText(R.id.name, item.getRepresent_goods_name());
                // Both times reach ConvertUtil.timet as strings made from the numeric fields.
                holder.setText(R.id.time, "失败时间:" + ConvertUtil.timet(item.getFailuretime() + ""));
                holder.setText(R.id.cjtime, ConvertUtil.timet(item.getCreatetime() + ""));
                TextView yuanjia = holder.getView(R.id.yuanjia);
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yuanjia.setText("¥" + item.getRepresent_goods_marketprice());
                holder.setText(R.id.jiage, "¥" + item.getRepresent_goods_price());

                TextView zhuangtai = holder.getView(R.id.zhuangtai);
                // Only state codes 0 to 3 set the label; any other code leaves the label's text
                // unchanged by this bind.
                if (item.getRepresent_state() == 0) {
                    //已取消
                    zhuangtai.setText("已取消");
                } else if (item.getRepresent_state() == 1) {
                    //进行中
                    zhuangtai.setText("进行中");
                } else if (item.getRepresent_state() == 2) {
                    //        已完成
                    zhuangtai.setText("已完成");
                } else if (item.getRepresent_state() == 3) {
                    //         未完成
                    zhuangtai.setText("未完成");
                }


                holder.setText(R.id.goumaide, item.getRepresent_success_limit() + "人购买" + "   剩余" + item.getDiff_limit() + "件");
                // Opens the product detail screen with this row's goods id as the "id" extra.
                holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id", item.getRepresent_goods_id());
                        startActivity(intent);
                    }
                });
                TextView zrzl = holder.getView(R.id.zrzl);
                zrzl.setVisibility(View.GONE);
                holder.setOnClickListener(R.id.zrzl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DaiyanXqActivity.class);
                        intent.putExtra("img", item.getRepresent_goods_image());//显示图片
                        intent.putExtra("name", item.getRepresent_goods_name());
                        intent.putExtra("yuanjia", item.getRepresent_goods_marketprice());
                        intent.putExtra("jiage", item.getRepresent_goods_price());
                        intent.putExtra("yiwanc", item.getRepresent_success_limit());
                        intent.putExtra("cha", item.getDiff_limit());
                        intent.putExtra("lianjie", item.getRepresent_link());
                        // cart_id is the goods id followed by "|1"; for example, goods id 57
                        // becomes "57|1".
                        intent.putExtra("cart_id", item.getRepresent_goods_id() + "|1");
                        intent.putExtra("goods_id", item.getRepresent_goods_id());
                        intent.putExtra("represent_id", item.getRepresent_id());
                        intent.putExtra("success_limit", item.getRepresent_success_limit());
                        intent.putExtra("diff_limit", item.getDiff_limit());
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });

                //总任务
                zg = holder.getView(R.id.zg);
                // Only rows with represent_pid above 1 get the overall-task button. That pid is
                // what the click sends to totaltask as represent_id.
                if (item.getRepresent_pid() > 1) {
                    zg.setVisibility(View.VISIBLE);
                } else {
                    zg.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.zg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OkGo.<String>post(Authority.URL + "totaltask").params("member_session", Authority.session())
                                .params("represent_id", item.getRepresent_pid())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // The reply can arrive after the fragment has left its
                                        // activity. Without one there is no window to show the
                                        // popup in, so the reply is dropped.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        LogUtil.e("总任务----" + s);
                                        ZongRwRes res = new Gson().fromJson(s, ZongRwRes.class);
                                        // Status code 1 opens the popup with the reply; any other
                                        // code shows the server's message as a toast.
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
                // Runs 100 ms later. It ends the refresh animation, re-enables load more, empties
                // the list and fetches page 1 again.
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
                }, 100);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no reply yet, or a reply without a row list, there is nothing to
                        // page from, so the spinner just stops.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page number is raised before the check. A previous page of 10 or
                        // more rows means the next page is fetched; a shorter or empty page ends
                        // paging. For example, if page 2 returned 10 rows, page 3 is requested;
                        // had it returned 7, no more data is shown. page then stays raised until a
                        // refresh resets it.
                        page++;
                        if (res.getData() == null || res.getData().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else if (res.getData() != null && res.getData().size() >= 10) {
                            initData();
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        }
                    }
                }, 100);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the refresh header's top inset to zero, posted 100 ms later like the
                // refresh handlers.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 100);
    }

    /**
     * Shows the overall task from a totaltask reply in a focusable popup centred on the screen
     * that a touch outside dismisses. While it is open the activity window is dimmed. It fills the
     * same fields and applies the same progress-bar rule as a list row.
     */
    private void showPopupWindow(ZongRwRes res) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zongrw, null);
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Drops the whole activity window to 40% alpha so the popup stands out; the dismiss
        // listener sets it back to 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        // Dismissal clears mPopWindow and restores full window alpha, undoing the dimming above.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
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

        mPopWindow.showAtLocation(zg, Gravity.CENTER, 0, 0);

        TextView faqiren = view.findViewById(R.id.faqiren);
        faqiren.setText("发起人:" + res.getData().getRepresent_initiator_name());
        TextView duanwei = (TextView) view.findViewById(R.id.duanwei);
        duanwei.setText(res.getData().getPoints_level_name());
        //店铺
        TextView dianpu = view.findViewById(R.id.dianpu);
        dianpu.setText(res.getData().getStore_name());
        //产品图
        ImageView img = view.findViewById(R.id.img);
        Glide.with(getActivity()).load(res.getData().getRepresent_goods_image()).into(img);
        //产品名称
        TextView name = view.findViewById(R.id.name);
        name.setText(res.getData().getRepresent_goods_name());
        TextView yuanjia = view.findViewById(R.id.yuanjia);
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjia.setText("¥" + res.getData().getRepresent_goods_marketprice());
        TextView jiage = view.findViewById(R.id.jiage);
        jiage.setText("¥" + res.getData().getRepresent_goods_price());
        TextView zhuangtai = view.findViewById(R.id.zhuangtai);
        if (res.getData().getRepresent_state() == 0) {
            //已取消
            zhuangtai.setText("已取消");
        } else if (res.getData().getRepresent_state() == 1) {
            //进行中
            zhuangtai.setText("进行中");
        } else if (res.getData().getRepresent_state() == 2) {
            //        已完成
            zhuangtai.setText("已完成");
        } else if (res.getData().getRepresent_state() == 3) {
            //         未完成
            zhuangtai.setText("未完成");
        }
        TextView goumaide = view.findViewById(R.id.goumaide);
        goumaide.setText(res.getData().getRepresent_success_limit() + "人购买" + "   剩余" + res.getData().getDiff_limit() + "件");

        ProgressBar progress_bar = view.findViewById(R.id.progress_bar_healthy);

        // Same rule as the list rows: for example, 4 sold and 4 left give a bar of 4 out of 8.
        if (res.getData().getRepresent_success_limit() > res.getData().getDiff_limit()) {
            progress_bar.setMax(res.getData().getRepresent_success_limit());
            progress_bar.setProgress(res.getData().getRepresent_success_limit());
        } else if (res.getData().getRepresent_success_limit() < res.getData().getDiff_limit()) {
            progress_bar.setMax(res.getData().getDiff_limit());
            progress_bar.setProgress(res.getData().getRepresent_success_limit()); //完成进度
        } else if (res.getData().getRepresent_success_limit() == res.getData().getDiff_limit()) {
            progress_bar.setMax(res.getData().getDiff_limit() + res.getData().getRepresent_success_limit());
            progress_bar.setProgress(res.getData().getRepresent_success_limit());
        }
    }

    @Override
    protected void initData() {
        // page is read when the request is built, so refresh and load more change it before
        // calling here.
        OkGo.<String>post(Authority.URL + "represent").params("member_session", Authority.session())
                .params("represent_state", "3")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("--代言未完成--" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, DyddRes.class);
                        // The list stays shown while this page or an earlier one (total, before
                        // this page is appended) has rows.
                        if (res.getStatus_code() == 1) {
                            if ((res.getData() != null && res.getData().size() > 0) || !total.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }

                            // Rows are appended, never replaced here. Refresh empties total first,
                            // so a reloaded page 1 does not show twice.
                            adapter.appendData(res.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Last value passed to setUserVisibleHint. onResume refreshes only while it is true, so a
     * fragment not shown to the user does not reload on resume.
     */
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // autoRefresh runs 1 s after the fragment becomes visible and, through onRefresh,
            // reloads page 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 1000);
        }
        this.visibleToUser = isVisibleToUser;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            refreshLayout.autoRefresh();
        }
    }
}
