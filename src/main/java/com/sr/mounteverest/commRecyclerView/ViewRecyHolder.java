/*
 * RecyclerView holder that caches child views by id in a SparseArray, so each findViewById runs
 * once per row. createViewHolder inflates the row, and setText and setOnClickListener return this
 * so calls chain.
 */
package com.sr.mounteverest.commRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView 通用的 ViewHolder，缓存一行里找过的控件
 */
public class ViewRecyHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews;

    public ViewRecyHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    public static ViewRecyHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // provides layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewRecyHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id stores null, which reads as a miss, so it is searched again on each
            // call.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewRecyHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewRecyHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
