/*
 * Response holder with status_code, msg and a data object whose single value is a code string.
 */
package com.sr.mounteverest.bean;

public class YszRes {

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

        private String code;

        public String getCode() {
            return code;
        }
    }
}
