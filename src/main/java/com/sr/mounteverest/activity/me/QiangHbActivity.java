/*
 * Runs a prize-wheel draw. initData fetches the prize list and shows the remaining draw count,
 * plus the image and product text of eight prizes, one per fixed slot. Tapping the draw image asks
 * the server for a prize. On success the wheel spins and the count updates at once, and a
 * background thread waits three seconds before the wheel is stopped and the prize name shown in a
 * dialog; on failure the server message is shown instead. The title bar's left action closes the
 * screen and its right action opens HongbJiluActivity.
 */
package com.sr.mounteverest.activity.me;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.sr.mounteverest.Dialog.HongbDialog;
import com.sr.mounteverest.Dialog.JiangpinDialog;
import com.sr.mounteverest.Nine.CircleLinearLayout;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.CjRes;
import com.sr.mounteverest.bean.JplistRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class QiangHbActivity extends CommonActivity {


    private TitleBar hongbao;
private TextView haish;
    private CircleLinearLayout zhuanpan;
    private ImageView cj;
    /**
     * Holds the prize-list reply; the draw handler uses a local variable of the same name, so a
     * draw never changes this field.
     */
    private JplistRes res;
    private ImageView yi;
    private ImageView er;
    private ImageView san;
    private ImageView si;
    private ImageView wu;
    private ImageView liu;
    private ImageView qi;
    private ImageView ba;
    private HongbDialog.Builder dialog;
    private TextView wzyi;
    private TextView wzer;
    private TextView wzsan;
    private TextView wzsi;
    private TextView wzwu;
    private TextView wzliu;
    private TextView wzqi;
    private TextView wzba;

    @Override
    protected void initView() {
        // The slots yi through ba take prize indices 0 to 7 in initData, and the TextViews wzyi
        // through wzba take the product text of the same index.
        yi = (ImageView) findViewById(R.id.yi);
        er = (ImageView) findViewById(R.id.er);
        san = (ImageView) findViewById(R.id.san);
        si = (ImageView) findViewById(R.id.si);
        wu = (ImageView) findViewById(R.id.wu);
        liu = (ImageView) findViewById(R.id.liu);
        qi = (ImageView) findViewById(R.id.qi);
        ba = (ImageView) findViewById(R.id.ba);
        wzyi = (TextView) findViewById(R.id.wzyi);
        wzer = (TextView) findViewById(R.id.wzer);
        wzsan = (TextView) findViewById(R.id.wzsan);
        wzsi = (TextView) findViewById(R.id.wzsi);
        wzwu = (TextView) findViewById(R.id.wzwu);
        wzliu = (TextView) findViewById(R.id.wzliu);
        wzqi = (TextView) findViewById(R.id.wzqi);
        wzba = (TextView) findViewById(R.id.wzba);
        // Shows the remaining draw count, set by the list load and again by each successful draw.
        haish = (TextView) findViewById(R.id.haish);

        hongbao = (TitleBar) findViewById(R.id.hongbao);
        hongbao.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
               finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                startActivity(HongbJiluActivity.class);
            }
        });
        zhuanpan = (CircleLinearLayout) findViewById(R.id.zhuanpan);
        cj = (ImageView) findViewById(R.id.cj);

        cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the session is sent; which prize is won comes back in the reply.
                PostRequest ft = OkGo.post(Authority.URL+"get_gift")
                        .params("member_session", Authority.session());
                ft.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("抽奖--->>>"+s);
                        // Declared final so the delayed Runnables below can read the prize name.
                        final CjRes res = new Gson().fromJson(s, CjRes.class);
                        if (res.getStatus_code()==1){
                            // One turn from 0 to 359 degrees around the view's own centre, since
                            // both pivots are 0.5 relative to itself.
                            Animation operatingAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            LinearInterpolator lin = new LinearInterpolator();
                            operatingAnim.setInterpolator(lin);
                            // At 700 ms per turn, the 3000 ms wait below gives about 4.3 turns
                            // before the wheel stops.
                            operatingAnim.setDuration(700);// 设置动画持续周期
                            // INFINITE repeats without end, so only clearAnimation stops it.
                            operatingAnim.setRepeatCount(Animation.INFINITE);// 设置重复次数
                            // With fill-after off, the wheel returns to its unrotated position
                            // once clearAnimation runs, whatever the prize.
                            operatingAnim.setFillAfter(false);// 动画执行完后是否停留在执行完的状态
                            zhuanpan.setAnimation(operatingAnim);
                            zhuanpan.startAnimation(operatingAnim);

                            // The new count is shown as soon as the server answers, before the
                            // spin ends.
                            haish.setText(res.getData().getGift_num()+"");
// 此处模拟控件转动后，状态变为停止转动，因此需要在动画结束之后 clearAnimation()
                            Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                        // The wheel is stopped and the dialog built on the UI thread,
                                        // not on this sleeping thread; a screen left during the spin
                                        // gets no dialog.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                zhuanpan.clearAnimation();
                                                if (isFinishing() || isDestroyed()) {
                                                    return;
                                                }
                                                // The dialog shows the prize name from the draw
                                                // reply, and its cancel action only dismisses it.
                                                new JiangpinDialog.Builder(QiangHbActivity.this)
                                                        // 消息提示
                                                    .setMessage(res.getData().getName())
                                                        // 设置监听器
                                                        .setListener(new JiangpinDialog.OnListener() {

                                                            @Override
                                                            public void onCancel(Dialog dialog) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .show();
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        // An interrupt skips the UI Runnable, so the wheel keeps
                                        // turning until onDestroy clears it.
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();// 开启转动线程


                        }else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void initData() {

        PostRequest ft = OkGo.post(Authority.URL+"giftlist")
                .params("member_session", Authority.session());
        ft.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("奖品列表--->>>"+s);
                Gson gson = new Gson();
                res = gson.fromJson(s, JplistRes.class);
                // Any other status leaves the slots showing what the layout holds and the count
                // untouched.
                if (res.getStatus_code()==1){
                    haish.setText(res.getData().getGift_num()+"");
                    // Indices 0 to 7 are read directly, so the gift list must hold at least eight
                    // entries or get throws IndexOutOfBoundsException.
                    Glide.with(QiangHbActivity.this).load(res.getData().getGift_list().get(0).getGift_goodsimage()).into(yi);
                    Glide.with(QiangHbActivity.this).load(res.getData().getGift_list().get(1).getGift_goodsimage()).into(er);
                    Glide.with(QiangHbActivity.this).load(res.getData().getGift_list().get(2).getGift_goodsimage()).into(san);
                    Glide.with(QiangHbActivity.this).load(res.getData().getGift_list().get(3).getGift_goodsimage()).into(si);
                    Glide.with(QiangHbActivity.this).load(res.getData().getGift_list().get(4).getGift_goodsimage()).into(wu);
                    Glide.with(QiangHbActivity.this).load(res.getData().getGift_list().get(5).getGift_goodsimage()).into(liu);
                    Glide.with(QiangHbActivity.this).load(res.getData().getGift_list().get(6).getGift_goodsimage()).into(qi);
                    Glide.with(QiangHbActivity.this).load(res.getData().getGift_list().get(7).getGift_goodsimage()).into(ba);
                    wzyi.setText(res.getData().getGift_list().get(0).getGift_product());
                    wzer.setText(res.getData().getGift_list().get(1).getGift_product());
                    wzsan.setText(res.getData().getGift_list().get(2).getGift_product());
                    wzsi.setText(res.getData().getGift_list().get(3).getGift_product());
                    wzwu.setText(res.getData().getGift_list().get(4).getGift_product());
                    wzliu.setText(res.getData().getGift_list().get(5).getGift_product());
                    wzqi.setText(res.getData().getGift_list().get(6).getGift_product());
                    wzba.setText(res.getData().getGift_list().get(7).getGift_product());
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qianghb;
    }

    @Override
    protected int getTitleBarId() {
        // The same title bar that initView gives the left and right listeners.
        return R.id.hongbao;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a wheel still turning when the screen is destroyed mid-spin or after an
        // interrupted wait.
        zhuanpan.clearAnimation();
    }
}
