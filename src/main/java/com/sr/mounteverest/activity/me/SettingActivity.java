/*
 * Account settings screen. initView wires each row either to open another screen or to call the
 * server, sending the member_session from Authority. initData reads intent extras for the bound
 * phone, verification state and inviter id, and uses them to set row visibility and to gate the
 * referrer row. It then fetches the platform's contact values into fields. Replies are parsed with
 * Gson and judged by status_code. Success codes differ by endpoint: 1000 and 500 for verification,
 * 1 for logout and contact data.
 */
package com.sr.mounteverest.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.Dialog.MessageDialog;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.OutLoginRes;
import com.sr.mounteverest.bean.QQres;
import com.sr.mounteverest.bean.SmRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.im.ChatActivity;
import com.sr.mounteverest.utils.LogUtil;
import com.tencent.bugly.beta.Beta;

import okhttp3.Call;
import okhttp3.Response;

public class SettingActivity extends CommonActivity {
    private LinearLayout xgname, smrz, bdyx, bdtjr, ll_kefu, ll_fwxy, ll_ysqx, gengxin, xgmm, xgzfmm;
    private LinearLayout outlogin;
    private TextView phone, ysm, kefu, tv_version_now, yhxy, ysqy;
    private int member_mobilebind, inviter_id;
    private String member_mobile, qq, wechat, zuoji, shouji;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.setting;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView() {
        phone = (TextView) findViewById(R.id.phone);
        kefu = (TextView) findViewById(R.id.kefu);
        ysm = (TextView) findViewById(R.id.ysm);
        // Hidden until initData finds sm equal to 3.
        ysm.setVisibility(View.GONE);
        tv_version_now = (TextView) findViewById(R.id.version_now);
        // The version label is a fixed string, not read from the package info.
        tv_version_now.setText("当前版本:3.6");
        smrz = (LinearLayout) findViewById(R.id.smrz);
        smrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for verification state. Code 1000 opens SmrzActivity directly,
                // and code 500 toasts the message and then opens it too. Any other code only shows
                // the message.
                OkGo.<String>post(Authority.URL + "verification")
                        .params("member_session", Authority.session())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("----" + s);
                                SmRes smRes = new Gson().fromJson(s, SmRes.class);
                                if (smRes.getStatus_code() == 1000) {
                                    startActivity(SmrzActivity.class);
                                } else if (smRes.getStatus_code() == 500) {
                                    ToastUtils.show(smRes.getMsg());
                                    startActivity(SmrzActivity.class);
                                } else {
                                    ToastUtils.show(smRes.getMsg());
                                }
                            }
                        });
            }
        });
        outlogin = (LinearLayout) findViewById(R.id.outlogin);
        outlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout first asks for confirmation. Only onConfirm sends the request, and cancel
                // does nothing.
                new MessageDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确定退出账号吗？")
                        // 确定按钮文本
                        .setConfirm("确认")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                OkGo.<String>post(Authority.URL + "outlogin")
                                        .params("member_session", Authority.session())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                LogUtil.e("退出账号---" + s);
                                                OutLoginRes outLoginRes = new Gson().fromJson(s, OutLoginRes.class);
                                                if (outLoginRes.getStatus_code() == 1) {
                                                    ToastUtils.show(outLoginRes.getMsg());
                                                    // After a success it moves to MainActivity and
                                                    // finishes this screen. The rest of the callback
                                                    // still runs, so the "addres" preferences are
                                                    // cleared afterwards. commit() writes the cleared
                                                    // file synchronously.
                                                    startActivityFinish(MainActivity.class);
                                                    SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("addres", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                                    edit.clear();
                                                    edit.commit();
                                                } else {
                                                    ToastUtils.show(outLoginRes.getMsg());
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        })
                        .show();
            }
        });
        xgmm = (LinearLayout) findViewById(R.id.xgmm);
        xgmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, XiugaiMimaActivity.class);
                startActivity(intent);

            }
        });
        xgzfmm = (LinearLayout) findViewById(R.id.xgzfmm);
        xgzfmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, XiugaiPayMimaActivity.class);
                startActivity(intent);

            }
        });
        xgname = (LinearLayout) findViewById(R.id.xgname);
        xgname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(XiugaiNichActivity.class);
            }
        });
        bdyx = (LinearLayout) findViewById(R.id.bdyx);
        bdyx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BangdYouxActivity.class);
            }
        });
        bdtjr = (LinearLayout) findViewById(R.id.bdtjr);
        bdtjr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inviter_id comes from the intent. Any positive value counts as an already bound
                // referrer and only shows a toast.
                if (inviter_id > 0) {
                    ToastUtils.show("已绑定推荐人");
                } else {
                    startActivity(BdtjrActivity.class);
                }
            }
        });

        gengxin = (LinearLayout) findViewById(R.id.gengxin);
        gengxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the upgrade check to Bugly's Beta module, which shows its own result.
                Beta.checkUpgrade();
            }
        });
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
        ll_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat screen with type 0 and source "rests", which mark this as a
                // support conversation.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("source", "rests");
                startActivity(intent);
            }
        });
        ll_fwxy = (LinearLayout) findViewById(R.id.ll_fwxy);
        ll_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(YonghuXieyiActivity.class);
            }
        });
        ll_ysqx = (LinearLayout) findViewById(R.id.ll_ysqx);
        ll_ysqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(YinsiXieyiActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras default to 0. That leaves the phone and verification labels hidden and
        // the referrer row open.
        int sm = intent.getIntExtra("sm", 0);
        inviter_id = intent.getIntExtra("inviter_id", 0);
        member_mobilebind = intent.getIntExtra("member_mobilebind", 0);
        member_mobile = intent.getStringExtra("member_mobile");
        // The phone is shown only when member_mobilebind is exactly 1. In any other case
        // member_mobile is not displayed.
        if (member_mobilebind == 1) {
            phone.setVisibility(View.VISIBLE);
            phone.setText(member_mobile);
        } else {
            phone.setVisibility(View.GONE);
        }
        if (sm == 3) {
            ysm.setVisibility(View.VISIBLE);
            ysm.setText("已认证");
        } else {
            ysm.setVisibility(View.GONE);
        }
        // Fetches the platform's contact values. qq, wechat, zuoji and shouji are filled only on
        // status code 1 and otherwise stay null.
        OkGo.<String>post(Authority.URL + "platformqq")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("平台QQ---" + s);
                        QQres qQres = new Gson().fromJson(s, QQres.class);
                        if (qQres.getStatus_code() == 1) {
                            qq = qQres.getData().getSite_qq();
                            wechat = qQres.getData().getSite_wx();
                            zuoji = qQres.getData().getSite_tel400();
                            shouji = qQres.getData().getSite_phone();
                        }
                    }
                });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, without placing the call, so it
     * needs no call permission. For example, "123" becomes the URI tel:123.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
}
