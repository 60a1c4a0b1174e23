/*
 * Holds a status code and a flat list of entries, each an int gc id with a gc name; the list is
 * null if never set.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class SpflRes {

    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int gc_id;
        private String gc_name;

        public int getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }
    }
}
