/*
 * Builds a full-width bottom dialog with a title, a list of strings and an optional cancel button,
 * following MenuDialog's flow with an added title view. The rows reuse the item_dialog_menu layout
 * and its tv_menu_text id. Tapping a row or cancel dismisses first, then calls onSelected with the
 * row's index and text, or calls onCancel.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.mounteverest.R;

import java.util.List;

/**
 * 优惠券选择对话框：标题（setyhqxq）、优惠券列表、取消按钮（setCancel(null) 时不显示）
 */
public final class YhqMenuDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener, AdapterView.OnItemClickListener {

        private TextView mTitleView;
        private ListView mListView;
        private TextView mCancelView;
        /**
         * Kept for onItemClick. setList also sets the adapter that supplies the rows, so nothing
         * can be tapped until it has run.
         */
        private List<String> mList;

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_yhq_menu);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mTitleView = findViewById(R.id.tv_yhq_title);
            mListView = findViewById(R.id.lv_yhq_list);
            mCancelView = findViewById(R.id.tv_yhq_cancel);
            mListView.setOnItemClickListener(this);
            mCancelView.setOnClickListener(this);
        }

        /**
         * 标题，如“优惠券详情”
         */
        public Builder setyhqxq(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setList(List<String> list) {
            mList = list;
            mListView.setAdapter(new ArrayAdapter<>(mListView.getContext(), R.layout.item_dialog_menu, R.id.tv_menu_text, list));
            return this;
        }

        /**
         * 取消按钮的文字，null 时不显示取消按钮
         */
        public Builder setCancel(CharSequence text) {
            // View.GONE removes the button from layout as well as hiding it.
            mCancelView.setText(text);
            mCancelView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For example, tapping row 0 of ["a", "b"] gives onSelected(dialog, 0, "a") after the
            // dialog is dismissed.
            dismiss();

            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mList.get(position));
            }
        }

        @Override
        public void onClick(View v) {
            dismiss();

            // With no listener, cancel only dismisses.
            if (v == mCancelView && mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onSelected(Dialog dialog, int position, String text);

        void onCancel(Dialog dialog);
    }
}
