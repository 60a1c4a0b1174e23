/*
 * Holds a WeChat user profile, with field names that match the JSON keys, plus a separately set
 * authorisation result code.
 */
package com.sr.mounteverest.Wechat;

/**
 * 微信用户信息（https://api.weixin.qq.com/sns/userinfo 的返回），errCode 为授权结果
 */
public class WechatInfo {

    private String openid;
    private String nickname;
    /** 1 男，2 女，0 未知 */
    private int sex;
    private String headimgurl;
    private int errCode;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
