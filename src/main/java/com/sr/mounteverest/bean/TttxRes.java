/*
 * Response holder with code and msg, both typed as strings.
 */
package com.sr.mounteverest.bean;

public class TttxRes {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
