/*
 * Holds a response made of a status code and a data wrapper whose inner list gives one entry per
 * order, with its id, member name, address info and add time.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class LipinDdRes {

    private int status_code;
    private DataBeanX data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * Nothing in the class assigns this list, so it stays null unless something sets it by
         * reflection, and callers should null-check it before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private int order_id;
            private String member_name;
            private String address_info;
            private String addtime;

            public int getOrder_id() {
                return order_id;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getAddress_info() {
                return address_info;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
