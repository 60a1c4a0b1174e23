/*
 * Holds a status code, a message and a list of store entries, each with an id, name, logo, a
 * follow flag and one nested goods record. Unlike every other field here, the follow flag has a
 * setter, so a caller can change it on the held object after reading.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class MxSjRes {

    private int status_code;
    private String msg;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int store_id;
        private String store_name;
        private String store_logo;
        /**
         * This is an int, not a boolean, and the shown code gives its values no meaning; the
         * setter stores whatever int is passed.
         */
        private int attention_store;
        /**
         * This is a single object, not a list, and it is null if never set.
         */
        private GoodsListBean goods_list;

        public int getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public int getAttention_store() {
            return attention_store;
        }

        public void setAttention_store(int attention_store) {
            this.attention_store = attention_store;
        }

        public GoodsListBean getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {

            private int goods_id;
            private String goods_name;
            private String goods_image;
            private String goods_price;
            private String goods_marketprice;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }
        }
    }
}
