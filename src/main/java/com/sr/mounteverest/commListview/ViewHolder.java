/*
 * Per-row holder for ListView adapters: get() inflates a row layout once and stores the holder in
 * the row's tag, and later calls take the holder back from a recycled row and update its position.
 * getView caches each child found by id in a SparseArray, and the set helpers fetch through that
 * cache and return this so calls chain.
 */
package com.sr.mounteverest.commListview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * ListView 通用的 ViewHolder，缓存一行里找过的控件
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<>();
        mPosition = position;
        // attachToRoot is false because ListView adds the returned row itself; the parent still
        // supplies layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() finds this holder again through the tag; another tag set on the row view would
        // make its cast fail.
        mConvertView.setTag(this);
    }

    /**
     * 取得一行的 ViewHolder：convertView 为空时加载布局，否则复用它
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Updated on reuse, since the recycled row now shows a different position.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 当前行的位置
     */
    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // If the id is absent a null is stored, which SparseArray.get cannot tell from a miss,
            // so later calls search again.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 用 Glide 加载网络图片
     */
    public ViewHolder setImageGlide(Context context, String url, int viewId) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).into(view);
        return this;
    }

    /**
     * 用 Glide 加载网络图片，裁成圆形
     */
    public ViewHolder setImageGlideCir(Context context, String url, int viewId) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
