/*
 * Response holder with an int status_code and a data object holding voucher_list, whose entries
 * give voucher_title, voucher_price, voucher_limit, voucher_startdate and voucher_enddate.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class YouhuiquanRes {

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

            private String voucher_title;
            private String voucher_price;
            /**
             * Limit and both dates are strings kept as received with no range checks, so comparing
             * price against limit or ordering by date needs converting first.
             */
            private String voucher_limit;
            private String voucher_startdate;
            private String voucher_enddate;

            public String getVoucher_title() {
                return voucher_title;
            }

            public String getVoucher_price() {
                return voucher_price;
            }

            public String getVoucher_limit() {
                return voucher_limit;
            }

            public String getVoucher_startdate() {
                return voucher_startdate;
            }

            public String getVoucher_enddate() {
                return voucher_enddate;
            }
        }
    }
}
