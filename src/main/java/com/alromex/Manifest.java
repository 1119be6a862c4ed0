package com.alromex;

public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from the push
         * notification service.
         */
        public static final String C2D_MESSAGE = "com.alromex.permission.C2D_MESSAGE";
    }
}
