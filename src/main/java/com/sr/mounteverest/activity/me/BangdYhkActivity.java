/*
 * Binds a bank card. The bank is picked from a fixed menu of 11 names. The submit button posts the
 * holder name, bank, branch and card number with the session to member_addbank as type bank. The
 * reply's status_code picks the outcome: 1 closes the screen, -1 moves to SmrzActivity, and any
 * other value keeps the form. Every branch shows the server message.
 */
package com.sr.mounteverest.activity.me;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.Dialog.MenuDialog;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.YhkbdRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BangdYhkActivity extends CommonActivity {

    private EditText name;
    private EditText kahao;
    private EditText zhihang;
    private TextView xuanze_bank;
    private Button tj;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bangdyhk;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.bdyhk;
    }

    @Override
    protected void initData() {

    }

    /**
     * Menu entries filled in initView. Their order is the order shown and matches the position
     * passed to onSelected.
     */
    List<String> data = new ArrayList<>();
    @Override
    protected void initView() {
        zhihang = findViewById(R.id.zhihang);
        name = findViewById(R.id.name);
        kahao = findViewById(R.id.kahao);
        // Each call to initView appends all 11 names again.
        data.add("中国工商银行");
        data.add("中国农业银行");
        data.add("中国建设银行");
        data.add("中国银行");
        data.add("交通银行");
        data.add("招商银行");
        data.add("平安银行");
        data.add("中信银行");
        data.add("兴业银行");
        data.add("中国民生银行");
        data.add("中国光大银行");
        xuanze_bank = findViewById(R.id.xuanze_bank);
        xuanze_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择菜单对话框
                new MenuDialog.Builder(BangdYhkActivity.this)
                        .setCancel(null)
                        .setList(data)
                        .setListener(new MenuDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int position, String string) {
                                // The chosen bank exists only as this label's text, and submit
                                // reads it back from here.
                                xuanze_bank.setText(string);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }

                        })
                        .setGravity(Gravity.CENTER)
                        .setAnimStyle(R.style.IOSAnimStyle)
                        .show();
            }
        });
        tj = findViewById(R.id.tj);
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No field is checked before sending. If no bank was picked, whatever text
                // xuanze_bank started with is sent as the bank name.
                OkGo.<String>post(Authority.URL + "member_addbank")
                        .params("member_session",Authority.session())
                        .params("memberbank_type","bank")
                        .params("memberbank_truename",name.getText().toString())
                        .params("memberbank_name",xuanze_bank.getText().toString())
                        .params("memberbank_branch",zhihang.getText().toString())
                        .params("memberbank_no",kahao.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("=绑定银行卡=="+s);
                                Gson gson = new Gson();
                                YhkbdRes yhkbdRes = gson.fromJson(s, YhkbdRes.class);
                                if(yhkbdRes.getStatus_code() == 1){
                                    ToastUtils.show(yhkbdRes.getMsg());
                                    finish();
                                }else if(yhkbdRes.getStatus_code() == -1){
                                    // Status -1 leaves this form for SmrzActivity instead of
                                    // keeping it open.
                                    startActivityFinish(SmrzActivity.class);
                                    ToastUtils.show(yhkbdRes.getMsg());

                                }
                                else {
                                    ToastUtils.show(yhkbdRes.getMsg());
                                }
                            }
                        });
            }
        });
    }
}
