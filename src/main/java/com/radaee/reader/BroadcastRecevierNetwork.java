/*
 * BroadcastReceiver that passes every broadcast it gets to the one listener given at construction,
 * without reading the Intent. Which broadcasts arrive depends on the filter it is registered with.
 */
package com.radaee.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastRecevierNetwork extends BroadcastReceiver {
    public interface BroadcastNetworkListenner {
        public void doRecive();
    }

    private BroadcastNetworkListenner broadcastNetworkListener;

    public BroadcastRecevierNetwork(BroadcastNetworkListenner broadcastNetworkListenner) {
        broadcastNetworkListener = broadcastNetworkListenner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // By default this runs on the main thread, so doRecive should return quickly.
        broadcastNetworkListener.doRecive();
    }

}
