/*
 * Holds a status code and one list of goods entries, each with id, name, image, price, market
 * price, promotion name, sale count and goods_advword. The list is reached via
 * getData().getGoods_class_list(); either can be null before being filled.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class FenleiListRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GoodsClassListBean> goods_class_list;

        public List<GoodsClassListBean> getGoods_class_list() {
            return goods_class_list;
        }

        public static class GoodsClassListBean {

            /**
             * Only goods_id is an int; every other field, counts and prices included, is a String.
             */
            private int goods_id;
            private String goods_name;
            private String goods_image;
            /**
             * goods_price and goods_marketprice are both strings, so a difference such as "99"
             * minus "79" giving 20 needs both parsed, and nothing guarantees either is numeric.
             */
            private String goods_price;
            private String goods_marketprice;
            private String goods_promotion_name;
            private String goods_salenum;
            private String goods_advword;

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

            public String getGoods_promotion_name() {
                return goods_promotion_name;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public String getGoods_advword() {
                return goods_advword;
            }
        }
    }
}
