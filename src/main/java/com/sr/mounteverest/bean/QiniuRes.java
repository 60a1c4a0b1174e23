/*
 * Holds a status code and a data object with three strings: a token, a pic path and a pic name.
 */
package com.sr.mounteverest.bean;

public class QiniuRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This field is read-only here, and nothing in the class assigns it.
         */
        private String token;
        private String pic_path;
        private String pic_name;

        public String getToken() {
            return token;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getPic_name() {
            return pic_name;
        }
    }
}
