/*
 * Feeds a RecyclerView an endless, wrapping list of group-booking entries: the adapter reports
 * Integer.MAX_VALUE items and maps each adapter position back onto the backing list with a modulo,
 * so scrolling keeps cycling through the same entries. Each bound row shows the entry's image via
 * Glide, its name, duanwei and cha texts, and its zhuli button forwards the wrapped index to an
 * optional OnItemClickListener set through setOnItemClickListener.
 */
package com.sr.mounteverest.gundong;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sr.mounteverest.R;
import com.sr.mounteverest.bean.GroupBookingEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoRollAdapter extends RecyclerView.Adapter<AutoRollAdapter.BaseViewHolder> {

    private List<GroupBookingEntity> mData;
    private Context context;
    private OnItemClickListener clickListener;

    HashMap<String, CountDownTimer> timerMap = new HashMap<>();
    ArrayList<String> timerKeyList = new ArrayList<>();

    public AutoRollAdapter(List<GroupBookingEntity> data, Context mContext) {
        this.mData = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.clickListener=mClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the layout params from item_zhuli apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuli, parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(itemView);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Because getItemCount never drops to zero, rows are still requested when the list is
        // empty; they are hidden here instead of reaching the modulo by a zero size below.
        if (mData.size() == 0) {
            holder.ll_all.setVisibility(View.GONE);
        } else {
            //轮询取值（也就是为什么要list*Integer.MAX_VALUE的原因）
            GroupBookingEntity groupBookingEntity = mData.get(position % mData.size());
            // The entry was picked by position modulo size: with three entries, position 7 gives 7
            // % 3 = 1, the second entry, so entries repeat every three rows.
            Glide.with(context).load(groupBookingEntity.img).into(holder.img);
            holder.name.setText(groupBookingEntity.name);
            holder.duanwei.setText(groupBookingEntity.duanwei);
            holder.cha.setText("还差" + groupBookingEntity.cha + "单完成");

            holder.zhuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, clicks do nothing; the index handed over is the
                    // wrapped list index, recomputed with the list size at click time rather than
                    // the raw adapter position.
                    if (clickListener!=null) {
                        //轮询取值（也就是为什么要list*Integer.MAX_VALUE的原因）
                        clickListener.onItemClick(position%mData.size());
                    }
                }
            });
        }

    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void onDestroy() {
        for (int i = 0; i < timerKeyList.size(); i++) {
            if (timerKeyList.get(i) != null) {
                if (timerMap.get(timerKeyList.get(i)) != null) {
                    CountDownTimer countDownTimer = timerMap.get(timerKeyList.get(i));
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }
        }
    }

    /**
     * 关键，将getItemCount的大小设置为Integer的最大值，这样就能实现循环滚动
     */
    @Override
    public int getItemCount() {
        // Returning the largest int gives an effectively endless scroll range, and it does so even
        // when the list is empty.
        return Integer.MAX_VALUE;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView duanwei;
        private TextView cha;
        private TextView zhuli;
        private LinearLayout ll_all;

        public BaseViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            duanwei = (TextView) itemView.findViewById(R.id.duanwei);
            cha = (TextView) itemView.findViewById(R.id.cha);
            zhuli = (TextView) itemView.findViewById(R.id.zhuli);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
        }
    }
}
