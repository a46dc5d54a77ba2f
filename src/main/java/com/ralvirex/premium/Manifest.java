/*
 * Holds the permission string that gates receiving Google Cloud Messaging remote notifications for
 * this package.
 */
package com.ralvirex.premium;

public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from the Google Cloud
         * Messaging service
         */
        public static final String C2D_MESSAGE = "com.ralvirex.taxibooker.a2b.nottingham.permission.C2D_MESSAGE";
    }
}
