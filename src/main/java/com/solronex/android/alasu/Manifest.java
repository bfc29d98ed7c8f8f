/*
 * Exposes the package's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.solronex.android.alasu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.solronex.android.alasu.permission.C2D_MESSAGE";
    }
}
