/*
 * Shows only the activity_xieyi layout under the xieyi title bar. It binds no views, loads no data
 * and asks for a dark status bar font.
 */
package com.sr.mounteverest.activity.me;

import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

public class XieyiActivity extends CommonActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_xieyi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.xieyi;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
