/*
 * Holds a status code and a list of recommended goods, each with an int id and string name, image,
 * price, sale count, goods_advword and store name. Callers reach it through
 * getData().getRecommend_list(), null-checking each step.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class FxhhRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecommendListBean> recommend_list;

        public List<RecommendListBean> getRecommend_list() {
            return recommend_list;
        }

        public static class RecommendListBean {

            /**
             * goods_id is an int here and in the other list classes, while GuigeRes.DataBean holds
             * goods_id as a String, so matching 42 against "42" needs a conversion.
             */
            private int goods_id;
            private String goods_name;
            private String goods_image;
            private String goods_price;
            private String goods_salenum;
            private String goods_advword;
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

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public String getGoods_advword() {
                return goods_advword;
            }

            public String getStore_name() {
                return store_name;
            }
        }
    }
}
