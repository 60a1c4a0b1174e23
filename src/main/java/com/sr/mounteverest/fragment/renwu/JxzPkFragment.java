/*
 * Shows a paged list of endorsement orders requested with represent_state 1 and represent_group 1,
 * and a popup with a row's parent task on demand. initData posts the current page and appends the
 * decoded rows to the adapter built over total. Pull-to-refresh clears total and resets page to 1
 * before fetching again. Load-more fetches the next page only when the last response held at least
 * 10 rows. Each row links to the product screen and the endorsement details screen, and can fetch
 * its parent task for showPopupWindow. onResume starts an auto-refresh when this tab, and any
 * parent fragment, is visible.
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

/**
 * 我的代言页面 tablayout 进行中
 */

public class JxzPkFragment extends CommonLazyFragment {
    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    private TextView notask;
    /**
     * One-based page number sent with each list request; onRefresh resets it to 1 and onLoadMore
     * advances it by one.
     */
    int page=1;
    /**
     * Last decoded list response, replaced on every success; onLoadMore reads its row count to
     * decide whether another page exists, and it stays null until the first response arrives.
     */
    private DyddRes res;
    /**
     * Kept while the popup is open and set to null on dismiss, so the next parent-task tap builds
     * a new PopupWindow.
     */
    private PopupWindow mPopWindow;//PopupWindow弹窗
    /**
     * Last value passed to setUserVisibleHint; onResume requires it to be true only when this
     * fragment sits inside a parent fragment.
     */
    private boolean sfkj;
    /**
     * Holds the parent-task view of the row bound most recently; showPopupWindow uses it as the
     * anchor for showAtLocation.
     */
    private TextView zg;

