/*
 * Runs the payment screen for one order: the user picks WeChat, Alipay or balance payment, and the
 * chosen payment is then carried out. initData reads the order from the launching Intent, shows
 * the total and posts to commit_opt_pay. The content string that call returns then feeds
 * generate_paypwd, which supplies the WeChat prepay fields. Tapping a list row posts
 * generate_paypwd again to fetch a signature into description_str. The confirm button branches on
 * xz_position and reads the fields those callbacks filled, so each payment needs its network
 * response to have arrived before the button is pressed.
 */
package com.sr.mounteverest.activity.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.Dialog.BaseDialog;
import com.sr.mounteverest.Dialog.PayPasswordDialog;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.me.MeDfkActivity;
import com.sr.mounteverest.activity.me.MeDingdanActivity;
import com.sr.mounteverest.adapter.shouye.SelectDispatchUnitAdapter;
import com.sr.mounteverest.alipay.PayResult;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.DdtjRes;
import com.sr.mounteverest.bean.WechatPayRes;
import com.sr.mounteverest.bean.XzZfRes;
import com.sr.mounteverest.bean.XzZfqmRes;
import com.sr.mounteverest.bean.YueZfRes;
import com.sr.mounteverest.commListview.WrapContentListView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.wxapi.WXPayEntryActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity whose fields are written by asynchronous OkGo callbacks and read later by the confirm
 * button's click handler, all on the main thread.
 */
public class ZhifuActivity extends CommonActivity {
    private TextView goodName, goodBianhao;
    private WrapContentListView listView;
    private TextView zj;
    private Button qrzf;
    /**
     * Total as text from the "zongjia" extra; it is compared with "0" to block third-party payment
     * and parsed to a double for display.
     */
    private String zongjia;
    private String goods_name;
    private String out_trade_no;
    private double money;
    private int cart_id;
    private int represent_id;
    private int shouhuoId;
    private SelectDispatchUnitAdapter adapter;
    private int shul;
    /**
     * Appended after a "|" to pay_sn in both commit_opt_pay and pay_money, so pay_sn "A1" with
     * order 7 is sent as "A1|7".
     */
    private int order_id = 0;
    /**
     * Starts as the Intent extra and is replaced by the pay_sn returned from commit_opt_pay, so
     * the balance request uses the server's value once that reply has arrived.
     */
    private String pay_sn;
    private String content;//选择支付接口返回
    /**
     * Defaults to 0, which is the WeChat row, so pressing confirm without tapping a row takes the
     * WeChat branch.
     */
    private int xz_position;//选择的支付方式
    /**
     * Alipay order string later passed to payV2; both generate_paypwd requests in the row listener
     * write it.
     */
    private String description_str;//第三方支付签名

    /**
     * WeChat prepay fields, filled only by the second callback in initData when its status_code is
     * 1, and null until then.
     */
    private String mch_id, nonce_str, prepay_id, sign, timestamp;
    private String vat_hash;

