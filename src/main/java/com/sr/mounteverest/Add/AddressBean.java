/*
 * One node of the province, city and district tree: an id, a name and its child nodes. There are
 * no setters or constructor, so the fields must be written directly by whatever builds the tree.
 */
package com.sr.mounteverest.Add;

import java.util.List;

/**
 * 省市区（assets/ds_area.json）：省的 children 是市，市的 children 是区
 */
public class AddressBean {

    private String area_id;
    private String area_name;
    private List<AddressBean> children;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public List<AddressBean> getChildren() {
        return children;
    }
}
