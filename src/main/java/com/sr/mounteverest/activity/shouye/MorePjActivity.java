/*
 * Shows the reviews of one goods item, filtered by a row of review-type tags. initData reads
 * goods_id from the intent and fires two independent requests: initPj loads the tags with their
 * counts into a four-column grid, and initList loads pages of reviews into the list below. The
 * selected tag's position, selectedIndex, is sent as geval_type, so tapping a tag empties the list
 * and refetches from page 1 with the new filter. Refresh and load-more drive initList through
 * page, and firstPages lets it drop replies from before the latest first-page request. A review's
 * image opens a full-screen viewer.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.sr.mounteverest.PhotoViewActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.PjflRes;
import com.sr.mounteverest.bean.PjmoreRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.commRecyclerView.CommonRecyAdapter;
import com.sr.mounteverest.commRecyclerView.ViewRecyHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class MorePjActivity extends CommonActivity {

    private ListView listView;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent with the next review request: refresh and a tag tap set it to 1, and
     * load-more increments it.
     */
    int page = 1;
    /**
     * Counts the requests for page 1. A reply to a request sent before the latest one for page
     * 1 is dropped, so a late page of the list as it was does not mix into the new one.
     */
    private int firstPages;
    /**
     * The list the review adapter was built with; refresh and a tag tap clear it before fetching
     * page 1.
     */
    private List<PjmoreRes.DataBean.EvaluategoodslistBean> total = new ArrayList<>();
    private RecyclerView pj_recycler;
    private CommonRecyAdapter fenleiAdapter;
    /**
     * Read from the goods_id intent extra, or 0 when the extra is absent; it is sent with both the
     * tag request and the review request.
     */
    private int goods_id;
    /**
     * Last accepted review reply; load-more checks its list to decide whether another page is
     * fetched. The tag reply in initPj uses its own local variable and never sets this field.
     */
    private PjmoreRes res;
    /**
     * Holds the single image URL handed to the photo viewer; it is cleared on each tap, so only
     * the tapped review's first image is passed.
     */
    private ArrayList<String> lookImgList = new ArrayList<>();
    /**
     * Stores the tapped URL under one fixed key between the put and the get on each tap; each put
     * replaces the previous value.
     */
    private WeakHashMap<String, String> map = new WeakHashMap<>();
    /**
     * Position of the highlighted tag, also sent as geval_type. It is 0 until a tag is tapped, so
     * the first tag starts highlighted and the first list request carries 0.
     */
    private int selectedIndex = 0;

    @Override
    protected void initView() {
        pj_recycler = (RecyclerView) findViewById(R.id.pj_recycler);
        // Tags are laid out four per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        pj_recycler.setLayoutManager(manager);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CommonAdapter<PjmoreRes.DataBean.EvaluategoodslistBean>(BaseApplication.
                getContext(), total, R.layout.item_pj_more) {
            @Override
            public void convert(ViewHolder holder, final PjmoreRes.DataBean.EvaluategoodslistBean item) {
                holder.setImageGlide(MorePjActivity.this, item.getMember_avatar(), R.id.img);
                ImageView pjImg = (ImageView) holder.getView(R.id.pj_img);
                // Only the first of a review's images is shown in the row. With no images the view
                // is hidden, so a reused row view does not keep another review's picture.
                if (item.getGeval_image().getGeval_image().size() != 0) {
                    pjImg.setVisibility(View.VISIBLE);
                    Glide.with(MorePjActivity.this).load(item.getGeval_image().getGeval_image().get(0))
                            .into(pjImg);
                    pjImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lookImgList.clear();
                            map.put("xydj", item.getGeval_image().getGeval_image().get(0));
                            lookImgList.add(map.get("xydj"));
                            // The viewer opens at index 0 of a one-element list.
                            Intent intent = new Intent(MorePjActivity.this, PhotoViewActivity.class);
                            intent.putExtra("CURRENT_POINT_KEY", 0);
                            intent.putStringArrayListExtra("IMAGE_URL_LIST_KEY", lookImgList);
                            startActivity(intent);
                        }
                    });
                } else {
                    pjImg.setVisibility(View.GONE);
                }

                holder.setText(R.id.name, item.getGeval_frommembername());
                holder.setText(R.id.duanwei, item.getPoints_level_name());
                holder.setText(R.id.goodsName, " | " + item.getGeval_goodsname());
                holder.setText(R.id.time, ConvertUtil.timetY(item.getGeval_addtime() + ""));
                holder.setText(R.id.neir, item.getGeval_content());

                ImageView start1 = (ImageView) holder.getView(R.id.start1);
                ImageView start2 = (ImageView) holder.getView(R.id.start2);
                ImageView start3 = (ImageView) holder.getView(R.id.start3);
                ImageView start4 = (ImageView) holder.getView(R.id.start4);
                ImageView start5 = (ImageView) holder.getView(R.id.start5);
                // A score from 1 to 5 shows that many stars from the left and hides the rest. Any
                // other score leaves all five views as they were.
                if (item.getGeval_scores() == 1) {
                    start1.setVisibility(View.VISIBLE);
                    start2.setVisibility(View.GONE);
                    start3.setVisibility(View.GONE);
                    start4.setVisibility(View.GONE);
                    start5.setVisibility(View.GONE);
                } else if (item.getGeval_scores() == 2) {
                    start1.setVisibility(View.VISIBLE);
                    start2.setVisibility(View.VISIBLE);
                    start3.setVisibility(View.GONE);
                    start4.setVisibility(View.GONE);
                    start5.setVisibility(View.GONE);
                } else if (item.getGeval_scores() == 3) {
                    start1.setVisibility(View.VISIBLE);
                    start2.setVisibility(View.VISIBLE);
                    start3.setVisibility(View.VISIBLE);
                    start4.setVisibility(View.GONE);
                    start5.setVisibility(View.GONE);
                } else if (item.getGeval_scores() == 4) {
                    start1.setVisibility(View.VISIBLE);
                    start2.setVisibility(View.VISIBLE);
                    start3.setVisibility(View.VISIBLE);
                    start4.setVisibility(View.VISIBLE);
                    start5.setVisibility(View.GONE);
                } else if (item.getGeval_scores() == 5) {
                    start1.setVisibility(View.VISIBLE);
                    start2.setVisibility(View.VISIBLE);
                    start3.setVisibility(View.VISIBLE);
                    start4.setVisibility(View.VISIBLE);
                    start5.setVisibility(View.VISIBLE);
                }
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After 500 ms, stops the refresh animation before the reply arrives, re-enables
                // load-more, empties the rows and refetches page 1 for the current tag. The tags
                // themselves are not reloaded.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        total.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        initList();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing parsed yet, or the last reply had no data: only the gesture is
                        // ended, and no request is sent.
                        if (res == null || res.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The check below uses the previous reply's review list. If it was empty,
                        // load-more is closed; otherwise the next page is requested, and the
                        // gesture ends without waiting for the reply. page is incremented in both
                        // branches.
                        page++;
                        if (res.getData().getEvaluategoodslist().size() < 1) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initList();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms, sets the header's start inset to px2dp(0), which is 0.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        goods_id = getIntent().getIntExtra("goods_id", 0);
        // The two requests run independently, so the tags and the first page of reviews may arrive
        // in either order.
        initPj();
        initList();
    }

    private void initList() {
        // A first-page request raises firstPages and keeps the new count, while a later page keeps
        // the current count. Example: page 2 of one tag is sent with sent = 1. Tapping another tag
        // then sends page 1 and raises firstPages to 2. The late page-2 reply sees 1 != 2 and is
        // dropped, instead of mixing reviews from two filters.
        final int sent = page == 1 ? ++firstPages : firstPages;
        OkGo.post(Authority.URL + "evaluategoods")
                .params("goods_id", goods_id)
                .params("page", page)
                .params("geval_type", selectedIndex)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (sent != firstPages) {
                            return;
                        }
                        LogUtil.e("查看更多---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, PjmoreRes.class);
                        // Status 1 appends the reviews; any other status shows the server message.
                        // res is replaced either way.
                        if (res.getStatus_code() == 1) {
                            adapter.appendData(res.getData().getEvaluategoodslist());
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }

    private void initPj() {
        // Fetches the tag list with counts for this goods item. It is called only from initData,
        // so the counts stay as first loaded while filters change.
        OkGo.post(Authority.URL + "evaluategoodstype")
                .params("goods_id", goods_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("评价分类--" + s);
                        Gson gson = new Gson();
                        final PjflRes res = gson.fromJson(s, PjflRes.class);
                        if (res.getStatus_code() == 1) {
                            // A new adapter is built on each successful reply and attached to the
                            // grid.
                            fenleiAdapter = new CommonRecyAdapter<PjflRes.DataBean.GevalTypeListBean>(
                                    MorePjActivity.this, R.layout.item_pj_biaoqian,
                                    res.getData().getGeval_type_list()) {
                                @Override
                                protected void convert(final ViewRecyHolder holder, PjflRes.DataBean.GevalTypeListBean bean, int position) {
                                    final TextView biaoqian = (TextView) holder.getView(R.id.biaoqian);
                                    // Each tag shows its name followed by its count in
                                    // parentheses.
                                    biaoqian.setText(bean.getGeval_name() + "(" + bean.getCount() + ")");
                                    // The tag at selectedIndex is drawn in white on the red
                                    // background, and every other tag in black on the plain one.
                                    // The notifyDataSetChanged call after a tap therefore moves
                                    // the highlight.
                                    if (selectedIndex == position) {
                                        biaoqian.setTextColor(Color.WHITE);
                                        biaoqian.setBackgroundResource(R.mipmap.pjbg_red);
                                    } else {
                                        biaoqian.setTextColor(Color.BLACK);
                                        biaoqian.setBackgroundResource(R.mipmap.pjbg);
                                    }
                                    holder.setOnClickListener(R.id.biaoqian, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // getLayoutPosition gives the tapped tag's current
                                            // position, which becomes both the highlight and the
                                            // geval_type of the next request.
                                            selectedIndex = holder.getLayoutPosition();
                                            fenleiAdapter.notifyDataSetChanged();
                                            // Order matters. selectedIndex is set before initList
                                            // so the request carries the new geval_type, and page
                                            // goes back to 1 so the new filter starts from its
                                            // first page, with load-more enabled again as a
                                            // refresh does.
                                            refreshLayout.setNoMoreData(false);
                                            total.clear();
                                            page = 1;
                                            adapter.notifyDataSetChanged();
                                            initList();
                                        }
                                    });
                                }
                            };
                            pj_recycler.setAdapter(fenleiAdapter);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_pj;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.ckgd;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
