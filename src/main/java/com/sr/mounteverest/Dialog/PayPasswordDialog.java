/*
 * Builds a full-width bottom dialog for entering a six-digit payment password on an on-screen
 * keypad, with a title, an optional subtitle and an amount. Digits collect in a StringBuilder held
 * by the builder. Each key press edits it and redraws the six cells as filled or empty. Once six
 * digits are present, the dialog is dismissed and the digits go to onCompleted. The close view
 * dismisses and reports onCancel, and the delete key removes the last digit.
 */
package com.sr.mounteverest.Dialog;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sr.mounteverest.R;

/**
 * 支付密码对话框：标题、副标题、金额，六个密码格和一个数字键盘。
 * 输满六位后关闭对话框并通过 onCompleted 交出密码；点关闭走 onCancel。
 */
public final class PayPasswordDialog {

    /**
     * 密码位数
     */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Cell ids in display order. The constructor loop reads PASSWORD_LENGTH of them, so this array
     * must hold at least that many.
     */
    private static final int[] PASSWORD_IDS = {R.id.tv_pay_password_1, R.id.tv_pay_password_2, R.id.tv_pay_password_3,
            R.id.tv_pay_password_4, R.id.tv_pay_password_5, R.id.tv_pay_password_6};

    /**
     * Keypad ids ordered so that each id's array index equals the digit it enters; onClick appends
     * that index.
     */
    private static final int[] KEY_IDS = {R.id.tv_pay_key_0, R.id.tv_pay_key_1, R.id.tv_pay_key_2, R.id.tv_pay_key_3,
            R.id.tv_pay_key_4, R.id.tv_pay_key_5, R.id.tv_pay_key_6, R.id.tv_pay_key_7, R.id.tv_pay_key_8,
            R.id.tv_pay_key_9};

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private TextView mTitleView;
        private TextView mSubTitleView;
        private TextView mMoneyView;
        private TextView mCloseView;
        private TextView mDeleteView;
        /**
         * Both arrays are sized from the constants, so the constructor loops fill every slot.
         */
        private TextView[] mPasswordViews = new TextView[PASSWORD_LENGTH];
        private TextView[] mKeyViews = new TextView[KEY_IDS.length];

        /**
         * 已输入的密码
         */
        private StringBuilder mPassword = new StringBuilder();

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_pay_password);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mTitleView = findViewById(R.id.tv_pay_title);
            mSubTitleView = findViewById(R.id.tv_pay_sub_title);
            mMoneyView = findViewById(R.id.tv_pay_money);
            mCloseView = findViewById(R.id.tv_pay_close);
            mDeleteView = findViewById(R.id.tv_pay_key_delete);
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                mPasswordViews[i] = findViewById(PASSWORD_IDS[i]);
            }
            for (int i = 0; i < KEY_IDS.length; i++) {
                mKeyViews[i] = findViewById(KEY_IDS[i]);
                mKeyViews[i].setOnClickListener(this);
            }
            mCloseView.setOnClickListener(this);
            mDeleteView.setOnClickListener(this);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * 副标题，空字符串时不显示
         */
        public Builder setSubTitle(CharSequence text) {
            mSubTitleView.setText(text);
            // Hides the subtitle for null text as well as for empty text.
            mSubTitleView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMoney(CharSequence text) {
            mMoneyView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Close returns early, so it never changes the entered digits and never triggers
            // completion.
            if (v == mCloseView) {
                dismiss();
                if (mListener != null) {
                    // getDialog() returns a Dialog; the cast holds because create() builds a
                    // BaseDialog.
                    mListener.onCancel((BaseDialog) getDialog());
                }
                return;
            }

            // Delete does nothing when no digits have been entered.
            if (v == mDeleteView) {
                if (mPassword.length() > 0) {
                    mPassword.deleteCharAt(mPassword.length() - 1);
                }
            } else if (mPassword.length() < PASSWORD_LENGTH) {
                // Finds the pressed key by identity and appends its index, so the view at
                // KEY_IDS[7] appends "7". The length guard above ignores presses once six digits
                // are in.
                for (int i = 0; i < mKeyViews.length; i++) {
                    if (v == mKeyViews[i]) {
                        mPassword.append(i);
                    }
                }
            }
            // 已输入的位显示成圆点
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                mPasswordViews[i].setText(i < mPassword.length() ? "●" : "");
            }

            // Checked after every press, including delete, so it fires on the press that brings
            // the length to six.
            if (mPassword.length() == PASSWORD_LENGTH) {
                dismiss();
                if (mListener != null) {
                    mListener.onCompleted((BaseDialog) getDialog(), mPassword.toString());
                }
            }
        }
    }

    public interface OnListener {
        /**
         * 输满六位密码
         */
        void onCompleted(BaseDialog dialog, String password);

        /**
         * 点了关闭
         */
        void onCancel(BaseDialog dialog);
    }
}
