/*
 * Holds a status code and a list of orders, each with store details, an amount, state flags and
 * its goods lines. Callers go through getData().getOrder_list() and then each order's
 * getExtend_order_goods(); any of these lists can be null when unfilled. All fields are private
 * with getters only.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class DfkRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<OrderListBean> order_list;

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public static class OrderListBean {

            /**
             * Both the order and each of its goods lines carry an order_id; nothing here checks
             * that they match.
             */
            private int order_id;
            private String pay_sn;
            private String store_name;
            private String store_logo;
            /**
             * goods_amount is a String, so a total across orders, for example "10.5" plus "4.5"
             * giving 15.0, needs parsing.
             */
            private String goods_amount;
            private int order_state;
            /**
             * order_state, order_pk_num, is_blind_box and is_ling are ints, not booleans; any of
             * them left unfilled reads as 0, so a test such as getIs_ling() == 1 is false for
             * missing data.
             */
            private int order_pk_num;
            private int is_blind_box;
            private int is_ling;
            private List<ExtendOrderGoodsBean> extend_order_goods;

            public int getOrder_id() {
                return order_id;
            }

            public String getPay_sn() {
                return pay_sn;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getStore_logo() {
                return store_logo;
            }

            public String getGoods_amount() {
                return goods_amount;
            }

            public int getOrder_state() {
                return order_state;
            }

            public int getOrder_pk_num() {
                return order_pk_num;
            }

            public int getIs_blind_box() {
                return is_blind_box;
            }

            public int getIs_ling() {
                return is_ling;
            }

            public List<ExtendOrderGoodsBean> getExtend_order_goods() {
                return extend_order_goods;
            }

            public static class ExtendOrderGoodsBean {

                private int order_id;
                private int goods_id;
                private String goods_name;
                private String goods_image;
                private String goods_num;
                private String goods_pay_price;
                /**
                 * evaluation_state is an int reading 0 when absent, while goods_num and
                 * goods_pay_price are strings that need a parse.
                 */
                private int evaluation_state;

                public int getOrder_id() {
                    return order_id;
                }

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public String getGoods_num() {
                    return goods_num;
                }

                public String getGoods_pay_price() {
                    return goods_pay_price;
                }

                public int getEvaluation_state() {
                    return evaluation_state;
                }
            }
        }
    }
}
