/*
 * Plays the box-opening effect. A click on the open button bursts qifen, yanhua and hezi into
 * particles, and MyBloomListener brings each one back. After 2.5 s it opens LingquMhActivity with
 * the same order id and closes. initData takes the order id from the launching intent, and the
 * delayed thread reads it when it fires.
 */
package com.sr.mounteverest.activity.manghe;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

import me.samlss.bloom.Bloom;
import me.samlss.bloom.effector.BloomEffector;

public class OpenMhActivity extends CommonActivity {

    private ImageView hezi;
    private ImageView yanhua;
    private ImageView qifen;
    private ImageView open;

    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_mh;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        hezi = (ImageView) findViewById(R.id.hezi);
        yanhua = (ImageView) findViewById(R.id.yanhua);
        qifen = (ImageView) findViewById(R.id.qifen);
        open = (ImageView) findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bloom.with(getActivity())
                        .setParticleRadius(5F)
                        .setEffector(new BloomEffector.Builder()
                                .setDuration(1500)
                                .setScaleRange(0.2F, 1.5F)
                                .setAnchor(v.getWidth() / 2, v.getHeight() / 2)
                                .build())
                        .setBloomListener(new MyBloomListener(qifen))
                        .boom(qifen);

                Bloom.with(getActivity())
                        .setParticleRadius(5F)
                        .setEffector(new BloomEffector.Builder()
                                .setDuration(1500)
                                .setScaleRange(0.2F, 1.5F)
                                .setAnchor(v.getWidth() / 2, v.getHeight() / 2)
                                .build())
                        .setBloomListener(new MyBloomListener(yanhua))
                        .boom(yanhua);

                Bloom.with(getActivity())
                        .setParticleRadius(5F)
                        .setEffector(new BloomEffector.Builder()
                                .setDuration(1500)
                                .setScaleRange(0.2F, 1.5F)
                                .setAnchor(v.getWidth() / 2, v.getHeight() / 2)
                                .build())
                        .setBloomListener(new MyBloomListener(hezi))
                        .boom(hezi);

                // The wait runs on a separate thread so the sleep does not block the UI. If onEnd
                // fires when the 1500 ms effect ends, the 800 ms bounce finishes near 2300 ms,
                // inside the 2500 ms wait.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2500);
                            Intent intent = new Intent(OpenMhActivity.this,LingquMhActivity.class);
                            intent.putExtra("order_id",id);
                            startActivity(intent);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        });
    }

    @Override
    protected void initData() {

        // The id is 0 when the extra is missing; it is passed on unchanged to LingquMhActivity.
        id = getIntent().getIntExtra("order_id",0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
