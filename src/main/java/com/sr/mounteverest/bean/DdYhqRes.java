/*
 * Holds a status code and a data object listing vouchers, each an int id and a String price.
 * Entries are reached via getData().getVoucher_list(); either can be null if unfilled, and the
 * price needs parsing before arithmetic, for example "5.00" to 5.0.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class DdYhqRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<VoucherListBean> voucher_list;

        public List<VoucherListBean> getVoucher_list() {
            return voucher_list;
        }

        public static class VoucherListBean {

            private int voucher_id;
            private String voucher_price;

            public int getVoucher_id() {
                return voucher_id;
            }

            public String getVoucher_price() {
                return voucher_price;
            }
        }
    }
}
