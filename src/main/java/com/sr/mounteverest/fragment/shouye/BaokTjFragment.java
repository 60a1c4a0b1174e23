/*
 * Lazy-loaded fragment that fills a ListView with recommended goods. initView builds a
 * CommonAdapter bound to total, which draws image, name, ad text, price and struck-through market
 * price, and opens CpXqActivity with the goods id on click. initData posts the session to the
 * recommend endpoint, parses the reply with Gson and, on status_code 1, clears total and appends
 * the new list through the adapter, so a repeated load replaces rows instead of duplicating them.
 * The callback uses adapter, which only initView creates.
 */
package com.sr.mounteverest.fragment.shouye;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.RecommendRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 爆款推荐：推荐商品（recommend）列表，点击进入商品详情
 */
public class BaokTjFragment extends CommonLazyFragment {
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Shared with the adapter, so clearing or adding here changes what the list shows once it is
     * notified.
     */
    private List<RecommendRes.DataBean.RecommendListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baoktj;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.baoktj_list);
        adapter = new CommonAdapter<RecommendRes.DataBean.RecommendListBean>(BaseApplication.getContext(), total, R.layout.item_baoktj) {
            @Override
            public void convert(ViewHolder holder, final RecommendRes.DataBean.RecommendListBean item) {
                holder.setImageGlide(getSupportActivity(), item.getGoods_image(), R.id.baoktj_img);
                holder.setText(R.id.baoktj_name, item.getGoods_name());
                holder.setText(R.id.baoktj_miaoshu, item.getGoods_advword());
                holder.setText(R.id.baoktj_jiage, "¥" + item.getGoods_price());
                TextView yuanjia = holder.getView(R.id.baoktj_yuanjia);
                // setFlags replaces all paint flags with strike-through alone; it runs on every
                // bind, so recycled rows also keep the line.
                yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                yuanjia.setText("¥" + item.getGoods_marketprice());
                holder.setOnClickListener(R.id.baoktj_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getSupportActivity(), CpXqActivity.class);
                        intent.putExtra("id", item.getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "recommend")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("爆款推荐---" + s);
                        RecommendRes res = new Gson().fromJson(s, RecommendRes.class);
                        // Any other status leaves the rows already shown untouched.
                        if (res.getStatus_code() == 1) {
                            // Clearing before appending makes a reload show only the latest list;
                            // appendData still refreshes if the new list is null.
                            total.clear();
                            adapter.appendData(res.getData().getRecommend_list());
                        }
                    }
                });
    }
}
