/*
 * Binds a phone number to the signed-in account: the user requests an SMS code through the
 * countdown button, then sends phone, code and the stored session to the bindingphone endpoint.
 * Both requests read the EditTexts at click time. A successful bind opens MainActivity and keeps
 * the session. Leaving any other way, by the title bar's left button or the back key, wipes the
 * login_key preferences and then opens MainActivity.
 */
package com.sr.mounteverest;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.XgmmRes;
import com.sr.mounteverest.bean.YzmRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.CountdownView;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class BindPhoneActivity extends CommonActivity{
	private EditText shoujihao;
	private EditText yzm;
	private TitleBar bind;
	private CountdownView btn_mobile_send;
	private Button qrxiugai;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_phone;
	}

	@Override
	protected int getTitleBarId() {
		return R.id.bind;
	}

	@Override
	public boolean statusBarDarkFont() {
		return true;
	}

	@Override
	protected void initView() {
 		shoujihao = (EditText) findViewById(R.id.shoujihao);
		yzm = (EditText) findViewById(R.id.yzm);
		bind = (TitleBar) findViewById(R.id.bind);
		bind.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View v) {
                // clear() removes every key in login_key, including the session LoginActivity
                // saved under "key", so abandoning the bind signs the user out; commit() writes
                // synchronously before MainActivity starts.
                SharedPreferences.Editor editor=BaseApplication.getContext().getSharedPreferences("login_key", Context.MODE_PRIVATE).edit();
				editor.clear();
                editor.commit();
				startActivityFinish(MainActivity.class);
			}

			@Override
			public void onTitleClick(View v) {

			}

			@Override
			public void onRightClick(View v) {

			}
		});
		btn_mobile_send = (CountdownView) findViewById(R.id.btn_mobile_send);
		btn_mobile_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty phone field no request is sent; the countdown is disabled and
				// reset so no timer runs for a code that was never requested.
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
								// Status code 1 means the code was sent and only the server
								// message is shown; any other code resets the countdown so the
								// user can ask again at once.
								if (yzmRes.getStatus_code()==1){
									ToastUtils.show(yzmRes.getMsg());
								}else {
									btn_mobile_send.resetState();
								}
							}
						});
			}
		});
		qrxiugai = (Button) findViewById(R.id.qrxiugai);
		qrxiugai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The session comes from Authority.session(), and login_method is always sent as
				// 1.
				OkGo.post(Authority.URL+"bindingphone")
						.params("member_session", Authority.session())
						.params("phone", shoujihao.getText().toString())
						.params("sms_captcha", yzm.getText().toString())
						.params("login_method", 1)
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								LogUtil.e("绑定手机----"+s);
								XgmmRes xgmmRes = new Gson().fromJson(s, XgmmRes.class);
								// Success and failure both toast the server message; only status 1
								// moves on to MainActivity.
								if (xgmmRes.getStatus_code()==1){
									ToastUtils.show(xgmmRes.getMsg());
									startActivityFinish(MainActivity.class);
								}else {
									ToastUtils.show(xgmmRes.getMsg());
								}
							}
						});
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this screen first; the session is then cleared the same
		// way as for the title bar's left button before MainActivity opens.
		super.onBackPressed();
        SharedPreferences.Editor editor=BaseApplication.getContext().getSharedPreferences("login_key", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
		startActivityFinish(MainActivity.class);
	}

	@Override
	protected void initData() {

	}
}
