/*
 * Carries a status code and message plus a data object with gift_num and name, all strings except
 * the code. Because gift_num is a String, any counting with it needs a parse first.
 */
package com.sr.mounteverest.bean;

public class CjRes {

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

        private String gift_num;
        private String name;

        public String getGift_num() {
            return gift_num;
        }

        public String getName() {
            return name;
        }
    }
}
