/*
 * Builds a centred dialog with a message, a confirm button and a close view, using IOSAnimStyle.
 * setMessage supplies the text. Tapping confirm or close dismisses the dialog and then calls
 * onConfirm or onCancel.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sr.mounteverest.R;

/**
 * 签到结果对话框：显示服务器返回的签到信息，“我知道了”确认，右上角关闭
 */
public final class QiandaoDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private TextView mMessageView;
        private TextView mConfirmView;
        private TextView mCloseView;

        private OnListener mListener;

        /**
         * The layout, animation and gravity are fixed here; callers supply only the message and a
         * listener.
         */
        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_qiandao);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
            mMessageView = findViewById(R.id.tv_qiandao_message);
            mConfirmView = findViewById(R.id.tv_qiandao_confirm);
            mCloseView = findViewById(R.id.tv_qiandao_close);
            mConfirmView.setOnClickListener(this);
            mCloseView.setOnClickListener(this);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismissal runs before the listener check, so both taps close the dialog even without
            // a listener.
            dismiss();

            if (mListener == null) return;
            if (v == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (v == mCloseView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
