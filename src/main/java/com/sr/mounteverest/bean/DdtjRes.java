/*
 * The outer class has no fields; its nested ShowListBean is the only type shown with a setter.
 */
package com.sr.mounteverest.bean;

public class DdtjRes {

    public static class ShowListBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
