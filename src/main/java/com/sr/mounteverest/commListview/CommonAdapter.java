/*
 * Base ListView adapter over a caller-owned list: getCount and getItem read that list directly,
 * and getView gets a new or recycled ViewHolder and hands it with the row's item to the subclass's
 * convert. Because the list is shared, callers can change it and then refresh.
 */
package com.sr.mounteverest.commListview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器。用的就是传进来的那个 List，调用方对它 clear/add 后 notifyDataSetChanged 即可。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * 追加一页数据并刷新列表（没有列表的一页不追加）
     */
    public void appendData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Refreshes even when nothing was added, so a caller that cleared the list first still
        // sees it emptied.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 把一条数据填到一行里
     */
    public abstract void convert(ViewHolder holder, T item);
}
