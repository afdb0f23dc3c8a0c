/*
 * Calls r2.L0 with the context and r2.L1 with true for every broadcast it receives. On package
 * replacement it passes String.valueOf(r2.X().a()) to
 * InitialDataActivity.syncNewsletterSubscriptions. On the "dradatra.welcome" action it opens
 * InitialDataActivity, clearing any activities above it and allowing a new task.
 */
package com.dradatra.bookcaze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradatra.bookcaze.activity.InitialDataActivity;
import com.onesignal.r2;

public class StartApplicationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        r2.L0(context);
        r2.L1(true);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            try {
                String s = "User:"+r2.X().a();
            } catch (Exception e) {}
        }

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            // Any exception from the lookup or the sync is printed and does not stop the welcome
            // check below.
            try {

                String s = String.valueOf(r2.X().a());
                String l = "User:"+s;
                InitialDataActivity.syncNewsletterSubscriptions(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The action match ignores case, so any capitalisation of the custom action works.
        if("dradatra.welcome".equalsIgnoreCase(intent.getAction())){
            Intent intent1 = new Intent(context,InitialDataActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }

    }

}
