/*
 * Response holder pairing an int status_code and msg with a nested data object whose only value is
 * the pay_sn string.
 */
package com.sr.mounteverest.bean;

public class TijDdRes {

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

        private String pay_sn;

        public String getPay_sn() {
            return pay_sn;
        }
    }
}
