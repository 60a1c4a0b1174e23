/*
 * Holds a status code and a data object with a log list whose rows each carry a points value, an
 * add time and a type name.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class QdjlRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListLogBean> list_log;

        public List<ListLogBean> getList_log() {
            return list_log;
        }

        public static class ListLogBean {

            /**
             * Points are stored as a string, so any sign or number must be parsed by the caller.
             */
            private String pl_points;
            private String pl_addtime;
            private String type_name;

            public String getPl_points() {
                return pl_points;
            }

            public String getPl_addtime() {
                return pl_addtime;
            }

            public String getType_name() {
                return type_name;
            }
        }
    }
}
