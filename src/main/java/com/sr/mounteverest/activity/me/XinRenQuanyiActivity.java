/*
 * Shows the member's level and growth progress from the intent extras duanwei, ryf and next, and
 * offers links to YouHuiqActivity and QuanyiKaActivity. The progress bar's maximum is ryf plus
 * next, rounded, and its progress is ryf, rounded. onDestroy stops the MultiWaveHeader animation
 * if it is still running.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.wave.MultiWaveHeader;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

import java.text.DecimalFormat;

public class XinRenQuanyiActivity extends CommonActivity {
    private TextView dw,jifen,dqjf,haixuyao,yhq,qy,sorry;
    private LinearLayout ll_lq;
    private ProgressBar progress_bar_healthy;
    /**
     * Read from the "isLq" extra in initData, defaulting to 0.
     */
    private int isLq;
    private ImageView lingqu;
    private MultiWaveHeader sbw;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_xin_ren_quanyi;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.lq;
    }

    @Override
    protected void initView() {
        sbw=findViewById(R.id.sbw);
        sorry=findViewById(R.id.sorry);
        dw=findViewById(R.id.dw);
        jifen=findViewById(R.id.jifen);
        dqjf=findViewById(R.id.dqjf);
        haixuyao=findViewById(R.id.haixuyao);
        yhq=findViewById(R.id.yhq);
        yhq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(YouHuiqActivity.class);
            }
        });
        qy=findViewById(R.id.qy);
        qy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(QuanyiKaActivity.class);
            }
        });
        progress_bar_healthy=findViewById(R.id.progress_bar_healthy);


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isLq = intent.getIntExtra("isLq", 0);
        String duanwei = intent.getStringExtra("duanwei");
        String ryf = intent.getStringExtra("ryf");
        String next = intent.getStringExtra("next");
        // The "#" pattern formats a number as a whole number using DecimalFormat's default
        // half-even rounding. So 85.6 gives "86", and 2.5 gives "2".
        DecimalFormat decimalFormat=new DecimalFormat("#");
        // For the one fixed text, next is shown as-is and the maximum is not set. Any other value
        // must be numeric: next "120" with ryf "80" sets the maximum to 200.
        if (next.equals("还差一单助力")){
            haixuyao.setText(next);
        }else
        {
            Double nextValue = Double.parseDouble(next);
            // The label shows next unrounded, for example "120.0", while the max uses the rounded
            // sum of it and ryf, the next level's points.
            haixuyao.setText("升级还需要"+next+"分");
            progress_bar_healthy.setMax(Integer.parseInt(decimalFormat.format(nextValue + Double.parseDouble(ryf))));
        }

        dw.setText(duanwei);
        jifen.setText(ryf);
        dqjf.setText("当前成长值 " +ryf);

        // ryf must be a numeric string, or parseDouble throws here, after the text views have
        // already been filled.
        // For example, ryf "85.6" gives progress 86, measured against the max set above.
        progress_bar_healthy.setProgress(Integer.parseInt(decimalFormat.format(Double.parseDouble(ryf))));
    }

    @Override
    protected void onDestroy() {
        // The wave animation is stopped before super.onDestroy runs.
        if (sbw.isRunning()){
            sbw.stop();
        }
        super.onDestroy();
    }
}
