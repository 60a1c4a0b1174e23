/*
 * Starts a WeChat Pay request from order data the server returned, and shows the result when
 * WeChat reports back. wechatPay checks that the client is installed, remembers the app id in a
 * static field, then builds and sends the PayReq. WeChat later opens this activity, and onCreate
 * or onNewIntent hands the intent to the SDK, which calls onResp. onResp toasts the outcome for
 * pay responses and closes the screen for any response.
 */
package com.sr.mounteverest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.sr.mounteverest.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：wechatPay 调起微信支付，支付结果由微信回调本页面，提示后关闭
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /** 最近一次调起支付用的 appid，回调时用它处理结果 */
    private static String sAppId;

    private IWXAPI api;

    /**
     * 调起微信支付，参数为服务端统一下单后返回的内容
     */
    public static void wechatPay(Activity activity, String appId, String partnerId, String prepayId,
                                 String packageValue, String nonceStr, String timeStamp, String sign, String signType) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // Without the client the request could not be sent, so the user is told and no app id is
        // stored.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        sAppId = appId;
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        req.signType = signType;
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the id saved by wechatPay, so that call must have run in this process first.
        api = WXAPIFactory.createWXAPI(this, sAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning this latest callback rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.e("微信支付回调---errCode:" + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Finishes for every response type, pay or not, so the screen never stays open.
        finish();
    }
}
