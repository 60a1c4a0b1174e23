/*
 * Holds a status code and one nested data tree about a single goods item: the item itself, its
 * image list, an evaluation summary, represent entries, evaluations, spec links and store
 * contacts. Everything is reached by descending through getData(); each level is a getter over a
 * private field with no setter, so an instance read before it is filled returns 0 for ints and
 * null for every object and list. The goods item carries three parallel spec objects, goods_spec,
 * spec_name and spec_value, that share the slot names style1, style2 and style3 but are not linked
 * by any code. Getters return the held lists themselves rather than copies.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class CpXqRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private GoodsBean goods;
        /**
         * The image list holds plain strings and is a separate field from the single goods_image
         * string inside GoodsBean; nothing keeps the two consistent.
         */
        private List<String> goods_image;
        private GoodsEvaluateInfo goods_evaluate_info;
        private List<GoodsRepresentListBean> goods_represent_list;
        private List<Evaluategoodslist> evaluategoodslist;
        private List<SpecListBean> spec_list;
        /**
         * Despite its list-like name, store_list is a single StoreListBean, not a List.
         */
        private StoreListBean store_list;

        public GoodsBean getGoods() {
            return goods;
        }

        public List<String> getGoods_image() {
            return goods_image;
        }

        public GoodsEvaluateInfo getGoods_evaluate_info() {
            return goods_evaluate_info;
        }

        public List<GoodsRepresentListBean> getGoods_represent_list() {
            return goods_represent_list;
        }

        public List<Evaluategoodslist> getEvaluategoodslist() {
            return evaluategoodslist;
        }

        public List<SpecListBean> getSpec_list() {
            return spec_list;
        }

        public StoreListBean getStore_list() {
            return store_list;
        }

        /**
         * Ids and counters are split between int and String: goods_id, store_id and goods_storage
         * are int, while goods_commonid, goods_salenum and all prices are String, so comparing 12
         * with "12" needs Integer.parseInt or String.valueOf first.
         */
        public static class GoodsBean {

            private int goods_id;
            private String goods_commonid;
            private String goods_name;
            private String goods_image;
            /**
             * Prices are strings, so sums or comparisons need parsing; Double.parseDouble throws
             * on a null or non-numeric value.
             */
            private String goods_price;
            private String goods_marketprice;
            private String goods_promotion_price;
            private int goods_storage;
            private String goods_salenum;
            private String adv_img;
            private String promotion_type;
            private String promotion_end_time;
            private String mobile_body;
            private String service;
            /**
             * represent_limit is a String here, while DaiyanRes holds a field of the same name as
             * int.
             */
            private String represent_limit;
            /**
             * attention_goods and attention_store are plain ints, not booleans, and an absent
             * value reads as 0.
             */
            private int attention_goods;
            private int store_id;
            private int attention_store;
            /**
             * The three spec fields share the slots style1 to style3: goods_spec holds one id
             * object per slot, spec_name one string per slot, and spec_value a list of id and name
             * pairs per slot; no code here matches ids across them.
             */
            private GoodsSpecBean goods_spec;
            private SpecNameBean spec_name;
            private SpecValueBean spec_value;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_commonid() {
                return goods_commonid;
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

            public String getGoods_promotion_price() {
                return goods_promotion_price;
            }

            public int getGoods_storage() {
                return goods_storage;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public String getAdv_img() {
                return adv_img;
            }

            public String getPromotion_type() {
                return promotion_type;
            }

            public String getPromotion_end_time() {
                return promotion_end_time;
            }

            public String getMobile_body() {
                return mobile_body;
            }

            public String getService() {
                return service;
            }

            public String getRepresent_limit() {
                return represent_limit;
            }

            public int getAttention_goods() {
                return attention_goods;
            }

            public int getStore_id() {
                return store_id;
            }

            public int getAttention_store() {
                return attention_store;
            }

            public GoodsSpecBean getGoods_spec() {
                return goods_spec;
            }

            public SpecNameBean getSpec_name() {
                return spec_name;
            }

            public SpecValueBean getSpec_value() {
                return spec_value;
            }

            /**
             * Each slot holds one object with an id string; a slot missing from the data is null,
             * so getStyle2().getId() needs a null check first.
             */
            public static class GoodsSpecBean {

                private Style1Bean style1;
                private Style2Bean style2;
                private Style3Bean style3;

                public Style1Bean getStyle1() {
                    return style1;
                }

                public Style2Bean getStyle2() {
                    return style2;
                }

                public Style3Bean getStyle3() {
                    return style3;
                }

                /**
                 * This Style1Bean has only an id and is a different class from
                 * SpecValueBean.Style1Bean; inside GoodsSpecBean the simple name resolves to this
                 * one.
                 */
                public static class Style1Bean {

                    private String id;

                    public String getId() {
                        return id;
                    }
                }

                public static class Style2Bean {

                    private String id;

                    public String getId() {
                        return id;
                    }
                }

                public static class Style3Bean {

                    private String id;

                    public String getId() {
                        return id;
                    }
                }
            }

            /**
             * Unlike the other two spec objects, each slot here is a plain string rather than an
             * object.
             */
            public static class SpecNameBean {

                private String style1;
                private String style2;
                private String style3;

                public String getStyle1() {
                    return style1;
                }

                public String getStyle2() {
                    return style2;
                }

                public String getStyle3() {
                    return style3;
                }
            }

            /**
             * Each slot is a list, so one slot can carry several id and name entries; an empty
             * list and a null list are different cases for a caller.
             */
            public static class SpecValueBean {

                private List<Style1Bean> style1;
                private List<Style2Bean> style2;
                private List<Style3Bean> style3;

                public List<Style1Bean> getStyle1() {
                    return style1;
                }

                public List<Style2Bean> getStyle2() {
                    return style2;
                }

                public List<Style3Bean> getStyle3() {
                    return style3;
                }

                /**
                 * Shares its simple name with GoodsSpecBean.Style1Bean but adds name, so code
                 * outside must import or qualify the exact nested type, such as
                 * CpXqRes.DataBean.GoodsBean.SpecValueBean.Style1Bean.
                 */
                public static class Style1Bean {

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }

                public static class Style2Bean {

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }

                public static class Style3Bean {

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }

        /**
         * all and each count are strings, so summing counts, for example "3" and "5" to 8, needs
         * parsing; nothing checks that the counts add up to all.
         */
        public static class GoodsEvaluateInfo {

            private String all;
            private List<GevalTypeList> geval_type_list;

            public String getAll() {
                return all;
            }

            public List<GevalTypeList> getGeval_type_list() {
                return geval_type_list;
            }

            public static class GevalTypeList {

                private String geval_name;
                private String count;

                public String getGeval_name() {
                    return geval_name;
                }

                public String getCount() {
                    return count;
                }
            }
        }

        /**
         * represent_id is an int here but a String in DaiyanRes.DataBean, so matching entries
         * across the two needs a conversion.
         */
        public static class GoodsRepresentListBean {

            private int represent_id;
            private String represent_initiator_name;
            private String represent_member_avatar;
            private String points_level_name;
            private String diff_limit;

            public int getRepresent_id() {
                return represent_id;
            }

            public String getRepresent_initiator_name() {
                return represent_initiator_name;
            }

            public String getRepresent_member_avatar() {
                return represent_member_avatar;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public String getDiff_limit() {
                return diff_limit;
            }
        }

        /**
         * Each element is one evaluation; geval_addtime is kept as a string, so ordering by time
         * needs parsing first.
         */
        public static class Evaluategoodslist {

            private String geval_frommembername;
            private String member_avatar;
            private String points_level_name;
            private String geval_content;
            private String geval_addtime;

            public String getGeval_frommembername() {
                return geval_frommembername;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getPoints_level_name() {
                return points_level_name;
            }

            public String getGeval_content() {
                return geval_content;
            }

            public String getGeval_addtime() {
                return geval_addtime;
            }
        }

        /**
         * Each element carries only a url string; this list is separate from spec_value and no
         * index links the two.
         */
        public static class SpecListBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class StoreListBean {

            private String store_qq;
            private String store_ww;

            public String getStore_qq() {
                return store_qq;
            }

            public String getStore_ww() {
                return store_ww;
            }
        }
    }
}
