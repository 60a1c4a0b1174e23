/*
 * Response holder with status_code, msg and a data object carrying the member_session string and
 * the member_mobilebind int. An absent member_mobilebind reads as 0, the Java default, and cannot
 * be told apart from a real 0.
 */
package com.sr.mounteverest.bean;

public class WechatLoginRes {

    private int status_code;
    private String msg;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String member_session;
        private int member_mobilebind;

        public String getMember_session() {
            return member_session;
        }

        public int getMember_mobilebind() {
            return member_mobilebind;
        }
    }
}