    /**
     * Layout and title bar ids handed to CommonActivity, which builds the screen from them.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhifu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.zhifu;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        // List order fixes the positions every branch on xz_position relies on: 0 WeChat, 1
        // Alipay, 2 balance.
        List<DdtjRes.ShowListBean> datas = new ArrayList<>();
        DdtjRes.ShowListBean weixin = new DdtjRes.ShowListBean();
        weixin.setName("微信");
        DdtjRes.ShowListBean zhifubao = new DdtjRes.ShowListBean();
        zhifubao.setName("支付宝");
        DdtjRes.ShowListBean yue = new DdtjRes.ShowListBean();
        yue.setName("余额支付");
        datas.add(weixin);
        datas.add(zhifubao);//1
        datas.add(yue);//2
        adapter = new SelectDispatchUnitAdapter(ZhifuActivity.this, datas);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the adapter, then invalidates the list so the rows
                // redraw with the new selection.
                adapter.setChecked(position);

                adapter.notifyDataSetInvalidated();

                xz_position = position;

                // Alipay row: requests a signature for the content from commit_opt_pay in mode
                // alipay_app; if content has not arrived yet, it is sent as null.
                if (xz_position == 1) {

                    OkGo.<String>post(Authority.URL + "generate_paypwd")     // 请求方式和请求url
                            .params("member_session", Authority.session())//登录的session
                            .params("content", content)
                            .params("mode", "alipay_app")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String result, Call call, Response response) {
                                    LogUtil.e("=获取选择支付签名接口==" + result);
                                    XzZfqmRes xzZfqmRes = new Gson().fromJson(result, XzZfqmRes.class);
                                    // Only status_code 1 replaces description_str, so a failed
                                    // request keeps whatever signature was stored before.
                                    if (xzZfqmRes.getStatus_code() == 1) {
                                        description_str = xzZfqmRes.getData().getDescription_str();//签名
                                    }

                                }
                            });

                } else if (xz_position == 0) {


                    // WeChat row: the reply is parsed as XzZfqmRes into description_str, while the
                    // WeChat confirm branch uses the prepay fields fetched in initData.
                    OkGo.<String>post(Authority.URL + "generate_paypwd")     // 请求方式和请求url
                            .params("member_session", Authority.session())//登录的session
                            .params("content", content)
                            .params("mode", "wxpay_app")
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String result, Call call, Response response) {
                                    LogUtil.e("=获取选择微信支付签名接口==" + result);
                                    XzZfqmRes xzZfqmRes = new Gson().fromJson(result, XzZfqmRes.class);

                                    if (xzZfqmRes.getStatus_code() == 1) {
                                        description_str = xzZfqmRes.getData().getDescription_str();//签名
                                    }

                                }
                            });

                }


            }
        });
        zj = findViewById(R.id.zj);
        qrzf = findViewById(R.id.qrzf);
        qrzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the last tapped row: 1 Alipay, 0 WeChat, 2 balance password
                // dialog.
                if (xz_position == 1) {
                    // Exact text match, so only the string "0" triggers the prompt to pay from the
                    // balance; a null zongjia would throw here.
                    if (zongjia.equals("0")) {
                        ToastUtils.show("请使用余额支付");
                        return;
                    }

                    // Copied into a final local so the Runnable captures the signature as it is at
                    // click time.
                    final String orderInfo = description_str;
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ZhifuActivity.this);
                            // payV2 waits until the Alipay flow ends, which is why it runs on a
                            // separate thread; the resulting map travels back through a Message.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // mHandler was created with the activity on the main thread, so the
                            // result is handled there, where UI calls are allowed.
                            mHandler.sendMessage(msg); //调用到mHandler中进行回调
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (xz_position == 0) {
                    if (zongjia.equals("0")) {
                        ToastUtils.show("请使用余额支付");
                        return;
                    }
                    // Hands the stored prepay fields to the WeChat helper with the fixed package
                    // value "Sign=WXPay" and sign type "MD5".
                    WXPayEntryActivity.wechatPay(ZhifuActivity.this, "YOUR_WECHAT_APP_ID", mch_id, prepay_id, "Sign=WXPay", nonce_str, timestamp, sign, "MD5");
                } else if (xz_position == 2) {
                    // Limits the dialog amount to two fraction digits, so 3.14159 shows as
                    // "¥3.14".
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(2);
                    // If parsing fails, the amount stays 0 and the dialog shows "¥0".
                    double zongjia_d = 0;
                    try {
                        zongjia_d = Double.parseDouble(zongjia);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new PayPasswordDialog.Builder(ZhifuActivity.this)
                            .setTitle("Z穆朗玛")
                            .setSubTitle("")
                            .setMoney("¥" + nf.format(zongjia_d))
                            .setListener(new PayPasswordDialog.OnListener() {

                                // The entered password is posted to pay_money with payment_code
                                // pd_pay and the same pay_sn|order_id pair used in initData.
                                @Override
                                public void onCompleted(BaseDialog dialog, String password) {
                                    //password 输入的密码
                                    OkGo.<String>post(Authority.URL + "pay_money")     // 请求方式和请求url
                                            .params("member_session", Authority.session())//登录的session
                                            .params("payment_code", "pd_pay")
                                            .params("pay_sn", pay_sn + "|" + order_id)
                                            .params("pay_password", password)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(String result, Call call, Response response) {
                                                    LogUtil.e("余额支付----" + result);
                                                    YueZfRes yueZfRes = new Gson().fromJson(result, YueZfRes.class);
                                                    // On status 1 it opens MeDfkActivity with the
                                                    // "state_pay" type and shows the server message;
                                                    // this activity stays open, and any other status
                                                    // only shows the message.
                                                    if (yueZfRes.getStatus_code() == 1) {
                                                        Intent intent = new Intent(getActivity(), MeDfkActivity.class);
                                                        intent.putExtra("title", "待发货");
                                                        intent.putExtra("type", "state_pay");
                                                        startActivity(intent);
                                                        ToastUtils.show(yueZfRes.getMsg());

                                                    } else {
                                                        ToastUtils.show(yueZfRes.getMsg());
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
            }
        });
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing int extras fall back to 0.
        shul = intent.getIntExtra("shul", 0);
        cart_id = intent.getIntExtra("cart_id", 0);
        represent_id = intent.getIntExtra("represent_id", 0);
        shouhuoId = intent.getIntExtra("shouhuoId", 0);
        vat_hash = intent.getStringExtra("vat_hash");
        pay_sn = intent.getStringExtra("pay_sn");
        goods_name = intent.getStringExtra("goods_name");
        zongjia = intent.getStringExtra("zongjia");
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        double zongjia_d = 0;
        try {
            // A missing extra makes zongjia null; parsing then throws, the exception is caught,
            // and the shown total stays 0.
            zongjia_d = Double.parseDouble(zongjia);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses plain double concatenation, not nf, so 12.0 shows as "¥12.0".
        zj.setText("¥" + zongjia_d);
        order_id = intent.getIntExtra("order_id", 0);

        // Posts pay_sn|order_id; the success branch chains the WeChat signature request because
        // that request needs the returned content.
        OkGo.<String>post(Authority.URL + "commit_opt_pay")     // 请求方式和请求url
                .params("member_session", Authority.session())//登录的session
                .params("pay_sn", pay_sn + "|" + order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        LogUtil.e("选择支付接口---" + result);
                        XzZfRes xzZfRes = new Gson().fromJson(result, XzZfRes.class);
                        if (xzZfRes.getStatus_code() == 1) {
                            // Content is the payload that every generate_paypwd request posts.
                            content = xzZfRes.getData().getContent();//支付签名
                            pay_sn = xzZfRes.getData().getPay_info().getPay_sn();
                            money = xzZfRes.getData().getPay_amount_online();
                            out_trade_no = xzZfRes.getData().getPay_info().getPay_sn();
                            ToastUtils.show(xzZfRes.getMsg());


                            // Runs once per screen start, so the WeChat prepay fields are fetched
                            // even if the user later picks another method.
                            OkGo.<String>post(Authority.URL + "generate_paypwd")     // 请求方式和请求url
                                    .params("member_session", Authority.session())//登录的session
                                    .params("content", content)
                                    .params("mode", "wxpay_app")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String result, Call call, Response response) {
                                            LogUtil.e("=获取选择微信支付签名接口==" + result);
                                            WechatPayRes wechatPayRes = new Gson().fromJson(result, WechatPayRes.class);

                                            // Only status_code 1 fills the WeChat fields;
                                            // otherwise they stay null and the WeChat payment gets
                                            // nulls.
                                            if (wechatPayRes.getStatus_code() == 1) {

                                                mch_id = wechatPayRes.getData().getMch_id();
                                                nonce_str = wechatPayRes.getData().getNonce_str();
                                                prepay_id = wechatPayRes.getData().getPrepay_id();
                                                sign = wechatPayRes.getData().getSign();
                                                timestamp = wechatPayRes.getData().getTimestamp();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.show(xzZfRes.getMsg());
                        }

                    }
                });
    }


    /**
     * The what of the Alipay result message that mHandler handles.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Anonymous Handler on the main looper that holds a reference to the activity; the lint
     * warning is suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the map from payV2, wrapped in PayResult to read its status.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    // TextUtils.equals accepts a null status; only "9000" counts as success and
                    // finishes into MeDingdanActivity, and anything else shows the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startActivityFinish(MeDingdanActivity.class);
                        ToastUtils.show("支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.show("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Returns true to turn on the base activity's dark status-bar font.
     */
    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
