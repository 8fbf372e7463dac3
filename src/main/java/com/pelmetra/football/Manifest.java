/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.pelmetra.football;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.pelmetra.football.permission.JPUSH_MESSAGE";
    }
}
