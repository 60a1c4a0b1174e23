/*
 * Screen that changes the nickname. The confirm button posts the session and the typed text to
 * bindingpm and parses the reply into the same response type the password screens use. The screen
 * closes only when status_code is 1.
 */
package com.sr.mounteverest.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.XgmmRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class XiugaiNichActivity extends CommonActivity {
    /**
     * The only input field. It is read on every click, so the text sent is whatever it holds at
     * that moment.
     */
    private EditText nichen;
    private Button qrxiugai;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiugai_nich;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.xiugainich;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        nichen = (EditText)findViewById(R.id.nichen);

        qrxiugai = (Button)findViewById(R.id.qrxiugai);
        qrxiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed, including an empty string, and the server reply is
                // the only check on it.
                OkGo.<String>post(Authority.URL+"bindingpm")
                        .params("member_session",Authority.session())
                        .params("member_nickname",nichen.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("修改昵称---"+s);
                                XgmmRes res = new Gson().fromJson(s, XgmmRes.class);
                                // Both branches show the server message. Only status 1 also
                                // finishes, so a rejected nickname stays in the field for another
                                // try.
                                if (res.getStatus_code()==1){
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                }else {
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
