/* Stand-in for the OneSignal push SDK: keeps a player id for this install and delivers a push to the app's MessageReceiverService. */
package com.onesignal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class r2 {
    private static Context context;
    private static boolean subscribed;

    private r2() {
    }

    /** Starts the SDK: the install gets its player id once and keeps it. */
    public static void L0(Context ctx) {
        context = ctx.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        if (prefs.getString("player_id", null) == null) {
            prefs.edit().putString("player_id", UUID.randomUUID().toString()).apply();
        }
    }

    /** Whether the install takes pushes. */
    public static void L1(boolean enabled) {
        subscribed = enabled;
    }

    /** The device state; null before L0. */
    public static DeviceState X() {
        return context == null ? null : new DeviceState();
    }

    /** Delivers a push whose "custom" payload is customJson, as the SDK hands it to the app. */
    public static void push(String customJson) {
        if (context != null && subscribed) {
            Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(),
                    "com.dradatra.bookcaze.MessageReceiverService"));
            intent.putExtra("custom", customJson);
            context.sendBroadcast(intent);
        }
    }

    public static final class DeviceState {
        /** The player id. */
        public String a() {
            return context.getSharedPreferences("onesignal", Context.MODE_PRIVATE).getString("player_id", null);
        }
    }
}
