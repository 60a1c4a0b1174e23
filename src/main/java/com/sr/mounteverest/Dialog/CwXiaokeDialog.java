/*
 * Builds a centered, full-width dialog from the dialog_cw_xiaoke layout with two clickable views,
 * xieyi and queren, and passes each click on to an OnListener. The constructor inflates the layout
 * and registers the Builder itself as the click handler for both views, so a single onClick serves
 * both of them. Callers chain setListener and setAutoDismiss before calling create.
 */
package com.sr.mounteverest.Dialog;

import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sr.mounteverest.R;

/**
 * 小客
 */
public class CwXiaokeDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements  View.OnClickListener {

        private LinearLayout xieyi;
        private Button queren;

        private OnListener mListener;
        /**
         * Defaults to true, so a click on xieyi or queren calls dismiss() before the listener is
         * notified, unless the caller turns this off.
         */
        private boolean mAutoDismiss = true;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_cw_xiaoke);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            xieyi = findViewById(R.id.xieyi);
            queren = findViewById(R.id.queren);
            xieyi.setOnClickListener(this);
            queren.setOnClickListener(this);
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

            // If no listener is set, a click only dismisses (when enabled) and does nothing else.
            if (mListener == null) return;
            if (v == xieyi) {
                mListener.onXieyi();
            } else if (v == queren) {
                mListener.onQueRen();
            }

        }
    }

    public interface OnListener {
        void onXieyi();

        void onQueRen();
    }
}
