/*
 * Handles a cash withdrawal from the available balance to a bank card. initData shows the balance
 * from the "yue" extra. It also prefills the card holder, bank and card number, plus
 * memberbank_id, from the "memberbank" shared preferences; onActivityResult replaces them with a
 * card picked in WodeKabaoActivity. Confirming checks the amount and card fields, asks for the
 * payment password in a dialog, and posts the amount, memberbank_id and password. On success it
 * calls startActivityFinish with MainActivity.
 */
package com.sr.mounteverest.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.Dialog.BaseDialog;
import com.sr.mounteverest.Dialog.PayPasswordDialog;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.TixianRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;

public class TixianActivity extends CommonActivity {

    private TextView keyongyue;//可用余额
    private Button genghuankahao;//更换卡号
    private EditText kaihuren,shoukuanyih,kabao;//开户人，收款银行，卡号
    private EditText tixian_edu;//提现金额
    private Button queren;//确认提现
    /**
     * Values read from preferences. memberbank_id is what the withdrawal sends; the text fields
     * only display the card.
     */
    private String name,yh,kahao,memberbank_id;
    /**
     * Hold the card returned by the picker; memberbank_id is overwritten directly rather than kept
     * here.
     */
    String return_name,return_yh,return_kahao,return_memberbank_id;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.tixian;
    }

    @Override
    protected void initView() {
        keyongyue=findViewById(R.id.keyongyue);
        genghuankahao=findViewById(R.id.genghuankahao);
        genghuankahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TixianActivity.this,WodeKabaoActivity.class);
                // Request code 1 is what onActivityResult checks before accepting the returned
                // card.
                startActivityForResult(intent,1);
            }
        });
        // The card fields are display-only and change only through preferences or the picker
        // result.
        kaihuren=findViewById(R.id.kaihuren);kaihuren.setEnabled(false);
        shoukuanyih=findViewById(R.id.shoukuanyih);shoukuanyih.setEnabled(false);
        kabao=findViewById(R.id.kabao);kabao.setEnabled(false);
        tixian_edu=findViewById(R.id.tixian_edu);
        queren=findViewById(R.id.queren);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tixian_edu.getText().toString().isEmpty()){
                    ToastUtils.show("请输入提现金额");
                    return;
                }
                // Checks the displayed card number rather than memberbank_id, so this passes
                // whenever any card number is shown.
                if (kabao.getText().toString().isEmpty()){
                    ToastUtils.show("请填写银行卡号");
                    return;
                }
                LogUtil.e("----"+memberbank_id);
                //输入支付密码后提交提现
                new PayPasswordDialog.Builder(TixianActivity.this)
                        .setTitle("提现")
                        .setSubTitle("")
                        .setMoney("¥" + tixian_edu.getText().toString())
                        .setListener(new PayPasswordDialog.OnListener() {

                            @Override
                            public void onCompleted(BaseDialog dialog, String password) {
                                OkGo.<String>post(Authority.URL+"member_reflect")
                                        .params("member_session",com.sr.mounteverest.http.Authority.session())
                                        .params("pdc_amount",tixian_edu.getText().toString())
                                        .params("memberbank_id",memberbank_id)//银行卡记录的id
                                        .params("pay_password",password)//支付密码
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, okhttp3.Response response) {
                                                LogUtil.e("--提现--"+s);
                                                Gson gson=new Gson();
                                                TixianRes res=gson.fromJson(s,TixianRes.class);
                                                // Any other status code shows the server message and
                                                // keeps the screen open.
                                                if (res.getStatus_code()==1){
                                                    ToastUtils.show(res.getMsg());
                                                    startActivityFinish(MainActivity.class);
                                                }else {
                                                    ToastUtils.show(res.getMsg());
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String yue = intent.getStringExtra("yue");
        keyongyue.setText(yue);

        //提现默认银行卡，没有去选择
        SharedPreferences sp=BaseApplication.getContext().getSharedPreferences("memberbank", Context.MODE_PRIVATE);
        memberbank_id= sp.getString("memberbank_id","");
        name= sp.getString("name","");
        yh= sp.getString("yh","");
        kahao= sp.getString("kahao","");

        kaihuren.setText(name);
        shoukuanyih.setText(yh);
        kabao.setText(kahao);

    }

    /**
     * 回调，拿到选取的银行卡信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a different request code leaves the current card untouched.
        if (requestCode==1&&resultCode==RESULT_OK){
            return_name= data.getStringExtra("name");
            return_yh= data.getStringExtra("yh");
            return_kahao= data.getStringExtra("kahao");
            // The picked card's id replaces the one from preferences, so the next withdrawal
            // targets the picked card.
            memberbank_id= data.getStringExtra("memberbank_id");

            kaihuren.setText(return_name);
            shoukuanyih.setText(return_yh);
            kabao.setText(return_kahao);
        }
    }
}
