/*
 * Shows the opened-box screen. The open button goes to AddActivity with type 1 and the order id
 * received from the previous screen, then closes this screen.
 */
package com.sr.mounteverest.activity.manghe;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.shouye.AddActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;

public class LingquMhActivity extends CommonActivity {

    private ImageView hezi;
    private ImageView yanhua;
    private ImageView open;

    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_lingqu;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        hezi = (ImageView) findViewById(R.id.hezi);
        yanhua = (ImageView) findViewById(R.id.yanhua);

        open = (ImageView) findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes right after starting the next one, so Back from
                // AddActivity does not return here.
                Intent intent = new Intent(LingquMhActivity.this, AddActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("order_id",id);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The id is 0 when the extra is missing; the click handler reads id at click time and
        // sends whatever is stored here.
        id = getIntent().getIntExtra("order_id",0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
