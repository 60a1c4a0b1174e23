/*
 * Builds a centered dialog that shows an amount text and a tappable open area, and reports taps on
 * that area to a caller-supplied listener. The constructor inflates the layout and looks up both
 * views once, so later setters write straight into those views and return the builder for
 * chaining. A tap optionally dismisses the dialog first, then passes the dialog to the listener.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sr.mounteverest.R;

public class OpenHongbDialog {
    public interface OnListener {
        void onOpen(Dialog dialog);

    }

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {
        private boolean mAutoDismiss = false;
        private TextView jine;
        private LinearLayout ll_open;
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            // The layout must be set before the findViewById calls below, which search this
            // content view.
            setContentView(R.layout.dialog_openhongbao);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
            ll_open=(LinearLayout) findViewById(R.id.ll_open);
            ll_open.setOnClickListener(this);
            jine=(TextView) findViewById(R.id.jine);

        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getText(id));
        }

        public Builder setMessage(CharSequence s) {
            jine.setText(s);
            return this;
        }


        /**
         * Defaults to false, so a tap leaves the dialog showing unless the caller opts in.
         */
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
            // Dismissal runs before the listener, so with auto-dismiss on, the listener receives
            // an already dismissed dialog.
            if (mAutoDismiss) {
                dismiss();
            }

            if (v == ll_open) {
                mListener.onOpen(getDialog());
            }
        }
    }


}
