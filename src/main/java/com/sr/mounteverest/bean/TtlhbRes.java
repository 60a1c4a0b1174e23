/*
 * Response holder keeping code, msg and num all as strings, so num needs parsing before any
 * arithmetic.
 */
package com.sr.mounteverest.bean;

public class TtlhbRes {

    private String code;
    private String msg;
    private String num;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getNum() {
        return num;
    }
}
