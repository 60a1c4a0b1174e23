/*
 * Holds a status code and a data object pairing a member points total with a log list of rows,
 * each holding points and an add time.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class RongyufRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This total is a string, and nothing checks that it equals the sum of the log rows.
         */
        private String member_points;
        private List<ListLogBean> list_log;

        public String getMember_points() {
            return member_points;
        }

        public List<ListLogBean> getList_log() {
            return list_log;
        }

        public static class ListLogBean {

            private String pl_points;
            private String pl_addtime;

            public String getPl_points() {
                return pl_points;
            }

            public String getPl_addtime() {
                return pl_addtime;
            }
        }
    }
}
