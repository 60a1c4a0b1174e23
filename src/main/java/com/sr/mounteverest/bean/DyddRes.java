/*
 * Holds a response made of a status code, a message, a url and a list of DataBean order entries,
 * each a flat set of id, name, price, limit, state and time properties with one getter and one
 * setter per field. Nothing here derives one field from another or checks a value. The only
 * accessor with logic is getRepresent_goods_marketprice, which turns a null market price into an
 * empty string. Every other getter returns its field as stored, so unset strings and the list read
 * as null and unset ints read as 0.
 */
package com.sr.mounteverest.bean;

import java.util.List;

/**
 * 我的代理订单
 */

public class DyddRes {

    /**
     * Plain int with no meaning attached here; it reads as 0 when it was never set, so a 0 cannot
     * be told apart from a missing code.
     */
    private int status_code;
    private String msg;
    private String url;
    /**
     * Null until setData is called, and getData hands back this same reference, so callers must
     * null-check before iterating and any change they make to the list is seen through this
     * object.
     */
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order entry; a mutable holder whose setters take any value, including null strings and
     * negative numbers, without validation.
     */
    public static class DataBean {

        /**
         * Numeric ids are ints that start at 0, so an entry whose ids were never set cannot be
         * told apart from one with real zero ids.
         */
        private int represent_id;
        private int represent_pid;
        private int represent_initiator_id;
        private String represent_initiator_name;
        private int store_id;
        private String store_name;
        private int represent_goods_id;
        private String represent_goods_name;
        private String represent_goods_image;
        /**
         * Prices are kept as strings, so they are shown exactly as set and any sum or comparison
         * needs the caller to parse them first; these getters, unlike the market price one, may
         * return null.
         */
        private String represent_goods_price;
        private String represent_goods_costprice;
        private String represent_goods_marketprice;
        private int represent_goods_commonid;
        private int represent_limit;
        private int represent_time;
        private int represent_success_limit;
        /**
         * Unlike the other ids this one is a String, so it must be compared with equals rather
         * than == and may be null.
         */
        private String represent_order_id;
        private String represent_remark;
        private String represent_link;
        private int represent_state;
        /**
         * Times are held as plain ints with no unit conversion here; each reads as 0 until its
         * setter runs.
         */
        private int createtime;
        private int completetime;
        private int failuretime;
        /**
         * Stored as its own value, not worked out from represent_limit or represent_success_limit,
         * so changing those does not update it.
         */
        private int diff_limit;

        public int getRepresent_pid() {
            return represent_pid;
        }

        public void setRepresent_pid(int represent_pid) {
            this.represent_pid = represent_pid;
        }

        public int getDiff_limit() {
            return diff_limit;
        }

        public void setDiff_limit(int diff_limit) {
            this.diff_limit = diff_limit;
        }

        /**
         * Returns "" when the field is null, so a view can show it without a null check; the field
         * itself keeps null, and calling the setter with null brings the fallback back.
         */
        public String getRepresent_goods_marketprice() {
            if(represent_goods_marketprice == null){
                return "";
            }else {
                return represent_goods_marketprice;
            }
        }

        public void setRepresent_goods_marketprice(String represent_goods_marketprice) {
            this.represent_goods_marketprice = represent_goods_marketprice;
        }

        public int getCompletetime() {
            return completetime;
        }

        public void setCompletetime(int completetime) {
            this.completetime = completetime;
        }

        public int getFailuretime() {
            return failuretime;
        }

        public void setFailuretime(int failuretime) {
            this.failuretime = failuretime;
        }

        public int getRepresent_id() {
            return represent_id;
        }

        public void setRepresent_id(int represent_id) {
            this.represent_id = represent_id;
        }

        public String getRepresent_order_id() {
            return represent_order_id;
        }

        public void setRepresent_order_id(String represent_order_id) {
            this.represent_order_id = represent_order_id;
        }

        public int getRepresent_initiator_id() {
            return represent_initiator_id;
        }

        public void setRepresent_initiator_id(int represent_initiator_id) {
            this.represent_initiator_id = represent_initiator_id;
        }

        public String getRepresent_initiator_name() {
            return represent_initiator_name;
        }

        public void setRepresent_initiator_name(String represent_initiator_name) {
            this.represent_initiator_name = represent_initiator_name;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public int getRepresent_goods_id() {
            return represent_goods_id;
        }

        public void setRepresent_goods_id(int represent_goods_id) {
            this.represent_goods_id = represent_goods_id;
        }

        public String getRepresent_goods_name() {
            return represent_goods_name;
        }

        public void setRepresent_goods_name(String represent_goods_name) {
            this.represent_goods_name = represent_goods_name;
        }

        public String getRepresent_goods_image() {
            return represent_goods_image;
        }

        public void setRepresent_goods_image(String represent_goods_image) {
            this.represent_goods_image = represent_goods_image;
        }

        public String getRepresent_goods_price() {
            return represent_goods_price;
        }

        public void setRepresent_goods_price(String represent_goods_price) {
            this.represent_goods_price = represent_goods_price;
        }

        public String getRepresent_goods_costprice() {
            return represent_goods_costprice;
        }

        public void setRepresent_goods_costprice(String represent_goods_costprice) {
            this.represent_goods_costprice = represent_goods_costprice;
        }

        public int getRepresent_goods_commonid() {
            return represent_goods_commonid;
        }

        public void setRepresent_goods_commonid(int represent_goods_commonid) {
            this.represent_goods_commonid = represent_goods_commonid;
        }

        public int getRepresent_limit() {
            return represent_limit;
        }

        public void setRepresent_limit(int represent_limit) {
            this.represent_limit = represent_limit;
        }

        public int getRepresent_time() {
            return represent_time;
        }

        public void setRepresent_time(int represent_time) {
            this.represent_time = represent_time;
        }

        public int getRepresent_success_limit() {
            return represent_success_limit;
        }

        public void setRepresent_success_limit(int represent_success_limit) {
            this.represent_success_limit = represent_success_limit;
        }

        public String getRepresent_remark() {
            return represent_remark;
        }

        public void setRepresent_remark(String represent_remark) {
            this.represent_remark = represent_remark;
        }

        public String getRepresent_link() {
            return represent_link;
        }

        public void setRepresent_link(String represent_link) {
            this.represent_link = represent_link;
        }

        public int getRepresent_state() {
            return represent_state;
        }

        public void setRepresent_state(int represent_state) {
            this.represent_state = represent_state;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }
    }
}
