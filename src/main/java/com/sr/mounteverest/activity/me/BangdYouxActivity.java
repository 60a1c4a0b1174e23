/*
 * Binds a phone number using an SMS code. The send button requests a code for the typed number
 * from smssend. The confirm button posts the session, number and code to bindingpm. Both replies
 * are parsed for status_code, where 1 means success, and a successful bind closes the screen. The
 * number field is read on each click, so if it changes in between, the code request and the bind
 * use different numbers.
 */
package com.sr.mounteverest.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.XgmmRes;
import com.sr.mounteverest.bean.YzmRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.CountdownView;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class BangdYouxActivity extends CommonActivity {

    private EditText shoujihao;
    private EditText yzm;
    /**
     * Countdown view used as the send-code button; resetState is called whenever no code gets
     * sent.
     */
    private CountdownView btn_mobile_send;
    private Button qrxiugai;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bangd_youx;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        shoujihao = findViewById(R.id.shoujihao);
        yzm = findViewById(R.id.yzm);

        btn_mobile_send = findViewById(R.id.btn_mobile_send);
        btn_mobile_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number never reaches the server; the button is disabled and its
                // countdown state reset.
                if(shoujihao.getText().toString().isEmpty()){
                    ToastUtils.show("手机号不能为空");
                    btn_mobile_send.setEnabled(false);
                    btn_mobile_send.resetState();
                }else {
                    // Unlike bindingpm, this request sends no session.
                    OkGo.<String>post(Authority.URL + "smssend")
                            .params("sms_mobile", shoujihao.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("获取验证码"+s.toString());
                                    Gson gson = new Gson();
                                    YzmRes yzmRes = gson.fromJson(s, YzmRes.class);
                                    if(yzmRes.getStatus_code() == 1){
                                        ToastUtils.show(yzmRes.getMsg());
                                    }else {
                                        btn_mobile_send.resetState();
                                    }
                                }
                            });
                }
            }
        });
        qrxiugai = findViewById(R.id.qrxiugai);
        qrxiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here checks that a code was requested or entered; the server's reply
                // decides.
                OkGo.<String>post(Authority.URL + "bindingpm")
                        .params("member_session",Authority.session())
                        .params("phone",shoujihao.getText().toString())
                        .params("sms_captcha",yzm.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("绑定邮箱----"+s);
                                Gson gson = new Gson();
                                XgmmRes xgmmRes = gson.fromJson(s, XgmmRes.class);
                                // Only status 1 finishes; any other status keeps the form and
                                // shows the message.
                                if(xgmmRes.getStatus_code() == 1){
                                    ToastUtils.show(xgmmRes.getMsg());
                                    finish();
                                }else {
                                    ToastUtils.show(xgmmRes.getMsg());
                                }
                            }
                        });
            }
        });
    }

    @Override
    public boolean statusBarDarkFont() {
        //返回true表示黑色状态栏字体
        return true;
    }

}
