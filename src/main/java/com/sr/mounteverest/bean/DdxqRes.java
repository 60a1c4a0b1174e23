/*
 * Holds a status code and the details of one order: serial, state, add time, payment name,
 * shipping code, receiver phone and address, and its goods lines. Data is reached through
 * getData().getOrder_info(), then getExtend_order_common().getReciver_info() for the receiver and
 * getExtend_order_goods() for the lines. Any level can be null when not filled, so each step needs
 * a check.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class DdxqRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private OrderInfoBean order_info;

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public static class OrderInfoBean {

            private String order_sn;
            /**
             * order_state is an int; the shown code gives no meaning to particular values, and an
             * absent state reads as 0.
             */
            private int order_state;
            /**
             * add_time is a String, so comparing or formatting it needs parsing.
             */
            private String add_time;
            private String payment_name;
            private String shipping_code;
            private ExtendOrderCommonBean extend_order_common;
            private List<ExtendOrderGoodsBean> extend_order_goods;

            public String getOrder_sn() {
                return order_sn;
            }

            public int getOrder_state() {
                return order_state;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getPayment_name() {
                return payment_name;
            }

            public String getShipping_code() {
                return shipping_code;
            }

            public ExtendOrderCommonBean getExtend_order_common() {
                return extend_order_common;
            }

            public List<ExtendOrderGoodsBean> getExtend_order_goods() {
                return extend_order_goods;
            }

            public static class ExtendOrderCommonBean {

                private ReciverInfoBean reciver_info;

                public ReciverInfoBean getReciver_info() {
                    return reciver_info;
                }

                public static class ReciverInfoBean {

                    private String phone;
                    private String address;

                    public String getPhone() {
                        return phone;
                    }

                    public String getAddress() {
                        return address;
                    }
                }
            }

            /**
             * This ExtendOrderGoodsBean is a separate class from the one in DfkRes: it adds
             * store_phone and lacks order_id, goods_id and evaluation_state, so the two cannot be
             * swapped.
             */
            public static class ExtendOrderGoodsBean {

                private String goods_name;
                private String goods_image;
                /**
                 * Quantity and paid price are strings; a line total such as "2" times "9.90"
                 * giving 19.80 needs both parsed first.
                 */
                private String goods_num;
                private String goods_pay_price;
                private String store_phone;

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

                public String getStore_phone() {
                    return store_phone;
                }
            }
        }
    }
}
