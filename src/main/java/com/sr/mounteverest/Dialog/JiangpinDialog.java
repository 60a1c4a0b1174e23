/*
 * Builds a centered dialog from the dialog_jiangpin layout that shows a text in jp, set through
 * setMessage, and reports a tap on lq to OnListener.onCancel along with the Dialog from getDialog.
 * Only lq gets a click listener; jp is for display only.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sr.mounteverest.R;

/**
 * 奖品
 */
public class JiangpinDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements  View.OnClickListener {

        private TextView jp;
        private TextView lq;

        private OnListener mListener;
        /**
         * Off by default, so tapping lq does not dismiss the dialog. The listener receives the
         * Dialog and can dismiss it itself.
         */
        private boolean mAutoDismiss = false;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_jiangpin);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
            jp = findViewById(R.id.jp);
            lq = findViewById(R.id.lq);
            lq.setOnClickListener(this);
        }

        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getText(id));
        }

        public Builder setConfirm(CharSequence text) {
            return this;
        }

        /**
         * Writes directly into jp, which is found in the constructor, so this can be called any
         * time after construction.
         */
        public Builder setMessage(CharSequence text) {
            jp.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {

            return super.create();
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            // The listener is used without a null check, so setListener must be called before lq
            // can be tapped.
            if (v == lq) {
                mListener.onCancel(getDialog());
            }

        }
    }


    public interface OnListener {
        void onCancel(Dialog dialog);
    }
}
