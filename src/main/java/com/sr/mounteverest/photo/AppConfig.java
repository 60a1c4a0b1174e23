/*
 * Hard-coded application identity values returned by static getters: package name, flavor, version
 * name 3.6 and code 27, and a debug flag fixed at false.
 */
package com.sr.mounteverest.photo;

public final class AppConfig {

    /**
     * 应用包名
     */
    public static String getPackageName() {
        return "com.sr.mounteverest";
    }

    /**
     * 获取渠道
     */
    public static String getProductFlavors() {
        return "";
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        return "3.6";
    }



    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        return 27;
    }

    /**
     * 应用调试模式
     */
    public static boolean isDebug() {
        return false;
    }
}
