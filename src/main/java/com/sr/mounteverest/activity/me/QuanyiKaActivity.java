/*
 * Shows a static card screen whose image, when tapped, opens MainActivity; it loads no data.
 */
package com.sr.mounteverest.activity.me;

import android.view.View;
import android.widget.ImageView;

import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

public class QuanyiKaActivity extends CommonActivity {

    private ImageView sy;

    @Override
    protected void initView() {
        sy = (ImageView) findViewById(R.id.sy);
        sy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity on top without finishing this screen.
                startActivity(MainActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quanyi_ka;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.qyk;
    }

    @Override
    protected void initData() {

    }
}
