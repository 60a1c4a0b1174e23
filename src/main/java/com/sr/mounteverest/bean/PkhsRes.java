/*
 * Holds a status code and a data object with two counts kept as strings and a ranking list, where
 * each row gives a nickname, an avatar, a number string and an int flag.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class PkhsRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pk_count;
        private String winning_count;
        /**
         * Rows stay in the order they were filled in; the class neither sorts nor checks them.
         */
        private List<PkRankingBean> pk_ranking;

        public String getPk_count() {
            return pk_count;
        }

        public String getWinning_count() {
            return winning_count;
        }

        public List<PkRankingBean> getPk_ranking() {
            return pk_ranking;
        }

        public static class PkRankingBean {

            private String member_nickname;
            private String member_avatar;
            private String order_pk_num;
            /**
             * This int reads 0 when unset, and the class defines no meaning for its values.
             */
            private int is_zhongjiang;

            public String getMember_nickname() {
                return member_nickname;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getOrder_pk_num() {
                return order_pk_num;
            }

            public int getIs_zhongjiang() {
                return is_zhongjiang;
            }
        }
    }
}
