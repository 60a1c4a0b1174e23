/*
 * Holds a status code and a store's name, logo and represent string together with its goods list,
 * each entry having id, name, image, price and store name. The list is reached via
 * getData().getGoods_list(), and either call returns null when nothing filled it.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class DianpuRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String store_name;
        private String store_logo;
        private String store_represent;
        private List<GoodsListBean> goods_list;

        public String getStore_name() {
            return store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public String getStore_represent() {
            return store_represent;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {

            private int goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * Price is a String, so sorting goods by price needs a numeric parse, because as text
             * "10" sorts before "9".
             */
            private String goods_price;
            /**
             * Each goods entry carries its own store_name, separate from DataBean.store_name;
             * nothing keeps the two equal.
             */
            private String store_name;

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

            public String getStore_name() {
                return store_name;
            }
        }
    }
}
