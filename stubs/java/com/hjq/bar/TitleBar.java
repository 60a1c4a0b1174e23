/*
 * Stand-in for hjq TitleBar (com.hjq.bar, not served by the registry): a plain title row with a
 * left text (a back arrow and "返回" unless app:backButton="false" or app:leftTitle says
 * otherwise), the title in the middle and a right text. It reads app:title, app:leftTitle,
 * app:rightTitle and app:backButton (declared in stubs/res/values/attrs.xml); clicks on the three
 * parts go to the OnTitleBarListener.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sr.mounteverest.R;

/**
 * Builds a title row of three text views and sends clicks on each of them to the listener. Unlike
 * the library, this stub draws the back arrow as a text character rather than an icon.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only four attributes are read here. Any other TitleBar attributes the library supports,
        // such as colours, icons or a divider line, are ignored by this stub.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        CharSequence title = array.getText(R.styleable.TitleBar_title);
        CharSequence leftTitle = array.getText(R.styleable.TitleBar_leftTitle);
        CharSequence rightTitle = array.getText(R.styleable.TitleBar_rightTitle);
        boolean backButton = array.getBoolean(R.styleable.TitleBar_backButton, true);
        array.recycle();

        if (leftTitle == null && backButton) {
            leftTitle = "返回";
        }
        if (backButton) {
            leftTitle = "‹ " + leftTitle;
        }
        int padding = dp(12);
        mLeftView = addPart(leftTitle, Gravity.START | Gravity.CENTER_VERTICAL, padding);
        mTitleView = addPart(title, Gravity.CENTER, padding);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setTextColor(Color.BLACK);
        mRightView = addPart(rightTitle, Gravity.END | Gravity.CENTER_VERTICAL, padding);
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    private TextView addPart(CharSequence text, int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(padding, 0, padding, 0);
        view.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        mRightView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
