/*
 * Holds a status code and a data object listing entries that each pair a name with a count.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class PjflRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GevalTypeListBean> geval_type_list;

        public List<GevalTypeListBean> getGeval_type_list() {
            return geval_type_list;
        }

        public static class GevalTypeListBean {

            private String geval_name;
            /**
             * The count is a string, so sorting or summing counts needs a parse by the caller.
             */
            private String count;

            public String getGeval_name() {
                return geval_name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
