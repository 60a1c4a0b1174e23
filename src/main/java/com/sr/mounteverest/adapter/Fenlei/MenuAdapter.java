/*
 * Binds the left-hand category menu, one name per row, highlighting the row whose position equals
 * selectItem with a white background and red text while every other row gets a grey background and
 * dark text.
 */
package com.sr.mounteverest.adapter.Fenlei;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.sr.mounteverest.R;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;

import java.util.List;

/**
 * 左边的分类菜单，选中的一项白底红字
 */
public class MenuAdapter extends CommonAdapter<String> {

    private int selectItem = 0;

    public MenuAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_fenlei_menu);
    }

    /**
     * Only stores the index; rows change colour the next time they are bound.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        TextView tv_name = holder.getView(R.id.tv_name);
        // Both branches set both colours, so a reused row never keeps another position's
        // highlight.
        if (holder.getPosition() == selectItem) {
            tv_name.setBackgroundColor(Color.WHITE);
            tv_name.setTextColor(Color.parseColor("#DA251D"));
        } else {
            tv_name.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tv_name.setTextColor(Color.parseColor("#333333"));
        }
        tv_name.setText(item);
    }
}
