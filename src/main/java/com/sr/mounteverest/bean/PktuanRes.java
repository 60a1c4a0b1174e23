/*
 * Holds a status code and a data object listing goods entries, each with an id, name, image, price
 * and store name.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class PktuanRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GoodsRepresentGroupBean> goods_represent_group;

        public List<GoodsRepresentGroupBean> getGoods_represent_group() {
            return goods_represent_group;
        }

        public static class GoodsRepresentGroupBean {

            /**
             * This is the only int in the entry and reads 0 when never set, so 0 cannot tell a
             * missing id from a real one.
             */
            private int goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * The price is a string and is not parsed here.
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
