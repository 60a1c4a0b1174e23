/*
 * Response holder with an int status_code and a data object whose single value is the qujian
 * string.
 */
package com.sr.mounteverest.bean;

public class WechatShareRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String qujian;

        public String getQujian() {
            return qujian;
        }
    }
}
