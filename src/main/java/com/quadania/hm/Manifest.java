/*
 * Holds the GeTui service permission name for this package.
 */
package com.quadania.hm;

public final class Manifest {
    public static final class permission {
        public static final String hm="getui.permission.GetuiService.com.quadania.hm";
    }
}
