/*
 * Response holder whose data is a list of entries, each a describe text and an addtime string kept
 * unparsed.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class TthbJlRes {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String describe;
        private String addtime;

        public String getDescribe() {
            return describe;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
