/*
 * Response holder nesting an int status_code and a data object whose memberbank_list holds entries
 * with memberbank_id, memberbank_name, memberbank_truename and memberbank_no, all strings. Nothing
 * in this class sets a field, so a missing data object or list stays null, and callers walking
 * data then memberbank_list must check each step for null.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class WdKbRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MemberbankListBean> memberbank_list;

        public List<MemberbankListBean> getMemberbank_list() {
            return memberbank_list;
        }

        public static class MemberbankListBean {

            private String memberbank_id;
            private String memberbank_name;
            private String memberbank_truename;
            private String memberbank_no;

            public String getMemberbank_id() {
                return memberbank_id;
            }

            public String getMemberbank_name() {
                return memberbank_name;
            }

            public String getMemberbank_truename() {
                return memberbank_truename;
            }

            public String getMemberbank_no() {
                return memberbank_no;
            }
        }
    }
}
