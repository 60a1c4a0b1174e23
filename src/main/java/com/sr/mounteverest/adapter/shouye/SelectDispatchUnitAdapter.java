/*
 * Single-choice list of payment options: each row shows a name and a check box ticked only where
 * the position equals checked, which starts at the first row.
 */
package com.sr.mounteverest.adapter.shouye;

import android.content.Context;
import android.widget.CheckBox;

import com.sr.mounteverest.R;
import com.sr.mounteverest.bean.DdtjRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;

import java.util.List;

/**
 * 支付方式的单选列表：每行一个名称，勾选的一行打勾，默认第一行
 */
public class SelectDispatchUnitAdapter extends CommonAdapter<DdtjRes.ShowListBean> {

    private int checked = 0;

    public SelectDispatchUnitAdapter(Context context, List<DdtjRes.ShowListBean> list) {
        super(context, list, R.layout.item_select_pay);
    }

    /**
     * Only records the choice; the ticks move when the rows are next bound.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }

    @Override
    public void convert(ViewHolder holder, DdtjRes.ShowListBean item) {
        holder.setText(R.id.name, item.getName());
        // Recomputed on every bind, so reused rows never keep a stale tick.
        holder.<CheckBox>getView(R.id.xuanze).setChecked(holder.getPosition() == checked);
    }
}
