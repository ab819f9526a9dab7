package com.quadania.androidnativecollector;

public final class Manifest {
    public static final class permission {
        /*the manifest only for getui permission.*/
        public static final String hm="getui.permission.GetuiService.com.quadania.hm";
    }
}
