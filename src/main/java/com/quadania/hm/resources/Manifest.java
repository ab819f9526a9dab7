package com.quadania.hm.resources;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
    public static final class permission {
        /**
         * Full permission name, ending in this app's package name.
         */
        public static final String hm = "getui.permission.GetuiService.com.quadania.hm";
    }
}
