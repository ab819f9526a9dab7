/*
 * Each of the three URL getters calls getFrameworkCode on the IZTLibBase instance, discards its
 * result, ignores sdkVersion and returns null.
 */
package com.quadania.mobileappsdk.common;

public class QuadaNiaUtils {

    public static String getCreateOrderURL(long sdkVersion) {
        IZTLibBase.getInstance().getFrameworkCode();
        return null;
    }

    public static String getConvertURL(long sdkVersion) {
        IZTLibBase.getInstance().getFrameworkCode();
        return null;
    }

    public static String getNotifyURL(long sdkVersion) {
        IZTLibBase.getInstance().getFrameworkCode();
        return null;
    }

}
