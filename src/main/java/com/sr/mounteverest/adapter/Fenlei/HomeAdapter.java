/*
 * Binds each top-level block of the category page: the block name, then its sub-categories laid
 * out in rows of three equal-width cells built in code. Each cell shows a Glide-loaded image and a
 * name, and tapping it opens SearchActivity with that sub-category's gc_id as an Intent extra.
 * Because item views are reused, the child rows are cleared and rebuilt on every bind.
 */
package com.sr.mounteverest.adapter.Fenlei;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.shouye.SearchActivity;
import com.sr.mounteverest.bean.FenleiRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;

import java.util.List;

/**
 * 分类页右边的列表：每个大类一块，显示大类名和它的小类（每行三个）。点小类进入该分类的搜索结果。
 */
public class HomeAdapter extends CommonAdapter<FenleiRes.DataBean.FloorBlockBean> {

    /**
     * 每行几个小类
     */
    private static final int COLUMNS = 3;

    public HomeAdapter(Context context, List<FenleiRes.DataBean.FloorBlockBean> list) {
        super(context, list, R.layout.item_fenlei_home);
    }

    @Override
    public void convert(ViewHolder holder, FenleiRes.DataBean.FloorBlockBean block) {
        holder.setText(R.id.tv_home_name, block.getName());

        // 小类按每行三个重新排一遍
        LinearLayout ll_child = holder.getView(R.id.ll_home_child);
        // A reused item view still holds the previous block's rows; clearing first stops them
        // piling up.
        ll_child.removeAllViews();
        // An empty list produces no rows, only the block name.
        List<FenleiRes.DataBean.FloorBlockBean.GoodsClassBean> children = block.getGoods_class();
        LinearLayout row = null;
        for (int i = 0; i < children.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on; for example, 7 children give rows of
            // 3, 3 and 1. Index 0 always creates a row, so row is set before the first addView.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // With a weight sum of 3 and weight 1 per cell, each cell stays one third wide
                // even in a last row holding only one or two cells.
                row.setWeightSum(COLUMNS);
                ll_child.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(createChild(row, children.get(i)));
        }
    }

    /**
     * 一个小类：图片和名称，点击按分类搜索
     */
    private View createChild(ViewGroup row, final FenleiRes.DataBean.FloorBlockBean.GoodsClassBean child) {
        // The parent is passed only so the inflater can resolve layout attributes; the view is
        // attached later by the caller, and its params are replaced just below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fenlei_home_child, row, false);
        // Zero width with weight 1 makes the row divide its width by weight instead of by content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        view.setLayoutParams(params);
        ImageView img = (ImageView) view.findViewById(R.id.iv_child_img);
        TextView name = (TextView) view.findViewById(R.id.tv_child_name);
        Glide.with(mContext).load(child.getGc_image()).into(img);
        name.setText(child.getGc_name());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                // The key "gc_id" must match what SearchActivity reads.
                intent.putExtra("gc_id", child.getGc_id());
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
