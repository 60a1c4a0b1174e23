/*
 * Holds a response whose data is a single DataBean, not a list, and that DataBean in turn wraps
 * the gift_log list of GiftLogBean entries. Reaching an entry therefore takes
 * getData().getGift_log().get(i), and either level may be null when its setter was never called.
 * All accessors store and return their fields unchanged.
 */
package com.sr.mounteverest.bean;

import java.util.List;

/**
 * 红包记录
 */

public class HbjlRes {

    private int status_code;
    /**
     * A single object rather than a list; it is null until setData runs, so check it before asking
     * for gift_log.
     */
    private DataBean data;
    private String msg;
    private String url;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class DataBean {
        /**
         * Null until setGift_log runs, and returned as the same reference, so callers check for
         * null and see each other's changes to it.
         */
        private List<GiftLogBean> gift_log;

        public List<GiftLogBean> getGift_log() {
            return gift_log;
        }

        public void setGift_log(List<GiftLogBean> gift_log) {
            this.gift_log = gift_log;
        }

        /**
         * One log entry; plain mutable fields with no validation, and ints that read 0 when unset.
         */
        public static class GiftLogBean {

            private int id;
            private int gift_member_id;
            private String gift_member_name;
            /**
             * Status is an int with no mapping defined here; its values come from whatever fills
             * the entry.
             */
            private int gift_status;
            private int gift_address_id;
            /**
             * Time fields are ints with no conversion; gif_add_time keeps its own spelling in the
             * accessor names, so callers must use getGif_add_time and setGif_add_time.
             */
            private int gif_add_time;
            private int gift_updatetime;
            private String gift_body;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGift_member_id() {
                return gift_member_id;
            }

            public void setGift_member_id(int gift_member_id) {
                this.gift_member_id = gift_member_id;
            }

            public String getGift_member_name() {
                return gift_member_name;
            }

            public void setGift_member_name(String gift_member_name) {
                this.gift_member_name = gift_member_name;
            }

            public int getGift_status() {
                return gift_status;
            }

            public void setGift_status(int gift_status) {
                this.gift_status = gift_status;
            }

            public int getGift_address_id() {
                return gift_address_id;
            }

            public void setGift_address_id(int gift_address_id) {
                this.gift_address_id = gift_address_id;
            }

            public int getGif_add_time() {
                return gif_add_time;
            }

            public void setGif_add_time(int gif_add_time) {
                this.gif_add_time = gif_add_time;
            }

            public int getGift_updatetime() {
                return gift_updatetime;
            }

            public void setGift_updatetime(int gift_updatetime) {
                this.gift_updatetime = gift_updatetime;
            }

            public String getGift_body() {
                return gift_body;
            }

            public void setGift_body(String gift_body) {
                this.gift_body = gift_body;
            }
        }
    }
}
