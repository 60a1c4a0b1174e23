/*
 * Sign-in screen offering phone-and-password login and WeChat login, with links to the register
 * and forgot-password screens. Both login paths store the returned member_session under "key" in
 * the login_key preferences, the entry BindPhoneActivity clears. The "tag" intent extra read in
 * initData picks where success and the back key lead: for "me" MainActivity is started and this
 * screen finished, otherwise the screen just finishes back to its caller. The background scroll is
 * started in initView and stopped in onDestroy.
 */
package com.sr.mounteverest;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.Wechat.WxShareAndLoginUtils;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.LoginRes;
import com.sr.mounteverest.bean.WechatLoginRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.widget.SrcScrollFrameLayout;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CommonActivity{
	private TextView resgister;
	private TextView wjmm;
	private SrcScrollFrameLayout fl_main;
	private EditText phone;
	private EditText pwd;
	private Button login;
	private ImageView wechat_login;
	private String tag;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected int getTitleBarId() {
		return 0;
	}

	@Override
	protected void initView() {
		resgister = (TextView) findViewById(R.id.resgister);
		resgister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ResgisterActivity.class);
			}
		});
		wjmm = (TextView) findViewById(R.id.wjmm);
		wjmm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ForgetActivity.class);
			}
		});
		fl_main = (SrcScrollFrameLayout) findViewById(R.id.fl_main);
		fl_main.startScroll();
		phone = (EditText) findViewById(R.id.phone);
		pwd = (EditText) findViewById(R.id.pwd);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone and password are posted exactly as typed, with no local check.
				OkGo.post(Authority.URL+"login")
						.params("member_mobile",phone.getText().toString())
						.params("member_password",pwd.getText().toString())
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								LogUtil.e("登录---"+s);
								LoginRes loginRes = new Gson().fromJson(s, LoginRes.class);
								if (loginRes.getStatus_code()==1){
									SharedPreferences.Editor edit = BaseApplication.getContext().getSharedPreferences("login_key", Context.MODE_PRIVATE).edit();
									edit.putString("key",loginRes.getData().getMember_session());
									// apply() writes the session asynchronously; the in-memory
									// preferences already hold it when the next screen reads
									// login_key.
									edit.apply();
									if(tag.equals("me")){
										startActivityFinish(MainActivity.class);
									}else{
										finish();
									}

								}else {
									ToastUtils.show(loginRes.getMsg());
								}
							}
						});
			}
		});
		wechat_login = (ImageView) findViewById(R.id.wechat_login);
		wechat_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Right after starting the WeChat login, this reads the profile stored under
				// responseInfo in the userInfo preferences. If nothing is stored, openid, nickname
				// and headimgurl are posted as null and sex as 0. If parsing fails partway, fields
				// read before the JSONException keep their values and the rest keep these
				// defaults.
				WxShareAndLoginUtils.WxLogin(LoginActivity.this);
				SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
				String responseInfo = sp.getString("responseInfo", "");
				LogUtil.e("responseInfo"+responseInfo);
				String openid = null;
				String headimgurl=null;
				String nickname = null;
				int sex=0;
				if (!responseInfo.isEmpty()){
					try {
						JSONObject jsonObject = new JSONObject(responseInfo);
						openid = jsonObject.getString("openid");
						headimgurl=jsonObject.getString("headimgurl");
						nickname=jsonObject.getString("nickname");
						sex=jsonObject.getInt("sex");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				LogUtil.e("--openid-"+openid);
				OkGo.post(Authority.URL+"wechat_login")
						.params("openid",openid)
						.params("sex",sex)
						.params("nickname",nickname)
						.params("headimgurl",headimgurl)
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								LogUtil.e("微信登录---"+s);
								WechatLoginRes loginRes = new Gson().fromJson(s, WechatLoginRes.class);
								if (loginRes.getStatus_code()==1) {
									SharedPreferences.Editor edit = BaseApplication.getContext().getSharedPreferences("login_key", Context.MODE_PRIVATE).edit();
									edit.putString("key", loginRes.getData().getMember_session());
									edit.apply();
									// For "me": mobilebind 0 opens BindPhoneActivity and leaves
									// this screen on the stack, 1 opens MainActivity and finishes
									// this screen, and any other value opens nothing. Every
									// status-1 path still toasts the server message.
									if(tag.equals("me")){
										//1已经绑定手机0未绑定
										if (loginRes.getData().getMember_mobilebind()==0){
											//去绑定手机页面
											startActivity(BindPhoneActivity.class);
										}else if(loginRes.getData().getMember_mobilebind()==1){
											//直接跳主界面
											startActivityFinish(MainActivity.class);
										}
									}else {
										finish();
									}
									ToastUtils.show(loginRes.getMsg());
								}else{
									ToastUtils.show(loginRes.getMsg());
								}
								}
						});
			}
		});
	}

	@Override
	protected void initData() {
		tag = getIntent().getStringExtra("tag");
	}

	@Override
	protected void onDestroy() {
		// The background scroll is stopped before super.onDestroy() tears the activity down.
		fl_main.stopScroll();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key follows the same "me" rule as a successful login
		// instead of the default finish.
		if (tag.equals("me")){
			startActivityFinish(MainActivity.class);
		}else {
			finish();
		}
	}
	
}
