/*
 * Stand-in for LabelsView (com.donkingliang.labels, not served by the registry): a group of text
 * labels that flow into rows. One label at a time is selected (red text and frame): tapping a
 * label selects it and unselects the one before, tapping the selected label unselects it, and
 * each change is told to the OnLabelSelectChangeListener.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays labels out in wrapping rows and keeps at most one selected, reporting each change to the
 * listener. Unlike the library, which picks its selection mode from the selectType attribute, this
 * stub always selects one label at a time and always uses its own red and gray styling.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    private static final int SELECTED_COLOR = 0xffda251d;

    private OnLabelSelectChangeListener mListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only ViewGroup. Unlike the library, this stub reads none of the label
     * attributes, so XML settings for text size, colours, margins or select type have no effect
     * here.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(dp(10), dp(5), dp(10), dp(5));
            label.setOnClickListener(this);
            addView(label);
            showSelected(label, false);
        }
    }

    /** Selects the labels at these positions (one, as this view selects one at a time). */
    public void setSelects(int... positions) {
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                select((TextView) getChildAt(position));
            }
        }
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        if (label.isSelected()) {
            changeSelected(label, false);
        } else {
            select(label);
        }
    }

    private void select(TextView label) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView other = (TextView) getChildAt(i);
            if (other != label && other.isSelected()) {
                changeSelected(other, false);
            }
        }
        if (!label.isSelected()) {
            changeSelected(label, true);
        }
    }

    private void changeSelected(TextView label, boolean selected) {
        showSelected(label, selected);
        if (mListener != null) {
            mListener.onLabelSelectChange(label, label.getText().toString(), selected, indexOfChild(label));
        }
    }

    private void showSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        int color = selected ? SELECTED_COLOR : Color.DKGRAY;
        label.setTextColor(color);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp(4));
        frame.setStroke(dp(1), selected ? SELECTED_COLOR : Color.LTGRAY);
        label.setBackground(frame);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int gap = dp(8);
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            widest = Math.max(widest, x);
            x += gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int gap = dp(8);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                y += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnLabelSelectChangeListener {

        void onLabelSelectChange(View label, String labelText, boolean isSelect, int position);
    }
}
