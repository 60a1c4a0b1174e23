/*
 * A static explanation screen that only gives CommonActivity its layout and title bar id; initView
 * and initData do nothing.
 */
package com.sr.mounteverest.activity.me;

import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

public class CzzSmActivity extends CommonActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_czz_sm;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.czzsm;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
