/*
 * Shows the activity_mbdr layout under its title bar; both view and data hooks are empty, and
 * onDestroy only calls the parent.
 */
package com.sr.mounteverest.activity.shouye;

import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

public class MbdrActivity extends CommonActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mbdr;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.mbdr;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁界面
    }
}
