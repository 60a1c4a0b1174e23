/*
 * Holds a status code and a data object carrying a list of predeposit entries, each with an
 * amount, an add time and a description.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class MxRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PredepositListBean> predeposit_list;

        public List<PredepositListBean> getPredeposit_list() {
            return predeposit_list;
        }

        public static class PredepositListBean {

            /**
             * Amount and time are kept as strings, so any arithmetic or date handling needs
             * parsing by the caller.
             */
            private String lg_av_amount;
            private String lg_addtime;
            private String lg_desc;

            public String getLg_av_amount() {
                return lg_av_amount;
            }

            public String getLg_addtime() {
                return lg_addtime;
            }

            public String getLg_desc() {
                return lg_desc;
            }
        }
    }
}
