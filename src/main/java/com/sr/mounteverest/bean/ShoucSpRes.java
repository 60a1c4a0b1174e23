/*
 * Holds a status code and a data object with favorites grouped by store: each group has a store
 * name, a logo and a list of goods entries with id, name, image and price.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class ShoucSpRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<FavoritesBean> favorites;

        public List<FavoritesBean> getFavorites() {
            return favorites;
        }

        public static class FavoritesBean {

            private String store_name;
            private String store_logo;
            /**
             * Goods are nested inside their store group, so a caller needs two loops, an outer one
             * over groups and an inner one over this list, and each list may be null.
             */
            private List<FavoritesListBean> favorites_list;

            public String getStore_name() {
                return store_name;
            }

            public String getStore_logo() {
                return store_logo;
            }

            public List<FavoritesListBean> getFavorites_list() {
                return favorites_list;
            }

            public static class FavoritesListBean {

                /**
                 * Reads 0 when never set.
                 */
                private int goods_id;
                private String goods_name;
                private String goods_image;
                /**
                 * The price is text, not a number.
                 */
                private String goods_price;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public String getGoods_price() {
                    return goods_price;
                }
            }
        }
    }
}
