/*
 * Holds a status code and a list of entries, each with initiator name, avatar and num. Unlike most
 * classes here, data is a List of DataBean rather than one object, so callers iterate getData()
 * directly.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class LangyabangRes {

    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String represent_initiator_name;
        private String member_avatar;
        private String num;

        public String getRepresent_initiator_name() {
            return represent_initiator_name;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getNum() {
            return num;
        }
    }
}
