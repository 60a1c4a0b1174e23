/*
 * Holds a parsed reply whose data is a list. QhbRes carries status_code, msg, url and a List of
 * DataBean, and each DataBean holds one set of bonus_ fields plus its own List of BonusLogBean
 * rows. Reading goes top-down through getters. Every setter keeps the reference it is given, so
 * lists are shared with the caller rather than copied. No getter here replaces null, so getData()
 * and getBonus_log() return null when never set, and unset int fields read as 0.
 */
package com.sr.mounteverest.bean;

import java.util.List;

/**
 * Top-level object. data may be null or an empty list, so callers should check for both before
 * indexing.
 */
public class QhbRes {

    private int status_code;
    private String msg;
    private String url;
    /**
     * A List rather than a single object; getData().get(0) throws IndexOutOfBoundsException when
     * the list is empty and NullPointerException when it was never set.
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

    /**
     * Returns the stored list itself, so adding or removing items through it changes this QhbRes.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show through
     * getData().
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Flat record for one list entry. Its ints default to 0 and its Strings and bonus_log default
     * to null; no field is computed from another.
     */
    public static class DataBean {

        private int bonus_id;
        private int bonus_type;
        private String bonus_name;
        private String bonus_img;
        private String bonus_blessing;
        /**
         * bonus_totalprice and the other price fields are Strings, so sums or comparisons need
         * parsing first. For example, Double.parseDouble("5.00") gives 5.0, while null or
         * non-numeric text throws.
         */
        private String bonus_totalprice;
        /**
         * bonus_num and bonus_receive_num are independent ints; nothing here checks that the
         * received count stays at or below bonus_num.
         */
        private int bonus_num;
        private int bonus_receive_num;
        /**
         * bonus_pricetype is stored beside both bonus_fixedprice and the random start and end
         * values; nothing in this class picks which price field applies for a given type.
         */
        private int bonus_pricetype;
        private String bonus_fixedprice;
        private String bonus_randomprice_start;
        private String bonus_randomprice_end;
        private int bonus_receivecount;
        private String bonus_receiveprice;
        private int bonus_state;
        /**
         * bonus_begintime and bonus_endtime are ints, and nothing checks that begin comes before
         * end.
         */
        private int bonus_begintime;
        private int bonus_endtime;
        private String bonus_remark;
        private String receive_money;
        private int receive_state;
        /**
         * Stays null until setBonus_log is called; the getter returns the stored list itself, not
         * a copy.
         */
        private List<BonusLogBean> bonus_log;

        public int getBonus_id() {
            return bonus_id;
        }

        public void setBonus_id(int bonus_id) {
            this.bonus_id = bonus_id;
        }

        public int getBonus_type() {
            return bonus_type;
        }

        public void setBonus_type(int bonus_type) {
            this.bonus_type = bonus_type;
        }

        public String getBonus_name() {
            return bonus_name;
        }

        public void setBonus_name(String bonus_name) {
            this.bonus_name = bonus_name;
        }

        public String getBonus_img() {
            return bonus_img;
        }

        public void setBonus_img(String bonus_img) {
            this.bonus_img = bonus_img;
        }

        public String getBonus_blessing() {
            return bonus_blessing;
        }

        public void setBonus_blessing(String bonus_blessing) {
            this.bonus_blessing = bonus_blessing;
        }

        public String getBonus_totalprice() {
            return bonus_totalprice;
        }

        public void setBonus_totalprice(String bonus_totalprice) {
            this.bonus_totalprice = bonus_totalprice;
        }

        public int getBonus_num() {
            return bonus_num;
        }

        public void setBonus_num(int bonus_num) {
            this.bonus_num = bonus_num;
        }

        public int getBonus_receive_num() {
            return bonus_receive_num;
        }

        public void setBonus_receive_num(int bonus_receive_num) {
            this.bonus_receive_num = bonus_receive_num;
        }

        public int getBonus_pricetype() {
            return bonus_pricetype;
        }

        public void setBonus_pricetype(int bonus_pricetype) {
            this.bonus_pricetype = bonus_pricetype;
        }

