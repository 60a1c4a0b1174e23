/*
 * Builds a bottom-anchored, full-width menu from the dialog_menu_kefu layout that shows a phone
 * text and a wechat text. It reports taps on the close icon, the phone row or the wechat row to
 * OnListener. The click targets are the enclosing rows ll_phone and ll_wechat rather than the
 * phone and wechat TextViews, so a tap anywhere in a row counts. setphone and setwechat fill the
 * TextViews, and the int-id and String varargs setList overloads both feed into setList(List).
 * Auto-dismiss is on by default, so each tap on the three wired views calls dismiss() before its
 * callback runs.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sr.mounteverest.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 客服
 */
public final class KefuMenuDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder>
            implements  View.OnClickListener {

        private ImageView close;
        private TextView phone;
        private TextView wechat;
        private LinearLayout ll_phone;
        private LinearLayout ll_wechat;


        private OnListener mListener;
        private boolean mAutoDismiss = true;


        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_menu_kefu);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            close = findViewById(R.id.close);
            phone = findViewById(R.id.phone);
            wechat = findViewById(R.id.wechat);
            ll_phone = findViewById(R.id.ll_phone);
            ll_wechat = findViewById(R.id.ll_wechat);
            close.setOnClickListener(this);
            ll_phone.setOnClickListener(this);
            ll_wechat.setOnClickListener(this);
        }

        /**
         * This only sets the visible text. onPhone takes no argument, so a listener that needs the
         * value must keep its own copy.
         */
        public Builder setphone(String sting) {
            phone.setText(sting);
            return this;
        }
        public Builder setwechat(String sting) {
            wechat.setText(sting);
            return this;
        }

        /**
         * Resolves each string resource id in order with getString and passes the resulting list
         * to setList(List); an empty ids array gives an empty list.
         */
        public Builder setList(@NonNull @StringRes int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }

        public Builder setList(@NonNull List<String> list) {
            return this;
        }

        /**
         * Arrays.asList wraps items as a fixed-size list backed by the array rather than copying
         * it.
         */
        public Builder setList(@NonNull String... items) {
            return setList(Arrays.asList(items));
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

            // close is the only target whose callback is null-checked, and it is the only one that
            // passes the Dialog; onPhone and onWechat take no arguments.
            if (v == close) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
            // onPhone and onWechat are called without a null check, so a listener must be set before
            // the rows are tapped.
            if (v==ll_phone){
                mListener.onPhone();
            }
            if (v==ll_wechat){
                mListener.onWechat();
            }

        }

    }

    public interface OnListener {
        void onCancel(Dialog dialog);
        void onPhone();
        void onWechat();
    }
}
