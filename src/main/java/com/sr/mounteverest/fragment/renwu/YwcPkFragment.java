package com.sr.mounteverest.fragment.renwu;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * Lists finished tasks page by page (represent_state "2", represent_group "1"). Each row can open
 * a popup for its parent task.
 */
public class YwcPkFragment extends CommonLazyFragment {
    private RefreshLayout refreshLayout;
    private CommonAdapter adapter;
    private ListView listView;
    private DyddRes res;
    private TextView notask;
    private PopupWindow mPopWindow;
    private TextView zg;
    /**
     * Pages start at 1. A refresh resets this to 1, and a load-more raises it before sending the
     * request.
     */
    int page=1;
    /**
     * The adapter is built over this list. A refresh clears it so the first page starts from
     * empty.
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
        notask = findViewById(R.id.notask);
        listView = findViewById(R.id.listView);
        adapter = new CommonAdapter<DyddRes.DataBean>(BaseApplication.getContext(), total, R.layout.item_dydd) {
            @Override
            public void convert(ViewHolder holder, final DyddRes.DataBean item) {
                ProgressBar progressBar = holder.getView(R.id.progress_bar_healthy);
                    // The bar's max is the larger of the two counts, and the bar's progress is the
                    // success count. For example, 30 vs 10 gives 30/30 and 10 vs 30 gives 10/30.
                    // When the counts are equal the max is their sum, so 20 vs 20 gives 20/40,
                    // half full.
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
                holder.setImageGlide(getContext(),item.getRepresent_goods_image(),R.id.img);
                holder.setText(R.id.name,item.getRepresent_goods_name());
                holder.setText(R.id.time,"完成时间:"+ConvertUtil.timet(item.getCompletetime()+""));
                holder.setText(R.id.cjtime,ConvertUtil.timet(item.getCreatetime()+""));
                TextView yuanjia = holder.getView(R.id.yuanjia);
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yuanjia.setText("¥"+item.getRepresent_goods_marketprice());
                holder.setText(R.id.jiage,"¥"+item.getRepresent_goods_price());
                TextView zhuangtai = holder.getView(R.id.zhuangtai);
                // State codes 0 to 3 each have a label. Any other code leaves this view's text as
                // it was.
                if (item.getRepresent_state()==0){
                    zhuangtai.setText("已取消");
                }else if (item.getRepresent_state()==1){
                    zhuangtai.setText("进行中");
                }else if (item.getRepresent_state()==2){
                    zhuangtai.setText("已完成");
                }else if (item.getRepresent_state()==3){
                    zhuangtai.setText("未完成");
                }

                holder.setText(R.id.goumaide,item.getRepresent_success_limit()+"人购买   剩余"+item.getDiff_limit()+"件");
                holder.setOnClickListener(R.id.ckxq, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id",item.getRepresent_goods_id());
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.zrzl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DaiyanXqActivity.class);
                        intent.putExtra("img",item.getRepresent_goods_image());
                        intent.putExtra("name",item.getRepresent_goods_name());
                        intent.putExtra("yuanjia",item.getRepresent_goods_marketprice());
                        intent.putExtra("jiage",item.getRepresent_goods_price());
                        intent.putExtra("yiwanc",item.getRepresent_success_limit());
                        intent.putExtra("cha",item.getDiff_limit());
                        intent.putExtra("lianjie",item.getRepresent_link());
                        // The goods id gets a "|1" suffix, so id 57 is sent as "57|1".
                        intent.putExtra("cart_id",item.getRepresent_goods_id()+"|1");
                        intent.putExtra("goods_id",item.getRepresent_goods_id());
                        intent.putExtra("represent_id",item.getRepresent_id());
                        intent.putExtra("success_limit",item.getRepresent_success_limit());
                        intent.putExtra("diff_limit",item.getDiff_limit());
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }
                });
                // The field is overwritten on every bind, so it holds the last row bound. The
                // button shows only for a represent_pid above 1.
                zg = holder.getView(R.id.zg);
                if (item.getRepresent_pid()>1){
                    zg.setVisibility(View.VISIBLE);
                }else {
                    zg.setVisibility(View.GONE);
                }

                holder.setOnClickListener(R.id.zg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Loads the parent task by represent_pid. Status 1 opens the popup; any
                        // other status shows the server's message.
                        OkGo.post(Authority.URL + "totaltask")
                                .params("member_session", Authority.session())
                                .params("represent_id", item.getRepresent_pid())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        LogUtil.e("总任务----"+s);

                                        ZongRwRes res = new Gson().fromJson(s, ZongRwRes.class);
                                        if (res.getStatus_code() == 1){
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
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The 500 ms delay lets the header animation run. The list is cleared and the page
                // reset before initData, so the first page replaces the old rows instead of adding
                // to them.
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
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page is raised before the check. The check reads res from the last
                        // response, not the new one. An empty page, or fewer than 10 rows (e.g.
                        // 7), is taken as the last page and stops further load-more.
                        page++;
                        if (res.getData().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        }else{
                            if (res.getData().size()>=10&&res.getData()!=null){
                                initData();
                                refreshLayout.finishLoadMore();
                            }else {
                                ToastUtils.show("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            }

                        }




                    }
                }, 500);
            }
        });
        // Resets the header's start inset to 0 once the layout has had 500 ms to settle.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override//设置头默认高度
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        },500);
    }

    /**
     * Dims the activity window to 0.4 alpha while the popup is up. The dismiss listener restores
     * 1.0 and clears mPopWindow, so the next call builds a new window around the freshly inflated
     * view.
     */
    private void showPopupWindow(ZongRwRes res){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zongrw, null);
        if (null == mPopWindow) {
            mPopWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        }
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.alpha = 0.4f;
        getActivity().getWindow().setAttributes(attrs);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.alpha = 1f;
                getActivity().getWindow().setAttributes(attrs);
            }
        });
        mPopWindow.setTouchable(true);  //设置可触摸
        mPopWindow.setFocusable(true);//设置可获取焦点
        mPopWindow.setOutsideTouchable(true);
        // showAtLocation uses the anchor only for its window token. Gravity.CENTER places the
        // popup in the middle of that window whichever row zg belongs to.
        mPopWindow.showAtLocation(zg, Gravity.CENTER, 0, 0);

        // The views are filled after the popup is shown. They belong to contentView, so the text
        // appears once set.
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
        TextView yuanj = contentView.findViewById(R.id.yuanjia);
        yuanj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanj.setText("¥"+res.getData().getRepresent_goods_marketprice());
        TextView jiag = contentView.findViewById(R.id.jiage);
        jiag.setText("¥"+res.getData().getRepresent_goods_price());
        TextView zhuangtai = contentView.findViewById(R.id.zhuangtai);
        if (res.getData().getRepresent_state()==0){
            zhuangtai.setText("已取消");
        }else if (res.getData().getRepresent_state()==1){
            zhuangtai.setText("进行中");
        }else if (res.getData().getRepresent_state()==2){
            zhuangtai.setText("已完成");
        }else if (res.getData().getRepresent_state()==3){
            zhuangtai.setText("未完成");
        }
        TextView wanc = contentView.findViewById(R.id.goumaide);
        wanc.setText(res.getData().getRepresent_success_limit()+"人购买   剩余"+res.getData().getDiff_limit()+"件");
        ProgressBar progressBar = contentView.findViewById(R.id.progress_bar_healthy);
        // Same scale rule as the list rows: max is the larger count, or their sum when the counts
        // are equal.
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
        // Sends the current page. onLoadMore keeps reading the parsed response held in res to
        // decide whether more pages remain.
        OkGo.post(Authority.URL+"represent")
                .params("member_session", Authority.session())
                .params("represent_state","2")
                .params("represent_group","1")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("--代言已完成--"+s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, DyddRes.class);
                        // Only status 1 updates the list. Any other status leaves the list and the
                        // empty-state view unchanged. The list stays shown while this page or an
                        // earlier one (total) has rows.
                        if (res.getStatus_code()==1){
                            if ((res.getData()!=null&&res.getData().size()>0)||!total.isEmpty()){
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            }else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }
                            // Each page is appended, not set, so loaded pages add up until the
                            // next refresh clears total.
                            adapter.appendData(res.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }
    /**
     * Holds the latest visibility hint so onResume refreshes only the tab in view.
     */
    private boolean sfkj;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Waits 1 s before refreshing on becoming visible. autoRefresh goes through onRefresh,
            // which reloads from page 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            },1000);
        }
        this.sfkj = isVisibleToUser;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (sfkj){
            refreshLayout.autoRefresh();
        }
    }
}
