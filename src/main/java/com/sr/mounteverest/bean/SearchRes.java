/*
 * Holds a status code and a data object whose goods list gives, for each entry, an id, name,
 * image, price and store name.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class SearchRes {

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
         * This list is null when never assigned, which differs from an empty list, so callers need
         * to handle both cases.
         */
        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {

            private int goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * The price is stored as text and is not parsed.
             */
            private String goods_price;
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
