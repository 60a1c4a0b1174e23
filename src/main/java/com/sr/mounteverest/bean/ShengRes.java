/*
 * Holds a status code and a flat list of areas, each an int id with a name; the list is null if
 * never set.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class ShengRes {

    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int area_id;
        private String area_name;

        public int getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
