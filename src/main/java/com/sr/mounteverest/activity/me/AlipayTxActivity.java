/*
 * Submits a withdrawal to an Alipay account. The confirm button checks that the account, name and
 * amount are filled, then posts them with the session to alipay_cash_add. On status_code 1 it
 * shows the server message and goes to MainActivity. initData writes the "yue" extra into the
 * balance label, so initView must have found that view first.
 */
package com.sr.mounteverest.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.TixianRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class AlipayTxActivity extends CommonActivity {

    private EditText zhhao;
    private EditText name;
    private EditText tixian_edu;
    private Button queren;
    private TextView keyongyue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alipay_tx;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.alipay;
    }

    @Override
    protected void initView() {
        keyongyue = findViewById(R.id.keyongyue);
        zhhao = findViewById(R.id.zhhao);
        name = findViewById(R.id.name);
        tixian_edu = findViewById(R.id.tixian_edu);
        queren = findViewById(R.id.queren);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected, and the amount is sent exactly as typed with
                // no numeric check here.
                if(tixian_edu.getText().toString().isEmpty() ||zhhao.getText().toString().isEmpty() || name.getText().toString().isEmpty()){
                    ToastUtils.show("请输入有效的信息");
                }else {
                    OkGo.<String>post(Authority.URL + "alipay_cash_add")
                            .params("member_session", Authority.session())
                            .params("pdc_bank_no", zhhao.getText().toString())
                            .params("pdc_bank_user", name.getText().toString())
                            .params("pdc_amount", tixian_edu.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("--支付宝提现--" + s);
                                    Gson gson = new Gson();
                                    // Gson maps the JSON reply onto TixianRes, and status_code
                                    // picks the branch.
                                    TixianRes tixianRes = gson.fromJson(s, TixianRes.class);
                                    if (tixianRes.getStatus_code() == 1) {
                                        ToastUtils.show(tixianRes.getMsg());
                                        startActivityFinish(MainActivity.class);
                                    } else {
                                        ToastUtils.show(tixianRes.getMsg());
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which setText shows as empty text.
        String yue = getIntent().getStringExtra("yue");
        keyongyue.setText(yue);

    }
}
