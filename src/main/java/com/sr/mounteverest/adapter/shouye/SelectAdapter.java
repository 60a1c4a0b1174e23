package com.sr.mounteverest.adapter.shouye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sr.mounteverest.R;
import com.sr.mounteverest.bean.ShareBean;

import java.util.List;

/**
 * 分享卡片的单选列表：每行一张卡片图，勾选的一行打勾，默认第一行
 */
public class SelectAdapter extends BaseAdapter {

    private Context context;
    private List<ShareBean> list;
    private int checked = 0;

    public SelectAdapter(Context context, List<ShareBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setChecked(int checked) {
        this.checked = checked;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_share, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img.setImageBitmap(list.get(position).getImg());
        holder.xuanze.setChecked(position == checked);
        return convertView;
    }

    static class ViewHolder {
        private ImageView img;
        private CheckBox xuanze;
    }
}
