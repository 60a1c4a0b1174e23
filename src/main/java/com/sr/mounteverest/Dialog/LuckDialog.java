/*
 * Builds a centered, full-width dialog from the dialog_luck layout that shows a text in lucknumber
 * and reports a tap on the dialog_menu_cancel image to OnListener.onCancel along with the Dialog
 * from getDialog. The cancel image is the only view that gets a click listener; lucknumber is
 * filled through setMessage.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sr.mounteverest.R;

//中奖
public final class LuckDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder>
            implements  View.OnClickListener {

        private ImageView mCancelView;
        private TextView lucknumber;

        private OnListener mListener;
        /**
         * Off by default, so tapping the cancel image does not dismiss the dialog by itself. The
         * listener receives the Dialog and can dismiss it.
         */
        private boolean mAutoDismiss = false;


        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_luck);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            lucknumber = findViewById(R.id.lucknumber);
            mCancelView = findViewById(R.id.dialog_menu_cancel);
            mCancelView.setOnClickListener(this);
        }

        public Builder setMessage(CharSequence text) {
            lucknumber.setText(text);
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
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            // If no listener is set and auto-dismiss is off, tapping the cancel image has no
            // effect.
            if (v == mCancelView) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }

        }

    }

    public interface OnListener {
        void onCancel(Dialog dialog);
    }
}
