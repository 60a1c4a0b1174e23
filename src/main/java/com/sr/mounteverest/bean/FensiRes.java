/*
 * Holds a status code and a list of subordinate members, each with name, avatar, points and a
 * represent total. The list is reached through getData().getSubordinate_list(), which may be null.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class FensiRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SubordinateListBean> subordinate_list;

        public List<SubordinateListBean> getSubordinate_list() {
            return subordinate_list;
        }

        public static class SubordinateListBean {

            private String member_name;
            private String member_avatar;
            /**
             * member_points is a String but represent_total is an int; summing points across
             * members, for example "30" and "12" to 42, needs a parse.
             */
            private String member_points;
            private int represent_total;

            public String getMember_name() {
                return member_name;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getMember_points() {
                return member_points;
            }

            public int getRepresent_total() {
                return represent_total;
            }
        }
    }
}
