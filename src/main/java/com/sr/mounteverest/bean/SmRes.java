/*
 * Holds only a status code and a message, each read through a getter.
 */
package com.sr.mounteverest.bean;

public class SmRes {

    private int status_code;
    private String msg;

    public int getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }
}
