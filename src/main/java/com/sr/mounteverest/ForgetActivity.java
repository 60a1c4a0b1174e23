/*
 * Resets a forgotten password over SMS, with no session needed. The code request behaves as in
 * BindPhoneActivity: it is refused for an empty phone, and the countdown resets on any status
 * other than 1. Confirming sends code, phone and both password fields to forget_password, and
 * success finishes this screen so the previous one shows again.
 */
package com.sr.mounteverest;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.YzmRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.CountdownView;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetActivity extends CommonActivity{
	private EditText shoujihao;
	private EditText yzm;
	private EditText new_pwd;
	private EditText qr_new_pwd;
	private Button qrxiugai;
	private CountdownView btn_mobile_send;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget;
	}

	@Override
	protected int getTitleBarId() {
		return R.id.photo;
	}

	@Override
	public boolean statusBarDarkFont() {
		return true;
	}

	@Override
	protected void initView() {
		shoujihao = (EditText) findViewById(R.id.shoujihao);
		yzm = (EditText) findViewById(R.id.yzm);
		btn_mobile_send = (CountdownView) findViewById(R.id.btn_mobile_send);
		btn_mobile_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone sends nothing; the countdown is disabled and reset so no timer
				// runs.
				if(shoujihao.getText().toString().isEmpty()) {
					ToastUtils.show("手机号不能为空");
					btn_mobile_send.setEnabled(false);
					btn_mobile_send.resetState();
					return;
				}
				OkGo.post(Authority.URL+"smssend")
						.params("sms_mobile",shoujihao.getText().toString())
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								LogUtil.e("获取验证码"+s.toString());
								YzmRes yzmRes = new Gson().fromJson(s, YzmRes.class);
								// Status 1 only toasts the server message; any other status resets
								// the countdown for another try.
								if (yzmRes.getStatus_code()==1){
									ToastUtils.show(yzmRes.getMsg());
								}else {
									btn_mobile_send.resetState();
								}
							}
						});
			}
		});
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		qr_new_pwd = (EditText) findViewById(R.id.qr_new_pwd);
		qrxiugai = (Button) findViewById(R.id.qrxiugai);
		qrxiugai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both password fields are sent exactly as typed; nothing here checks that they
				// match or are non-empty, so the server's status and message decide the outcome.
				OkGo.post(Authority.URL+"forget_password")
						.params("sms_captcha", yzm.getText().toString())
						.params("modify_mobile", shoujihao.getText().toString())
						.params("modify_edit_pwd1", new_pwd.getText().toString())
						.params("modify_edit_pwd2", qr_new_pwd.getText().toString())
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								LogUtil.e("忘记密码----"+s);
								// The reset response is parsed with the same YzmRes type as the
								// code request; only status_code and msg are read.
								YzmRes xgmmRes = new Gson().fromJson(s, YzmRes.class);
								if (xgmmRes.getStatus_code()==1){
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
	protected void initData() {

	}
}
