// Stand-in for the Flurry analytics agent (an outside service): it only logs each call.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start " + context.getClass().getSimpleName() + " " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end " + context.getClass().getSimpleName());
    }

    public static void onEvent(String eventId) {
        Log.i(TAG, "event " + eventId);
    }
}
