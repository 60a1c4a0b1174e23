/*
 * Screen for changing the payment password with an SMS code, built like XiugaiMimaActivity but
 * with its own layout. The send view posts the phone number to smssend. The confirm button first
 * checks locally that the two password entries match. It then posts the session, phone, code and
 * new password to edit_auth. Replies are parsed with Gson, status_code 1 counts as success, and
 * only onSuccess is handled.
 */
package com.sr.mounteverest.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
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

public class XiugaiPayMimaActivity extends CommonActivity {
    private TitleBar xiugaimim;
    private EditText shoujihao,yzm,new_pwd,qr_new_pwd;
    private Button qrxiugai;
    private String type;

    private CountdownView btn_mobile_send;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiugaipaymima;
    }

    @Override
    protected int getTitleBarId() {
        // The title bar id xiugaimim is also used by XiugaiMimaActivity. Each activity resolves it
        // inside its own layout.
        return R.id.xiugaimim;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        xiugaimim = (TitleBar)findViewById(R.id.xiugaimim);
        shoujihao = (EditText)findViewById(R.id.shoujihao);
        yzm = (EditText)findViewById(R.id.yzm);
        btn_mobile_send = findViewById(R.id.btn_mobile_send);
        //获取验证码
        btn_mobile_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone field stops the request with a toast, and the send view is
                // disabled and run through resetState.
                if (shoujihao.getText().toString().isEmpty()){
                    ToastUtils.show("手机号不能为空");
                    btn_mobile_send.setEnabled(false);
                    btn_mobile_send.resetState();
                }else {
                    OkGo.<String>post(Authority.URL+"smssend")
                            .params("sms_mobile",shoujihao.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("获取验证码"+s.toString());
                                    final YzmRes res = new Gson().fromJson(s, YzmRes.class);
                                    // Status 1 shows the server message. Any other status only
                                    // calls resetState, with no toast.
                                    if (res.getStatus_code()==1){
                                        ToastUtils.show(res.getMsg());
                                    }else {
                                        btn_mobile_send.resetState();
                                    }
                                }
                            });
                }
            }
        });
        /**
         * 新密码
         */
        new_pwd = (EditText)findViewById(R.id.new_pwd);
        // The confirmation field is read only by the equality check in the click handler and is
        // never sent.
        qr_new_pwd = (EditText)findViewById(R.id.qr_new_pwd);
        /**
         * 确认修改
         */
        qrxiugai = (Button)findViewById(R.id.qrxiugai);
        qrxiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "modify_paypwd" picks the payment-password change on edit_auth. The server takes
                // only one password field, so the confirmation is compared here and only the first
                // field is sent, as modify_edit_paypwd.
                if (!new_pwd.getText().toString().equals(qr_new_pwd.getText().toString())){
                    ToastUtils.show("两次输入的密码不一致");
                    return;
                }
                OkGo.<String>post(Authority.URL+"edit_auth")
                        .params("member_session", Authority.session())
                        .params("type","modify_paypwd")
                        .params("modify_mobile",shoujihao.getText().toString())
                        .params("sms_captcha",yzm.getText().toString())
                        .params("modify_edit_paypwd",new_pwd.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("修改密码----"+s);
                                XgmmRes res = new Gson().fromJson(s, XgmmRes.class);
                                // finish() comes before the toast here. The toast still runs,
                                // because finish only schedules the close, so the message appears
                                // as the screen leaves.
                                if (res.getStatus_code()==1){
                                    finish();
                                    ToastUtils.show(res.getMsg());
                                }else {
                                    // A failed change keeps the screen open with the entered
                                    // values and shows the server message.
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
