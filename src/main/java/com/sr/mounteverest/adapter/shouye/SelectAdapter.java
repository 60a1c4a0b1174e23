/*
 * Single-choice list of share cards: each row shows a card bitmap and a check box that is ticked
 * only in the row whose position equals checked, which starts at the first row.
 */
package com.sr.mounteverest.adapter.shouye;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sr.mounteverest.R;
import com.sr.mounteverest.bean.ShareBean;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;

import java.util.List;

/**
 * 分享卡片的单选列表：每行一张卡片图，勾选的一行打勾，默认第一行
 */
public class SelectAdapter extends CommonAdapter<ShareBean> {

    private int checked = 0;

    public SelectAdapter(Context context, List<ShareBean> list) {
        super(context, list, R.layout.item_select_share);
    }

    /**
     * Only records the choice; rows show it when they are next bound.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }

    @Override
    public void convert(ViewHolder holder, ShareBean item) {
        holder.<ImageView>getView(R.id.img).setImageBitmap(item.getImg());
        // Recomputed on every bind, so the previously ticked row unticks once it is redrawn.
        holder.<CheckBox>getView(R.id.xuanze).setChecked(holder.getPosition() == checked);
    }
}
