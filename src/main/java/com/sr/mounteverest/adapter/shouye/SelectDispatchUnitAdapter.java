package com.sr.mounteverest.adapter.shouye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sr.mounteverest.R;
import com.sr.mounteverest.bean.DdtjRes;

import java.util.List;

/**
 * 支付方式的单选列表：每行一个名称，勾选的一行打勾，默认第一行
 */
public class SelectDispatchUnitAdapter extends BaseAdapter {

    private Context context;
    private List<DdtjRes.ShowListBean> list;
    private int checked = 0;

    public SelectDispatchUnitAdapter(Context context, List<DdtjRes.ShowListBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_pay, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
        holder.xuanze.setChecked(position == checked);
        return convertView;
    }

    static class ViewHolder {
        private TextView name;
        private CheckBox xuanze;
    }
}
