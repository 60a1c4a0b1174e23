/*
 * Shows the refund details for one order. initData reads order_id from the launching intent and
 * posts it with the member session to add_refund_view. When the parsed ShouhXqRes has status_code
 * 1, it fills the text views from the refund record. Tapping kefu opens ChatActivity for the same
 * order_id, so the chat uses whatever value initData stored in the field.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.ShouhXqRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.im.ChatActivity;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class TuikXqActivity extends CommonActivity {
    private TextView zhuangtai,jine,leix,jine1,yuanyin,name,bianhao,time,storename,kefu;
    private ShouhXqRes res;
    /**
     * Set from the "order_id" extra in initData, and 0 when the extra is absent. The kefu listener
     * reads it at tap time, not when the listener is created.
     */
    private int order_id;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tuik_xq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sqtk;
    }

    @Override
    protected void initView() {
        zhuangtai=findViewById(R.id.zhuangtai);
        jine=findViewById(R.id.jine);
        leix=findViewById(R.id.leix);
        jine1=findViewById(R.id.jine1);
        yuanyin=findViewById(R.id.yuanyin);
        name=findViewById(R.id.name);
        bianhao=findViewById(R.id.bianhao);
        time=findViewById(R.id.time);
        storename=findViewById(R.id.storename);
        kefu=findViewById(R.id.kefu);
        // Opens the chat with the extras id (the order id), type 1 and source "order".
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TuikXqActivity.this, ChatActivity.class);
                intent.putExtra("id", order_id);
                intent.putExtra("type", 1);
                intent.putExtra("source", "order");
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        order_id = intent.getIntExtra("order_id", 0);

        // The session and order id are the only parameters, and only onSuccess is handled.
        OkGo.<String>post(Authority.URL + "add_refund_view")
                .params("member_session", Authority.session())
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("售后详情---" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, ShouhXqRes.class);
                        // Only status_code 1 fills the views. Any other code leaves every view
                        // with its layout text.
                        if (res.getStatus_code()==1){
                            // seller_state values 1, 2 and 3 each map to one fixed label. Any
                            // other value leaves zhuangtai unchanged.
                            if (res.getData().getRefund().getSeller_state()==1){
                                zhuangtai.setText("处理中");
                            }else if(res.getData().getRefund().getSeller_state()==2)
                            {
                                zhuangtai.setText("同意");
                            }else if(res.getData().getRefund().getSeller_state()==3)
                            {
                                zhuangtai.setText("不同意");
                            }
                            // The same refund_amount goes into both jine and jine1 with a leading
                            // yuan sign, so 12.5 shows as "¥12.5" in both.
                            jine.setText("¥"+res.getData().getRefund().getRefund_amount());
                            jine1.setText("¥"+res.getData().getRefund().getRefund_amount());
                            // Only refund_type 1 or 2 sets leix. Other values leave it unchanged.
                            if (res.getData().getRefund().getRefund_type()==1){
                                leix.setText("退款");
                            }else if (res.getData().getRefund().getRefund_type()==2)
                            {
                                leix.setText("退货");
                            }
                            // yuanyin is given a fixed text and does not come from the response.
                            yuanyin.setText("其它");
                            name.setText(res.getData().getRefund().getGoods_name());
                            bianhao.setText(res.getData().getRefund().getOrder_sn());
                            // add_time is turned into a string by concatenating it with "" before
                            // ConvertUtil.timet formats it.
                            time.setText(ConvertUtil.timet(res.getData().getRefund().getAdd_time()+""));
                            storename.setText(res.getData().getRefund().getStore_name());
                        }
                    }
                });

    }
}
