/*
 * Base RecyclerView adapter over a caller-owned list and one row layout: onCreateViewHolder
 * inflates a ViewRecyHolder, onBindViewHolder passes the item and position to the subclass's
 * convert, and addData and clearData change that same list and refresh every row.
 */
package com.sr.mounteverest.commRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用适配器。用的就是传进来的那个 List，addData/clearData 也改的是它。
 */
public abstract class CommonRecyAdapter<T> extends RecyclerView.Adapter<ViewRecyHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    /**
     * 列表是否正在滚动，子类可据此决定绑定时做什么
     */
    protected boolean isScrolling;

    public CommonRecyAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewRecyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewRecyHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewRecyHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 把一条数据填到一行里
     */
    protected abstract void convert(ViewRecyHolder holder, T item, int position);

    /**
     * 追加数据并刷新
     */
    public void addData(List<T> datas) {
        // Unlike appendData in the ListView adapter, a null list here makes addAll throw
        // NullPointerException.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新
     */
    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void setScrolling(boolean scrolling) {
        // Only stores the flag; rebinding rows when scrolling stops is up to the caller.
        isScrolling = scrolling;
    }
}
