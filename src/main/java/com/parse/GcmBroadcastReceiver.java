/*
 * Passes each incoming broadcast intent on to PushService while keeping the device awake until
 * that service takes over. When the wake-lock permission flag is set, it acquires a partial wake
 * lock, wraps it in a WakeLockHandle and stores it in the shared WakeLockRegistry under the next
 * id. That id is written into the intent as the "parseWakeLockId" extra, so the service can find
 * the lock later. If the service cannot be started, the intent goes back to the registry for
 * release.
 */
package com.parse;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

import pushsupport.ParseLog;
import pushsupport.WakeLockHandle;
import pushsupport.WakeLockRegistry;

public class GcmBroadcastReceiver extends BroadcastReceiver {


    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean pushServiceFlag = PushService.a;
        SparseArray registeredLocks = WakeLockRegistry.wakeLocksById;
        // A null intent does nothing: no lock is taken and no service is started.
        if(intent != null) {
            // The intent's string form becomes the wake lock tag, which links each lock to the
            // broadcast that created it.
            String lockTag = intent.toString();
            PowerManager.WakeLock lock;
            if (WakeLockHandle.hasWakeLockPermission) {
                try {
                    PowerManager powerManager = (PowerManager) context.getApplicationContext()
                            .getSystemService(Context.POWER_SERVICE);
                    if (powerManager != null) {
                        lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockTag);
                        if (lock != null) {
                            // A non-reference-counted lock is freed by a single release, however
                            // many times it was acquired.
                            lock.setReferenceCounted(false);
                            long timeout = 0L;
                            // timeout is fixed at 0, so the untimed acquire runs and the lock is
                            // held until something releases it.
                            if (timeout == 0L) {
                                lock.acquire();
                            } else {
                                lock.acquire(timeout);
                            }
                        }
                    } else {
                        lock = null;
                    }
                } catch (SecurityException e) {
                    ParseLog.d("com.parse.ParseWakeLock",
                            "Failed to acquire a PowerManager.WakeLock. This isnecessary for reliable handling of pushes. Please add this to your Manifest.xml: <uses-permission android:name=\"android.permission.WAKE_LOCK\" /> ",
                            null);
                    // Clearing the shared flag makes every later broadcast skip the acquire
                    // attempt and register a null lock instead.
                    WakeLockHandle.hasWakeLockPermission = false;
                    lock = null;
                }
            } else {
                lock = null;
            }

            // Register the wake lock under a new id and pass that id along with the intent.
            WakeLockHandle intentLock = new WakeLockHandle(lock);
            SparseArray locks = WakeLockRegistry.wakeLocksById;
            // Reading the id, inserting and incrementing under one lock keeps ids unique. For
            // example, with nextWakeLockId at 7 the intent gets extra 7, the handle is stored at
            // key 7 and the counter becomes 8.
            synchronized (locks) {
                intent.putExtra("parseWakeLockId", WakeLockRegistry.nextWakeLockId);
                locks.append(WakeLockRegistry.nextWakeLockId, intentLock);
                WakeLockRegistry.nextWakeLockId++;
            }

            // setClass redirects this same intent, with its extras and id, to PushService.
            intent.setClass(context, PushService.class);
            ComponentName componentName = context.startService(intent);

            // startService returns null when no matching service component is found.
            if (componentName == null) {
                ParseLog.d("com.parse.ServiceUtils",
                        "Could not start the service. "
                                + "Make sure that the XML tag "
                                + "<service android:name=\""
                                + PushService.class
                                + "\" /> is in your AndroidManifest.xml as a child of the "
                                + "<application> element.", null);
            }

            if (componentName == null) {
                // The service wasn't started, so release the WakeLock.
                WakeLockRegistry.releaseWakeLock(intent);
            }
        }
    }
}
