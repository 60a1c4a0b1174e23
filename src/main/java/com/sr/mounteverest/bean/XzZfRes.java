/*
 * Response holder with status_code, msg and a data object holding content text, pay_amount_online
 * as a double and a nested pay_info whose only value is pay_sn.
 */
package com.sr.mounteverest.bean;

public class XzZfRes {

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

        private String content;
        /**
         * Held as a double, so values carry binary rounding (0.1 + 0.2 gives 0.30000000000000004);
         * format before display.
         */
        private double pay_amount_online;
        private PayInfoBean pay_info;

        public String getContent() {
            return content;
        }

        public double getPay_amount_online() {
            return pay_amount_online;
        }

        public PayInfoBean getPay_info() {
            return pay_info;
        }

        public static class PayInfoBean {

            private String pay_sn;

            public String getPay_sn() {
                return pay_sn;
            }
        }
    }
}
