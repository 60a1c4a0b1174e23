/*
 * Wraps a prebuilt BaseDialog in a support DialogFragment so that the FragmentManager shows and
 * removes it, and supplies a generic fluent Builder that the dialog-specific builders extend. A
 * subclass builder inflates its layout with setContentView, finds views with findViewById and sets
 * window options. show() calls create(), which builds the BaseDialog and applies size, gravity and
 * animation, then hands the dialog to a new fragment and commits it. The fragment only returns the
 * dialog it was given, so setDialog must run before the fragment is created.
 */
package com.sr.mounteverest.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 承载 BaseDialog 的 DialogFragment，对话框随界面的生命周期显示和关闭。
 * 对话框都通过 {@link Builder} 创建和显示。
 */
public class BaseDialogFragment extends DialogFragment {

    private BaseDialog mDialog;

    public void setDialog(BaseDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the framework after a restore has no injected dialog. Turning
        // off showsDialog stops the framework from requesting one from onCreateDialog, which would
        // return null.
        if (mDialog == null) {
            // 界面重建后恢复出来的 Fragment 没有对话框，直接去掉
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the dialog injected through setDialog instead of building one; onCreate has
        // already dealt with the null case.
        return mDialog;
    }

    /**
     * 对话框的构建器，子类在构造方法里 setContentView 并找控件
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {

        /**
         * B is the concrete builder type, so the setters return it for chaining; for example,
         * MessageDialog.Builder extends Builder<MessageDialog.Builder>. mDialog and
         * mDialogFragment are set only by create() and show().
         */
        private FragmentActivity mActivity;
        private View mContentView;
        private BaseDialog mDialog;
        private BaseDialogFragment mDialogFragment;

        /**
         * 0 means no custom window animation, and create() then skips setting one.
         */
        private int mAnimStyle;
        private int mGravity = Gravity.CENTER;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        /**
         * Must run before findViewById, create or show, because all of them use mContentView.
         */
        public B setContentView(@LayoutRes int layoutId) {
            // 放进一个临时父布局里加载，根布局的 layout_ 属性才会生效
            mContentView = LayoutInflater.from(mActivity).inflate(layoutId, new FrameLayout(mActivity), false);
            return (B) this;
        }

        /**
         * 窗口动画样式，如 R.style.IOSAnimStyle、R.style.BottomAnimStyle
         */
        public B setAnimStyle(@StyleRes int animStyle) {
            mAnimStyle = animStyle;
            return (B) this;
        }

        /**
         * 对话框在屏幕中的位置，如 Gravity.CENTER、Gravity.BOTTOM
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        /**
         * The generic return lets callers assign without a cast; a wrong target type fails with
         * ClassCastException at the assignment.
         */
        public <V extends View> V findViewById(@IdRes int id) {
            return (V) mContentView.findViewById(id);
        }

        public CharSequence getText(@StringRes int id) {
            return mActivity.getText(id);
        }

        public String getString(@StringRes int id) {
            return mActivity.getString(id);
        }

        /**
         * 创建对话框（还没显示）
         */
        public BaseDialog create() {
            // Builds a new BaseDialog on every call and overwrites mDialog, so dismiss() and
            // getDialog() refer to the most recent one.
            mDialog = new BaseDialog(mActivity);
            mDialog.setContentView(mContentView);
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                window.setAttributes(params);
                if (mAnimStyle != 0) {
                    window.setWindowAnimations(mAnimStyle);
                }
            }
            return mDialog;
        }

        /**
         * 创建并显示对话框
         */
        public BaseDialog show() {
            BaseDialog dialog = create();
            mDialogFragment = new BaseDialogFragment();
            mDialogFragment.setDialog(dialog);
            // 界面已保存状态时（如刚转到别的界面）也能加上，回到界面时再显示
            mActivity.getSupportFragmentManager().beginTransaction().add(mDialogFragment, getClass().getName()).commitAllowingStateLoss();
            return dialog;
        }

        /**
         * 关闭对话框
         */
        public void dismiss() {
            // Prefers the fragment path, so the FragmentManager removes the fragment as well; the
            // plain dialog path applies when only create() was used.
            if (mDialogFragment != null) {
                mDialogFragment.dismissAllowingStateLoss();
            } else if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        /**
         * Null until create() or show() has run.
         */
        public Dialog getDialog() {
            return mDialog;
        }
    }
}
