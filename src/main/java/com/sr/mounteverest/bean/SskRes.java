/*
 * Holds an int code and the search_test string, stored whole; any splitting of its text is left to
 * callers, and it may be null.
 */
package com.sr.mounteverest.bean;

public class SskRes {

    /**
     * code : 100
     * search_test : 测试1；测试2；测试3
     */

    private int code;
    private String search_test;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSearch_test() {
        return search_test;
    }

    public void setSearch_test(String search_test) {
        this.search_test = search_test;
    }
}
