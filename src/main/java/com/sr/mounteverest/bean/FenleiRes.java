/*
 * Holds a status code and a two-level list: floor blocks, each with a name and a list of goods
 * classes given by int id, name and image. Reading every class takes a nested loop over
 * getFloor_block() and each getGoods_class(), with a null check at both levels.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class FenleiRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<FloorBlockBean> floor_block;

        public List<FloorBlockBean> getFloor_block() {
            return floor_block;
        }

        public static class FloorBlockBean {

            private String name;
            private List<GoodsClassBean> goods_class;

            public String getName() {
                return name;
            }

            public List<GoodsClassBean> getGoods_class() {
                return goods_class;
            }

            public static class GoodsClassBean {

                /**
                 * gc_id is an int, so a missing id reads as 0.
                 */
                private int gc_id;
                private String gc_name;
                private String gc_image;

                public int getGc_id() {
                    return gc_id;
                }

                public String getGc_name() {
                    return gc_name;
                }

                public String getGc_image() {
                    return gc_image;
                }
            }
        }
    }
}
