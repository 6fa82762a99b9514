/* Stand-in for Firebase Analytics, which Maven Central does not serve: it collects and sends nothing. */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
