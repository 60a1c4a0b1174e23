/*
 * Response holder with an int status_code and a data object of five strings: mch_id, prepay_id,
 * nonce_str, timestamp and sign. timestamp is kept as a string, so any numeric use needs parsing,
 * and unlike most sibling responses this class has no msg field.
 */
package com.sr.mounteverest.bean;

public class WechatPayRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String sign;

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
