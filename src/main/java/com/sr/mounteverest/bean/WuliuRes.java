/*
 * Response holder keyed by status, not status_code like its neighbours, and a result object giving
 * number, typename and a list of entries. Each entry is a time and a status string, both kept
 * exactly as received with no parsing or ordering applied here.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class WuliuRes {

    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String number;
        private String typename;
        private List<ListBean> list;

        public String getNumber() {
            return number;
        }

        public String getTypename() {
            return typename;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
