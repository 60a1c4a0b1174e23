/*
 * Holds a status code and a data object with a single app url string, which is null if never set.
 */
package com.sr.mounteverest.bean;

public class ShareRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String app_url;

        public String getApp_url() {
            return app_url;
        }
    }
}
