package com.radaee.ink;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Weakly tracks started activities so collected ones don't keep the set non-empty. */
public final class StartedActivities {
  private final Set<Object> started;

  public StartedActivities() {
    Set<Object> set = Collections.newSetFromMap(new WeakHashMap<>());
    this.started = set;
  }

  public final void onStarted(Object activity) {
    this.started.add(activity);
  }

  public final void onStopped(Object activity) {
    this.started.remove(activity);
  }

  /**
   * Weak keys mean an activity that is collected without onStopped no longer counts as started.
   */
  public final boolean noneVisible() {
    return this.started.isEmpty();
  }
}
