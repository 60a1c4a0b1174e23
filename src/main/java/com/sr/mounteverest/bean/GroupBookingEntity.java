/*
 * Serializable holder of four public string fields and an int id, read and written directly with
 * no accessors.
 */
package com.sr.mounteverest.bean;

import java.io.Serializable;

public class GroupBookingEntity implements Serializable {
    public String duanwei;   //段位
    public String name; //  名
    public String img; //图片地址
    public String cha;//差多少金额使用
    public int epresent_id; //团ID
}
