/*
 * Holds a status code, a message and a data object with freight_hash, vat_hash and a list of store
 * cart entries. Each entry carries int ids for cart, store and represent, plus store and goods
 * display strings and a promotion price. The two hashes sit on the data object, not on the
 * entries, so there is one of each per instance whatever the number of entries.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class LijiGmRes {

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

        private String freight_hash;
        private String vat_hash;
        private List<StoreCartListBean> store_cart_list;

        public String getFreight_hash() {
            return freight_hash;
        }

        public String getVat_hash() {
            return vat_hash;
        }

        public List<StoreCartListBean> getStore_cart_list() {
            return store_cart_list;
        }

        public static class StoreCartListBean {

            /**
             * cart_id, store_id and represent_id are ints; a missing represent_id reads as 0,
             * which cannot be told apart from a real 0.
             */
            private int cart_id;
            private int store_id;
            private String store_name;
            private String store_logo;
            private String goods_name;
            private String goods_image_url;
            /**
             * Only a promotion price is held; it is a String and needs parsing before arithmetic.
             */
            private String goods_promotion_price;
            private int represent_id;

            public int getCart_id() {
                return cart_id;
            }

            public int getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getStore_logo() {
                return store_logo;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public String getGoods_promotion_price() {
                return goods_promotion_price;
            }

            public int getRepresent_id() {
                return represent_id;
            }
        }
    }
}
