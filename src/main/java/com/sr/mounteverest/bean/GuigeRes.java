/*
 * Carries a status code, a message and a data object with goods_id as a String and goods_storage
 * as an int, which reads 0 when absent.
 */
package com.sr.mounteverest.bean;

public class GuigeRes {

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

        private String goods_id;
        private int goods_storage;

        public String getGoods_id() {
            return goods_id;
        }

        public int getGoods_storage() {
            return goods_storage;
        }
    }
}
