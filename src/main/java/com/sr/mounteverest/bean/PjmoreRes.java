/*
 * Holds a status code, a message and a data object with a list of evaluation entries: goods name,
 * integer score, content, add time, author name, avatar and level name, plus an image wrapper. The
 * images sit one level deeper, inside a wrapper object that holds a list of strings.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class PjmoreRes {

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

        private List<EvaluategoodslistBean> evaluategoodslist;

        public List<EvaluategoodslistBean> getEvaluategoodslist() {
            return evaluategoodslist;
        }

        public static class EvaluategoodslistBean {

            private String geval_goodsname;
            /**
             * Score is the only int field in the entry and reads 0 when never set, which looks the
             * same as a real zero score.
             */
            private int geval_scores;
            private String geval_content;
            private String geval_addtime;
            private String geval_frommembername;
            /**
             * To reach the strings, a caller goes through two steps that can each be null: this
             * wrapper, then its list.
             */
            private GevalImageBean geval_image;
            private String member_avatar;
            private String points_level_name;

            public String getGeval_goodsname() {
                return geval_goodsname;
            }

            public int getGeval_scores() {
                return geval_scores;
            }

            public String getGeval_content() {
                return geval_content;
            }

            public String getGeval_addtime() {
                return geval_addtime;
            }

            public String getGeval_frommembername() {
                return geval_frommembername;
            }

            public GevalImageBean getGeval_image() {
                return geval_image;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public static class GevalImageBean {

                /**
                 * Each element is a plain string, and the class places no limit on the count.
                 */
                private List<String> geval_image;

                public List<String> getGeval_image() {
                    return geval_image;
                }
            }
        }
    }
}
