/*
 * Holds a status code, a message and a data object with an address list; each entry has an int id
 * and string fields for name, phone, city id, area id, area info, detail and a default marker.
 */
package com.sr.mounteverest.bean;

import java.util.List;

public class ShouhAddRes {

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

        private List<AddressListBean> address_list;

        public List<AddressListBean> getAddress_list() {
            return address_list;
        }

        public static class AddressListBean {

            private int address_id;
            private String address_realname;
            private String address_mob_phone;
            /**
             * City and area ids are strings here while the address id is an int, so comparing them
             * with int ids elsewhere needs a parse.
             */
            private String city_id;
            private String area_id;
            private String area_info;
            private String address_detail;
            /**
             * This is a string, not a boolean, and the class defines no value that means default.
             */
            private String address_is_default;

            public int getAddress_id() {
                return address_id;
            }

            public String getAddress_realname() {
                return address_realname;
            }

            public String getAddress_mob_phone() {
                return address_mob_phone;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getArea_id() {
                return area_id;
            }

            public String getArea_info() {
                return area_info;
            }

            public String getAddress_detail() {
                return address_detail;
            }

            public String getAddress_is_default() {
                return address_is_default;
            }
        }
    }
}
