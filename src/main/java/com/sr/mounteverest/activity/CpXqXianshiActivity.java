/*
 * Shows a product detail screen with a countdown from 00:00:32 to 00:00:00, an image slider, and
 * buttons that open other screens. initView starts the Timer; its task runs on the Timer's own
 * thread and only posts message 1 to timeHandler. The handler was created on the main thread with
 * the activity, so it calls computeTime, redraws the three fields through getTv, and cancels the
 * Timer at zero. The hour, minute and second fields are changed only from that handler.
 */
package com.sr.mounteverest.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.shouye.AddActivity;
import com.sr.mounteverest.activity.shouye.DianpuActivity;
import com.sr.mounteverest.activity.shouye.DingdanActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CpXqXianshiActivity extends CommonActivity {

    private TextView shi;
    private TextView fen;
    private TextView miao;
    private ImageView close;
    private ImageView share;
    private DefaultSliderView defaultSliderView;
    private SliderLayout sliderLayout;
    private LinearLayout bannerRoot;
    private LinearLayout ll_add;
    private LinearLayout gm;
    private TextView dianpu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cpxq_xianshi;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    /**
     * Countdown state. The first tick runs at delay 0, so the first value shown is 00:00:31, and
     * the 32nd tick shows 00:00:00.
     */
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 32;//秒数
    private Timer mTimer;//计时器
    @Override
    protected void initView() {

        shi = findViewById(R.id.shi);
        fen = findViewById(R.id.fen);
        miao = findViewById(R.id.miao);

        //开始倒计时
        mTimer = new Timer();
        startRun();
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        share = findViewById(R.id.share);
        sliderLayout = (SliderLayout)findViewById(R.id.slider);
        bannerRoot = (LinearLayout) findViewById(R.id.ll_banner);

        //初始化sliderLayout
        initSlider();

        ll_add = findViewById(R.id.ll_add);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddActivity.class);
            }
        });
        gm = findViewById(R.id.gm);
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DingdanActivity.class);
            }
        });
        dianpu = findViewById(R.id.dianpu);
        dianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DianpuActivity.class);
            }
        });
    }

    private void initSlider() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // initSlider replaces the reference found above with a new SliderLayout built in code and
        // sized match_parent by wrap_content.
        sliderLayout = new SliderLayout(this);
        sliderLayout.setLayoutParams(layoutParams);
        sliderLayout.requestLayout();
        List<Integer> urls = new ArrayList<>();
        // Three passes of three adds give nine entries, all the same drawable id.
        for(int index = 0;index < 3;index++){
            urls.add(R.mipmap.me_sxy);
            urls.add(R.mipmap.me_sxy);
            urls.add(R.mipmap.me_sxy);
        }
        for (int i = 0;i < urls.size();i++){
            //创建slider对象
            defaultSliderView = new DefaultSliderView(this);
            defaultSliderView.image(urls.get(i));
            //添加一个sliderview
            sliderLayout.addSlider(defaultSliderView);
            // Removing before adding keeps one copy of the slider at index 0 of bannerRoot across
            // all nine passes; addView throws if the view still has a parent.
            bannerRoot.removeView(sliderLayout);
            bannerRoot.addView(sliderLayout,0);
            sliderLayout.setDuration(3000);

            //给大图添加点击事件
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                }
            });
        }
    }

    /**
     * Steps the clock back one second and borrows from minutes and hours, so 00:01:00 becomes
     * 00:00:59 and 01:00:00 becomes 00:59:59. The handler cancels at 00:00:00, so the 32-second
     * countdown never reaches the hour wrap.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    if (mHour < 0) {
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }

    // 不足两位前面补0
    private String getTv(long time) {
        // For example, 5 becomes "05", while 10 and above are returned unchanged.
        return time >= 10 ? time + "" : "0" + time;
    }

    // 开始倒计时
    private void startRun() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // Runs first at delay 0, then every 1000 ms.
        mTimer.schedule(task, 0, 1000);
    }

    // 计时器
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                computeTime();
                shi.setText(getTv(mHour));// 时
                fen.setText(getTv(mMin));// 分
                miao.setText(getTv(mSecond));// 秒
                // This is checked after redrawing, so 00:00:00 is shown before the Timer stops.
                if (mSecond == 0 && mHour == 0 && mMin == 0) {
                    // 停止计时
                    mTimer.cancel();

                }
            }
        }

    };
}
