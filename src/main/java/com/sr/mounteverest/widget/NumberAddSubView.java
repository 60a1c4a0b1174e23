/*
 * Compound control made of a minus button, an editable number and a plus button, inflated from its
 * own layout. value holds the count. Every display update goes through showValue, which raises
 * settingText so the text watcher ignores writes made by code. Clicks step value within minValue
 * and maxValue, and typed input is clamped into that range. Clicks, typing and a lowered maximum
 * report to the listener, while setValue does not.
 */
package com.sr.mounteverest.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sr.mounteverest.R;

/**
 * 数量加减控件：减号、数量输入框、加号。数量在 [最小值, 最大值] 之间，
 * 点加减和手动输入都会回调 OnButtonClickListener
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

    private TextView btnSub;
    private EditText etValue;
    private TextView btnAdd;

    /**
     * Starts at 1 within [1, Integer.MAX_VALUE]; the constructor shows it.
     */
    private int value = 1;
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;
    /** 代码设置文字时不回调 onafterTextChanged */
    private boolean settingText;
    private OnButtonClickListener onButtonClickListener;

    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_number_add_sub, this, true);
        btnSub = (TextView) findViewById(R.id.nas_sub);
        etValue = (EditText) findViewById(R.id.nas_value);
        btnAdd = (TextView) findViewById(R.id.nas_add);
        btnSub.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, e.g. a cleared box, is ignored, and value keeps its old number until
                // digits are typed.
                if (settingText || TextUtils.isEmpty(s)) {
                    return;
                }
                int input;
                try {
                    // Text that does not parse as an int, e.g. too many digits, is treated as
                    // maxValue.
                    input = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    input = maxValue;
                }
                // 输入超出范围时改成最大值或最小值
                int fixed = Math.max(minValue, Math.min(input, maxValue));
                // With min 1 and max 5, typing 8 stores 5 and typing 0 stores 1. The box is
                // rewritten only when clamping changed the number, and the cursor is then moved to
                // the end.
                value = fixed;
                if (fixed != input) {
                    // showValue edits the same Editable from inside the watcher; settingText makes
                    // the nested afterTextChanged return at once.
                    showValue();
                    etValue.setSelection(etValue.getText().length());
                }
                if (onButtonClickListener != null) {
                    // Called for every accepted edit, even when the clamped value equals the
                    // previous one.
                    onButtonClickListener.onafterTextChanged(value);
                }
            }
        });
        showValue();
    }

    @Override
    public void onClick(View v) {
        if (v == btnAdd) {
            // At the limit a click does nothing, and no callback fires.
            if (value < maxValue) {
                value++;
                showValue();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonAddClick(v, value);
                }
            }
        } else if (v == btnSub) {
            if (value > minValue) {
                value--;
                showValue();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonSubClick(v, value);
                }
            }
        }
    }

    private void showValue() {
        // The flag must stay set across setText, because setText triggers afterTextChanged
        // synchronously.
        settingText = true;
        etValue.setText(String.valueOf(value));
        settingText = false;
    }

    /**
     * 设置显示的数量（不回调监听）
     */
    public void setValue(int value) {
        // Stored as given, with no range check and no callback.
        this.value = value;
        showValue();
    }

    /**
     * 设置最大值；当前数量超过新的最大值时改成最大值，并回调 onafterTextChanged
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // value is lowered only when the new maximum is not below minValue. With value 5 and min
        // 1, setMaxValue(3) gives 3 plus a callback, while setMaxValue(0) changes only the limit.
        if (value > maxValue && maxValue >= minValue) {
            value = maxValue;
            showValue();
            if (onButtonClickListener != null) {
                onButtonClickListener.onafterTextChanged(value);
            }
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        /**
         * 点了加号，value 为加后的数量
         */
        void onButtonAddClick(View view, int value);

        /**
         * 点了减号，value 为减后的数量
         */
        void onButtonSubClick(View view, int value);

        /**
         * 手动输入了数量
         */
        void onafterTextChanged(int value);
    }
}
