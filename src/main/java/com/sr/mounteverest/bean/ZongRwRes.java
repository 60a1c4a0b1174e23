/*
 * Response holder with status_code, msg and a data object describing one represent record:
 * initiator name, level name, store name, and the goods name, image, price and market price as
 * strings, plus three ints, represent_state, represent_success_limit and diff_limit.
 */
package com.sr.mounteverest.bean;

public class ZongRwRes {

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

        private String represent_initiator_name;
        private String points_level_name;
        private String store_name;
        private String represent_goods_name;
        private String represent_goods_image;
        /**
         * Prices are strings, so comparing price with marketprice needs parsing first.
         */
        private String represent_goods_price;
        private String represent_goods_marketprice;
        /**
         * These three ints read 0 when their keys are missing, which looks the same as a real 0.
         */
        private int represent_state;
        private int represent_success_limit;
        private int diff_limit;

        public String getRepresent_initiator_name() {
            return represent_initiator_name;
        }

        public String getPoints_level_name() {
            return points_level_name;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getRepresent_goods_name() {
            return represent_goods_name;
        }

        public String getRepresent_goods_image() {
            return represent_goods_image;
        }

        public String getRepresent_goods_price() {
            return represent_goods_price;
        }

        public String getRepresent_goods_marketprice() {
            return represent_goods_marketprice;
        }

        public int getRepresent_state() {
            return represent_state;
        }

        public int getRepresent_success_limit() {
            return represent_success_limit;
        }

        public int getDiff_limit() {
            return diff_limit;
        }
    }
}
