/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (getInstance() and getToken() only).
 * Firebase's token service can't be reached from here, so this hands out this install's own token,
 * made once on first use.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null here, whereas Firebase's getToken() returns null until a token exists.
     */
    public String getToken() {
        return token;
    }
}
