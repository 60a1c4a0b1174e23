/*
 * Holds a status code and a data object whose index data carries four lists: two adv lists, a
 * recommend list and a groupbuy list. A caller reads data, then index data, then each list, and
 * any step may be null. The two adv entry types have the same two string fields but are separate
 * types, so one cannot be assigned to the other.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class ShouyeTjRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private IndexDataBean index_data;

        public IndexDataBean getIndex_data() {
            return index_data;
        }

        public static class IndexDataBean {

            /**
             * Each list is independent, so an empty or null one does not affect the others.
             */
            private List<IndexAdv1ListBean> index_adv_1_list;
            private List<IndexAdv6ListBean> index_adv_6_list;
            private List<RecommendListBean> recommend_list;
            /**
             * Like every field here, this list is filled only from outside; nothing in the class
             * builds or trims it.
             */
            private List<GroupbuyListBean> groupbuy_list;

            public List<IndexAdv1ListBean> getIndex_adv_1_list() {
                return index_adv_1_list;
            }

            public List<IndexAdv6ListBean> getIndex_adv_6_list() {
                return index_adv_6_list;
            }

            public List<RecommendListBean> getRecommend_list() {
                return recommend_list;
            }

            public List<GroupbuyListBean> getGroupbuy_list() {
                return groupbuy_list;
            }

            /**
             * This type has the same fields as the adv type below, but changing one does not
             * change the other.
             */
            public static class IndexAdv1ListBean {

                /**
                 * Both adv fields are plain strings, and no format is checked here.
                 */
                private String adv_code;
                private String adv_typedate;

                public String getAdv_code() {
                    return adv_code;
                }

                public String getAdv_typedate() {
                    return adv_typedate;
                }
            }

            public static class IndexAdv6ListBean {

                private String adv_code;
                private String adv_typedate;

                public String getAdv_code() {
                    return adv_code;
                }

                public String getAdv_typedate() {
                    return adv_typedate;
                }
            }

            public static class RecommendListBean {

                /**
                 * Reads 0 when unset.
                 */
                private int goods_id;
                private String goods_name;
                private String goods_image;
                private String goods_price;
                private String goods_marketprice;
                /**
                 * The sale count is a string, so sorting by it needs a numeric parse; as text,
                 * "100" sorts before "20".
                 */
                private String goods_salenum;
                private String goods_advword;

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

                public String getGoods_marketprice() {
                    return goods_marketprice;
                }

                public String getGoods_salenum() {
                    return goods_salenum;
                }

                public String getGoods_advword() {
                    return goods_advword;
                }
            }

            /**
             * This entry shares id, image, price and sale count with the recommend entry, but it
             * has no name and adds an end time.
             */
            public static class GroupbuyListBean {

                private int goods_id;
                private String goods_image;
                private String goods_price;
                private String goods_salenum;
                /**
                 * The end time is stored as text, so any countdown or comparison needs the caller
                 * to parse it.
                 */
                private String groupbuy_endtime;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public String getGoods_salenum() {
                    return goods_salenum;
                }

                public String getGroupbuy_endtime() {
                    return groupbuy_endtime;
                }
            }
        }
    }
}
