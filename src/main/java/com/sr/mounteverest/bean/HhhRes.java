/*
 * Holds two strings, num and inviter_mycode, and, unlike most classes here, no status code.
 */
package com.sr.mounteverest.bean;

public class HhhRes {

    private String num;
    private String inviter_mycode;

    public String getNum() {
        return num;
    }

    public String getInviter_mycode() {
        return inviter_mycode;
    }
}
