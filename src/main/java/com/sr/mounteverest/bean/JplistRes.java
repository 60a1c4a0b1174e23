/*
 * Holds a status code and data with gift_num plus a list of gifts, each with product and image
 * strings. gift_num is a String, as in CjRes, and nothing ties it to the size of gift_list.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class JplistRes {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String gift_num;
        private List<GiftListBean> gift_list;

        public String getGift_num() {
            return gift_num;
        }

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        public static class GiftListBean {

            private String gift_product;
            private String gift_goodsimage;

            public String getGift_product() {
                return gift_product;
            }

            public String getGift_goodsimage() {
                return gift_goodsimage;
            }
        }
    }
}
