/*
 * Follow-up screen for an order, with three buttons and a grid of recommended goods. The order id
 * arrives as the "order_id" extra. initData reads that id into a field and posts the member
 * session to the "recommend" endpoint. The click listeners set up in initView read the field only
 * when tapped, so they pass whatever id initData stored, or 0 if the extra was absent. The grid
 * adapter is built only when status_code is 1, so until then, or on any other status, the
 * RecyclerView has no adapter and shows nothing.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.manghe.OpenMhActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.RecommendRes;
import com.sr.mounteverest.commRecyclerView.CommonRecyAdapter;
import com.sr.mounteverest.commRecyclerView.ViewRecyHolder;
import com.sr.mounteverest.commRecyclerView.WrapRecyclerView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class JiaoyiCgActivity extends CommonActivity {
    private ImageView fanhui, pj, lq;
    private WrapRecyclerView recyclerView;
    private CommonRecyAdapter mAdapter;
    /**
     * Order id from the launching intent, passed on as "order_id" by the pj and lq buttons.
     */
    private int id;

    @Override
    protected void initView() {
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes to MainActivity through startActivityFinish rather than only closing
                // this screen.
                startActivityFinish(MainActivity.class);
            }
        });
        pj = (ImageView) findViewById(R.id.pj);
        pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JiaoyiCgActivity.this, PjActivity.class);
                intent.putExtra("order_id", id);
                startActivity(intent);
                // This screen finishes after launching PjActivity, so pressing back there does not
                // return here. The lq button below leaves this screen on the stack instead.
                finish();
            }
        });
        recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        // Two vertical columns, staggered so each column's cells can differ in height.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        lq = (ImageView) findViewById(R.id.lq);
        lq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JiaoyiCgActivity.this, OpenMhActivity.class);
                intent.putExtra("order_id", id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Falls back to 0 when the launching intent carries no order_id extra.
        id = intent.getIntExtra("order_id", 0);
        PostRequest postRequest = OkGo.post(Authority.URL + "recommend");
        postRequest.params("member_session", Authority.session());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("为您推荐--->>>>"+s);
                Gson gson = new Gson();
                RecommendRes res = gson.fromJson(s, RecommendRes.class);
                if (res.getStatus_code() == 1) {
                    // Each successful response builds a fresh adapter from its recommend list and
                    // replaces any earlier one instead of appending to it.
                    mAdapter = new CommonRecyAdapter<RecommendRes.DataBean.RecommendListBean>
                            (JiaoyiCgActivity.this, R.layout.item_tjhw, res.getData().getRecommend_list()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, RecommendRes.DataBean.RecommendListBean item, int position) {
                            ImageView img = holder.getView(R.id.img);
                            RequestOptions options = new RequestOptions();
                            // Glide crops the goods image with corners rounded to a 30-pixel
                            // radius.
                            options = RequestOptions.bitmapTransform(new RoundedCorners(30));
                            Glide.with(getActivity())
                                    .load(item.getGoods_image()) .apply(options)
                                    .into(img);
                            holder.setText(R.id.mingcheng, item.getGoods_name());
                            // The current price gets a ¥ prefix. The market price below it is
                            // drawn struck through, so it reads as the former price.
                            holder.setText(R.id.jiage, "¥" + item.getGoods_price());
                            TextView yp = holder.getView(R.id.yp);
                            // The yp label is hidden on every recommended item.
                            yp.setVisibility(View.GONE);
                            holder.setText(R.id.miaoshu, item.getGoods_advword());
                            TextView yuanjia = holder.getView(R.id.yuanjia);
                            yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            yuanjia.setText("¥" + item.getGoods_marketprice());
                            holder.setOnClickListener(R.id.ll_tj, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), CpXqActivity.class);
                                    // Only the goods id is passed, under the key "id", from the
                                    // item captured for this cell.
                                    intent.putExtra("id", item.getGoods_id());
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    recyclerView.setAdapter(mAdapter);
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jiaoyi_cg;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.add;
    }
}
