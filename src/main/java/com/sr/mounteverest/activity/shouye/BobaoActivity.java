/*
 * Shows a notice screen: the "title" extra goes into the time view, and the "content" extra is
 * rendered as rich text into jianjie. The RichText cache directory is set in initView, before
 * initData binds the content.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.widget.TextView;

import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.zzhoujay.richtext.RichText;

public class BobaoActivity extends CommonActivity {
    private TextView jianjie;
    private TextView time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bobao;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sxy;
    }

    @Override
    protected void initView() {
        RichText.initCacheDir(this);
        time = findViewById(R.id.time);
        jianjie = findViewById(R.id.jianjie);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String date = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        time.setText(date);
        // bind(this) ties the rich-text load to this activity.
        RichText.from(content).bind(this).showBorder(true)
                .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(jianjie);
    }
}
