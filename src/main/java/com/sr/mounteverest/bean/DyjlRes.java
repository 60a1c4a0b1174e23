/*
 * Holds a response of status code, message, url and a list of DataBean records, each joining an
 * order, its buyer and its initiator with money, quantity and account fields. Every accessor
 * passes its field through untouched except getPoints_level_name, which maps null to an empty
 * string. No field is computed from another here, so the money, amount, cost and profit strings
 * are only as consistent as whatever set them.
 */
package com.sr.mounteverest.bean;

import java.util.List;

/**
 * 我的返利记录
 */

public class DyjlRes {

    private int status_code;
    private String msg;
    private String url;
    /**
     * Null until setData runs; the getter returns this reference itself, so callers need a null
     * check and their edits to the list show through.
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
     * One record; mutable, with no validation in any setter, so ids and counts may be negative or
     * zero and strings may be null.
     */
    public static class DataBean {

        /**
         * Record id, distinct from represent_id and order_id, which refer to other entries by
         * number only.
         */
        private int id;
        private int represent_id;
        private int order_id;
        private int represent_initiator_id;
        private String represent_initiator_name;
        private int buyer_id;
        private String buyer_name;
        /**
         * Money figures here and below are strings, so callers parse them before doing arithmetic;
         * a value such as "12.50" is returned character for character.
         */
        private String money;
        private String points_level_name;
        private int createtime;
        private int goods_id;
        /**
         * Quantity is a separate int and is not multiplied into goods_amount here, so the two can
         * disagree if they are set independently.
         */
        private int goods_quantity;
        private String goods_amount;
        private String goods_costprice;
        /**
         * The state code and its time are plain ints with no mapping in this class; both read 0
         * when never set.
         */
        private int represent_account_state;
        private int represent_account_time;
        private String member_avatar;
        private int represent_level;
        /**
         * Profit is held independently of money, goods_amount and goods_costprice; nothing here
         * subtracts cost from amount to produce it.
         */
        private String represent_profit;

        /**
         * Null maps to "", so a label built from it never shows the word null; setting null later
         * restores that fallback.
         */
        public String getPoints_level_name() {
            if(points_level_name == null){
                return "";
            }else {
                return points_level_name;
            }
        }

        public void setPoints_level_name(String points_level_name) {
            this.points_level_name = points_level_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRepresent_id() {
            return represent_id;
        }

        public void setRepresent_id(int represent_id) {
            this.represent_id = represent_id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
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

        public int getBuyer_id() {
            return buyer_id;
        }

        public void setBuyer_id(int buyer_id) {
            this.buyer_id = buyer_id;
        }

        public String getBuyer_name() {
            return buyer_name;
        }

        public void setBuyer_name(String buyer_name) {
            this.buyer_name = buyer_name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getRepresent_level() {
            return represent_level;
        }

        public void setRepresent_level(int represent_level) {
            this.represent_level = represent_level;
        }

        public String getRepresent_profit() {
            return represent_profit;
        }

        public void setRepresent_profit(String represent_profit) {
            this.represent_profit = represent_profit;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getGoods_quantity() {
            return goods_quantity;
        }

        public void setGoods_quantity(int goods_quantity) {
            this.goods_quantity = goods_quantity;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public String getGoods_costprice() {
            return goods_costprice;
        }

        public void setGoods_costprice(String goods_costprice) {
            this.goods_costprice = goods_costprice;
        }

        public int getRepresent_account_state() {
            return represent_account_state;
        }

        public void setRepresent_account_state(int represent_account_state) {
            this.represent_account_state = represent_account_state;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public int getRepresent_account_time() {
            return represent_account_time;
        }

        public void setRepresent_account_time(int represent_account_time) {
            this.represent_account_time = represent_account_time;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }
    }
}
