/*
 * RecyclerView adapter for one province's goods: each card shows a Glide-loaded image, the name
 * and the price prefixed with a yuan sign. Taps and long presses are forwarded to an optional
 * OnItemClickListener along with the card's current layout position. With no listener set, taps do
 * nothing and long presses are still consumed.
 */
package com.sr.mounteverest.adapter.shouye;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sr.mounteverest.R;
import com.sr.mounteverest.bean.ShengSpRes;

import java.util.ArrayList;

/**
 * 社交商城里一个省的商品（瀑布流）：图片、名称、价格
 */
public class ShengAdapter extends RecyclerView.Adapter<ShengAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference; getItemCount reads its size every time, so changes to this list show
     * after a notify call.
     */
    private ArrayList<ShengSpRes.DataBean.GoodsListBean> list;
    /**
     * Optional; it may be set before or after binding, because the click handlers read the field
     * when they fire.
     */
    private OnItemClickListener onItemClickListener;

    public ShengAdapter(Context context, ArrayList<ShengSpRes.DataBean.GoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sheng_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ShengSpRes.DataBean.GoodsListBean item = list.get(position);
        Glide.with(context).load(item.getGoods_image()).into(holder.img);
        holder.name.setText(item.getGoods_name());
        // The price is shown as returned, after a yuan sign; for example, 12.50 becomes ¥12.50.
        holder.jiage.setText("¥" + item.getGoods_price());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct if items have moved since binding.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so no tap is reported after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Looks up the three child views once per inflated card, so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView jiage;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            jiage = (TextView) itemView.findViewById(R.id.jiage);
        }
    }
}
