/*
 * Plain holder of an end time and two counts, all ints, each with one getter and one setter and no
 * logic; a value never set reads as 0, so a zero count and a missing one look the same.
 */
package com.sr.mounteverest.bean;

/**
 * 代理进度，进度相关数据，不需要其他数据
 */

public class JinduRes {
    private int end_time;
    private int member_count;
    private int order_count;

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }
}
