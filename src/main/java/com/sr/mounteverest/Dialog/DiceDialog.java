/*
 * Builds a centered dialog from the dialog_dice layout in which a tap on kai reports a dice
 * request and a tap on close reports a cancel, both through OnListener. The dice image is not
 * clickable itself. It is handed to onDice together with the Dialog from getDialog so that the
 * listener can work with it. Auto-dismiss is off by default, so the listener receives the Dialog
 * and decides when to close it.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.sr.mounteverest.R;

public class DiceDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements  View.OnClickListener {

        private ImageView kai;
        private ImageView close;

        private OnListener mListener;
        private ImageView dice;
        /**
         * False by default, so tapping kai leaves the dialog open and onDice can still update the
         * dice view inside it.
         */
        private boolean mAutoDismiss = false;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_dice);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
            dice = findViewById(R.id.dice);
            kai = findViewById(R.id.kai);
            kai.setOnClickListener(this);
            close = findViewById(R.id.close);
            close.setOnClickListener(this);
        }

        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getText(id));
        }

        public Builder setConfirm(CharSequence text) {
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

            // If no listener is set, taps on kai or close do nothing beyond the optional dismiss.
            if (mListener == null) return;
            if (v == kai) {
                mListener.onDice(dice, getDialog());
            } else if (v == close) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }

        }
    }


    /**
     * onDice receives the dice ImageView, not the kai view that was tapped, together with the host
     * Dialog.
     */
    public interface OnListener {
        void onDice(View v, Dialog dialog);
        void onCancel(Dialog dialog);
    }
}
