/*
 * Carries a status code and message plus a data object with represent_id, represent_limit and
 * represent_link. represent_id is a String here though other classes hold it as int, and
 * represent_limit is an int here but a String in CpXqRes.
 */
package com.sr.mounteverest.bean;

public class DaiyanRes {

    private int status_code;
    private String msg;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String represent_id;
        private int represent_limit;
        private String represent_link;

        public String getRepresent_id() {
            return represent_id;
        }

        public int getRepresent_limit() {
            return represent_limit;
        }

        public String getRepresent_link() {
            return represent_link;
        }
    }
}
