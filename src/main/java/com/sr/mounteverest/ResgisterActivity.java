/*
 * Registration screen: the user enters a phone number, requests an SMS code, types the code and
 * the password twice, then confirms an agreement dialog before the form is posted. Both server
 * calls go through OkGo under the same URL prefix and are decoded into YzmRes; its message is
 * always toasted and status code 1 marks success. A rejected code request re-enables the countdown
 * button, while a successful registration closes this screen and returns to the one beneath it.
 */
package com.sr.mounteverest;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.Dialog.CwXiaokeDialog;
import com.sr.mounteverest.activity.me.XieyiActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.YzmRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.CountdownView;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册：手机号、短信验证码、两次密码，确认协议后提交。成功后回到登录页
 */
public class ResgisterActivity extends CommonActivity {
	private EditText shoujihao;
	private EditText yzm;
	private EditText pwd;
	private EditText qr_pwd;
	private Button zhuce;
	/**
	 * Countdown button for the SMS code; resetState is called when the number is empty or the
	 * server rejects the request, so the user can ask again.
	 */
	private CountdownView btn_mobile_send;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_resgister;
	}

	@Override
	protected int getTitleBarId() {
		return R.id.zhuce_title;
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
				// Only emptiness is checked here; any other judgement about the number comes from
				// the server's reply.
				if (shoujihao.getText().toString().isEmpty()) {
					ToastUtils.show("手机号不能为空");
					btn_mobile_send.resetState();
					return;
				}
				OkGo.post(Authority.URL + "smssend")
						.params("sms_mobile", shoujihao.getText().toString())
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								LogUtil.e("获取验证码" + s);
								YzmRes yzmRes = new Gson().fromJson(s, YzmRes.class);
								ToastUtils.show(yzmRes.getMsg());
								// Any status other than 1 restarts the button; on 1 the countdown
								// keeps running.
								if (yzmRes.getStatus_code() != 1) {
									btn_mobile_send.resetState();
								}
							}
						});
			}
		});
		pwd = (EditText) findViewById(R.id.pwd);
		qr_pwd = (EditText) findViewById(R.id.qr_pwd);
		zhuce = (Button) findViewById(R.id.zhuce);
		zhuce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先确认协议再注册
				new CwXiaokeDialog.Builder(ResgisterActivity.this)
						.setListener(new CwXiaokeDialog.OnListener() {
							@Override
							public void onXieyi() {
								// Viewing the agreement does not register; registration starts
								// only from onQueRen.
								startActivity(XieyiActivity.class);
							}

							@Override
							public void onQueRen() {
								register();
							}
						})
						.show();
			}
		});
	}

	/**
	 * Sends the four fields exactly as typed; whether the code is right and the two passwords
	 * match is decided by the server, whose message is shown either way.
	 */
	private void register() {
		OkGo.post(Authority.URL + "register")
				.params("member_mobile", shoujihao.getText().toString())
				.params("sms_captcha", yzm.getText().toString())
				.params("member_password", pwd.getText().toString())
				.params("member_password2", qr_pwd.getText().toString())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						LogUtil.e("注册----" + s);
						YzmRes res = new Gson().fromJson(s, YzmRes.class);
						ToastUtils.show(res.getMsg());
						// Only status 1 closes the screen; otherwise the form stays filled so the
						// user can correct it.
						if (res.getStatus_code() == 1) {
							finish();
						}
					}
				});
	}

	/**
	 * Nothing to load: the screen runs entirely on the listeners set in initView.
	 */
	@Override
	protected void initData() {

	}
}
