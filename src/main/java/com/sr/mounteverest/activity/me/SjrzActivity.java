/*
 * Shows the merchant sign-up intro screen with dark status-bar text; its one action, the ruzhu
 * button, opens RuzhuActivity, and initData does nothing.
 */
package com.sr.mounteverest.activity.me;

import android.view.View;
import android.widget.Button;

import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

public class SjrzActivity extends CommonActivity {
    private Button ruzhu;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sjrz;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sjrz;
    }

    @Override
    protected void initView() {
        ruzhu=findViewById(R.id.ruzhu);
        ruzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RuzhuActivity.class);
            }
        });
    }

    @Override
    protected void initData() {

    }


}
