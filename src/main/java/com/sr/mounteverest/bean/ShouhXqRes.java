/*
 * Holds a status code and a data object with one refund record: order sn, store name, goods name,
 * amount, add time, and two int fields for type and seller state.
 */
package com.sr.mounteverest.bean;

public class ShouhXqRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private RefundBean refund;

        public RefundBean getRefund() {
            return refund;
        }

        public static class RefundBean {

            private String order_sn;
            private String store_name;
            private String goods_name;
            /**
             * The amount is a string and is not parsed here.
             */
            private String refund_amount;
            /**
             * Both int fields read 0 when never set, and the class defines no meaning for any of
             * their values.
             */
            private int refund_type;
            private int seller_state;
            private String add_time;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getRefund_amount() {
                return refund_amount;
            }

            public int getRefund_type() {
                return refund_type;
            }

            public int getSeller_state() {
                return seller_state;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
