/*
 * Wraps a status code and a data object holding a list of articles, each with title, picture,
 * content and time as strings. Callers walk getData() and then getArticle_list(); either step
 * returns null when nothing filled it, so both need a check before iterating.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class BobaoRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ArticleListBean> article_list;

        public List<ArticleListBean> getArticle_list() {
            return article_list;
        }

        public static class ArticleListBean {

            private String article_title;
            private String article_pic;
            private String article_content;
            private String article_time;

            public String getArticle_title() {
                return article_title;
            }

            public String getArticle_pic() {
                return article_pic;
            }

            public String getArticle_content() {
                return article_content;
            }

            public String getArticle_time() {
                return article_time;
            }
        }
    }
}
