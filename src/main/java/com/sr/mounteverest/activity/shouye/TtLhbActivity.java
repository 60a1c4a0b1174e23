/*
 * Shows a claimable amount with a countdown and two progress counters, and lets the user claim,
 * withdraw, share an invite code or open related screens. initData starts two independent
 * requests, and either may finish first. get_hongbaonum writes the amount into jine and keeps its
 * reply in res for the invite-code tap. hongbaojindu drives the countdown to end_time, the two
 * progress bars and their counter texts. The claim tap posts bonus_num and shows two chained
 * dialogs, and only the confirm on the second one writes the new amount into jine. Every request
 * sends the session from Authority.
 */
package com.sr.mounteverest.activity.shouye;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.Dialog.HongbDialog;
import com.sr.mounteverest.Dialog.OpenHongbDialog;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.me.ErweimaActivity;
import com.sr.mounteverest.activity.me.QiangHbActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.HhhRes;
import com.sr.mounteverest.bean.JinduRes;
import com.sr.mounteverest.bean.TtlhbRes;
import com.sr.mounteverest.bean.TttxRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.view.HorizontalOneProgressBar;
import com.sr.mounteverest.view.HorizontalProgressBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class TtLhbActivity extends CommonActivity {
    /**
     * Countdown to end_time, built and started in the hongbaojindu reply. It ticks once per second
     * into djs.
     */
    CountDownTimer timer;
    private TextView jine;
    private ImageView close;
    private TextView dy;
    private TextView yqm;
    private TextView hb;
    private TextView cj;
    private ImageView lhb;
    private RelativeLayout ll_tx;
    private HorizontalProgressBar progressBar;
    private HorizontalOneProgressBar dyprogressBar;
    private TextView djs;
    private TextView yqq;
    /**
     * Last get_hongbaonum reply. It holds the amount and the invite code and stays null until that
     * reply arrives.
     */
    private HhhRes res;

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    /**
     * Splits a millisecond span into whole hours, minutes and seconds and drops any remainder
     * below a second. Hours are not wrapped at 24: 90061000 ms gives 25 hours, 1 minute and 1
     * second, and 3661000 ms gives 1, 1 and 1.
     */
    public String formatTime(long ms) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;
        long day = ms / dd;
        long hour = ms / hh;
        long minute = (ms - hour * hh) / mi;
        long second = (ms - hour * hh - minute * mi) / ss;
        return hour + " 小时 " + minute + " 分 " + second + " 秒 ";
    }

    @Override
    protected void initView() {

        progressBar = findViewById(R.id.progressBar);
        dyprogressBar = findViewById(R.id.dyprogressBar);
        jine = findViewById(R.id.jine);
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        yqm = findViewById(R.id.yqm);
        yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // res is the response stored by initlhb, which supplies the invite code passed to
                // the QR screen. Until it has arrived the tap does nothing.
                if (res == null) {
                    return;
                }
                Intent intent = new Intent(TtLhbActivity.this, ErweimaActivity.class);
                intent.putExtra("tjm", res.getInviter_mycode());
                startActivity(intent);
            }
        });
        hb = findViewById(R.id.hb);
        hb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(TtlhbHongbJiluActivity.class);
            }
        });
        cj = findViewById(R.id.cj);
        cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(QiangHbActivity.class);
            }
        });
        lhb = findViewById(R.id.lhb);
        lhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the session is sent. The reply's num becomes the value shown in both
                // dialogs.
                OkGo.<String>post(Authority.URL + "bonus_num")
                        .params("member_session", Authority.session())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {

                                LogUtil.e("-天天领红包----" + s);
                                Gson gson = new Gson();
                                TtlhbRes ttlhbRes = gson.fromJson(s, TtlhbRes.class);
                                // The code is compared as a string. Any value other than "200"
                                // shows the server message and leaves jine unchanged.
                                if (ttlhbRes.getCode().equals("200")) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            new HongbDialog.Builder(TtLhbActivity.this)
                                                    .setListener(new HongbDialog.OnListener() {
                                                        @Override
                                                        public void onOpen(Dialog dialog) {
                                                            // The first dialog is dismissed before the second
                                                            // one is built, so only one is on screen at a time.
                                                            dialog.dismiss();
                                                            new OpenHongbDialog.Builder(TtLhbActivity.this)
                                                                    .setMessage("" + ttlhbRes.getNum())
                                                                    .setListener(new OpenHongbDialog.OnListener() {
                                                                        @Override
                                                                        public void onOpen(Dialog dialog) {
                                                                            dialog.dismiss();
                                                                            // jine changes here, on the second dialog's confirm,
                                                                            // and not when the reply arrives. Closing the dialog
                                                                            // any other way leaves the old amount shown.
                                                                            jine.setText("" + ttlhbRes.getNum());
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    })
                                                    .show();
                                        }

                                    });
                                } else {
                                    ToastUtils.show(ttlhbRes.getMsg());
                                    return;
                                }
                            }
                        });
            }
        });
        ll_tx = findViewById(R.id.ll_tx);
        ll_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server message is shown whatever the code. No view is updated, so jine keeps
                // its value until the screen reloads it.
                OkGo.<String>post(Authority.URL + "hongbao_tx")
                        .params("member_session", Authority.session())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("提现---" + s);
                                Gson gson = new Gson();
                                TttxRes tttxRes = gson.fromJson(s, TttxRes.class);
                                if (tttxRes.getCode().equals("200")) {
                                    ToastUtils.show(tttxRes.getMsg());
                                } else {
                                    ToastUtils.show(tttxRes.getMsg());
                                    return;
                                }
                            }
                        });
            }
        });
        djs = findViewById(R.id.djs);
        yqq = findViewById(R.id.yqq);
        dy = findViewById(R.id.dy);
    }

    @Override
    protected void initData() {
        // The two requests fill separate views and do not depend on each other's replies.
        initlhb();
        initTj();
    }

    private void initTj() {
        OkGo.<String>post(Authority.URL + "hongbaojindu")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("红包进度---" + s);
                        Gson gson = new Gson();
                        JinduRes jinduRes = gson.fromJson(s, JinduRes.class);
                        // The current time is formatted and parsed back at second precision. This
                        // drops milliseconds, so diff is a whole number of seconds in ms.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String nowTime = formatter.format(curDate);
                        // end_time is read as seconds since the epoch. stampToDate formats it in
                        // the same pattern as nowTime, so df2 parses both the same way.
                        String stampToDate = stampToDate(Long.parseLong(jinduRes.getEnd_time() + ""));

                        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        java.util.Date now = null;

                        java.util.Date date = null;

                        try {
                            now = df2.parse(nowTime);

                            date = df2.parse(stampToDate);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // If end_time has already passed, diff is zero or negative and the timer goes
                        // straight to onFinish.
                        long diff = date.getTime() - now.getTime();


                        // Interval of 1000 ms. Each tick passes the remaining time to formatTime,
                        // and onFinish replaces the text once the span runs out.
                        timer = new CountDownTimer(diff, 1 * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                djs.setText(formatTime(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                djs.setText("00:00:00");
                            }
                        };
                        timer.start();

                        // Both counts go to the bars as they are. The texts show them against
                        // fixed targets of 10 and 1.
                        progressBar.setProgressWithAnimation(jinduRes.getMember_count());
                        dyprogressBar.setProgressWithAnimation(jinduRes.getOrder_count());
                        yqq.setText("邀请人数:" + jinduRes.getMember_count() + "/10");
                        dy.setText("完成代言" + jinduRes.getOrder_count() + "/1");
                    }
                });
    }

    private void initlhb() {
        OkGo.<String>post(Authority.URL + "get_hongbaonum")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LogUtil.e("天天领红包---" + s);
                        Gson gson = new Gson();
                        // Replaced on every reply. From then on the invite-code tap can open the
                        // QR screen with its code.
                        res = gson.fromJson(s, HhhRes.class);

                        jine.setText("" + res.getNum());
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tt_lhb;
    }

    /**
     * Takes a time in seconds, multiplies it by 1000 and formats it in the device's default time
     * zone. For example, 0 becomes 1970-01-01 00:00:00 on a UTC device.
     */
    public static String stampToDate(long timestamp) {        //全局静态转换方法，传入时间戳
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = timestamp;
        Date date = new Date(lt * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

}
