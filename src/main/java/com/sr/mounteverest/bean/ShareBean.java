/*
 * Pairs an Android Bitmap with a text field; getTxImg turns null into "", while getImg returns
 * null when unset.
 */
package com.sr.mounteverest.bean;

import android.graphics.Bitmap;

public class ShareBean {

    private Bitmap img;
    private String txImg;

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public String getTxImg() {
        return txImg==null?"":txImg;
    }

    public void setTxImg(String txImg) {
        this.txImg = txImg;
    }
}
