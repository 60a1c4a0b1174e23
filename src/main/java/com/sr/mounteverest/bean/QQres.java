/*
 * Holds a status code and a data object with four contact strings, each of which is null if never
 * set.
 */
package com.sr.mounteverest.bean;

public class QQres {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String site_qq;
        private String site_wx;
        /**
         * These values are kept as strings, so leading zeros or symbols survive as written.
         */
        private String site_tel400;
        private String site_phone;

        public String getSite_qq() {
            return site_qq;
        }

        public String getSite_wx() {
            return site_wx;
        }

        public String getSite_tel400() {
            return site_tel400;
        }

        public String getSite_phone() {
            return site_phone;
        }
    }
}