        public String getBonus_fixedprice() {
            return bonus_fixedprice;
        }

        public void setBonus_fixedprice(String bonus_fixedprice) {
            this.bonus_fixedprice = bonus_fixedprice;
        }

        public String getBonus_randomprice_start() {
            return bonus_randomprice_start;
        }

        public void setBonus_randomprice_start(String bonus_randomprice_start) {
            this.bonus_randomprice_start = bonus_randomprice_start;
        }

        public String getBonus_randomprice_end() {
            return bonus_randomprice_end;
        }

        public void setBonus_randomprice_end(String bonus_randomprice_end) {
            this.bonus_randomprice_end = bonus_randomprice_end;
        }

        public int getBonus_receivecount() {
            return bonus_receivecount;
        }

        public void setBonus_receivecount(int bonus_receivecount) {
            this.bonus_receivecount = bonus_receivecount;
        }

        public String getBonus_receiveprice() {
            return bonus_receiveprice;
        }

        public void setBonus_receiveprice(String bonus_receiveprice) {
            this.bonus_receiveprice = bonus_receiveprice;
        }

        public int getBonus_state() {
            return bonus_state;
        }

        public void setBonus_state(int bonus_state) {
            this.bonus_state = bonus_state;
        }

        public int getBonus_begintime() {
            return bonus_begintime;
        }

        public void setBonus_begintime(int bonus_begintime) {
            this.bonus_begintime = bonus_begintime;
        }

        public int getBonus_endtime() {
            return bonus_endtime;
        }

        public void setBonus_endtime(int bonus_endtime) {
            this.bonus_endtime = bonus_endtime;
        }

        public String getBonus_remark() {
            return bonus_remark;
        }

        public void setBonus_remark(String bonus_remark) {
            this.bonus_remark = bonus_remark;
        }

        public int getReceive_state() {
            return receive_state;
        }

        public void setReceive_state(int receive_state) {
            this.receive_state = receive_state;
        }

        public String getReceive_money() {
            return receive_money;
        }

        public void setReceive_money(String receive_money) {
            this.receive_money = receive_money;
        }

        public List<BonusLogBean> getBonus_log() {
            return bonus_log;
        }

        public void setBonus_log(List<BonusLogBean> bonus_log) {
            this.bonus_log = bonus_log;
        }

        /**
         * One row in a DataBean's bonus_log. Its bonus_id is a separate copy of the parent's
         * field, and nothing keeps the two equal.
         */
        public static class BonusLogBean {

            private int bonusreceive_id;
            private int bonus_id;
            private int member_id;
            private String member_name;
            private int bonusreceive_time;
            /**
             * Kept as a String like the parent's price fields, so it needs parsing before any
             * arithmetic.
             */
            private String bonusreceive_price;
            /**
             * An int rather than a boolean, so any int value can be stored here.
             */
            private int bonusreceive_transformed;

            public int getBonusreceive_id() {
                return bonusreceive_id;
            }

            public void setBonusreceive_id(int bonusreceive_id) {
                this.bonusreceive_id = bonusreceive_id;
            }

            public int getBonus_id() {
                return bonus_id;
            }

            public void setBonus_id(int bonus_id) {
                this.bonus_id = bonus_id;
            }

            public int getMember_id() {
                return member_id;
            }

            public void setMember_id(int member_id) {
                this.member_id = member_id;
            }

            public String getMember_name() {
                return member_name;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public int getBonusreceive_time() {
                return bonusreceive_time;
            }

            public void setBonusreceive_time(int bonusreceive_time) {
                this.bonusreceive_time = bonusreceive_time;
            }

            public String getBonusreceive_price() {
                return bonusreceive_price;
            }

            public void setBonusreceive_price(String bonusreceive_price) {
                this.bonusreceive_price = bonusreceive_price;
            }

            public int getBonusreceive_transformed() {
                return bonusreceive_transformed;
            }

            public void setBonusreceive_transformed(int bonusreceive_transformed) {
                this.bonusreceive_transformed = bonusreceive_transformed;
            }
        }
    }
}
