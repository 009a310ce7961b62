/*
 * Declares the app's own permission name for JPush message delivery.
 */
package com.belrimex.ddstechnician;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belrimex.ddstechnician.permission.JPUSH_MESSAGE";
    }
}
