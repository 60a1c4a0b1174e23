/*
 * Stand-in for hjq ToastUtils' black style (com.hjq.toast.style, not served by the registry): white
 * text on a dark box, which is how Android's own text toast already looks, so it carries
 * nothing to set.
 */
package com.hjq.toast.style;

public class ToastBlackStyle {
}
