/*
 * Builds a centered dialog from the dialog_hongbao layout with one clickable view, open, whose
 * click is passed to OnListener.onOpen along with the Dialog from getDialog. Auto-dismiss is off
 * by default, so the dialog stays up after the click unless setAutoDismiss(true) has been called.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.sr.mounteverest.R;

public class HongbDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements  View.OnClickListener {

        private ImageView open;

        private OnListener mListener;
        private boolean mAutoDismiss = false;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_hongbao);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
            open = findViewById(R.id.open);
            open.setOnClickListener(this);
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
            // onOpen is called without a null check, so setListener must be called before open can
            // be tapped.
            if (v == open) {
                mListener.onOpen(getDialog());
            }

        }
    }


    public interface OnListener {
        void onOpen(Dialog dialog);
    }
}
