// Stand-in for the Flurry analytics SDK: keeps which contexts have an open session.
package com.flurry.android;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FlurryAgent {
    private static final Set<Context> sessions = new HashSet<>();

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context) {
        sessions.add(context);
    }

    public static synchronized void onEndSession(Context context) {
        sessions.remove(context);
    }
}
