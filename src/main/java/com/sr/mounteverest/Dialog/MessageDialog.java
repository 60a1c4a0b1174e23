/*
 * Builds a centred message dialog with a title, a message, and cancel and confirm buttons. The
 * setters only write text into the inflated views, so they can be called in any order before
 * show(). Either button closes the dialog and then calls the matching OnListener method.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sr.mounteverest.R;

/**
 * 消息对话框：标题、内容、取消和确定两个按钮
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private TextView mTitleView;
        private TextView mMessageView;
        private TextView mCancelView;
        private TextView mConfirmView;

        private OnListener mListener;
        /**
         * setContentView runs before findViewById because the parent builder looks views up in the
         * inflated content.
         */
        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_message);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismissal happens first and does not depend on a listener, so both buttons close the
            // dialog even when none is set. The listener gets the dialog last built by create().
            dismiss();

            if (mListener == null) return;
            if (v == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (v == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