    @Override
    protected void initView() {

        notask = findViewById(R.id.notask);
        listView =  findViewById(R.id.listView);
        // total is passed in as the adapter's data, and its field initializer runs at
        // construction, so it already exists here even though it is declared further down.
        adapter = new CommonAdapter<DyddRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_dydd) {
            @Override
            public void convert(ViewHolder holder, final DyddRes.DataBean item) {

                ProgressBar progressBar=(ProgressBar)holder.getView(R.id.progress_bar_healthy);
                // The bar's max is the larger of the sold count and the remaining count, and
                // progress is always the sold count. For example, 7 sold and 3 left gives max 7
                // and progress 7, 3 sold and 7 left gives max 7 and progress 3, and 5 and 5 gives
                // max 10 and progress 5.
                if (item.getRepresent_success_limit()>item.getDiff_limit()){
                    //Max值 和 progress值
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
                holder.setImageGlide(getContext(),item.getRepresent_goods_image(),R.id.img);
                holder.setText(R.id.name,item.getRepresent_goods_name());
                TextView time=(TextView)holder.getView(R.id.time);
                //此页隐藏
                time.setVisibility(View.GONE);
                // Appending an empty string turns createtime into the String the two ConvertUtil
                // formatters take, so both date views show the same timestamp in different
                // formats.
                holder.setText(R.id.time, ConvertUtil.timetY(item.getCreatetime()+""));
                holder.setText(R.id.cjtime, ConvertUtil.timet(item.getCreatetime()+""));
                TextView yuanjia=(TextView)holder.getView(R.id.yuanjia);
                // 设置中划线并加清晰
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yuanjia.setText("¥"+item.getRepresent_goods_marketprice());
                holder.setText(R.id.jiage,"¥"+item.getRepresent_goods_price());
                TextView zhuangtai=(TextView)holder.getView(R.id.zhuangtai);
                // State codes: 0 is cancelled, 1 in progress, 2 completed and 3 not completed; any
                // other value leaves the view's text untouched.
                if (item.getRepresent_state()==0){
                    zhuangtai.setText("已取消");
                }else if (item.getRepresent_state()==1){
                    zhuangtai.setText("进行中");
                }else if (item.getRepresent_state()==2){
                    zhuangtai.setText("已完成");
                }else if (item.getRepresent_state()==3){
                    zhuangtai.setText("未完成");
                }
                // Shows the sold count and the remaining count, e.g. 3 and 7 give "3人购买   剩余7件".
                holder.setText(R.id.goumaide,item.getRepresent_success_limit()+"人购买   剩余"+item.getDiff_limit()+"件");

                holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the product detail screen with the goods id under the "id" key.
                        Intent intent=new Intent(getSupportActivity(),CpXqActivity.class);
                        intent.putExtra("id",item.getRepresent_goods_id());
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.zrzl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the row's image, name, both prices, counts, link and ids to the
                        // details screen. cart_id is the goods id followed by "|1", so goods 42
                        // gives "42|1".
                        Intent intent=new Intent(getActivity(),DaiyanXqActivity.class);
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
                        //0,1,2:进行中、已完成和未完成  进行中不能激活
                        intent.putExtra("type",0);
                        startActivity(intent);
                    }
                });
                zg = (TextView)holder.getView(R.id.zg);
                // Only parent ids above 1 show the parent-task button; 0 and 1 hide it.
                if (item.getRepresent_pid()>1){
                    //总任务存在 显示
                    zg.setVisibility(View.VISIBLE);
                }else {
                    //总任务不存在 隐藏
                   zg.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.zg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts the session and the row's parent id to totaltask. Status 1 opens
                        // the popup with the decoded task, and any other status toasts the
                        // server's message.
                        OkGo.<String>post(Authority.URL + "totaltask")
                                .params("member_session", Authority.session())
                                .params("represent_id",item.getRepresent_pid())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // The response can arrive after the fragment has left its
                                        // activity; getActivity() is then null, and returning here
                                        // keeps showPopupWindow from using a missing activity.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        LogUtil.e("总任务----"+s);
                                        final ZongRwRes  res= new Gson().fromJson(s, ZongRwRes.class);
                                        if (res.getStatus_code()==1){
                                            showPopupWindow(res);
                                        }else {
                                            ToastUtils.show(res.getMsg());
                                        }
                                    }
                                });
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Both handlers wait 500 ms on the layout's handler before doing any work.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: stop the indicator, re-enable load-more, then clear total
                        // and notify so the list is empty before page 1 is fetched. Without the
                        // clear, initData would append page 1 after the old rows.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page=1;
                        initData();
                    }
                }, 500);
            }
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Until a response has arrived there is no row count to judge, so only the
                        // indicator is stopped.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances before the check. An empty last page, or one with fewer
                        // than 10 rows, ends loading with no more data, and 10 or more requests
                        // the next page. For example, page 1 with 10 rows requests page 2, and
                        // page 2 with 4 rows ends loading.
                        page++;
                        if (res.getData().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            if (res.getData().size()>=10&&res.getData()!=null){
                                initData();
                                refreshLayout.finishLoadMore();
                            }else {
                                ToastUtils.show("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }, 500);
            }
        });

        // 刷新标题
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so the header gets no start inset.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    /**
     * Inflates dialog_zongrw, dims the activity window to 40 percent opacity, shows the window
     * centered over the screen and fills its views from res.getData(). The dismiss listener
     * restores full opacity.
     */
    private void showPopupWindow(ZongRwRes res) {
        /**
         * 设置PopupWindow的弹出界面
         */
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zongrw, null);
        /**
         * 如果PopUpWindow式样弹出窗口已经存在，不去创建新的而是直接使用同一块窗口，否可能会出现多个PopUpWindo窗口弹出叠加情况
         */
        if (mPopWindow == null) {
            /**
             * 设置PopupWindow属性，宽，高及其焦点问题
             */
            mPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        /**
         * 设置窗口属性alpha值变化
         */
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.4f;
        getActivity().getWindow().setAttributes(params);
        /**
         * 设置PopUpWindow关闭监听，当PopUpWindow关闭，改变PopUpWindow所在页面的透明度
         */
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Setting the field to null makes the next showPopupWindow call build a new window
                // around freshly inflated content.
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        // Together with focusable, outside-touchable lets a tap outside close the popup, which
        // runs the dismiss listener and restores the window opacity.
        mPopWindow.setOutsideTouchable(true);
        // 在屏幕中间显示
        mPopWindow.showAtLocation(zg, Gravity.CENTER, 0, 0);
        // The popup fills the same fields as a list row, taken from the parent task's data.
        TextView faqiren=contentView.findViewById(R.id.faqiren);
        faqiren.setText("发起人:"+res.getData().getRepresent_initiator_name());
        TextView duanwei=contentView.findViewById(R.id.duanwei);
        duanwei.setText(res.getData().getPoints_level_name());
        TextView dianpu=contentView.findViewById(R.id.dianpu);
        dianpu.setText(res.getData().getStore_name());
        final ImageView img=contentView.findViewById(R.id.img);
        Glide.with(getActivity()).load(res.getData().getRepresent_goods_image()).into(img);
        TextView name=contentView.findViewById(R.id.name);
        name.setText(res.getData().getRepresent_goods_name());
        TextView yuanjia=contentView.findViewById(R.id.yuanjia);
        // 设置中划线并加清晰
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjia.setText("¥"+res.getData().getRepresent_goods_marketprice()+"");
        TextView jiage=contentView.findViewById(R.id.jiage);
        jiage.setText("¥"+res.getData().getRepresent_goods_price()+"");
        TextView zhuangtai=contentView.findViewById(R.id.zhuangtai);
        // Same state mapping as the list row: 0 cancelled, 1 in progress, 2 completed, 3 not
        // completed.
        if (res.getData().getRepresent_state()==0){
            zhuangtai.setText("已取消");
        }else if (res.getData().getRepresent_state()==1){
            zhuangtai.setText("进行中");
        }else if (res.getData().getRepresent_state()==2){
            zhuangtai.setText("已完成");
        }else if (res.getData().getRepresent_state()==3){
            zhuangtai.setText("未完成");
        }
        TextView goumaide=contentView.findViewById(R.id.goumaide);
        goumaide.setText(res.getData().getRepresent_success_limit()+"人购买   剩余"+res.getData().getDiff_limit()+"件");


        //设置进行进度————————————————
        //ProgressBar 为要设置的自定义 progressbar
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar_healthy);

        //Max值 和 progress值
        if (res.getData().getRepresent_success_limit()>res.getData().getDiff_limit()){
            // Same scaling as the list row: max is the larger count, or their sum when they are
            // equal, and progress is the sold count.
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

    /**
     * Holds the rows of every page loaded since the last refresh; onRefresh clears it, and the
     * adapter reads from it.
     */
    private List<DyddRes.DataBean> total = new ArrayList<>();
    @Override
    protected void initData() {
        // Requests in-progress orders (state "1") of group "1" for the current page. The response
        // is handled on success only, so a failed request leaves the list and page as they were.
        OkGo.<String>post(Authority.URL + "represent")
                .params("member_session", Authority.session())
                .params("represent_state", "1")
                .params("represent_group", "1")
                .params("page",page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("--Pk代言进行中--"+s);
                        Gson gson =new Gson();
                        // Replaced on every response, so onLoadMore always judges the page fetched
                        // most recently.
                        res = gson.fromJson(s,DyddRes.class);
                        // Rows are appended, so a refresh relies on `total` having been cleared
                        // first. A status code other than 1 leaves the list unchanged. The list
                        // stays shown while this page or an earlier one (total) has rows.
                        if (res.getStatus_code()==1){
                            if ((res.getData()!=null&&res.getData().size()>0)||!total.isEmpty()){
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            }else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }
                            adapter.appendData(res.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jxz;
    }
    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so onResume can tell whether this tab was the one last shown to the user.
        sfkj = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Inside a parent fragment, the refresh needs the parent visible, the base class's
        // visibility check and the last hint all true. Standalone, only the base class's check
        // applies. autoRefresh runs onRefresh, which reloads from page 1.
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible() && isVisibleToUser() && sfkj) {
                refreshLayout.autoRefresh();
            }
        } else {
            if (isVisibleToUser()) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
