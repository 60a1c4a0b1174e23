/*
 * Response holder whose data list holds entries with an int goods_id and a goods_name string; with
 * no setters, fields are only filled reflectively.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class SsfxRes {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int goods_id;
        private String goods_name;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }
    }
}
