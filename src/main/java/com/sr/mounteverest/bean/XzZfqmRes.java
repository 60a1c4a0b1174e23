/*
 * Response holder with an int status_code and a data object whose only value is the
 * description_str string.
 */
package com.sr.mounteverest.bean;

public class XzZfqmRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String description_str;

        public String getDescription_str() {
            return description_str;
        }
    }
}
