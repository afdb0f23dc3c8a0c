/*
 * Passes each notification button press on to AudioService by starting the service with the same
 * intent action.
 */
package com.radaee.audioBook.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.radaee.audioBook.AudioService;

/**
 * Forwards the buttons of the playback notification to AudioService.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action is copied; the received intent's extras are not forwarded.
        context.startService(new Intent(context, AudioService.class).setAction(intent.getAction()));
    }
}
