/*
 * A screen where the user types a code and binds it. Tapping the button posts the session and the
 * typed code to the "binding_code" endpoint and parses the JSON reply into BdtjmRes. On status
 * code 1 it opens MainActivity, closes this screen and shows the server's message; on any other
 * code it only shows the message.
 */
package com.sr.mounteverest.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.BdtjmRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LUtil;

import okhttp3.Call;
import okhttp3.Response;

public class BdtjrActivity extends CommonActivity {
    private EditText tjm;
    private Button qrbd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bdtjr;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.bdtjr;
    }

    @Override
    protected void initView() {
        tjm = findViewById(R.id.tjm);
        qrbd = findViewById(R.id.qrbd);
        qrbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                绑定推荐人接口
                String tj = tjm.getText().toString();
                // The code is sent exactly as typed, even if it is empty, so any check on it is
                // left to the server's reply.
                OkGo.<String>post(Authority.URL+"binding_code")
                        .params("member_session",Authority.session())
                        .params("referral_code",tj)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("绑定推荐人接口--" + s);
                                Gson gson = new Gson();
                                BdtjmRes bdtjmRes = gson.fromJson(s, BdtjmRes.class);
                                // Only status_code 1 leaves this screen; for every other value the
                                // user stays here and can edit the code and tap again.
                                if (bdtjmRes.getStatus_code()==1){
                                    // The toast is shown after the switch is started, so the
                                    // message still appears once MainActivity is on screen.
                                    startActivityFinish(MainActivity.class);
                                    ToastUtils.show(bdtjmRes.getMsg());
                                }else {
                                    ToastUtils.show(bdtjmRes.getMsg());
                                }


                            }
                        });

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean statusBarDarkFont() {
        // Asks the base activity for a dark status-bar font, for a light title bar.
        return true;
    }
}
