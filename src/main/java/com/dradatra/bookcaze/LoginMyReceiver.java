/*
 * Receives a broadcast and opens ViewItNowActivity. FLAG_ACTIVITY_NEW_TASK is needed because a
 * receiver's context is not an activity and has no task of its own.
 */
package com.dradatra.bookcaze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginMyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println();
        Intent intent1 = new Intent(context, ViewItNowActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

}
