/*
 * Shows the member's completed endorsement tasks (requested with represent_state "2") as a paged
 * ListView with pull-to-refresh and load-more. initView builds the row adapter over the shared
 * list total and wires the refresh layout; initData posts for the current page and appends what
 * comes back. Refreshing clears total, resets page to 1 and reloads, while load-more decides from
 * the last response in res whether to request the next page. Each row can open product detail or
 * endorsement detail, and rows with a parent task can fetch that task and show it in a popup that
 * dims the activity window. A refresh is triggered when the tab becomes visible and on resume
 * while it stays visible.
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
import com.lzy.okgo.request.PostRequest;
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

public class YwcFragment extends CommonLazyFragment {

    /**
     * Page number sent with each list request; starts at 1, is reset to 1 by onRefresh and is
     * raised by onLoadMore before the next request.
     */
    int page = 1;
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Latest parsed page response from initData, kept so onLoadMore can judge from its row count
     * whether another page may exist.
     */
    private DyddRes res;
    private RefreshLayout refreshLayout;
    private TextView notask;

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
        // The adapter is built over total, the same list onRefresh clears, so rows shown and rows
        // cleared stay in step; convert binds one DataBean into a recycled item_dydd row.
        adapter = new CommonAdapter<DyddRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_dydd) {

            @Override
            public void convert(ViewHolder holder, final DyddRes.DataBean item) {

                //自定义进度条的用法
                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_bar_healthy);
                // The bar's max is the larger of the two counts, or their sum when equal. For
                // example, 30 bought and 10 left gives max 30 and progress 30 (full); 5 and 20
                // gives max 20 and progress 5; 8 and 8 gives max 16 and progress 8 (half).
                if (item.getRepresent_success_limit()>item.getDiff_limit()){
                    progressBar.setMax(item.getRepresent_success_limit());
                    progressBar.setProgress(item.getRepresent_success_limit());
                }else if (item.getRepresent_success_limit()<item.getDiff_limit()){
                    progressBar.setMax(item.getDiff_limit());
                    progressBar.setProgress(item.getRepresent_success_limit());
                }else if (item.getRepresent_success_limit()==item.getDiff_limit()){
                    progressBar.setMax(item.getDiff_limit()+item.getRepresent_success_limit());
                    progressBar.setProgress(item.getRepresent_success_limit());
                }


                holder.setText(R.id.dianpu,item.getStore_name());
                holder.setImageGlide(YwcFragment.this.getContext(),item.getRepresent_goods_image(),R.id.img);
                holder.setText(R.id.name,item.getRepresent_goods_name());
                // Both timestamps are turned into strings and formatted by ConvertUtil.timet; the
                // completion time carries a label prefix, the creation time does not.
                holder.setText(R.id.time,"完成时间:"+ConvertUtil.timet(item.getCompletetime()+""));
                holder.setText(R.id.cjtime,ConvertUtil.timet(item.getCreatetime()+""));

                TextView yuanjia = (TextView) holder.getView(R.id.yuanjia);//设置删除线
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yuanjia.setText("¥"+item.getRepresent_goods_marketprice());

                holder.setText(R.id.jiage,"¥"+item.getRepresent_goods_price());

                TextView zhuangtai = (TextView) holder.getView(R.id.zhuangtai);
                // State codes 0 to 3 map to cancelled, in progress, completed and not completed;
                // any other code leaves whatever text the recycled row already had.
                if(item.getRepresent_state()==0){
                    zhuangtai.setText("已取消");
                }else if(item.getRepresent_state()==1){
                    zhuangtai.setText("进行中");
                }else if(item.getRepresent_state()==2){
                    zhuangtai.setText("已完成");
                }else if(item.getRepresent_state()==3){
                    zhuangtai.setText("未完成");
                }

                // Builds text such as "12人购买   剩余3件" from the success count and the remaining
                // count.
                holder.setText(R.id.goumaide,item.getRepresent_success_limit()+"人购买"+"   "+"剩余"+item.getDiff_limit()+"件");

                holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product button passes only the goods id to CpXqActivity.
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id",item.getRepresent_goods_id());
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.zrzl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail button hands the whole row to DaiyanXqActivity; success and
                        // remaining counts are sent under two keys each, and cart_id joins the
                        // goods id with a quantity of 1, e.g. goods 57 gives "57|1".
                        Intent intent = new Intent(getActivity(),DaiyanXqActivity.class);
                        intent.putExtra("img",item.getRepresent_goods_image());
                        intent.putExtra("name",item.getRepresent_goods_name());
                        intent.putExtra("yuanjia",item.getRepresent_goods_marketprice());
                        intent.putExtra("jiage",item.getRepresent_goods_price());
                        intent.putExtra("yiwanc",item.getRepresent_success_limit());
                        intent.putExtra("cha",item.getDiff_limit());
                        intent.putExtra("lianjie",item.getRepresent_link());
                        intent.putExtra("cart_id",item.getRepresent_goods_id()+"|"+1);
                        intent.putExtra("goods_id",item.getRepresent_goods_id());
                        intent.putExtra("represent_id",item.getRepresent_id());
                        intent.putExtra("success_limit",item.getRepresent_success_limit());
                        intent.putExtra("diff_limit",item.getDiff_limit());
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }
                });


                // The field is overwritten on every bound row, so it ends up holding the most
                // recently bound row's view, which showPopupWindow uses as its anchor.
                zg = (TextView) holder.getView(R.id.zg);
                if (item.getRepresent_pid()>1){//如果id值大于1 就显示子代，否则就隐藏
                    zg.setVisibility(View.VISIBLE);
                }else{
                    zg.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.zg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the server for the parent task, using the row's pid as
                        // represent_id.
                        PostRequest request = OkGo.post(Authority.URL + "totaltask")
                                .params("member_session", Authority.session())
                                .params("represent_id", item.getRepresent_pid());
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // The response arrives asynchronously; if the fragment is no
                                // longer attached there is no activity to dim or show a popup
                                // over, so the result is dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                LogUtil.e("总任务----"+s);
                                Gson gson = new Gson();
                                ZongRwRes res = gson.fromJson(s, ZongRwRes.class);
                                // Status 1 means the parent task loaded and is shown in the popup;
                                // any other status only toasts the server's message.
                                if (res.getStatus_code()==1){
                                    showPopupWindow(res);
                                }else{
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
                // After a 500 ms delay the spinner is closed and the no-more-data flag cleared
                // first, so load-more works again after an earlier end of list; the rows are then
                // cleared and page 1 requested, with the list filling in when the response
                // arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        //刷新数据源  重置page=1   发起网络请求，重新加载第一页数据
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
                        // Without a previous response there is nothing to judge by, so the footer
                        // is simply closed and page stays unchanged.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page is raised before the size check, so it also advances when no
                        // request follows. A last page of 10 or more rows requests the next one,
                        // e.g. page 1 to 2; 0 to 9 rows marks the end and toasts that everything
                        // is loaded.
                        page++;
                        if (res.getData().size() < 1) { //若数据集合小于1  再加 全部加载完毕
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else if (res.getData().size() >= 10 && res.getData() != null) {//若数据不少于10条
                            initData();
                            refreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 500);
            }
        });
        //设置 Header 起始偏移
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the header's starting offset to zero.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    /**
     * Popup for the parent task; it is set back to null on dismiss, so each showing builds a fresh
     * popup around freshly inflated content.
     */
    private PopupWindow mPopWindow;
    /**
     * Last row's parent-task view, assigned in convert and used to place the popup.
     */
    private TextView zg;
    /**
     * Dims the activity window, shows the popup centred over it and then fills the inflated
     * dialog_zongrw content from the parent-task response, using the same status text and
     * progress-bar rules as the list rows.
     */
    private void showPopupWindow(ZongRwRes res) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zongrw, null);
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Lowers the whole activity window's alpha to 0.4 while the popup is up; the dismiss
        // listener restores it to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        // On dismiss the popup is dropped and the window alpha restored, so a later tap creates a
        // new popup rather than reusing this one.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // The anchor view only supplies the window; CENTER gravity with zero offsets places the
        // popup in the middle of that window whichever row the view came from.
        mPopWindow.showAtLocation(zg, Gravity.CENTER, 0, 0);

        TextView faqiren = contentView.findViewById(R.id.faqiren);
        faqiren.setText("发起人:"+res.getData().getRepresent_initiator_name());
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
        yuanjia.setText("¥"+res.getData().getRepresent_goods_marketprice());
        TextView jiage = contentView.findViewById(R.id.jiage);
        jiage.setText("¥"+res.getData().getRepresent_goods_price());
        TextView zhuangtai = contentView.findViewById(R.id.zhuangtai);
        // Same state mapping as in the list rows: 0 to 3 give cancelled, in progress, completed
        // and not completed.
        if(res.getData().getRepresent_state()==0){
            zhuangtai.setText("已取消");
        }else if(res.getData().getRepresent_state()==1){
            zhuangtai.setText("进行中");
        }else if(res.getData().getRepresent_state()==2){
            zhuangtai.setText("已完成");
        }else if(res.getData().getRepresent_state()==3){
            zhuangtai.setText("未完成");
        }
        TextView goumaide = contentView.findViewById(R.id.goumaide);
        goumaide.setText(res.getData().getRepresent_success_limit()+"人购买"+"   "+"剩余"+res.getData().getDiff_limit()+"件");

        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar_healthy);
        // Same rule as the row bar: the max is the larger count, or the sum when the counts are
        // equal.
        if (res.getData().getRepresent_success_limit()>res.getData().getDiff_limit()){
            progressBar.setMax(res.getData().getRepresent_success_limit());
            progressBar.setProgress(res.getData().getRepresent_success_limit());
        }else if (res.getData().getRepresent_success_limit()<res.getData().getDiff_limit()){
            progressBar.setMax(res.getData().getDiff_limit());
            progressBar.setProgress(res.getData().getRepresent_success_limit());
        }else if (res.getData().getRepresent_success_limit()==res.getData().getDiff_limit()){
            progressBar.setMax(res.getData().getDiff_limit()+res.getData().getRepresent_success_limit());
            progressBar.setProgress(res.getData().getRepresent_success_limit());
        }
    }

    @Override
    protected void initData() {

        // Requests one page of completed tasks (represent_state "2") for the session, using the
        // current value of page.
        PostRequest request = OkGo.post(Authority.URL + "represent")
                .params("member_session", Authority.session())
                .params("represent_state","2")
                .params("page",page);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("--代言已完成--"+s);
                Gson gson = new Gson();
                // res is replaced even when the status is not 1, so onLoadMore always judges by
                // the latest response.
                res = gson.fromJson(s, DyddRes.class);
                if (res.getStatus_code()==1){
                    // An empty first page hides the list and shows the no-task text instead; an
                    // empty later page keeps the rows already loaded (total) shown. The data is
                    // still appended, so the adapter call also runs for an empty page.
                    if ((res.getData()!=null && res.getData().size()>0) || !total.isEmpty()){
                        listView.setVisibility(View.VISIBLE);
                        notask.setVisibility(View.GONE);
                    }else{
                        listView.setVisibility(View.GONE);
                        notask.setVisibility(View.VISIBLE);
                    }
                    adapter.appendData(res.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }

    //判断tab是否显示
    private boolean visibleToUser;
    /**
     * Backing list shared with the adapter and holding every loaded row across pages; it is
     * created with the fragment, before initView builds the adapter over it.
     */
    private List<DyddRes.DataBean> total = new ArrayList<>();
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, a refresh starts after one second, which runs
        // onRefresh and reloads from page 1.
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 1000);
        }
        // Remembered so onResume reloads only while this tab is the visible one.
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reloads the list, but only when this tab was last reported
        // visible.
        if (visibleToUser) {
            refreshLayout.autoRefresh();
        }
    }
}
