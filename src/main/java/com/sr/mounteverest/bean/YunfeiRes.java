/*
 * Response holder with an int status_code and a data object of two strings, offpay_hash and
 * offpay_hash_batch; there is no msg field.
 */
package com.sr.mounteverest.bean;

public class YunfeiRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String offpay_hash;
        private String offpay_hash_batch;

        public String getOffpay_hash() {
            return offpay_hash;
        }

        public String getOffpay_hash_batch() {
            return offpay_hash_batch;
        }
    }
}
