/*
 * Builds a full-width bottom dialog with one action button and a cancel button. setyhqxq sets the
 * action button's text and setCancel sets the cancel text. Both clicks dismiss first and then
 * report to the listener. The action callback onSelected takes no arguments.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sr.mounteverest.R;

/**
 * 图片操作对话框：一个操作按钮（setyhqxq，如“保存到相册”）和一个取消按钮
 */
public final class SaveMenuDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private TextView mSaveView;
        private TextView mCancelView;

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_save_menu);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mSaveView = findViewById(R.id.tv_save_menu_item);
            mCancelView = findViewById(R.id.tv_save_menu_cancel);
            mSaveView.setOnClickListener(this);
            mCancelView.setOnClickListener(this);
        }

        /**
         * 操作按钮的文字
         */
        public Builder setyhqxq(CharSequence text) {
            mSaveView.setText(text);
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
            dismiss();

            if (mListener == null) return;
            // Only the action path leaves out the dialog argument; the cancel path passes the
            // dialog last built by create().
            if (v == mSaveView) {
                mListener.onSelected();
            } else if (v == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onSelected();

        void onCancel(Dialog dialog);
    }
}
