/*
 * Static helpers that send login and share requests to the installed WeChat app through its open
 * SDK. Each entry point first calls getApi, which shows a toast and returns null when WeChat is
 * missing, and then returns without sending anything. Login sends an authorisation request; the
 * two share helpers build a media message around a web page or a bitmap, attach a 150-pixel square
 * thumbnail and pick a chat or Moments from the scene argument. The outcomes arrive later in the
 * WXEntryActivity named in the class comment, not in these methods.
 */
package com.sr.mounteverest.Wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 微信登录和分享（微信开放SDK）。结果由微信回调 wxapi.WXEntryActivity。
 * 没有安装微信时提示后直接返回
 */
public class WxShareAndLoginUtils {

    /** 与 WXEntryActivity 中的 appid 一致 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** 分享缩略图边长（像素） */
    private static final int THUMB_SIZE = 150;

    /**
     * A new handle is created on each call, and the app id is registered only after the install
     * check passes.
     */
    private static IWXAPI getApi(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return null;
        }
        api.registerApp(WX_APP_ID);
        return api;
    }

    /**
     * 微信授权登录
     */
    public static void WxLogin(Activity activity) {
        IWXAPI api = getApi(activity);
        if (api == null) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for the user's profile; the state string comes back with the reply so the
        // callback can match it to this request.
        req.scope = "snsapi_userinfo";
        req.state = "mounteverest_wx_login";
        api.sendReq(req);
    }

    /**
     * 分享网页链接
     *
     * @param url         链接
     * @param title       标题
     * @param description 描述
     * @param imgUrl      缩略图地址
     * @param scene       0 微信好友，1 朋友圈
     */
    public static void WxUrlShare(final Activity activity, String url, String title, String description, final String imgUrl, final int scene) {
        final IWXAPI api = getApi(activity);
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // 缩略图要先下载，放到子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = null;
                try {
                    InputStream in = new URL(imgUrl).openStream();
                    thumb = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (thumb != null) {
                    // Scaled to a fixed square, so non-square images are stretched; for example,
                    // 600x400 becomes 150x150.
                    msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp keeps each request's transaction value distinct.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Only 1 selects Moments; every other value, not just 0, shares to a chat.
                req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        }).start();
    }

    /**
     * 分享图片
     *
     * @param scene 0 微信好友，1 朋友圈
     */
    public static void WxBitmapShare(Activity activity, Bitmap bitmap, int scene) {
        IWXAPI api = getApi(activity);
        if (api == null) {
            return;
        }
        // The bitmap is already in memory, so this share runs entirely on the calling thread.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
