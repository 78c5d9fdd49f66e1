// Stand-in for the push-token service (com.google.firebase.iid): no push service on this host, so no token;
// the callers then send their placeholder device id.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
