/*
 * Handles the WeChat SDK's replies to login and share requests. onCreate creates the API object
 * and passes the launching intent to it, and the SDK then calls onResp with the result. A
 * successful login reply starts two chained HTTP requests. The first trades the authorization code
 * for an access token and openid, and the second uses those to fetch the user's profile, which is
 * saved as JSON under "responseInfo" in the "userInfo" preferences. A share reply only shows a
 * toast. onResp calls finish() at its end for every reply, while the token requests complete later
 * in their callbacks.
 */
package com.sr.mounteverest.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sr.mounteverest.Wechat.OkHttpUtils;
import com.sr.mounteverest.Wechat.WechatInfo;
import com.sr.mounteverest.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;//第一步：声明一个IWXAPI对象，用以后面使用

    /**
     * Kept as a field so that the nested profile callback can still read the login reply's errCode
     * after onResp has returned.
     */
    private SendAuth.Resp resp;//用于授权判断

    //微信返回的标志，用于判断是什么操作的回调
    public int WX_LOGIN = ConstantsAPI.COMMAND_SENDAUTH;
    public int WX_SHARE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    public int WX_PAY = ConstantsAPI.COMMAND_PAY_BY_WX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);   //第二步：实例化对象,通过WXAPIFactory工厂，获取IWXAPI的实例
        // Dispatches the reply carried by the intent to onReq or onResp on this handler, so
        // without this call neither callback runs.
        iwxapi.handleIntent(getIntent(), this);   //第三步：通过handleIntent方法，传入Intent对象以及IWXAPIEventHandler对象（使用实现IWXAPIEventHandler对象接口的类进行回调）
    }

    /**
     * Requests sent from WeChat to the app are accepted but ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) { //第四步：实现IWXAPIEventHandler接口的类必须实现的两个类
    }

    /**
     * 实现微信的回调的方法
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.e("----------baseResp.getType()--------------" + baseResp.getType());
        if (baseResp.getType() == WX_LOGIN) {
            // The cast depends on login replies being SendAuth.Resp instances, which is why it
            // happens only inside the WX_LOGIN branch.
            resp = (SendAuth.Resp) baseResp;
            // Any error code other than these three gives no toast and falls through to finish().
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "用户取消登录", Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Only a successful login reaches the network, and the one-time authorization
                    // code from the reply is what gets exchanged.
                    getAccessToken(String.valueOf(resp.code));
                    break;
            }

        } else if (baseResp.getType() == WX_SHARE) {//分享后回调的方法
            System.out.println("------------分享回调------------");
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "分享拒绝", Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    break;
            }
        }
        // Runs for every reply type, including a successful login whose token requests are still
        // pending, so the callbacks below run against an activity that is already finishing.
        finish();
    }


    private void getAccessToken(final String code) {

        OkHttpUtils.get("https://api.weixin.qq.com/sns/oauth2/access_token" + "?appid=" + "YOUR_WX_APP_ID"
                + "&secret=" + "YOUR_WX_APP_SECRET"
                +"&code="+code
                +"&grant_type=authorization_code",
                new OkHttpUtils.ResultCallback<String>(){

            @Override
            public void onSuccess(final String response) {
                // If the body is not JSON or lacks either key, the exception is printed and any
                // missing value stays null. The profile URL is still built with it as the text
                // "null".
                String access_token = null;
                String openid = null;
                try {
                    JSONObject jb = new JSONObject(response);
                    access_token = jb.getString("access_token");
                    openid = jb.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpUtils.get("https://api.weixin.qq.com/sns/userinfo" + "?access_token=" + access_token + "&openid=" + openid ,
                        new OkHttpUtils.ResultCallback<WechatInfo>(){
                            @Override
                            public void onSuccess(final WechatInfo info) {
                                // Copies the login reply's code onto the profile object; it is
                                // ERR_OK here because getAccessToken is called only from that
                                // case.
                                info.setErrCode(resp.errCode);
                                Log.i("TAG获取个人信息",new Gson().toJson(info));

                                SharedPreferences sp_user_info = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp_user_info.edit();
                                editor.putString("responseInfo", new Gson().toJson(info));
                                // commit() writes the preferences synchronously before the
                                // activity finishes.
                                editor.commit();
                                WXEntryActivity.this.finish();
                                WXEntryActivity.this.finish();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // A failure of either request shows the same toast and stores
                                // nothing.
                                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
