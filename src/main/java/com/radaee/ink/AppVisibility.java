/*
 * Keeps one process-wide record of started activities by listening to lifecycle callbacks, so
 * other code can ask whether any activity is on screen. Only start and stop events reach the
 * shared StartedActivities tracker, and the other callbacks do nothing. register must run before
 * noActivityVisible means anything, because until then the tracker hears of no activity.
 */
package com.radaee.ink;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 全局进程可见性跟踪：通过 `Application.registerActivityLifecycleCallbacks`
 * 记录当前处于 STARTED 状态的 Activity。
 *
 * 用法：
 * ```
 * AppVisibility.register(application)
 * ...
 * if (AppVisibility.noActivityVisible()) { doIdleWork() }
 * ```
 */
public final class AppVisibility implements Application.ActivityLifecycleCallbacks {

    public static final AppVisibility INSTANCE = new AppVisibility();
    private static final StartedActivities activities = new StartedActivities();
    /**
     * Set on the first register call, so later calls return early and the callbacks are added only
     * once.
     */
    private static boolean registered = false;

    private AppVisibility() {
        super();
    }

    /** 当前是否没有任何 STARTED 的 Activity。 */
    public static final boolean noActivityVisible() {
        return activities.noneVisible();
    }

    /** 注册到 [app]；可重复调用，幂等。 */
    public static final void register(Application app) {
        if (registered) return;
        registered = true;
        app.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Started and stopped events are the only pair tracked. A started activity that is paused
     * therefore still counts as visible.
     */
    public void onActivityStarted(Activity activity) {
        activities.onStarted(activity);
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        activities.onStopped(activity);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

}
