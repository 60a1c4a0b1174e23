package com.sr.mounteverest.adapter.Fenlei;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.shouye.SearchActivity;
import com.sr.mounteverest.bean.FenleiRes;

import java.util.List;

/**
 * 分类页右边的列表：每个大类一块，显示大类名和它的小类（每行三个）。点小类进入该分类的搜索结果。
 */
public class HomeAdapter extends BaseAdapter {

    /**
     * 每行几个小类
     */
    private static final int COLUMNS = 3;

    private Context context;
    private List<FenleiRes.DataBean.FloorBlockBean> list;

    public HomeAdapter(Context context, List<FenleiRes.DataBean.FloorBlockBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fenlei_home, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_home_name);
            holder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_home_child);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FenleiRes.DataBean.FloorBlockBean block = list.get(position);
        holder.tv_name.setText(block.getName());

        // 小类按每行三个重新排一遍
        holder.ll_child.removeAllViews();
        List<FenleiRes.DataBean.FloorBlockBean.GoodsClassBean> children = block.getGoods_class();
        LinearLayout row = null;
        for (int i = 0; i < children.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(COLUMNS);
                holder.ll_child.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(createChild(row, children.get(i)));
        }
        return convertView;
    }

    /**
     * 一个小类：图片和名称，点击按分类搜索
     */
    private View createChild(ViewGroup row, final FenleiRes.DataBean.FloorBlockBean.GoodsClassBean child) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fenlei_home_child, row, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        view.setLayoutParams(params);
        ImageView img = (ImageView) view.findViewById(R.id.iv_child_img);
        TextView name = (TextView) view.findViewById(R.id.tv_child_name);
        Glide.with(context).load(child.getGc_image()).into(img);
        name.setText(child.getGc_name());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("gc_id", child.getGc_id());
                context.startActivity(intent);
            }
        });
        return view;
    }

    static class ViewHolder {
        private TextView tv_name;
        private LinearLayout ll_child;
    }
}
