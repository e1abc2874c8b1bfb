/*
 * Holds the custom permission name used for push messages.
 */
package com.example.tz.tuozhe;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.tz.tuozhe.permission.JPUSH_MESSAGE";
    }
}
