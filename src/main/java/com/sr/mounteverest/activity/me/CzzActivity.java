/*
 * A level screen that shows the caller's name, avatar, points and level, all taken from Intent
 * extras, with a progress bar toward the next level. initData writes into the views that initView
 * looks up, so those lookups must already have happened. Six benefit labels each open
 * QuanyiPageActivity with their own "type" number. The other controls open the points detail,
 * explanation, sign-in, main and QR screens. The wave header animation is stopped when the screen
 * is destroyed.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.wave.MultiWaveHeader;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.view.CircleImageView;

import java.text.DecimalFormat;

public class CzzActivity extends CommonActivity {
    /**
     * These fields are filled from same-named Intent extras in initData. next holds either the
     * fixed text "还差一单助力" or a numeric string of points still needed.
     */
    private String name;
    private String tx;
    private String duanwei;
    private String ryf;
    private String next;
    private MultiWaveHeader sbw;
    private CircleImageView tx_img;
    private TextView nichen;
    private TextView jifen;
    private TextView jilu;
    private TextView dqdj;
    private TextView dqjf;
    private TextView tuanzh;
    private ProgressBar progress_bar_healthy;
    private TextView mx;
    private TextView zgsq;
    private TextView fwzq;
    private TextView mfsc;
    private TextView zqtm;
    private TextView zypx;
    private TextView wyfw;
    private TextView czzsm;
    private Button qiandao;
    private Button ccz;
    private Button yq;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_czz;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.czz;
    }


    @Override
    protected void initView() {
        // This wave header is the only view that needs cleanup; onDestroy stops it if it is still
        // running.
        sbw = findViewById(R.id.sbw);

        tx_img = findViewById(R.id.tx_img);
        nichen = findViewById(R.id.nichen);
        jifen = findViewById(R.id.jifen);
        jilu = findViewById(R.id.jilu);
        dqdj = findViewById(R.id.dqdj);
        dqjf = findViewById(R.id.dqjf);
        tuanzh = findViewById(R.id.tuanzh);
        progress_bar_healthy = findViewById(R.id.progress_bar_healthy);

        mx = findViewById(R.id.mx);
        mx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CzzMxActivity.class);
            }
        });

//        权益
        zgsq = findViewById(R.id.zgsq);
        zgsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "type" tells QuanyiPageActivity which benefit to show. The six labels pass 0 to
                // 5 in the order they are listed here, so reordering them changes which page each
                // one opens.
                Intent intent = new Intent(CzzActivity.this, QuanyiPageActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        fwzq = findViewById(R.id.fwzq);
        fwzq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CzzActivity.this, QuanyiPageActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        mfsc = findViewById(R.id.mfsc);
        mfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CzzActivity.this, QuanyiPageActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        zqtm = findViewById(R.id.zqtm);
        zqtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CzzActivity.this, QuanyiPageActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
        zypx = findViewById(R.id.zypx);
        zypx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CzzActivity.this, QuanyiPageActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });
        wyfw = findViewById(R.id.wyfw);
        wyfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CzzActivity.this, QuanyiPageActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
            }
        });

//        说明
        czzsm = findViewById(R.id.czzsm);
        czzsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CzzSmActivity.class);
            }
        });
        qiandao = findViewById(R.id.qiandao);
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QiandaoActivity.class);
            }
        });
        ccz = findViewById(R.id.ccz);
        ccz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses plain startActivity, unlike the bind screen's startActivityFinish, so this
                // screen stays on the back stack.
                startActivity(MainActivity.class);
            }
        });
        yq = findViewById(R.id.yq);
        yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ErweimaActivity.class);
            }
        });

    }

    @Override
    protected void initData() {
        // Precondition: the "next" and "ryf" extras must be present, because next.equals and
        // Double.parseDouble are called on them directly. Outside the fixed-text case, "next" and
        // "ryf" must parse as numbers.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        tx = intent.getStringExtra("tx");
        duanwei = intent.getStringExtra("duanwei");
        ryf = intent.getStringExtra("ryf");
        next = intent.getStringExtra("next");
        Glide.with(this).load(tx).into(tx_img);
        nichen.setText(name);
        jifen.setText(ryf);
        // The pattern "#" keeps no fraction digits and no grouping, so the output can go straight
        // into Integer.parseInt. Rounding is half-even: 79.5 becomes "80" and 80.5 also becomes
        // "80".
        DecimalFormat df = new DecimalFormat("#");


        // In the fixed-text case the same text goes to both labels and setMax is not called, so
        // the bar keeps whatever maximum it already has.
        if (next.equals("还差一单助力")) {
            jilu.setText(next);
            tuanzh.setText(next);
        } else {
            // next is shown as raw text here and parsed as a number only for the bar.
            jilu.setText("升级还需要" + next + "分");
            tuanzh.setText("下一等级" + next);
            Double n = Double.parseDouble(next);
            df.format(n);
            // The next level's points (current points plus those still needed) become the bar's
            // maximum and ryf below becomes the progress, e.g. 80 of 80 + 20.
            progress_bar_healthy.setMax(Integer.parseInt(df.format(n + Double.parseDouble(ryf))));
        }
        dqdj.setText(duanwei);
        dqjf.setText(ryf);
        df.format(Double.parseDouble(ryf));
        // Progress is the rounded current points, e.g. ryf "80.4" gives 80. It is set after the
        // maximum, so it is measured against next plus ryf.
        progress_bar_healthy.setProgress(Integer.parseInt(df.format(Double.parseDouble(ryf))));
    }

    @Override
    protected void onDestroy() {
        // The animation is stopped only if it is running, and this happens before the base class
        // teardown.
        if (sbw.isRunning()) {
            sbw.stop();
        }
        super.onDestroy();
    }
}
